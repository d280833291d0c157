/*
 * Adapts a list of strings for a spinner-style widget. The collapsed view uses the spinner_list
 * layout and each drop-down row uses spinner_list_item, and both are filled by initView. initView
 * puts the string into the item_text TextView, gives row 0 a medium text style on API 23 and
 * above, and hides the divider on the last row.
 */
package xyz.valrovik.user.ui.ecommerce.productcategory.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import xyz.valrovik.user.R;

public class CategoryAdapter extends ArrayAdapter<String>
{
    public CategoryAdapter(Context context, ArrayList<String> value)
    {
        // Resource id 0 is passed because getView and getDropDownView inflate their own layouts
        // instead of relying on the ArrayAdapter default.
        super(context, 0, value);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new view is inflated on every call; convertView is not reused.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.spinner_list, parent,false);
        return initView(position, v, parent);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.spinner_list_item, parent, false);
        return initView(position, v, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        // Both overrides pass a freshly inflated view, so this fallback is reached only if some
        // other caller passes null.
        if (v == null)
            v = LayoutInflater.from(getContext()).inflate(R.layout.spinner_list, parent, false);

        TextView textView = (TextView) v.findViewById(R.id.item_text);
        String item = getItem(position);

        // A null entry leaves the text as the layout defines it.
        if (item != null)
        {
            textView.setText(item);
        }

        // The first entry is shown in a medium weight
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (position == 0)
            {
                // setTextAppearance(int) needs API 23, hence the version check; on older versions
                // row 0 keeps the layout's style.
                textView.setTextAppearance(R.style.StyleTextView_Roboto_Medium_14);
            }
        }

        // With 3 items, position 2 is last and loses its divider, while rows 0 and 1 keep theirs;
        // with one item, row 0 is both styled and divider-less.
        if (position == getCount() - 1)
        {
            View divider = v.findViewById(R.id.divider);

            // findViewById returns null when the inflated layout has no divider view, hence the
            // check.
            if (divider != null)
                divider.setVisibility(View.GONE);
        }
        return v;
    }
}

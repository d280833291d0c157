/*
 * Shows an error message inside a fragment, using either a literal string or a string resource ID
 * stored in its arguments bundle. A factory fills the bundle, and onCreateView reads it back and
 * applies it to the error TextView.
 */
package xyz.valrovik.user.facebookcustom;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import xyz.valrovik.user.R;

public class AKErrorFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base Fragment returns null here by default, so the error layout is normally inflated
        // below.
        View view = super.onCreateView(inflater, container, savedInstanceState);


        if (view == null) {
            view = inflater.inflate(R.layout.fragment_akerror, container, false);
        }

        final Bundle args = getArguments();
        if (args != null) {
            args.getInt("height", -1);
            final String errorText = args.getString("text");
            final int errorTextResourceId = args.getInt("textResourceId", -1);

            final TextView errorTextView = view.findViewById(R.id.error_text);
            if (errorTextView != null) {
                // Literal text wins over a resource ID. For example, create(80, R.string.x) stores
                // no "text", so errorText is null and the ID branch runs. If there is no text and
                // the ID is -1 or 0, the TextView keeps its layout text.
                if (errorText != null) {
                    errorTextView.setText(errorText);
                } else if (errorTextResourceId > 0) {
                    errorTextView.setText(errorTextResourceId);
                }
            }
        }

        return view;
    }

    /**
     * Each factory stores only one of "text" or "textResourceId", so onCreateView picks its branch
     * by which overload built the fragment.
     */
    public static Fragment create(int height, int errorTextResourceId) {
        AKErrorFragment fragment = new AKErrorFragment();
        final Bundle args = new Bundle();
        args.putInt("height", height);
        args.putInt("textResourceId", errorTextResourceId);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment create(int height, String errorText) {
        AKErrorFragment fragment = new AKErrorFragment();
        final Bundle args = new Bundle();
        args.putInt("height", height);
        args.putString("text", errorText);
        fragment.setArguments(args);
        return fragment;
    }
}

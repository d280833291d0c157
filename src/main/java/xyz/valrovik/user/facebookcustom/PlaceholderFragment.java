package xyz.valrovik.user.facebookcustom;

import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the Account Kit UI slots: the subclass supplies the view, and this fragment gives it
 * the height in dp passed under the "height" argument.
 */
public abstract class PlaceholderFragment extends Fragment {

    protected abstract View getView(final LayoutInflater inflater, final ViewGroup container);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = getView(inflater, container);
        final Bundle args = getArguments();
        if (view != null && args != null) {
            // -1 marks a missing argument; zero or a negative height leaves the subclass's own
            // layout params.
            final int heightDp = args.getInt("height", -1);
            if (heightDp > 0) {
                // dp to px, e.g. 48 dp at density 3 gives 144 px; the cast truncates any fraction.
                final int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics());
                // The width is always MATCH_PARENT when a height is given.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
            }
        }
        return view;
    }
}

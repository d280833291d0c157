/*
 * Footer placeholder that inflates the footer layout. Its height goes in through the arguments
 * bundle.
 */
package xyz.valrovik.user.facebookcustom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import xyz.valrovik.user.R;

public class AKFooterFragment extends PlaceholderFragment {
    /**
     * Puts heightDp under the "height" key. Nothing in this class reads it back afterwards.
     */
    public static AKFooterFragment create(int heightDp) {
        AKFooterFragment fragment = new AKFooterFragment();
        final Bundle args = new Bundle();
        args.putInt("height", heightDp);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes attachToRoot as false, so the view is returned without being added to the container.
     */
    @Override
    protected View getView(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_akfooter, container, false);
    }
}

/*
 * Header-less body placeholder that inflates the body layout. Its height is passed through the
 * arguments bundle.
 */
package xyz.valrovik.user.facebookcustom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import xyz.valrovik.user.R;

public class AKBodyFragment extends PlaceholderFragment {

    /**
     * Stores heightDp under the "height" argument key. This class never reads that key back.
     */
    public static AKBodyFragment create(int heightDp) {
        AKBodyFragment fragment = new AKBodyFragment();
        final Bundle args = new Bundle();
        args.putInt("height", heightDp);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates without attaching to the container because attachToRoot is false.
     */
    @Override
    protected View getView(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_akbody, container, false);
    }
}

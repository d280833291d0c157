/*
 * Header placeholder that inflates the header layout. Its back button closes the hosting activity,
 * and its height is passed through the arguments bundle from create.
 */
package xyz.valrovik.user.facebookcustom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import xyz.valrovik.user.R;

public class AKHeaderFragment extends PlaceholderFragment implements View.OnClickListener {

    public static AKHeaderFragment create(int heightDp) {
        AKHeaderFragment fragment = new AKHeaderFragment();
        final Bundle args = new Bundle();
        args.putInt("height", heightDp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getView(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_account_kit_header, container, false);
    }

    /**
     * Wires the back button after the view exists. findViewById would find nothing before
     * inflation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click finishes the activity. The null check skips that when the fragment has no
        // activity.
        if (getActivity() != null) getActivity().finish();
    }
}

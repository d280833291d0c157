package xyz.valrovik.user.ui.reactnative;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import xyz.valrovik.common.ui.base.MvpFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.base.BaseActivity;
import xyz.valrovik.user.ui.rating.UserRatingFragment;

/**
 * Rating form of one order, opened from the React Native screens ("rating_order").
 */
public class UserRatingFormActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The layout must hold a toolbar, and setSupportActionBar must run before
        // getSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.rating_title));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected Fragment createMainFragment() {
        // Missing extras give 0 and false. The id is cast to int when passed on, so it must fit in
        // an int.
        long requestId = getIntent().getLongExtra("requestId", 0L);
        boolean isWriteRating = getIntent().getBooleanExtra("isWriteRating", false);
        // A rating still to write opens the blank form; otherwise the given rating is shown.
        return UserRatingFragment.newInstance((int) requestId, !isWriteRating);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void replaceFragment(MvpFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only sub fragments go on the back stack, so back from them returns to the fragment they
        // replaced.
        if (fragment.isSubFragment()) {
            ft.addToBackStack(fragment.getFragmentTag());
        }
        ft.replace(R.id.fragment_container, fragment, fragment.getFragmentTag());
        // This commit still goes through after state is saved, but it can be lost if the activity
        // is then recreated.
        ft.commitAllowingStateLoss();
    }
}

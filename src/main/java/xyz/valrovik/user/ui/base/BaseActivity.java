package xyz.valrovik.user.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import xyz.valrovik.user.R;

/**
 * Base of the app's activities: shows the layout given by getContentViewId and puts the screen of
 * createMainFragment into its R.id.fragment_container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getContentViewId();

    protected abstract Fragment createMainFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // After a recreation the fragment manager restores the screen already shown.
        if (savedInstanceState == null) {
            Fragment fragment = createMainFragment();
            // A subclass may return null to start with an empty container.
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment)
                        .commit();
            }
        }
    }

    /**
     * The flag has no effect here. With no action bar the title is dropped.
     */
    public void showTitle(String title, boolean flag) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}

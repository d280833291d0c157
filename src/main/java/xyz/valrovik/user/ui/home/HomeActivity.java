package xyz.valrovik.user.ui.home;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.ecommerce.homepage20.EcommerceHomePage20Fragment;

/**
 * The main screen: the navigation shell opened on the home tab.
 */
public class HomeActivity extends NavigationActivity {

    /**
     * Any activities already in the task are finished, so Back from the home screen leaves the
     * app.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK allows starting from the application context; the cleared task leaves a fresh
        // home screen as the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home;
    }

    /**
     * Called by NavigationActivity for the fragment shown first; each call builds a new instance.
     */
    @Override
    protected Fragment createMainFragment() {
        return EcommerceHomePage20Fragment.Companion.newInstance(false);
    }
}

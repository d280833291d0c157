/*
 * Hosts the location-permission screen. On creation it hides the cart info, bottom tab bar, search
 * box and guest chat, shows LocationPermissionFragment, and listens for location provider changes.
 * When GPS or network location turns on, the receiver posts a sticky GPSEvent(true) on EventBus
 * and unregisters itself. replaceFragment, showUpButton, clearBackStack and onBackPressed keep the
 * back stack and the toolbar up button in step. The public view helpers let hosted fragments
 * switch the title and search views.
 */
package xyz.valrovik.user.ui.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import xyz.valrovik.common.ui.base.MvpFragment;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.GPSEvent;
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment;

public class LocationActivity extends AppCompatActivity {

    private static final String TAG = LocationActivity.class.getSimpleName();
    public static final int FRAMEWORK_REQUEST_CODE = 1;
    private ActionBar actionBar;
    private CoordinatorLayout coordinatorLayout;

    Toolbar toolbar;
    private LinearLayout lnTitle;

    private TextView tvTitle;
    private TextView tvTime;
    public RelativeLayout rlSearchView;
    public RelativeLayout rlSearchBox;
    public View layoutSearchBox;
    public View viewPadingRight;
    public View viewPadingLeft;
    private RelativeLayout rlShoppingCartInfo;
    private RelativeLayout rlMainIcon;
    private boolean mToolBarNavigationListenerIsRegistered = false;
    /**
     * Package-private so LocationActivity_MembersInjector can assign it directly.
     */
    @Inject
    DataManager dataManager;

    /**
     * NEW_TASK with CLEAR_TASK starts this activity as the only one in a fresh task; NEW_TASK also
     * lets a non-activity context start it.
     */
    public static void startLocationActivity(Context context) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // setUpView must run first because it finds the toolbar. setSupportActionBar must run
        // before replaceFragment because showUpButton uses actionBar.
        setUpView();
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        replaceFragment(LocationPermissionFragment.create());
        // Two actions are registered, but the receiver acts only on PROVIDERS_CHANGED_ACTION.
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_PROVIDER_CHANGED);
        registerReceiver(gpsSwitchStateReceiver, filter);

        RelativeLayout rlRelativeChatGuest = findViewById(R.id.relative_chat_guest);
        rlRelativeChatGuest.setVisibility(View.GONE);
    }

    /**
     * Every id looked up here must exist in activity_location; the cart info, bottom tab bar and
     * search box start hidden.
     */
    private void setUpView() {
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        toolbar = findViewById(R.id.toolbar);
        lnTitle = findViewById(R.id.lnTitle);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        rlSearchView = findViewById(R.id.rlSearchView);
        rlSearchBox = findViewById(R.id.rlSearchBox);

        rlMainIcon = findViewById(R.id.rlMainIcon);
        rlShoppingCartInfo = findViewById(R.id.rlShoppingCartInfo);

        rlShoppingCartInfo.setVisibility(View.GONE);
        findViewById(R.id.tabbar_bottom).setVisibility(View.GONE);

        layoutSearchBox = findViewById(R.id.layoutSearchBox);
        layoutSearchBox.setVisibility(View.GONE);

        viewPadingRight = findViewById(R.id.viewPadingRight);
        viewPadingLeft = findViewById(R.id.viewPadingLeft);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showBookAddressFragment() {
        replaceFragment(BookAddressFragment.create(2));
    }

    public void replaceFragment(MvpFragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // A sub-fragment goes on the back stack under its tag and shows the up button. Any
            // other fragment first clears the stack, becomes the root and hides the up button.
            if (fragment.isSubFragment()) {
                fragmentTransaction.addToBackStack(fragment.getFragmentTag());
                Timber.d("replaceFragment: " + fragment.getClass() + " true");
                showUpButton(true);
            } else {
                clearBackStack();
                Timber.d("replaceFragment: " + fragment.getClass() + " false");
                showUpButton(false);
            }
            fragmentTransaction.replace(R.id.fragment_container, fragment, fragment.getFragmentTag());
            // commitAllowingStateLoss does not throw after the state is saved, but the change can
            // be lost if the activity is recreated.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Timber.e("replaceFragment: " + e.getLocalizedMessage());
        }
    }

    /**
     * Shows or hides the navigation up button.
     *
     * @param isShow whether the up button is shown
     */
    public void showUpButton(boolean isShow) {
        Timber.d("showUpButton:" + isShow);
        if (isShow) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            // Check is already done with registering mToolBarNavigationListenerIsRegistered boolean
            if (!mToolBarNavigationListenerIsRegistered) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing through onBackPressed hides the keyboard and updates the up
                        // button the same way the system back key does.
                        onBackPressed();
                    }
                });

                mToolBarNavigationListenerIsRegistered = true;
            }

        } else {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Clears the fragment ({@link FragmentManager}) back stack.
     */
    public void clearBackStack() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // popBackStack only queues an asynchronous pop, so it is called once per entry; with 3
            // entries, 3 pops are queued and the stack is empty once they run.
            int count = fm.getBackStackEntryCount();
            if (count < 1) return;
            for (int nI = 0; nI < count; nI++) {
                fm.popBackStack();
            }
        } catch (Exception ex) {
            Timber.e("clearBackStack: " + ex.getLocalizedMessage());
        }
    }

    private BroadcastReceiver gpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                LocationManager locationManager = (LocationManager)
                        context.getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsProviderEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkProviderEnabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // Either provider being on counts as location enabled.
                if (isGpsProviderEnabled || isNetworkProviderEnabled) {
                    Timber.d("GPS On");
                    EventBus.getDefault().postSticky(new GPSEvent(true));
                    // The event is sticky, so subscribers that register later still receive it;
                    // unregistering means it is posted at most once per activity.
                    unregisterReceiver(gpsSwitchStateReceiver);
                } else {
                    Timber.d("GPS Off");
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // onReceive may already have unregistered the receiver, and a second
            // unregisterReceiver throws IllegalArgumentException, hence the catch.
            unregisterReceiver(gpsSwitchStateReceiver);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtil.hideKeyboard(LocationActivity.this);
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        // With exactly one entry, this pop returns to the root fragment, so the up button is
        // hidden; with no entries, the activity finishes.
        if (count >= 1) {
            manager.popBackStack();
            if (count == 1) showUpButton(false);
        } else {
            finish();
        }

    }

    public void showActionBarSearchbox(boolean isVisible) {
        if (isVisible) {
            rlSearchView.setVisibility(View.VISIBLE);
        } else {
            rlSearchView.setVisibility(View.GONE);
        }

        // The etSearchBox field is hidden in both cases.
        findViewById(R.id.etSearchBox).setVisibility(View.GONE);


    }

    public void showSearchBox(boolean isVisible) {
        // Visibility changes only when hiding or when the box is not yet visible; showing an
        // already visible box does nothing.
        if (layoutSearchBox.getVisibility() != View.VISIBLE || !isVisible)
            layoutSearchBox.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showTitle(String title, boolean isShowDrawableBrand) {
        // A null title keeps the previous text. The brand flag shows rlMainIcon and hides lnTitle,
        // or the reverse, and tvTime is always hidden.
        if (title != null) tvTitle.setText(title);
        lnTitle.setVisibility(isShowDrawableBrand ? View.GONE : View.VISIBLE);
        rlMainIcon.setVisibility(isShowDrawableBrand ? View.VISIBLE : View.GONE);
        tvTime.setVisibility(View.GONE);
    }




}

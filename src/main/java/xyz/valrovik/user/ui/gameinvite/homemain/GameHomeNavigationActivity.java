/*
 * Abstract base activity for the game invite screens. onCreate inflates the layout, binds the
 * toolbar views and reads an optional page index and GameInviteDataModel from the launching
 * Intent, then shows the matching fragment with a title built from the model's short title and
 * date range. replaceFragment swaps fragments, keeping sub-fragments on the back stack and
 * clearing it for top-level ones; back presses finish the activity once the stack is empty or
 * about to be. It also handles the READ_CONTACTS permission result by posting a sticky EventBus
 * event and sending a device log through UserService, tracking that subscription in the injected
 * CompositeDisposable.
 */
package xyz.valrovik.user.ui.gameinvite.homemain;

import static android.Manifest.permission.READ_CONTACTS;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.events.RequestContactPermissionEvent;
import xyz.valrovik.common.ui.base.MvpFragment;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.game.GameInviteDataModel;
import xyz.valrovik.user.models.permissionlog.DeviceLogModel;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.gameinvite.gamerule.GameRuleFragment;
import xyz.valrovik.utility.util.DateFormatUtil;

public abstract class GameHomeNavigationActivity extends AppCompatActivity implements View.OnClickListener {

    private boolean mToolBarNavigationListenerIsRegistered = false;
    private Activity mActivity = null;
    /**
     * Page picked by the "indexPage" extra: 0 shows the rules fragment and 1 the main game
     * fragment, while other values show no fragment.
     */
    private int indexPage = 0;
    /**
     * Null unless the Intent carries "gameInviteDataModel"; processShowFragment reads it for both
     * the fragment and the title.
     */
    private GameInviteDataModel gameInviteDataModel;

    private CoordinatorLayout coordinatorLayout;

    Toolbar toolbar;

    private LinearLayout lnTitle;
    private TextView tvTitle, tvTime;

    private View tabbarShadow;

    public View viewPadingLeft;

    private ActionBar actionBar;

    private ImageView imgBack;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    protected  UserService userService;

    @Inject
    protected  DataManager dataManager;

    /**
     * Injection happens in the constructor, before onCreate, so the three injected fields are
     * ready before any lifecycle method or click handler runs.
     */
    public GameHomeNavigationActivity() {
        App.getAppComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_popup);
        mActivity = this;
        // Views must be bound before processShowFragment, which writes into tvTitle, tvTime and
        // imgBack.
        setUpView();
        actionBar = getSupportActionBar();
        CommonUtil.hideKeyboard(this);
        // With no "indexPage" extra the default 0 is kept.
        if (getIntent().hasExtra("indexPage")) {
            indexPage = getIntent().getIntExtra("indexPage", 0);
        }
        if (getIntent().hasExtra("gameInviteDataModel")) {
            gameInviteDataModel = getIntent().getParcelableExtra("gameInviteDataModel");
        }

        processShowFragment();
    }

    private void setUpView() {
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        toolbar = findViewById(R.id.toolbargame);
        lnTitle = findViewById(R.id.lnTitle);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tabbarShadow = findViewById(R.id.tabbar_shadow);
        viewPadingLeft = findViewById(R.id.viewPadingLeft);
        imgBack = findViewById(R.id.img_back);
        // The back image in the toolbar goes to onClick, which handles it like the system back
        // button.
        toolbar.findViewById(R.id.img_back).setOnClickListener(this);
    }

    private void processShowFragment() {
        try {
            // Page 0 needs a model to build the rules fragment, while page 1 builds the main
            // fragment even when the model is null.
            if (indexPage == 0 && gameInviteDataModel != null) {
                replaceFragment(GameRuleFragment.Companion.newInstance(gameInviteDataModel, true));
            } else if (indexPage == 1) {
                replaceFragment(GameMainHomeMainFragment.Companion.newInstance(gameInviteDataModel));
            }
            // The title is built even if no fragment was chosen. A null model, start time or end
            // time throws here; the catch below logs it, leaving the title unset while the
            // activity keeps running.
            String dateString = String.format("Th\u1eddi gian: %s - %s",
                    DateFormatUtil.INSTANCE.convertDateFormat(Objects.requireNonNull(gameInviteDataModel.getMStartTime()), "dd/MM"),
                    DateFormatUtil.INSTANCE.convertDateFormat(Objects.requireNonNull(gameInviteDataModel.getMEndTime()), "dd/MM"));
            // Passing false for showBack gives the first screen the close icon rather than the
            // back arrow.
            showTitle(gameInviteDataModel.getMShortTitle(), dateString, false);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Sets the title and time text, then picks the toolbar icon: the back arrow when showBack is
     * true, otherwise the close icon.
     */
    public void showTitle(String title, String time, boolean showBack) {
        showTitle(title, time);
        if (showBack) {
            imgBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_game_arrow_back));
        } else {
            imgBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_game_bar_close));
        }
    }

    /**
     * Formats both dates with the "dd/MM" pattern into the same label as the first title. A
     * failure is logged and leaves the previous title showing.
     */
    public void updateTitle(String dateStart, String dateEnd, String title) {
        try {
            String dateString = String.format("Th\u1eddi gian: %s - %s",
                    DateFormatUtil.INSTANCE.convertDateFormat(dateStart, "dd/MM"),
                    DateFormatUtil.INSTANCE.convertDateFormat(dateEnd, "dd/MM"));
            showTitle(title, dateString);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * An empty or null time hides tvTime entirely, so no blank time line is left under the title.
     */
    public void showTitle(String title, String time) {
        tvTitle.setText(title);
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
        }
    }

    /**
     * Unlike showTitle, this makes the time visible even when the text is empty.
     */
    public void showTime(String time) {
        tvTime.setText(time);
        tvTime.setVisibility(View.VISIBLE);
    }

    public void showUpButton(boolean enable) {
        Timber.d("showUpButton:" +enable);
    }

    @Override
    public void onBackPressed() {
        CommonUtil.hideKeyboard(this);

        // For example, with 2 entries the top one is popped and the activity stays. With 1 entry
        // the pop is queued and finish is called too, so leaving the last sub-fragment closes the
        // screen. With 0 entries the activity simply finishes.
        int size = getSupportFragmentManager().getBackStackEntryCount();
        if (size >= 1) {
            getSupportFragmentManager().popBackStack();
            if (size == 1) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Acts on the support action bar, not on the custom title views. When displayHomeAsUp is false
     * the title display is turned off and its text left unchanged.
     */
    public void updateTitle(String title, boolean displayHomeAsUp) {
        actionBar.setDisplayShowTitleEnabled(displayHomeAsUp);

        if (displayHomeAsUp) {
            actionBar.setTitle(title);
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * A sub-fragment is pushed on the back stack under its tag, so back returns to the previous
     * one. Any other fragment first clears the stack so it becomes the new root.
     * commitAllowingStateLoss lets the swap go through even after the activity's state was saved,
     * though that change may then not be restored.
     */
    public void replaceFragment(MvpFragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (fragment.isSubFragment()) {
                transaction.addToBackStack(fragment.getFragmentTag());
                Timber.d("replaceFragment: " + fragment.getClass() + " true");
            } else {
                clearBackStack();
                Timber.d("replaceFragment: " + fragment.getClass() + " false");
            }
            transaction.replace(R.id.fragment_container, fragment, fragment.getFragmentTag());
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Timber.e("replaceFragment: " + e.getLocalizedMessage());
        }
    }

    /**
     * popBackStack only queues a pop, so calling it once per current entry schedules every entry
     * for removal. The count is read once before the loop because it does not drop until the
     * queued pops run.
     */
    public void clearBackStack() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            int size = manager.getBackStackEntryCount();
            if (size >= 1) {
                for (int i = 0; i < size; i++) {
                    manager.popBackStack();
                }
            }
        } catch (Exception e) {
            Timber.e("clearBackStack: " + e.getLocalizedMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showTabbarBottom(boolean isShowTabbar) {
        tabbarShadow.setVisibility(isShowTabbar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    /**
     * Visibility changes only when it differs from the target, so repeated calls with the same
     * value do nothing.
     */
    public void showViewPadingLeft(boolean visible) {
        if (visible) {
            if (viewPadingLeft.getVisibility() != View.VISIBLE) {
                viewPadingLeft.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewPadingLeft.getVisibility() != View.GONE) {
                viewPadingLeft.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request code 1001 when the first requested permission is READ_CONTACTS;
        // other results get only the superclass handling.
        if (requestCode == 1001 && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equalsIgnoreCase(READ_CONTACTS)) {
            DeviceLogModel logModel = new DeviceLogModel();
            logModel.setMType("READ_CONTACTS");
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so any value of 0 or more means
            // the user allowed access.
            if (grantResults[0] >= 0) {
                // The event is posted sticky, so a subscriber that registers later still receives
                // the latest answer.
                EventBus.getDefault().postSticky(new RequestContactPermissionEvent(true));
                logModel.setMData(createPermissionData("PERMISSION_READ_CONTACTS", "Accept"));
            } else {
                EventBus.getDefault().postSticky(new RequestContactPermissionEvent(false));
                logModel.setMData(createPermissionData("PERMISSION_READ_CONTACTS", "Denine"));

                Toast.makeText(this,
                        getResources().getString(R.string.user_permission_read_contact_denine),
                        Toast.LENGTH_LONG).show();
            }
            // The log is sent for both outcomes and carries the JSON status built above.
            postDeviceLog(logModel);
        }
    }

    /**
     * The user id is written into the model before the checks, so the model changes even when
     * nothing is sent. Sending stops when there is no access token or the configured game id is
     * below 1, and any exception thrown here is logged and dropped.
     */
    public void postDeviceLog(DeviceLogModel deviceLogModel) {
        try {
            String token = dataManager.getAccessToken();
            deviceLogModel.setMUserId(dataManager.getUserId());
            if (TextUtils.isEmpty(token)) {
                return;
            }
            if (dataManager.getConfig().getGeneral().getEnableFeatures().getGameId() < 1) {
                return;
            }
            // The request runs on the IO scheduler and its result is handled on the main thread;
            // its Disposable joins the shared composite.
            Disposable disposable = userService.postDeviceLog(token, dataManager.getUserId(), deviceLogModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handlePostDeviceLogSuccess, this::handleError);
            compositeSubscription.add(disposable);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Success needs no further work, so the response is ignored.
     */
    private void handlePostDeviceLogSuccess(OKMessage response) {

    }

    /**
     * Builds a JSON object with "name" and "status" keys, for example
     * {"name":"PERMISSION_READ_CONTACTS","status":"Accept"}. If building fails, the empty string
     * is returned instead.
     */
    private String createPermissionData(String setName, String status) {
        String phoneData = "";
        try {
            JSONObject phoneObj = new JSONObject();
            phoneObj.put("name", setName);
            phoneObj.put("status", status);
            phoneData = phoneObj.toString();
        } catch (Exception e) {
            Timber.e(e);
        }
        return phoneData;
    }

    /**
     * Errors from postDeviceLog are only logged and are not shown to the user.
     */
    private void handleError(Throwable err) {
        Timber.e(err);
    }
}

/*
 * Base activity for the main screen. It hosts one fragment container, a bottom tab bar, a
 * slide-out drawer menu that is locked closed, the toolbar and a floating support-chat bubble, and
 * it turns server pushes into navigation. Real-time PubNub messages reach onHandleMessage, are
 * parsed with Gson and handed on the UI thread to handleMessage or handleChatNewMessage. Those
 * either swap the main fragment or post EventBus events that other screens, and this class's own
 * subscribers, react to. Changes to the main container go through replaceFragment or
 * replaceFragmentNoAnimation, where isSubFragment decides between pushing onto the back stack and
 * clearing it. onCreate and onResume start RxJava calls for chat tokens, unread counts, the cart
 * and order counts; each is added to the injected CompositeDisposable and delivered on the main
 * thread.
 */
package xyz.valrovik.user.ui.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactFragment;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.CommonApp;
import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.api.ChatV2Api;
import xyz.valrovik.common.events.AudioPermissionLogEvent;
import xyz.valrovik.common.events.ChatNotificationEvent;
import xyz.valrovik.common.events.ChatV2NotificationEvent;
import xyz.valrovik.common.events.DeleteChannelNotificationEvent;
import xyz.valrovik.common.events.DissmissConfirmDeleteEvent;
import xyz.valrovik.common.events.FinishChatActivityEvent;
import xyz.valrovik.common.events.NetworkConnectEvent;
import xyz.valrovik.common.events.NetworkDisconnectEvent;
import xyz.valrovik.common.events.StringeeLogEvent;
import xyz.valrovik.common.events.SyncChatStatusEvent;
import xyz.valrovik.common.events.SyncStatusEvent;
import xyz.valrovik.common.events.TokenExpiredEvent;
import xyz.valrovik.common.events.UpdateNewFCMTokenEvent;
import xyz.valrovik.common.fcm.MyFirebaseMessagingService;
import xyz.valrovik.common.interfaces.RewardPopupInterface;
import xyz.valrovik.common.medigochat.CONNECT_STATUS;
import xyz.valrovik.common.medigochat.ValrovikChatManager;
import xyz.valrovik.common.models.appdata.Config;
import xyz.valrovik.common.models.chat.TokenResponse;
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel;
import xyz.valrovik.common.models.ecommerce.body.CreateOrGetCardBody;
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse;
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel;
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse;
import xyz.valrovik.common.models.ecommerce.cart.UpdateNewTokenBody;
import xyz.valrovik.common.models.ecommerce.cart.UpdateNewTokenResponse;
import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.models.error.MoreInfo;
import xyz.valrovik.common.models.medigochat.MCHMemberUnread;
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem;
import xyz.valrovik.common.models.pnGcm.PubnubChatMessage;
import xyz.valrovik.common.models.pnGcm.PubnubMessage;
import xyz.valrovik.common.models.rewardpoint.RewardPointDataModel;
import xyz.valrovik.common.models.rewardpoint.RewardPointModel;
import xyz.valrovik.common.pubnub.PubnubManager;
import xyz.valrovik.common.stringee.StringeeManager;
import xyz.valrovik.common.ui.base.MvpFragment;
import xyz.valrovik.common.util.CommonDataManager;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.common.util.Converters;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.common.util.StringUtil;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.backgroundjob.HandlePostUpdate;
import xyz.valrovik.user.datamanager.ConsultationRequestSaver;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.event.ActivityOnPauseEvent;
import xyz.valrovik.user.event.ActivityOnResumeEvent;
import xyz.valrovik.user.event.AgreePrescriptionEvent;
import xyz.valrovik.user.event.CloseFoundDoctorDialogEvent;
import xyz.valrovik.user.event.DoctorRequestHasBeenSendEvent;
import xyz.valrovik.user.event.FetchDataEvent;
import xyz.valrovik.user.event.FilterEvent;
import xyz.valrovik.user.event.FoundDoctorEvent;
import xyz.valrovik.user.event.GameInviteEvent;
import xyz.valrovik.user.event.GameInviteFriendUpdateEvent;
import xyz.valrovik.user.event.GetUserInfoEvent;
import xyz.valrovik.user.event.GotoCartEvent;
import xyz.valrovik.user.event.NameChangeEvent;
import xyz.valrovik.user.event.NewRequestHasBeenSendEvent;
import xyz.valrovik.user.event.OnShoppingCartChangedEvent;
import xyz.valrovik.user.event.OrderDetailEvent;
import xyz.valrovik.user.event.PharmacyCreateOrderEvent;
import xyz.valrovik.user.event.PharmacyNotFoundEvent;
import xyz.valrovik.user.event.PharmacyRejectAgreedEvent;
import xyz.valrovik.user.event.PharmacyReviewEvent;
import xyz.valrovik.user.event.ProductDetailEvent;
import xyz.valrovik.user.event.RatingOrderFormEvent;
import xyz.valrovik.user.event.RequestEcommerceChangeEvent;
import xyz.valrovik.user.event.RequestRejectedEvent;
import xyz.valrovik.user.event.RequireLoginEvent;
import xyz.valrovik.user.event.ServerCancelRequestEvent;
import xyz.valrovik.user.event.ServerErrorEvent;
import xyz.valrovik.user.event.ShipPriceChangedEvent;
import xyz.valrovik.user.event.ShipperGetOrderEvent;
import xyz.valrovik.user.event.UserCreateOrderEvent;
import xyz.valrovik.user.event.UserReviewedListEvent;
import xyz.valrovik.user.models.ChatGuestModel;
import xyz.valrovik.user.models.RewardPoint;
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel;
import xyz.valrovik.user.models.ecommerce.OrderCountModel;
import xyz.valrovik.user.models.game.GameInviteDataModel;
import xyz.valrovik.user.models.game.PlayerModel;
import xyz.valrovik.user.models.permissionlog.DeviceLogModel;
import xyz.valrovik.user.models.responses.CountMessage;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.models.responses.ValidateTokenMessage;
import xyz.valrovik.user.ui.account.AccountFragment;
import xyz.valrovik.user.ui.appointmentschedule.appointment.AppointmentScheduleFragment;
import xyz.valrovik.user.ui.appointmentschedule.create.AppointmentScheduleCreateFragment;
import xyz.valrovik.user.ui.appointmentschedule.createsuccessfull.AppointmentCreateSuccessFragment;
import xyz.valrovik.user.ui.appointmentschedule.detail.AppointmentScheduleDetailFragment;
import xyz.valrovik.user.ui.appointmentschedule.historyschedule.AppointmentHistoryFragment;
import xyz.valrovik.user.ui.appointmentschedule.home.AppointmentScheduleHomeFragment;
import xyz.valrovik.user.ui.appointmentschedule.homewebviewdetail.HomeWebviewDetailFragment;
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment;
import xyz.valrovik.user.ui.bookaddress.NewBookAddressFragment;
import xyz.valrovik.user.ui.cancelalert.PharmacyCancelRequestDialog;
import xyz.valrovik.user.ui.cancelalert.PharmacyCancelRequestDialogCountdown;
import xyz.valrovik.user.ui.cancelorder.CancelOrderFragment;
import xyz.valrovik.user.ui.chat.channel.ListChannelViewFragment;
import xyz.valrovik.user.ui.chat.message.UserMessageActivity;
import xyz.valrovik.user.ui.chat.messagev3.UserMessageV3Activity;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment;
import xyz.valrovik.user.ui.customview.UserBottomTabbar;
import xyz.valrovik.user.ui.discount.DiscountFragment;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment;
import xyz.valrovik.user.ui.discountcart.DiscountCartFragment;
import xyz.valrovik.user.ui.doctor.cancel.DoctorCancelDialog;
import xyz.valrovik.user.ui.doctor.historyconsulation.HistoryConsultationFragment;
import xyz.valrovik.user.ui.doctor.medicalresult.MedicalResultFragment;
import xyz.valrovik.user.ui.doctor.writing.OrderWaitingDoctorFragment;
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterFragment;
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.Ecommerce20ProductCategoryFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.EcommerceHomePageFragment;
import xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus.EcommerceOrderStatusFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.EcommerceSearchPageFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceCheckoutSucessfullFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceTransFragment;
import xyz.valrovik.user.ui.ecommerce.homepage20.EcommerceHomePage20Fragment;
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.home.HomeActivity;
import xyz.valrovik.user.ui.home.HomeFragment;
import xyz.valrovik.user.ui.home.OrderNowProcess;
import xyz.valrovik.user.ui.home.model.ReorderInfo;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;
import xyz.valrovik.user.ui.home.model.RequestLocation;
import xyz.valrovik.user.ui.location.GetLocation;
import xyz.valrovik.user.ui.login.LoginActivity;
import xyz.valrovik.user.ui.order.OrderFragment;
import xyz.valrovik.user.ui.order.OrderWaitingPrescriptionFragment;
import xyz.valrovik.user.ui.order.ordersuccess.OrderSuccessFragment;
import xyz.valrovik.user.ui.order.payment.OrderPaymentProcessingFragment;
import xyz.valrovik.user.ui.ordermedicinetab.OrderMedicineViewPagerFragment;
import xyz.valrovik.user.ui.pageorder.PageOrderViewPagerFragment;
import xyz.valrovik.user.ui.phardiscount.PharDiscountFragment;
import xyz.valrovik.user.ui.pharmacyhistory.PharmacyHistoryPageFragment;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInformationFragment;
import xyz.valrovik.user.ui.privacy.PrivacyFragment;
import xyz.valrovik.user.ui.rating.UserRatingFragment;
import xyz.valrovik.user.ui.rating.pharmacyrating.PharmacyRatingFragment;
import xyz.valrovik.user.ui.reactnative.OrderDetailActivity;
import xyz.valrovik.user.ui.reactnative.RNModuleBlog;
import xyz.valrovik.user.ui.reactnative.UserRatingFormActivity;
import xyz.valrovik.user.ui.repayment.RepayOrderFragment;
import xyz.valrovik.user.ui.shipperlocation.UserShipperLocationFragment;
import xyz.valrovik.user.ui.slidemenu.SlideMenuInterface;
import xyz.valrovik.user.ui.slidemenu.SlideMenuModel;
import xyz.valrovik.user.ui.slidemenu.adapter.SlideMenuAdapter;
import xyz.valrovik.user.util.UtilUser;
import xyz.valrovik.user.util.dialog.DialogAlertUtil;
import xyz.valrovik.utility.dialog.DialogCreator;

/**
 * Abstract base for the home screen. setUpView runs right after super.onCreate and looks views up
 * by id, so the content view must already be set by then. A view id missing from the layout yields
 * null, and attaching its click listener then throws.
 */
public abstract class NavigationActivity extends BaseActivity implements PubnubManager.OnPubnubListener, DefaultHardwareBackBtnHandler, UserBottomTabbar.OnTabClickListener, View.OnClickListener, SlideMenuInterface {
    /**
     * Tab indices compared with the index passed to onTabClick and stored in positionHighLight.
     * The order tab is 1 and the user-order tab is 2, so code that maps tabs by visual order must
     * use these constants rather than literal numbers.
     */
    public static final int TAB_MENU_ACCOUNT_INDEX = 4;
    public static final int TAB_MENU_HOME_INDEX = 0;
    public static final int TAB_MENU_MESSAGE_INDEX = 3;
    public static final int TAB_MENU_ORDER_INDEX = 1;
    public static final int TAB_MENU_USER_ORDER_INDEX = 2;
    /**
     * Static flag read once in checkChatNotificationClick to open the admin chat, then reset to
     * false there whatever else happened.
     */
    public static boolean bJoinGuestChat = false;
    /**
     * Static flag set to true in onCreate, so it reports that an instance has been created at
     * least once in this process.
     */
    public static boolean bRunning = false;
    /**
     * Guest-support chat settings, shared by every instance. It stays null until getChatConfig
     * succeeds, and while it is null the bubble stays hidden and countDownRequest returns without
     * scheduling anything.
     */
    public static ChatGuestModel chatConfig = null;
    /**
     * Last player record from getInviteFriendInfoCount, used to keep the game score text in the
     * drawer; the logout confirmation clears it.
     */
    public static PlayerModel playerModel = null;
    /**
     * Last ONLINE_PAYMENT_SUCCESS or ONLINE_PAYMENT_FAIL message. It is kept static so
     * handleDeeplink can replay its screen or popup when the activity is reached again through a
     * dynamic link; handleDeeplink clears it after one replay.
     */
    private static PubnubMessage pubnubMessageTemp = null;
    /**
     * All injected fields are filled by the app component in the constructor, before Android calls
     * onCreate, so they are ready from the first lifecycle callback on.
     */
    @Inject
    protected ChatApi chatApi;
    @Inject
    protected ChatV2Api chatV2Api;
    /**
     * Every RxJava subscription this class starts is added here.
     */
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    protected DataManager dataManager;
    @Inject
    public AmazonS3ImageManager imagesPrescriptionManager;
    /**
     * Holds the reorder info set by showOrderNowFragment; resetReorderInfo removes it whenever the
     * user goes home or switches to the home, message or account tab.
     */
    @Inject
    ReorderPrescriptionHolder reorderPrescriptionHolder;
    /**
     * Its current consultation request is removed when PREPARED_CONSULTATION_RESULT arrives,
     * before the result screen is shown.
     */
    @Inject
    ConsultationRequestSaver requestSaver;
    @Inject
    protected UserService userService;
    Toolbar toolbar;
    DrawerLayout drawer;
    NavigationView navigationView;
    /**
     * Shared PubNub manager; this activity registers itself as listener through
     * subscribeOnRealTimeMode(this), which routes messages to onHandleMessage.
     */
    PubnubManager mPubnubManager = PubnubManager.getInstance();
    private ActionBar actionBar;

    private CoordinatorLayout coordinatorLayout;

    private ImageView imgChatGuess;
    private LinearLayout lnTitle;
    private TextView tvNumberOrder;
    private TextView tvTitle;
    private TextView tvNumberUnread;
    private TextView tvChatGuestMessage;
    private TextView tvTime;
    private Snackbar snackbar;
    private ActionBarDrawerToggle toggle;
    private RelativeLayout rlMainIcon;

    private RelativeLayout relativeChatGuest;
    public RelativeLayout relativeGame;
    public RelativeLayout rlSearchView;
    private TextView tvGameScore;
    public RelativeLayout rlSearchBox;
    public View layoutSearchBox;
    private RelativeLayout rlShoppingCartInfo;
    public UserBottomTabbar userBottomTabbar;
    /**
     * Current tab or drawer-menu position. onTabClick returns early when the tapped index equals
     * it, so it must be updated on every navigation; otherwise a tab tap is swallowed.
     */
    private int positionHighLight = TAB_MENU_HOME_INDEX;
    /**
     * Public flag written by almost every navigation path here: true when the user returns home or
     * backs out of a screen, false when a request or shop screen takes over. This class only
     * writes it.
     */
    public boolean bAllowLoadHome = true;
    /**
     * Set once showUpButton has installed the back-arrow listener, so repeated calls do not
     * replace it again; cleared when the drawer listener is restored.
     */
    private boolean mToolBarNavigationListenerIsRegistered = false;
    /**
     * Chat badge counts. They are kept in fields so that getCountSuccess can reapply the message
     * count and onChatNotificationEvent can increment it.
     */
    public int unReadMessageCount = 0;
    public int unReadMessageAdminCount = 0;
    private int numberShippingOrder = 0;
    /**
     * True until the first onResume finishes. That first resume skips the chat-token check because
     * onCreate has already run it.
     */
    private boolean bFirstRun = true;
    /**
     * React Native review component placed in the rnReviewFragment container when the account tab
     * opens.
     */
    private Fragment rnUserInfoReviewFeature = null;

    /**
     * Last non-empty cart from the server and the summary derived from it; updateShoppingCart
     * leaves both untouched when a response has no items.
     */
    public CartDataRequestResponse cartDataRequestResponse = null;
    public CartItemModel userCartItemModel = null;
    public ArrayList<MoreInfo> moreInfos = null;
    /**
     * Countdown dialog shown when a pharmacy cancels and an auto-retry is still open, either from
     * a PubNub message or from a notification extra.
     */
    private PharmacyCancelRequestDialogCountdown cancelAlertDialogCountDown = null;

    public boolean bHadPrescriptionDoctor = false;
    private Dialog dialogNotSupportLocation = null;
    public boolean bNeedToShowRating = false;
    public int mReqId = 0;
    public boolean isShoppingCartIncluded = false;
    public RequestLocation newLocation = null;
    public int orderProcessingCount = 0;
    public int appointmentCount = 0;
    public boolean bRemoveRecover = true;
    /**
     * PubNub real-time subscription happens on the first onResume that has an access token.
     * startLoginActivity sets this back to true so the resume after logging in subscribes again.
     */
    private boolean bNeedSubcriseChannel = true;

    /**
     * This activity, kept for use inside listener objects and delayed runnables, where this would
     * refer to the inner object.
     */
    private Activity mActivity = null;
    public GameInviteDataModel gameInviteDataModel = null;

    /**
     * Created on first use by getUpdateLocation and reused afterwards.
     */
    private GetLocation getLocation = null;
    private xyz.valrovik.user.ui.slidemenu.adapter.SlideMenuAdapter slideMenuAdapter = null;
    private RecyclerView recycleViewSlideMenu = null;
    public View viewPadingRight;
    public View viewPadingLeft;

    /**
     * Drawer entries built by initSlidemenu; updateSlideMenu walks this list to move the check
     * mark.
     */
    public ArrayList<CountryManufacturerItemModel> filterArray = null;
    ArrayList<SlideMenuModel> lstSlideMenu = null;
    public String discountCode = "";

    /**
     * Injection runs in the constructor so that the injected fields already exist when
     * super.onCreate and subclass code run.
     */
    public NavigationActivity() {
        App.getAppComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first so the callbacks and delayed runnables created below can reach the
        // activity.
        mActivity = this;
        // Must precede everything below that touches toolbar, drawer, coordinatorLayout or
        // userBottomTabbar, since those fields are only assigned here.
        setUpView();
        // The sticky subscribers below receive any pending sticky event right at registration.
        // That happens before the action bar and drawer toggle further down exist.
        EventBus.getDefault().register(this);

        bRunning = true;
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it; showUpButton and updateTitle use actionBar later.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // The drawer toggle links the toolbar navigation button to the drawer. Its
        // onDrawerStateChanged is overridden with an empty body.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
        // With the indicator off, the toggle shows the icon given through setHomeAsUpIndicator in
        // updateMenuHomeIcon and calls the custom click listener instead of the animated
        // hamburger.
        toggle.setDrawerIndicatorEnabled(false);
        // Needs toggle to exist, because it sets the home icon and the navigation click listener
        // on it.
        setToolbarListener();
        drawer.addDrawerListener(toggle);
        // Locked closed, so the user cannot swipe the drawer open; the toolbar listener still
        // opens it with openDrawer, which works on a locked drawer.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toggle.syncState();

        // An indefinite snackbar is created once and reused. onNetworkDisconnect shows it;
        // onNetworkConnect or the action button dismisses it.
        snackbar = Snackbar
                .make(coordinatorLayout, getResources().getString(R.string.internet_disconnected), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getResources().getString(R.string.gotit), view -> {
            snackbar.dismiss();
        });
        snackbar.setActionTextColor(Color.WHITE);

        // Launch-time checks: request-doctor button, chat and retry notifications opened from the
        // intent, and chat token state.
        setupRequestDoctorViewIfNeeded();
        checkChatNotificationClick();
        checkShowPopupCancelRetryNotificationClick();
        checkAndgetNewValrovikToken();
        // Start on the home tab, with the bottom bar and positionHighLight agreeing on index 0.
        setPositionHighLight(0);
        userBottomTabbar.updateTabHomeSelected();
        // handleDeeplink also runs from onStart. Because the static payment message is cleared
        // after its first replay, the second lookup finds nothing left to replay.
        handleDeeplink();
        updateMenuVersion();
        showHideItemSlideMenu();
        postDeviceSettingLog();
        CommonUtil.hideKeyboard(this);
        initSlidemenu();
        updateStatusBarTextColor();

        // The analytics user id is set only when a phone number is stored, so guests stay
        // anonymous there.
        if (dataManager != null && !TextUtils.isEmpty(dataManager.getPhone())) {
            GoogleAnalyticsUtil.setUserId(this,dataManager.getPhone());
        }

        // Sizes the support bubble to the screen width before it can become visible.
        updateChatGuestLayout();
        // Push notifications open this screen, which reads their extras.
        dataManager.saveActivityForPushNotification(getClass().getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Dynamic-link lookup errors are logged so onStart itself never fails because of them.
        try {
            handleDeeplink();
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Routes a launch from a chat notification, using intent extras. A group id extra opens the
     * admin chat and returns; otherwise the static guest flag opens it, and a non-empty channel id
     * extra opens the member chat. Each opener removes its extra afterwards, so the same intent
     * does not reopen the chat later. Nothing happens when chat is disabled.
     */
    private void checkChatNotificationClick() {
        if (!UtilUser.isEnableChat(dataManager)) {
            return;
        }
        if (getIntent().hasExtra("EXTRAS_KEY_GROUP_ID_NOTI")) {
            openAdminGuestChatActivity();
            return;
        }

        if (bJoinGuestChat)
        {
            openAdminGuestChatActivity();
            bJoinGuestChat = false;
        }

        if (getIntent().hasExtra("EXTRAS_KEY_CHANNEL_ID_NOTI") && !TextUtils.isEmpty(getIntent().getStringExtra("EXTRAS_KEY_CHANNEL_ID_NOTI"))) {
            openChatActivity();
        }
        else if (getIntent().hasExtra("EXTRAS_KEY_GROUP_ID_NOTI")) {
            openAdminChatActivity();
        }
        // The guest-join flag is one-shot: it is cleared on every pass that gets past the group-id
        // check.
        bJoinGuestChat = false;
    }

    /**
     * A notification for an auto-retry after cancellation carries the expiry as epoch
     * milliseconds. This posts the create-order event, then shows the countdown dialog up to that
     * time; the default of 0 is not used because hasExtra was checked.
     */
    private void checkShowPopupCancelRetryNotificationClick() {
        if (getIntent().hasExtra("EXTRAS_KEY_RETRY_EXPIRED_TIME")) {
            EventBus.getDefault().post(new PharmacyCreateOrderEvent());
            Timber.d("EXTRAS_KEY_RETRY_EXPIRED_TIME + " + getIntent().getLongExtra("EXTRAS_KEY_RETRY_EXPIRED_TIME", 0));
            showPharmacyCancelRequestCountDownDialog(getResources().getString(R.string.cancel_after_call_message), getIntent().getLongExtra("EXTRAS_KEY_RETRY_EXPIRED_TIME", 0));
        }
    }

    /**
     * Resets the stored notification count to 0, opens the admin chat for the group id from the
     * intent, then removes that extra so a later check does not repeat it.
     */
    private void openAdminChatActivity() {
        Timber.d("createChatNotification: " + getIntent().getStringExtra("EXTRAS_KEY_GROUP_ID_NOTI"));
        dataManager.saveNotificationNumber(0);
        UserMessageV3Activity.startChatWithAdmin(this, getIntent().getStringExtra("EXTRAS_KEY_GROUP_ID_NOTI"));
        getIntent().removeExtra("EXTRAS_KEY_GROUP_ID_NOTI");
    }

    /**
     * Same steps as openAdminChatActivity, on the path taken when the group id extra or the static
     * guest flag asks for the admin chat.
     */
    private void openAdminGuestChatActivity() {
        Timber.d("createChatNotification: " + getIntent().getStringExtra("EXTRAS_KEY_GROUP_ID_NOTI"));
        dataManager.saveNotificationNumber(0);
        UserMessageV3Activity.startChatWithAdmin(this, getIntent().getStringExtra("EXTRAS_KEY_GROUP_ID_NOTI"));
        getIntent().removeExtra("EXTRAS_KEY_GROUP_ID_NOTI");
    }

    /**
     * Opens the member chat for the channel id from the notification, after resetting the stored
     * notification count; the extra is removed so the channel does not reopen later.
     */
    private void openChatActivity() {
        Timber.d("createChatNotification: " + getIntent().getStringExtra("EXTRAS_KEY_CHANNEL_ID_NOTI"));
        dataManager.saveNotificationNumber(0);
        UserMessageActivity.startWithChannelID(this, getIntent().getStringExtra("EXTRAS_KEY_CHANNEL_ID_NOTI"));
        getIntent().removeExtra("EXTRAS_KEY_CHANNEL_ID_NOTI");
    }

    /**
     * The button is shown or hidden from config, but its click listener is always set. A click
     * calls showOrderNowFragment with two nulls, which drops reorder info and, because the list is
     * null, also clears moreInfos.
     */
    private void setupRequestDoctorViewIfNeeded() {
        View container = findViewById(R.id.request_doctor_container);
        if (isEnableRequestDoctor()) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
        container.setOnClickListener(view -> showOrderNowFragment(null, null));
    }

    /**
     * External users never see the request-doctor entry; for everyone else the config feature flag
     * or beta status turns it on. getConfig and its nested objects are assumed non-null here.
     */
    private boolean isEnableRequestDoctor() {
        Config config = dataManager.getConfig();
        boolean isExtUser = dataManager.isExtUser();

        if (isExtUser) return false;

        return config.getGeneral().getEnableFeatures().isRequestDoctor() || dataManager.isBetaUser();
    }

    /**
     * Handles a parsed server status message by its code; onHandleMessage calls it on the UI
     * thread. Messages without data are ignored. Most codes either replace the main fragment or
     * post EventBus events; sticky posts also reach subscribers that register later, such as a
     * screen opened afterwards.
     */
    public void handleMessage(PubnubMessage pubnubMessage) {
        if (pubnubMessage != null && pubnubMessage.getmData() != null) {
            Timber.d(pubnubMessage.toString());
            // Status and request id are read once for all branches. The request id is a boxed
            // Integer that may be null; TAKEN_MEDIC_REQUEST checks it together with the pharmacy
            // user id before opening the pharmacy screen.
            String mStatus = pubnubMessage.getmData().getMStatus();
            Integer mRequestId = pubnubMessage.getmData().getMRequestId();
            switch (pubnubMessage.getMCode()) {
                case "TAKEN_MEDIC_REQUEST":
                    // A pharmacy took the request, so home loading is switched off while the
                    // pharmacy information screen is shown.
                    bAllowLoadHome = false;
                    Integer mPharUserId = pubnubMessage.getmData().getMPharUserId();
                    if (mRequestId != null && mPharUserId != null) {
                        replaceFragmentNoAnimation(PharmacyInformationFragment.create(mPharUserId, mRequestId, mStatus));
                    }
                    break;
                // Both not-found codes share one path. getAsString throws when the message element
                // is not a single primitive value, and then a fixed fallback text is used. A
                // missing message posts an empty string. The event is sticky, so the waiting
                // screen gets it even if it subscribes later.
                case "FAIL_NOT_FOUND_AVAILABLE_PHARMACY":
                case "FAIL_NOT_FOUND_AVAILABLE_DOCTOR":
                    String mMessage = "";
                    if (pubnubMessage.getmData().getMMessage() != null) {
                        try {
                            mMessage = pubnubMessage.getmData().getMMessage().getAsString();
                        } catch (Exception e) {
                            Timber.e(e);
                            mMessage = "Không tìm thấy nhà thuốc";
                        }
                    }

                    EventBus.getDefault().postSticky(new PharmacyNotFoundEvent(mMessage));
                    break;
                // The sent confirmation is posted only when the message carries text, with a fixed
                // fallback if that text cannot be read as a string.
                case "MEDICAL_REQUEST_HAS_BEEN_SENT":
                    if (pubnubMessage.getmData().getMMessage() != null) {
                        String msg = "";
                        try {
                            msg = pubnubMessage.getmData().getMMessage().getAsString();
                        } catch (Exception e) {
                            Timber.e(e);
                            msg = "Đã gửi yêu cầu";
                        }
                        EventBus.getDefault().post(new NewRequestHasBeenSendEvent(mRequestId, msg));
                    }
                    break;
                // Three cancel codes share this path. Doctor requests get DoctorCancelDialog.
                // Pharmacy requests with auto-retry allowed and an expiry not yet past get the
                // countdown dialog; for example, expiry = now + 60000 gives a 60 s countdown.
                // Anything else, including a past expiry, gets the plain cancel dialog. A sticky
                // RequestRejectedEvent is posted in every case.
                case "FAIL_PHARMACIST_CANCEL":
                case "FAIL_AFTER_CALLING_USER":
                case "FAIL_DOCTOR_CANCEL_IN_PREPARING_RESULT":
                    if (pubnubMessage.isDoctorRequestType()) {
                        DoctorCancelDialog.Companion.newInstance().show(getSupportFragmentManager(), "CDC");
                    } else if (pubnubMessage.getmData().getMAllowAutoRetry() != null && pubnubMessage.getmData().getMAllowAutoRetry() &&
                            pubnubMessage.getmData().getMAutoRetryExpiryTime() != null && pubnubMessage.getmData().getMAutoRetryExpiryTime() >= System.currentTimeMillis()) {
                        showPharmacyCancelRequestCountDownDialog(getResources().getString(R.string.cancel_after_call_message), pubnubMessage.getmData().getMAutoRetryExpiryTime());
                    } else {
                        showPharmacyCancelRequestDialog(getResources().getString(R.string.cancel_after_call_message));
                    }
                    EventBus.getDefault().postSticky(new RequestRejectedEvent());
                    break;
                // A server-side cancel restarts the home activity and leaves a sticky cancel event
                // for whichever screen subscribes next.
                case "FAIL_SYSTEM_CANCEL_PHAR_USER_NOT_PREPARE_PRESCRIPTION":
                    HomeActivity.start(this);
                    EventBus.getDefault().postSticky(new ServerCancelRequestEvent());
                    break;
                // Order matters: the reject and create-order events go out first, then the
                // waiting-prescription screen replaces the container, then the chat and
                // delete-confirmation listeners are told to close. getMPharUserId is unboxed into
                // an int here.
                case "PREPARING_PRESCRIPTION":
                case "RE_PREPARING_PRESCRIPTION":
                    bAllowLoadHome = false;
                    Timber.d("PubnubMessageCode.PREPARING_PRESCRIPTION | PubnubMessageCode.RE_PREPARING_PRESCRIPTION " + mRequestId);
                    EventBus.getDefault().post(new RequestRejectedEvent());
                    EventBus.getDefault().post(new PharmacyCreateOrderEvent());
                    int mPharmacyId = pubnubMessage.getmData().getMPharUserId();
                    replaceFragmentNoAnimation(OrderWaitingPrescriptionFragment.newInstance(mRequestId, mPharmacyId, mStatus));
                    EventBus.getDefault().post(new FinishChatActivityEvent());
                    EventBus.getDefault().post(new DissmissConfirmDeleteEvent());
                    break;
                // Clears the pending new location and starts a fresh location fetch before the
                // order screen opens with no extra info.
                case "PREPARED_PRESCRIPTION":
                case "RE_PREPARED_PRESCRIPTION":
                    Timber.d("PubnubMessageCode.PREPARED_PRESCRIPTION | PubnubMessageCode.RE_PREPARED_PRESCRIPTION " + mRequestId);
                    newLocation = null;
                    bAllowLoadHome = false;
                    getUpdateLocation();
                    replaceFragmentNoAnimation(OrderFragment.newInstance(mRequestId, null));
                    EventBus.getDefault().post(new FinishChatActivityEvent());
                    break;
                // The pharmacy's reason is inserted into the cancel-after-accept string resource
                // before the dialog opens.
                case "FAIL_PHARMACIST_CANCEL_AGREED_PRESCRIPTION":
                    showPharmacyCancelRequestDialog(getResources().getString(R.string.cancel_after_accept_message, pubnubMessage.getmData().getMReason()));
                    EventBus.getDefault().post(new PharmacyRejectAgreedEvent());
                    break;
                // Both timeout-style system cancels show the same generic cancel dialog and post
                // nothing.
                case "FAIL_SYSTEM_CANCEL_USER_NOT_RESPONSE_PRESCRIPTION":
                case "FAIL_SYSTEM_CANCEL_MEDICAL_REQUEST_TAKE_TOO_LONG_FOR_FINDING_PHARMACY":
                    showPharmacyCancelRequestDialog(getResources().getString(R.string.cancel_server_message));
                    break;
                case "TAKEN_SHIP_REQUEST":
                    EventBus.getDefault().post(new ShipperGetOrderEvent(mRequestId));
                    break;
                case "SHIP_PRICE_CHANGED":
                    EventBus.getDefault().post(new ShipPriceChangedEvent(mRequestId));
                    break;
                // Either code opens the rating screen, unless one is already on top, and asks,
                // through a sticky event, for user info to be reloaded.
                case "RATING_PHARMACY_AFTER_USED":
                case "DELIVERED":
                    showRatingFrom(mRequestId);
                    EventBus.getDefault().postSticky(new GetUserInfoEvent());
                    break;
                // Generic failures post ServerErrorEvent, send the user home (which clears the
                // back stack) and show a long toast.
                case "FAIL":
                case "FAIL_SERVER_ERROR":
                    EventBus.getDefault().post(new ServerErrorEvent());
                    goToHomeFragment();
                    showServerErrorMessage();
                    break;
                // Listing these codes keeps them out of the default branch, which would otherwise
                // send the user home.
                case "REMIND_USER_CONFIRM_ORDER":
                case "DEV_LIST_SENT_REQUEST_PHARMACIST":
                case "ADMIN_APPROVE_APPOINTMENT":
                case "ADMIN_CANCEL_APPOINTMENT":
                case "ADMIN_CREATE_NEW_APPOINTMENT":
                case "ADMIN_UPDATE_APPOINTMENT":
                case "ADMIN_UPDATE_RESULT_APPOINTMENT":
                    break;
                // Same pattern as MEDICAL_REQUEST_HAS_BEEN_SENT: only posted when a message
                // exists, with a fixed fallback if the text cannot be read.
                case "CONSULTATION_REQUEST_HAS_BEEN_SENT":
                    if (pubnubMessage.getmData().getMMessage() != null) {
                        String msg = "";
                        try {
                            msg = pubnubMessage.getmData().getMMessage().getAsString();
                        } catch (Exception e) {
                            Timber.e(e);
                            msg = "Yêu cầu cảu bạn đã được gửi";
                        }
                        EventBus.getDefault().post(new DoctorRequestHasBeenSendEvent(mRequestId, msg));
                    }
                    break;
                case "FOUND_DOCTOR":
                    EventBus.getDefault().post(new FoundDoctorEvent(mRequestId));
                    break;
                // Closes the found-doctor dialog before the waiting screen replaces the container.
                case "PREPARING_CONSULTATION_RESULT":
                    EventBus.getDefault().post(new CloseFoundDoctorDialogEvent());
                    replaceFragment(OrderWaitingDoctorFragment.newInstance(mRequestId));
                    break;
                // The saved consultation request is dropped first, so it is not picked up again
                // once the result screen is showing.
                case "PREPARED_CONSULTATION_RESULT":
                    requestSaver.removeCurrent();
                    replaceFragment(MedicalResultFragment.Companion.newInstance(mRequestId));
                    break;
                case "NEW_MESSAGE_FROM_PHARMACIST":
                    Timber.d("NEW_MESSAGE_FROM_PHARMACIST");
                    break;
                // Posts a sticky deletion event for the channel and removes its system
                // notification, so a stale notification cannot open a deleted channel.
                case "CHAT_CHANNEL_DELETED":
                    Timber.d("CHAT_CHANNEL_DELETED:" + pubnubMessage.getmData().getMChannelId());
                    EventBus.getDefault().postSticky(new DeleteChannelNotificationEvent(pubnubMessage.getmData().getMChannelId()));
                    MyFirebaseMessagingService.clearNotification(this, pubnubMessage.getmData().getMChannelId());
                    break;
                case "SHOPPING_CART_UPDATED":
                    Timber.d("SHOPPING_CART_UPDATED:" + pubnubMessage.getMCode());
                    EventBus.getDefault().postSticky(new OnShoppingCartChangedEvent());
                    break;
                case "ECOMMERCE_ORDER_CONFIRMED":
                case "ECOMMERCE_PREPARING_PRESCRIPTION":
                case "ECOMMERCE_TAKEN_MEDIC_REQUEST":
                    EventBus.getDefault().postSticky(new RequestEcommerceChangeEvent());
                    break;
                // After the user agrees to a prescription, the cart is fetched again so the badge
                // reflects what was added.
                case "USER_AGREED_PRESCRIPTION":
                    EventBus.getDefault().postSticky(new AgreePrescriptionEvent());
                    createUserOrGetCart();
                    break;
                // Hides any payment-confirmation dialog, keeps the message for a later
                // handleDeeplink replay and closes chat screens. A next action of SEND_TO_PHARMACY
                // opens the e-commerce success screen; any other value opens the order success
                // screen.
                case "ONLINE_PAYMENT_SUCCESS":
                    UtilUser.hidePaymentConfirmDialog(getSupportFragmentManager());
                    pubnubMessageTemp = pubnubMessage;
                    EventBus.getDefault().post(new FinishChatActivityEvent());
                    if (pubnubMessage.getmData().getMNextAction().equalsIgnoreCase("SEND_TO_PHARMACY")) {
                        replaceFragment(EcommerceCheckoutSucessfullFragment.Companion.newInstance(mRequestId, true));
                    } else {
                        replaceFragment(OrderSuccessFragment.newInstance(mRequestId, true));
                    }
                    break;
                // The message is kept for replay in handleDeeplink; the failure popup receives the
                // request id, hash id, payment type, amount and a fixed currency code.
                case "ONLINE_PAYMENT_FAIL":
                    UtilUser.hidePaymentConfirmDialog(getSupportFragmentManager());
                    pubnubMessageTemp = pubnubMessage;
                    UtilUser.showPopupPaymentFail(getSupportFragmentManager(), this, mRequestId, pubnubMessage.getmData().getMMedicReqHashId(), pubnubMessage.getmData().getMPaymentType(), pubnubMessage.getmData().getMAmount(), "VND");
                    break;
                case "ONLINE_PAYMENT_REFUND_SHIP_FEE_SUCCESS":
                case "ONLINE_PAYMENT_REFUND_SUCCESS":
                    UtilUser.hidePaymentConfirmDialog(getSupportFragmentManager());
                    break;
                case "GAME_INVITE_FRIEND_UPDATE":
                    EventBus.getDefault().postSticky(new GameInviteFriendUpdateEvent());
                    break;
                // Builds a RewardPointModel from the popup data, point data and reward ids in the
                // message, then shows the reward popup. Receiving posts the points as USER_POINT
                // and sending posts them as GIFT_POINT, each after logging an analytics event.
                case "REWARD_AFTER_CHAT":
                    EventBus.getDefault().post(new FinishChatActivityEvent());
                    RewardPointDataModel rewardPointData = new RewardPointDataModel();
                    rewardPointData.setMPopupData(pubnubMessage.getmData().getMPopupData());
                    rewardPointData.setMUserPointData(pubnubMessage.getmData().getMUserPointData());
                    rewardPointData.setNewChatRewardIds(pubnubMessage.getmData().getNewChatRewardIds());
                    RewardPointModel rewardPointModel = new RewardPointModel();
                    rewardPointModel.setMCode("REWARD_AFTER_CHAT");
                    rewardPointModel.setMData(rewardPointData);
                    DialogAlertUtil.INSTANCE.showDialogRewardPoint(this, rewardPointModel, new RewardPopupInterface() {
                        @Override
                        public void onReceiveReward(RewardPointModel rewardPointModel) {
                            GoogleAnalyticsUtil.addGALogEvent(mActivity, "", "popup_chat_reward", "btn_receive_point", "");
                            postUserPoint(true, rewardPointModel);
                        }

                        @Override
                        public void onSendReward(RewardPointModel rewardPointModel) {
                            GoogleAnalyticsUtil.addGALogEvent(mActivity, "", "popup_chat_reward", "btn_give_point", "");
                            postUserPoint(false, rewardPointModel);
                        }
                    });
                    break;
                // Any unknown code is logged as an error and sends the user home, so every new
                // server code needs its own case if that should not happen.
                default:
                    Timber.e("missing handling pubnub code: " + pubnubMessage.getMCode());
                    goToHomeFragment();
                    break;
            }

        }
    }

    /**
     * Chat pushes come in two formats. A legacy message with mMessage posts ChatNotificationEvent.
     * Otherwise a v2 message is wrapped with its group id, its sort key (only when non-empty) and
     * its data, then posted as ChatV2NotificationEvent. Both events are sticky, and this class
     * subscribes to both, so its badges update as well.
     */
    public void handleChatNewMessage(PubnubChatMessage pubnubChatMessage) {
        if (pubnubChatMessage.getmData().getMMessage() != null) {
            EventBus.getDefault().postSticky(new ChatNotificationEvent(pubnubChatMessage.getmData().getMMessage()));
        } else if (pubnubChatMessage.getmData().getMessage() != null) {
            MChatMessageV2DataItem mChatMessageV2DataItem = new MChatMessageV2DataItem();
            mChatMessageV2DataItem.setGroupID(pubnubChatMessage.getmData().getGroupID());
            if (!TextUtils.isEmpty(pubnubChatMessage.getmData().getSortKey())) {
                mChatMessageV2DataItem.setSortKey(pubnubChatMessage.getmData().getSortKey());
            }
            mChatMessageV2DataItem.setMData(pubnubChatMessage.getmData().getMessage());
            EventBus.getDefault().postSticky(new ChatV2NotificationEvent(mChatMessageV2DataItem));
        }
    }

    /**
     * The instanceof guard stops a second rating screen from being pushed when DELIVERED and
     * RATING_PHARMACY_AFTER_USED arrive for the same order.
     */
    private void showRatingFrom(int requestId) {
        if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserRatingFragment)) {
            replaceFragment(UserRatingFragment.newInstance(requestId, false));
        }
    }

    /**
     * Shows the plain cancel dialog with fixed button labels from resources; the message text is
     * chosen by the caller.
     */
    private void showPharmacyCancelRequestDialog(String msg) {
        String receiveText = this.getResources().getString(R.string.cancel_find);
        String cancelText = this.getResources().getString(R.string.cancel_cancel_button);

        new PharmacyCancelRequestDialog(this, msg, receiveText, cancelText).show();
    }

    /**
     * The finishing check avoids showing a dialog on an activity that is going away, which would
     * fail to get a window; any other exception is logged. The dialog is kept in
     * cancelAlertDialogCountDown.
     */
    private void showPharmacyCancelRequestCountDownDialog(String msg, Long autoRetryExpiryTime) {
        try {
            if (!this.isFinishing()) {
                cancelAlertDialogCountDown = new PharmacyCancelRequestDialogCountdown(this, msg, autoRetryExpiryTime);
                cancelAlertDialogCountDown.show();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void showServerErrorMessage() {
        Toast.makeText(this, getResources().getString(R.string.server_error_massage), Toast.LENGTH_LONG).show();
    }

    /**
     * Looks up every view this class touches and registers this activity as the tab listener and
     * as the click listener for the bubble icon, bubble text, cart icon and game row, which
     * onClick tells apart by view id.
     */
    private void setUpView() {
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        toolbar = findViewById(R.id.toolbar);
        lnTitle = findViewById(R.id.lnTitle);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        drawer = findViewById(R.id.drawer_layout);
        rlSearchView = findViewById(R.id.rlSearchView);
        rlSearchBox = findViewById(R.id.rlSearchBox);
        navigationView = findViewById(R.id.nav_view);
        userBottomTabbar = findViewById(R.id.tabbar_bottom);
        userBottomTabbar.setOnTabClickListener(this);
        relativeChatGuest = findViewById(R.id.relative_chat_guest);
        tvChatGuestMessage = findViewById(R.id.tvChatGuestMessage);
        tvChatGuestMessage.setOnClickListener(this);
        tvNumberUnread = findViewById(R.id.tv_number_unread);
        imgChatGuess = findViewById(R.id.imgChatGuess);
        imgChatGuess.setOnClickListener(this);
        tvNumberOrder = findViewById(R.id.tvNumberOrder);
        rlMainIcon = findViewById(R.id.rlMainIcon);
        rlShoppingCartInfo = findViewById(R.id.rlShoppingCartInfo);
        rlShoppingCartInfo.setOnClickListener(this);
        layoutSearchBox = findViewById(R.id.layoutSearchBox);
        viewPadingRight = findViewById(R.id.viewPadingRight);
        viewPadingLeft = findViewById(R.id.viewPadingLeft);
        recycleViewSlideMenu = findViewById(R.id.nav_drawer_recycler_view);
        navigationView.findViewById(R.id.relative_user_info);
        relativeGame = navigationView.findViewById(R.id.relative_game);
        relativeGame.setOnClickListener(this);
        tvGameScore = relativeGame.findViewById(R.id.tvGameScore);
    }

    /**
     * The game row in the drawer shows only when config holds a game id above 0. If any part of
     * the config chain is null, the exception is logged and the visibility is left unchanged.
     */
    private void showHideItemSlideMenu() {
        try {
            if (dataManager.getConfig().getGeneral().getEnableFeatures().getGameId() > 0) {
                relativeGame.setVisibility(View.VISIBLE);
            } else {
                relativeGame.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Chooses the drawer game text from the score and status. For example, score 12 with ACTIVE
     * gives the points text with 12, and score 0 with FINISH gives the ended, no-points text.
     * Statuses other than ACTIVE and FINISH leave the text unchanged; a null status throws and is
     * only logged.
     */
    public void updateUserGameScore(int score, String gameStatus) {
        try {
            if (score > 0) {
                if (gameStatus.equalsIgnoreCase("ACTIVE")) {
                    tvGameScore.setText("Bạn hiện có " + score + " điểm");
                } else if (gameStatus.equalsIgnoreCase("FINISH")) {
                    tvGameScore.setText("Đã kết thúc. " + "Bạn hiện có " + score + " điểm");
                }
            } else {
                if (gameStatus.equalsIgnoreCase("ACTIVE")) {
                    tvGameScore.setText("Bạn chưa có điểm");
                } else if (gameStatus.equalsIgnoreCase("FINISH")) {
                    tvGameScore.setText("Đã kết thúc. " + "Bạn chưa có điểm");
                }
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }
    }

    /**
     * Fills the drawer footer version label from a format string resource and fixed arguments.
     */
    private void updateMenuVersion() {
        TextView textView = findViewById(R.id.nav_version);
        String version = String.format(getResources().getString(R.string.menu_version), "2.2.2.2", 127);
        textView.setText(version);
    }

    /**
     * In logo mode the text title block is hidden and the main icon is shown, and the reverse
     * otherwise; the time label and left padding are always hidden.
     */
    @Override
    public void showTitle(String title, boolean isShowLogo) {
        tvTitle.setText(title);
        lnTitle.setVisibility(isShowLogo ? View.GONE : View.VISIBLE);
        rlMainIcon.setVisibility(isShowLogo ? View.VISIBLE : View.GONE);
        tvTime.setVisibility(View.GONE);
        showViewPadingLeft(false);
    }

    /**
     * The eye icon inside the search view is hidden on every call, whatever bShow is.
     */
    public void showActionBarSearchbox(boolean bShow) {
        rlSearchView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        findViewById(R.id.imgEye).setVisibility(View.GONE);
    }

    public void showTime(String title) {
        tvTime.setText(title);
        tvTime.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the menu icon, then a navigation click listener that logs an analytics event and
     * toggles the drawer, hiding the keyboard on open. This listener replaces the back-arrow
     * listener installed by showUpButton.
     */
    private void setToolbarListener() {
        updateMenuHomeIcon();
        toggle.setToolbarNavigationClickListener(view -> {
            GoogleAnalyticsUtil.addGALogEvent(this, "Home".toLowerCase(Locale.ROOT), "menu_left", "icon_left_menu", null);
            if (drawer.isDrawerVisible(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                updateNameAndPhoneNumber();
                drawer.openDrawer(GravityCompat.START);
                CommonUtil.hideKeyboard(this);
            }
        });
    }

    public void updateMenuHomeIcon() {
        updateMenuHomeIcon(false);
    }

    /**
     * Green icon when bNewMessage is true, black otherwise. The toggle null check lets this public
     * path run before onCreate has built the toggle; resource errors are logged.
     */
    private void updateMenuHomeIcon(boolean bNewMessage) {
        try {
            Drawable icon;
            if (bNewMessage) {
                icon = ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_menu_24px_green, this.getTheme());
            } else {
                icon = ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_menu_black_24dp, this.getTheme());
            }
            if (icon != null && toggle != null) {
                toggle.setHomeAsUpIndicator(icon);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Resets numberShippingOrder to 0. Then, on any screen not in the long list of flow screens,
     * it chooses the green or plain menu icon from that count; on the listed screens the icon is
     * left as it is.
     */
    private void updateHomeAndMenuMessageIcon(boolean isTypeRequest) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        numberShippingOrder = 0;
        if (!(currentFragment instanceof OrderFragment) && !(currentFragment instanceof RepayOrderFragment) && !(currentFragment instanceof ComingOrderDetailFragment) && !(currentFragment instanceof BookAddressFragment) && !(currentFragment instanceof NewBookAddressFragment) && !(currentFragment instanceof OrderWaitingPrescriptionFragment) && !(currentFragment instanceof UserRatingFragment) && !(currentFragment instanceof UserShipperLocationFragment) && !(currentFragment instanceof AppointmentScheduleFragment) && !(currentFragment instanceof AppointmentCreateSuccessFragment) && !(currentFragment instanceof AppointmentScheduleCreateFragment) && !(currentFragment instanceof AppointmentScheduleDetailFragment) && !(currentFragment instanceof AppointmentHistoryFragment) && !(currentFragment instanceof EcommerceProductDetailFragment) && !(currentFragment instanceof EcommercePharmacyProductFragment) && !(currentFragment instanceof EcommerceSearchPageFragment) && !(currentFragment instanceof EcommerceTransFragment) && !(currentFragment instanceof OrderSuccessFragment) && !(currentFragment instanceof EcommerceCheckoutSucessfullFragment) && !(currentFragment instanceof EcommerceOrderStatusFragment) && !(currentFragment instanceof OrderPaymentProcessingFragment) && !(currentFragment instanceof HomeWebviewDetailFragment) && !(currentFragment instanceof DiscountFragment) && !(currentFragment instanceof PharDiscountFragment) && !(currentFragment instanceof PrivacyFragment) && !(currentFragment instanceof DiscountDetailFragment) && !(currentFragment instanceof Ecommerce20ProductCategoryFragment) && !(currentFragment instanceof PharmacyHistoryPageFragment) && !(currentFragment instanceof DiscountCartFragment) && !(currentFragment instanceof Ecommerce20FilterFragment) && !(currentFragment instanceof CancelOrderFragment) && !(currentFragment instanceof HomeFragment)) {
            if (numberShippingOrder > 0) {
                updateMenuHomeIcon(true);
            } else {
                updateMenuHomeIcon(false);
            }

        }
    }

    /**
     * The adapter is created once with stable ids and then reused. The list is rebuilt from
     * scratch with menu positions that onNavigationItemSelected switches on: 0 home, 12 blog, 7
     * privacy, 14 support, 15 contract, then 10 logout when an access token exists or 16 login
     * otherwise. Only home starts checked.
     */
    private void initSlidemenu() {
        if (slideMenuAdapter == null) {
            slideMenuAdapter = new SlideMenuAdapter(this);
            slideMenuAdapter.setHasStableIds(true);
        }
        slideMenuAdapter.mContext = this;
        recycleViewSlideMenu.setAdapter(slideMenuAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleViewSlideMenu.setLayoutManager(linearLayoutManager);
        lstSlideMenu = new ArrayList<>();
        SlideMenuModel slideMenuModel = new SlideMenuModel(0, getString(R.string.menu_home), R.drawable.nav_home, true);
        lstSlideMenu.add(slideMenuModel);
        SlideMenuModel slideMenuModel2 = new SlideMenuModel(12, getString(R.string.menu_blog), R.drawable.nav_blog, false);
        lstSlideMenu.add(slideMenuModel2);
        SlideMenuModel slideMenuModel3 = new SlideMenuModel(7, getString(R.string.menu_privacy), R.drawable.nav_privacy, false);
        lstSlideMenu.add(slideMenuModel3);
        SlideMenuModel slideMenuModel4 = new SlideMenuModel(14, getString(R.string.title_support), R.drawable.nav_about_valrovik, false);
        lstSlideMenu.add(slideMenuModel4);
        SlideMenuModel slideMenuModel5 = new SlideMenuModel(15, getString(R.string.menu_contract), R.drawable.nav_contract_valrovik, false);
        lstSlideMenu.add(slideMenuModel5);
        if (!TextUtils.isEmpty(dataManager.getAccessToken())) {
            SlideMenuModel slideMenuModel6 = new SlideMenuModel(10, getString(R.string.menu_logout), R.drawable.ic_logout, false);
            lstSlideMenu.add(slideMenuModel6);
        } else {
            SlideMenuModel slideMenuModel6 = new SlideMenuModel(16, getString(R.string.menu_login), 0, false);
            lstSlideMenu.add(slideMenuModel6);
        }
        slideMenuAdapter.setLstMenuItem(lstSlideMenu);
        slideMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Requests dark status-bar icons over a light background; failures are logged.
     */
    private void updateStatusBarTextColor() {
        try {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception exception) {
            Timber.e(exception);
        }

    }

    /**
     * Checks the drawer menu item for the current position, but a positive appointment count
     * always checks the appointment item instead. Positions other than 0, 3, 8 and 9 change
     * nothing.
     */
    private void updateMenuItemChecked() {
        Menu navMenu = navigationView.getMenu();
        if (appointmentCount > 0) {
            navMenu.findItem(R.id.nav_appointment_schedule).setChecked(true);
        } else {
            switch (positionHighLight) {
                case 0:
                    navMenu.findItem(R.id.nav_home).setChecked(true);
                    break;
                case 3:
                    navMenu.findItem(R.id.nav_appointment_schedule).setChecked(true);
                    break;
                case 8:
                    navMenu.findItem(R.id.nav_about_valrovik).setChecked(true);
                    break;
                case 9:
                    navMenu.findItem(R.id.nav_history_doctor_suspect).setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back handling order: an open drawer only closes. With back-stack entries, some result
     * screens redirect instead of popping, and the payment processing screen swallows the press;
     * other screens get their hooks run, then one pop. With an empty stack, the privacy screen
     * handles back itself and every other screen except OrderFragment returns home.
     */
    @Override
    public void onBackPressed() {
        CommonUtil.hideKeyboard(this);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            int backStackEnt = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackEnt >= 1) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFragment instanceof ComingOrderDetailFragment && ((ComingOrderDetailFragment) currentFragment).backHome) {
                    goToHomeFragment();
                    return;
                } else if (currentFragment instanceof AppointmentCreateSuccessFragment) {
                    replaceFragment(new AppointmentScheduleHomeFragment());
                    return;
                } else if (currentFragment instanceof EcommerceCheckoutSucessfullFragment) {
                    goToHomeFragment();
                    return;
                } else if (currentFragment instanceof OrderPaymentProcessingFragment) {
                    return;
                } else if (currentFragment instanceof OrderSuccessFragment) {
                    goToHomeFragment();
                    return;
                }

                if (currentFragment instanceof EcommerceTransFragment) {
                    ((EcommerceTransFragment) currentFragment).onBackPressedGA();
                }

                if (currentFragment instanceof DiscountCartFragment) {
                    if (((DiscountCartFragment) currentFragment).bNeedProcessBack) {
                        ((DiscountCartFragment) currentFragment).processBackPress();
                    }
                }

                if (currentFragment instanceof UserRatingFragment) {
                    UserRatingFragment userRatingFragment = (UserRatingFragment) currentFragment;
                    if (!userRatingFragment.bHadRating && !userRatingFragment.bRatingSuccess) {
                        GoogleAnalyticsUtil.addGALogEvent(this, "Order_Rating".toLowerCase(), null, "btn_order_rating_cancel", null);
                    }
                }

                // popBackStack is asynchronous, so currentFragment still refers to the screen
                // being left; the filter check below depends on that.
                getSupportFragmentManager().popBackStack();

                if (currentFragment instanceof Ecommerce20FilterFragment) {
                    EventBus.getDefault().postSticky(new FilterEvent());
                }
                // backStackEnt was counted before the pop, so a value of 1 means the stack is now
                // empty and the up arrow gives way to the menu icon.
                if (backStackEnt == 1) {
                    showUpButton(false);
                }
                updateCurrentItemChecked();

                // Called directly to refresh the unread chat count and the cart after navigating;
                // passing null is fine because the handler never reads its event.
                onSyncChatStatusEvent(null);
            } else {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFragment instanceof PrivacyFragment) {
                    ((PrivacyFragment) currentFragment).onBackPressed();
                    return;
                }
                if (!(currentFragment instanceof OrderFragment)) {
                    goToHomeFragment();
                }

                onSyncChatStatusEvent(null);

            }

        }
    }

    /**
     * Removes the navigation icon entirely; showToolbarIcon restores the black menu icon.
     */
    public void hideToolbarIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
    }

    public void showToolbarIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        }
    }

    /**
     * Only re-enables home loading after a back navigation.
     */
    private void updateCurrentItemChecked() {
        bAllowLoadHome = true;
    }

    /**
     * show sets the back arrow and, once per showing, a listener that calls onBackPressed. Hiding
     * it restores the drawer listener and the menu icon through setToolbarListener and clears the
     * registration flag, so the next show installs the back listener again.
     */
    public void showUpButton(boolean show) {
        Timber.d("showUpButton:" + show);
        if (show) {
            toggle.setDrawerIndicatorEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            if (!mToolBarNavigationListenerIsRegistered) {
                toggle.setToolbarNavigationClickListener(view -> onBackPressed());
                mToolBarNavigationListenerIsRegistered = true;
            }
        } else {
            actionBar.setDisplayHomeAsUpEnabled(false);
            toggle.setDrawerIndicatorEnabled(false);
            setToolbarListener();
            mToolBarNavigationListenerIsRegistered = false;
        }
    }

    /**
     * The second argument turns the action-bar title on or off; when it is false the title text is
     * not changed, only hidden.
     */
    public void updateTitle(String title, boolean showLogo) {
        actionBar.setDisplayShowTitleEnabled(showLogo);
        if (showLogo) {
            actionBar.setTitle(title);
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Only when showLogo is true: sets the title, a fixed blue background, a white title and the
     * back-arrow icon. When false, the title is hidden and nothing else changes.
     */
    public void updateToolBarColorBlue(String title, boolean showLogo) {
        actionBar.setDisplayShowTitleEnabled(showLogo);
        if (showLogo) {
            actionBar.setTitle(title);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));

            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    /**
     * Resets to the home screen: allow home loading, clear the back stack, mark the home position,
     * drop reorder info and moreInfos, open the home page, blank the title and restore the plain
     * menu icon.
     */
    public void goToHomeFragment() {
        bAllowLoadHome = true;
        clearBackStack();
        setPositionHighLight(TAB_MENU_HOME_INDEX);

        resetReorderInfo(true);

        openHomeEcom20();
        showTitle(getString(R.string.empty), false);
        updateMenuHomeIcon(false);
    }

    /**
     * isSelectedTab decides whether the bottom bar is told to select the order tab; onTabClick
     * passes false.
     */
    public void gotoTabOrder(boolean isSelectedTab) {
        if (isSelectedTab) {
            userBottomTabbar.updateTabOrderSelected();
        }
        bAllowLoadHome = true;
        setPositionHighLight(TAB_MENU_ORDER_INDEX);
        replaceFragmentNoAnimation(new EcommerceHomePageFragment());
    }

    /**
     * Opening the cart logs an analytics cart view, refreshes location and clears the saved
     * address note. A non-empty slug opens the cart screen for that slug; otherwise it opens the
     * default cart screen.
     */
    public void goToShoppingCartTranFragment(String slug) {
        GAEcommerce.viewCart(this);
        getUpdateLocation();
        dataManager.saveAddressNote("");
        bAllowLoadHome = false;

        if (!TextUtils.isEmpty(slug)) {
            replaceFragment(EcommerceTransFragment.Companion.newInstance(slug));
        } else {
            replaceFragment(new EcommerceTransFragment());
        }
        showTitle(getString(R.string.tab_menu_cart), false);
        showActionBarSearchbox(false);
    }

    /**
     * Marks the message tab index, clears the stack and shows the pharmacy product screen in logo
     * mode.
     */
    public void goToPharmacyFragment() {
        setPositionHighLight(TAB_MENU_MESSAGE_INDEX);
        clearBackStack();
        replaceFragment(new EcommercePharmacyProductFragment());
        showTitle(getString(R.string.tab_menu_cart), true);
    }

    /**
     * Location errors, such as a missing permission, are logged rather than thrown to the caller.
     */
    public void getUpdateLocation() {
        try {
            if (getLocation == null) {
                getLocation = new GetLocation(this, dataManager);
            }
            getLocation.getCurrentLocation();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Drawer selections close the drawer, clear the back stack and store the menu position in
     * positionHighLight, the same field the tabs use. For example, after choosing privacy (7), a
     * tap on the home tab (0) no longer matches and so reloads home.
     */
    public void onNavigationItemSelected(SlideMenuModel slideMenuModel) {
        drawer.closeDrawers();
        clearBackStack();
        positionHighLight = slideMenuModel.getMenuPosition();

        bAllowLoadHome = false;
        switch (positionHighLight) {
            case 0: {
                GoogleAnalyticsUtil.addGALogEvent(this, "Menu_Left".toLowerCase(), "menu_left_item", "btn_home", null);
                bAllowLoadHome = true;
                goToHomeFragment();
                updateSlideMenu(slideMenuModel);
                break;
            }
            case 7: {
                GoogleAnalyticsUtil.addGALogEvent(this, "Menu_Left".toLowerCase(), "menu_left_item", "btn_term_policy", null);
                bAllowLoadHome = false;
                positionHighLight = 7;
                replaceFragment(PrivacyFragment.Companion.newInstance("https://term-policy.company.example", getResources().getString(R.string.title_privacy)));
                showTabbarBottom(true);
                break;
            }
            // Appointments need a supported location first, then a login; unsupported locations
            // get the popup, which is kept in dialogNotSupportLocation.
            case R.id.nav_appointment_schedule: {
                if (UtilUser.checkLocationInSupportBookAppointment(dataManager)) {
                    if (TextUtils.isEmpty(dataManager.getAccessToken())) {
                        startLoginActivity();
                    } else {
                        replaceFragment(new AppointmentScheduleHomeFragment());
                    }
                } else {
                    dialogNotSupportLocation = UtilUser.checkShowPopupConfirmDelete(this);
                }
                break;
            }
            case R.id.nav_history_doctor_suspect: {
                replaceFragment(HistoryConsultationFragment.create());
                break;
            }
            // The blog and happy-live entries open the React Native host activity, choosing the
            // screen with the stackView extra.
            case 12: {
                Intent intent = new Intent(this, RNModuleBlog.class);
                intent.putExtra("stackView", "blog");
                startActivity(intent);
                GoogleAnalyticsUtil.addGALogEvent(this, "Menu_Left".toLowerCase(), "menu_left_item", "btn_blog_healthy", null);
                break;
            }
            case 13: {
                Intent intent = new Intent(this, RNModuleBlog.class);
                intent.putExtra("stackView", "happy_live");
                startActivity(intent);
                break;
            }
            case 14: {
                GoogleAnalyticsUtil.addGALogEvent(this, "Menu_Left".toLowerCase(), "menu_left_item", "btn_about_valrovik", null);
                // Support and contract entries open external pages in the browser through
                // ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/company.html")));
                break;
            }
            case 15: {
                GoogleAnalyticsUtil.addGALogEvent(this, "Menu_Left".toLowerCase(), "menu_left_item", "btn_contact_valrovik", null);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pharmacy.company.example")));
                break;
            }
            // Logout asks for confirmation first; the cleanup happens in the dialog's positive
            // callback.
            case 10: {
                GoogleAnalyticsUtil.addGALogEvent(this, "Menu_Left".toLowerCase(), "menu_left_item", "btn_log_out", null);
                showDialogAlertLogout(this, "");
                break;
            }
            case 16: {
                LoginActivity.startLoginActivity(this, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A sub-fragment is pushed onto the back stack under its tag and shows the up arrow. A
     * top-level fragment first clears the stack and restores the menu icon.
     * commitAllowingStateLoss lets this run after onSaveInstanceState, for example when a push
     * arrives while the activity is paused, at the cost of the change not being kept in saved
     * state. Errors are logged.
     */
    public void replaceFragmentNoAnimation(MvpFragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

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
            fragmentTransaction.commitAllowingStateLoss();
            checkShowChatGuestSupport();
        } catch (Exception e) {
            Timber.e("replaceFragment: " + e.getLocalizedMessage());
        }
    }

    /**
     * Same stack rules as replaceFragmentNoAnimation. setCustomAnimations only applies to
     * operations added after it, which is why it comes before replace.
     */
    public void replaceFragment(MvpFragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragment.isSubFragment()) {
                fragmentTransaction.addToBackStack(fragment.getFragmentTag());
                Timber.d("replaceFragment: " + fragment.getClass() + " true");
                showUpButton(true);
            } else {
                clearBackStack();
                Timber.d("replaceFragment: " + fragment.getClass() + " false");
                showUpButton(false);
            }

            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            fragmentTransaction.replace(R.id.fragment_container, fragment, fragment.getFragmentTag());
            fragmentTransaction.commitAllowingStateLoss();
            checkShowChatGuestSupport();
        } catch (Exception e) {
            Timber.e("replaceFragment: " + e.getLocalizedMessage());
        }
    }

    /**
     * The count is read once and that many pops are queued. Each pop is asynchronous, so
     * getBackStackEntryCount would not drop inside the loop.
     */
    public void clearBackStack() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            final int backStack = fragmentManager.getBackStackEntryCount();
            if (backStack >= 1) {
                for (int i = 0; i < backStack; i++) {
                    fragmentManager.popBackStack();
                }
            }
        } catch (Exception e) {
            Timber.e("clearBackStack: " + e.getLocalizedMessage());
        }
    }

    public void setPositionHighLight(int positionHighLight) {
        this.positionHighLight = positionHighLight;
    }

    /**
     * React Native calls this when its own back handling has nothing to do; it is left empty, so
     * nothing happens in that case.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
    }

    public void pubnubSubscribe(List<String> channels) {
        Timber.d("pubnubSubscribe", channels.toString());
        mPubnubManager.subscribeOnChannel(channels);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameChange(NameChangeEvent event) {

    }

    /**
     * Turns the audio permission event into a RECORD_AUDIO device log whose data is a name/status
     * JSON string; the status strings Accept and Denine are the values the log expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onAudioPermissionLog(AudioPermissionLogEvent event) {
        DeviceLogModel deviceLogModel = new DeviceLogModel();
        deviceLogModel.setMType("RECORD_AUDIO");
        if (!event.isbAccept()) {
            deviceLogModel.setMData(createPermissionData("PERMISSION_AUDIO_RECORD", "Denine"));
        } else {
            deviceLogModel.setMData(createPermissionData("PERMISSION_AUDIO_RECORD", "Accept"));
        }

        postDeviceLog(deviceLogModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onNetworkDisconnect(NetworkDisconnectEvent event) {
        // The snackbar is indefinite and stays until the connect event or the action button
        // dismisses it.
        snackbar.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onRequireLogin(RequireLoginEvent event) {
        startLoginActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onNetworkConnect(NetworkConnectEvent event) {
        // After reconnecting, the snackbar is dismissed and the chat token state is checked again,
        // since the chat connection may have dropped.
        if (snackbar != null) {
            snackbar.dismiss();
        }
        checkAndgetNewValrovikToken();
    }

    /**
     * With sticky set to true, the last posted event of each of these types is also delivered when
     * this activity registers, and priority 1 puts these handlers ahead of default-priority
     * subscribers on the main thread. This class removes sticky events only in the logout
     * confirmation.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onUpdateNewFCMTokenEvent(UpdateNewFCMTokenEvent event) {
        putNewMFcmToken();
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onSyncStatusEvent(SyncStatusEvent event) {
        goToHomeFragment();
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onGameInviteEvent(GameInviteEvent event) {
        goToHomeFragment();
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onGotoCartEvent(GotoCartEvent event) {
        goToShoppingCartTranFragment("");
    }

    /**
     * Both review handlers open the React Native host with moduleName review_feature; the pharmacy
     * handler also passes the pharmacy id as a string extra.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onGotoUserReviewedList(UserReviewedListEvent event) {
        Intent intent = new Intent(this, RNModuleBlog.class);
        intent.putExtra("stackView", "userReviewedList");
        intent.putExtra("moduleName", "review_feature");
        startActivity(intent);
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onGotoPharmacyReview(PharmacyReviewEvent event) {
        Intent intent = new Intent(this, RNModuleBlog.class);
        intent.putExtra("stackView", "pharmacyFeedback");
        intent.putExtra("moduleName", "review_feature");
        intent.putExtra("id", event.getPharmacyId().toString());
        startActivity(intent);
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onGotoUserRatingOder(RatingOrderFormEvent event) {
        Intent intent = new Intent(this, UserRatingFormActivity.class);
        intent.putExtra("requestId", event.getRequestId());
        intent.putExtra("isWriteRating", event.isWriteRating());
        startActivity(intent);
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onGotoOrderDetail(OrderDetailEvent event) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("requestId", event.getRequestId());
        startActivity(intent);
    }

    /**
     * Starts the pharmacy search for the order event, with search as both source labels.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onUserCreateOrderEvent(UserCreateOrderEvent event) {
        OrderNowProcess.doFindPharmacy(dataManager, this, event, "search", "search");
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onStringeeLogEvent(StringeeLogEvent event) {
        // Forwards the call log fields to postDataLogToServer, which sends nothing unless logging
        // is enabled.
        postDataLogToServer(event.getmLogValue(), event.getmType(), event.getmSubType(), event.getmId());
    }

    /**
     * PubNub listener callbacks do not arrive on the main thread, so handling is posted with
     * runOnUiThread. mCode is matched on its JSON text, quotes included, by contains. For example,
     * "CHAT_GROUP_MIGRATE" goes to the chat path, while "DELIVERED" is parsed as a PubnubMessage.
     * Parse errors are logged and the message is dropped.
     */
    @Override
    public void onHandleMessage(PNMessageResult message) {
        Timber.d("onHandleMessage: " + message.getMessage().toString());
        try {
            if ((message.getMessage().getAsJsonObject().has("mCode") && message.getMessage().getAsJsonObject().get("mCode").toString().trim().contains("CHAT_MESSAGE_NEW")) || (message.getMessage().getAsJsonObject().get("mCode").toString().trim().contains("CHAT_GROUP_MIGRATE")) || (message.getMessage().getAsJsonObject().get("mCode").toString().trim().contains("CHAT_V2_MESSAGE_NEW"))) {
                PubnubChatMessage pubnubChatMessage = new Gson().fromJson(message.getMessage(), PubnubChatMessage.class);
                if (pubnubChatMessage == null) {
                    return;
                }
                runOnUiThread(() -> handleChatNewMessage(pubnubChatMessage));
            } else {
                PubnubMessage pubnubMessage = new Gson().fromJson(message.getMessage(), PubnubMessage.class);
                if (pubnubMessage == null) {
                    return;
                }
                runOnUiThread(() -> handleMessage(pubnubMessage));
            }

        } catch (Exception ex) {
            Timber.e(ex);
        }
    }


    @Override
    protected void onPause() {
        // Posts a sticky pause event, stops the post-update countdown and cancels the
        // support-bubble timer, so no bubble message fires while the screen is hidden.
        super.onPause();
        try {
            EventBus.getDefault().postSticky(new ActivityOnPauseEvent());
            HandlePostUpdate.Companion.getInstance().stopCountDown();
            cancelCountDownTimer();
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Posts a sticky resume event, then refreshes everything that may have changed while
            // paused: order count, both unread counts, cart, FCM token, game invites and token
            // validity.
            EventBus.getDefault().postSticky(new ActivityOnResumeEvent());
            if (!bFirstRun) {
                checkAndgetNewValrovikToken();
            }
            getOrderProcessingCount();
            getMemberUnread();
            getChatAdminUnread();
            createUserOrGetCart();
            putNewMFcmToken();
            getInviteFriendInfoCount();
            validateToken();
            rnUpdateReviewFeature();
            bFirstRun = false;
            // Subscribes to PubNub and asks screens to fetch data only on the first resume with an
            // access token; after that the flag stays false until startLoginActivity sets it
            // again.
            if (bNeedSubcriseChannel && !TextUtils.isEmpty(dataManager.getAccessToken())) {
                mPubnubManager.subscribeOnRealTimeMode(this);
                EventBus.getDefault().postSticky(new FetchDataEvent());
            }
            bNeedSubcriseChannel = false;
            // The S3 and search config checks are posted with 10 ms and 100 ms delays on the main
            // looper, so they run after onResume returns, one after the other.
            new Handler(Looper.getMainLooper()).postDelayed(() -> UtilUser.checkRedownloadS3Config(dataManager,mActivity), 10);
            new Handler(Looper.getMainLooper()).postDelayed(() -> UtilUser.checkRedownloadESConfig(dataManager,mActivity), 100);
            CommonUtil.hideKeyboard(this);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    private void rnUpdateReviewFeature() {
    }

    private void updateNameAndPhoneNumber() {

    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so no event reaches a destroyed activity, then stops the chat
        // token and post-update countdowns held by their singletons.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ValrovikChatManager.Singletons.getInstance().stopCountDownExpired();
        HandlePostUpdate.Companion.getInstance().stopCountDown();
    }

    /**
     * Stores the count and shows it on the message tab badge; getCountSuccess calls this with the
     * current count to redraw the badge.
     */
    private void processMessageUnread(int _unReadMessageCount) {
        unReadMessageCount = _unReadMessageCount;
        userBottomTabbar.setTabMessage(unReadMessageCount);
    }

    /**
     * Zeroes the message and account tab badges, then shows the small unread marker on the support
     * bubble only when guest support is ON and the admin count is above 0.
     */
    private void processMessageAdminUnread(int _unReadMessageAdminCount) {
        unReadMessageAdminCount = _unReadMessageAdminCount;
        userBottomTabbar.setTabMessage(0);
        userBottomTabbar.setTabAccount(0);
        if (chatConfig != null && chatConfig.getCHAT_SUPPORT_GUEST().equalsIgnoreCase("ON")) {
            tvNumberUnread.setVisibility(unReadMessageAdminCount > 0 ? View.VISIBLE : View.GONE);
        } else {
            tvNumberUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the stored chat token and its expiry, then requests a new one. getMemberUnreadError
     * also calls this directly with null on a 403; the event is never read, so null is accepted.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onTokenExpiredEvent(TokenExpiredEvent event) {
        if (!UtilUser.isEnableChat(dataManager)) {
            return;
        }
        dataManager.saveValrovikToken("");
        dataManager.saveValrovikTokenExpiredTime("");
        getNewValrovikToken();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onChatNotificationEvent(ChatNotificationEvent event) {
        if (!UtilUser.isEnableChat(dataManager)) {
            return;
        }
        // Pre-increment: a count of 2 becomes 3, and 3 is shown on the message tab.
        processMessageUnread(++unReadMessageCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onChatV2NotificationEvent(ChatV2NotificationEvent event) {
        if (!UtilUser.isEnableChat(dataManager)) {
            return;
        }
        // A v2 message whose owner type is the admin host counts as admin chat; any other v2
        // message sets the message badge to 1 rather than adding to it.
        if (event != null && event.getChatV2NotificationMessage() != null && event.getChatV2NotificationMessage().getMData() != null && event.getChatV2NotificationMessage().getMData().getMOwner()!=null && !TextUtils.isEmpty(event.getChatV2NotificationMessage().getMData().getMOwner().getMType()) && event.getChatV2NotificationMessage().getMData().getMOwner().getMType().equalsIgnoreCase("MEMBER_HOST_VALROVIK_ADMIN_")) {
            processMessageAdminUnread(1);
        } else {
            processMessageUnread(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameInviteUpdate(GameInviteFriendUpdateEvent event) {
        getInviteFriendInfoCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onSyncChatStatusEvent(SyncChatStatusEvent event) {
        // Also called directly with null after back navigation. It refreshes the member unread
        // count and the cart, and does nothing when chat is disabled.
        if (!UtilUser.isEnableChat(dataManager)) {
            return;
        }
        getMemberUnread();
        createUserOrGetCart();
    }

    /**
     * Four cases by which fields are present. A product id opens the product screen, with or
     * without a pharmacy. When there is no product id, a non-empty slug opens by slug. For
     * example, pharmacy 7 with slug "abc" opens the slug screen scoped to pharmacy 7. Neither id
     * with an empty slug does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductDetailEvent(ProductDetailEvent event) {
        if (event.getPharmacyId() != null && event.getProductId() != null) {
            ProductSearchSourceModel product = new ProductSearchSourceModel();
            product.setId(event.getProductId());
            replaceFragment(EcommerceProductDetailFragment.Companion.newInstance(product, event.getPharmacyId(), event.getPackageId(),false));
        } else if (event.getPharmacyId() == null && event.getProductId() != null) {
            ProductSearchSourceModel product = new ProductSearchSourceModel();
            product.setId(event.getProductId());
            replaceFragment(EcommerceProductDetailFragment.Companion.newInstance(product, null, event.getPackageId(),false));
        } else if (event.getPharmacyId() != null && event.getProductId() == null && !TextUtils.isEmpty(event.getSlug())) {
            replaceFragment(EcommerceProductDetailFragment.Companion.newInstanceSlug(event.getSlug(), event.getPharmacyId()));
        } else if (event.getPharmacyId() == null && event.getProductId() == null && !TextUtils.isEmpty(event.getSlug())) {
            replaceFragment(EcommerceProductDetailFragment.Companion.newInstanceSlug(event.getSlug(), null));
        }
    }

    /**
     * Saves the chat identity and token. A guest response with a PubNub channel stores that one
     * channel and subscribes. A guest id also saves the token as the guest token. The expiry is
     * saved last, because getUnreadMessageCountAndStartCountDown reads it to start the expiry
     * countdown.
     */
    private void getValrovikTokenSuccess(TokenResponse tokenResponse) {
        Timber.d("getValrovikTokenSuccess");
        dataManager.saveMedigodentity(tokenResponse.getTwilioIdentity());
        dataManager.saveValrovikToken(tokenResponse.getToken());
        if (tokenResponse.getGuestUser() != null && !TextUtils.isEmpty(tokenResponse.getGuestUser().getMPubnubChannel())) {
            ArrayList<String> channels = new ArrayList<>();
            channels.add(tokenResponse.getGuestUser().getMPubnubChannel());
            dataManager.savePubnubChannel(channels);
            mPubnubManager.subscribeOnRealTimeMode(this);
        }

        if (tokenResponse.getGuestId() != null) {
            dataManager.saveGuestId(tokenResponse.getGuestId().longValue());
            dataManager.saveValrovikGuestToken(tokenResponse.getToken());
        }

        dataManager.saveValrovikTokenExpiredTime(tokenResponse.getExpireTime());
        getUnreadMessageCountAndStartCountDown();
    }

    /**
     * Token failures are shown to the user through the shared error dialog with empty details.
     */
    private void getUpdateValrovikTokenError(Throwable e) {
        Timber.d(e);
        DialogErrorUtil.showError(this, e, new Details());
    }

    /**
     * Upload is enabled by the config feature flag or for beta users; the config chain is assumed
     * non-null.
     */
    private boolean isEnableUploadPrescription() {
        return dataManager.getConfig().getGeneral().getEnableFeatures().isUploadPrescription() || dataManager.isBetaUser();
    }

    /**
     * Token decision table. No access token and no chat token requests a guest token. An access
     * token without a chat token requests a member token. Otherwise a chat manager that is not
     * CONNECTED requests a member token, which returns at once for guests. When connected, timers
     * and unread counts start, and PubNub is subscribed if an FCM registration id exists.
     */
    private void checkAndgetNewValrovikToken() {
        if (TextUtils.isEmpty(dataManager.getAccessToken()) && TextUtils.isEmpty(dataManager.getValrovikToken())) {
            getNewGuestToken();
        } else if (!TextUtils.isEmpty(dataManager.getAccessToken()) && TextUtils.isEmpty(dataManager.getValrovikToken())) {
            getNewValrovikToken();
        } else {
            if (ValrovikChatManager.Singletons.getInstance().checkConnectionStatus() != CONNECT_STATUS.CONNECTED) {
                getNewValrovikToken();
            } else {
                getUnreadMessageCountAndStartCountDown();
                if (!TextUtils.isEmpty(CommonDataManager.getInstance().getFCMRegistrationId())) {
                    mPubnubManager.subscribeOnRealTimeMode(this);
                }
            }
        }
    }

    /**
     * Starts the post-update countdown and the chat-token expiry countdown from the stored expiry
     * time, then fetches the member unread count.
     */
    private void getUnreadMessageCountAndStartCountDown() {
        HandlePostUpdate.Companion.getInstance().startCountDown();
        ValrovikChatManager.Singletons.getInstance().startCountDownExpireToken(dataManager.getValrovikTokenExpiredTime());
        getMemberUnread();
    }

    /**
     * Members only: without an access token this returns before any request. The network call runs
     * on the io scheduler and results come back on the main thread.
     */
    private void getNewValrovikToken() {
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            return;
        }
        Timber.d("getNewValrovikToken");
        Disposable subscription = userService.getValrovikChatToken(dataManager.getAccessToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((tokenResponse) -> {
            getValrovikTokenSuccess(tokenResponse);
        }, (e) -> {
            getUpdateValrovikTokenError(e);
        });
        compositeSubscription.add(subscription);
    }

    /**
     * Guests only. The body is an empty JSON object, or {"guestId":42} when a guest id of 42 was
     * saved earlier, so the server can reuse the same guest.
     */
    private void getNewGuestToken() {
        try {
            if (!TextUtils.isEmpty(dataManager.getAccessToken())) {
                return;
            }

            JSONObject jo = new JSONObject();
            if (dataManager.getGuestId() != null && dataManager.getGuestId() > 0) {
                jo.put("guestId", dataManager.getGuestId());
            }

            JsonElement jsonElement = Converters.fromStringToObject(jo.toString(), JsonElement.class);
            Disposable subscription = userService.getGuestChatToken(jsonElement).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((tokenResponse) -> {
                getValrovikTokenSuccess(tokenResponse);
            }, (e) -> {
                getUpdateValrovikTokenError(e);
            });
            compositeSubscription.add(subscription);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Members only. The request carries the chat token and identity saved by
     * getValrovikTokenSuccess; the result sets the message tab badge.
     */
    private void getMemberUnread() {
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            return;
        }
        Disposable subscription = chatApi.getMemberUnread(CommonApp.BASE_ENVIROMENT_URL, dataManager.getValrovikToken(), dataManager.getMedigodentity()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((mCHMemberUnread) -> {
            getMemberUnreadSuccess(mCHMemberUnread);
        }, (e) -> {
            getMemberUnreadError(e);
        });
        compositeSubscription.add(subscription);
    }

    private void getMemberUnreadSuccess(MCHMemberUnread mCHMemberUnread) {
        Timber.d("getMemberUnreadSuccess");
        processMessageUnread(mCHMemberUnread.getData().getUnreadChannelNumber());
    }

    /**
     * handleChatError turns the failure into a status code. A 403 is treated as an expired chat
     * token, which clears it and fetches a new one.
     */
    private void getMemberUnreadError(Throwable e) {
        try {
            Timber.d(e);
            int errorCode = ValrovikChatManager.Singletons.getInstance().handleChatError(e);
            if (errorCode == 403) {
                onTokenExpiredEvent(null);
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }
    }

    /**
     * Members only. The body holds mType, either USER_POINT for receive or GIFT_POINT for send,
     * plus mChatRewardIds copied one by one when the list exists. For example, ids [5, 9] become
     * an array [5, 9].
     */
    private void postUserPoint(boolean isUserPoint, RewardPointModel rewardPointModel) {
        try {
            if (TextUtils.isEmpty(dataManager.getAccessToken())) {
                return;
            }

            JSONObject jo = new JSONObject();
            if (isUserPoint) {
                jo.put("mType", RewardPoint.USER_POINT);
            } else {
                jo.put("mType", RewardPoint.GIFT_POINT);
            }

            if (rewardPointModel.getMData().getNewChatRewardIds() != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < rewardPointModel.getMData().getNewChatRewardIds().size(); i++) {
                    array.put(rewardPointModel.getMData().getNewChatRewardIds().get(i));
                }
                jo.put("mChatRewardIds", array);
            }

            JsonElement jsonElement = Converters.fromStringToObject(jo.toString(), JsonElement.class);
            Disposable subscription = userService.postChatReward(dataManager.getAccessToken(), dataManager.getUserId(), jsonElement).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((okMessage) -> {
                postRewardSuccess(okMessage);
            }, (e) -> {
                postRewardError(e);
            });
            compositeSubscription.add(subscription);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Shows the server's message and asks, with a non-sticky event, for user info to be reloaded
     * so the new point total appears.
     */
    private void postRewardSuccess(OKMessage okMessage) {
        Timber.d("getMemberUnreadSuccess");
        Toast.makeText(this, okMessage.getMessage(), Toast.LENGTH_LONG).show();
        EventBus.getDefault().post(new GetUserInfoEvent());
    }

    private void postRewardError(Throwable e) {
        try {
            Timber.d(e);
        } catch (Exception exception) {
            Timber.e(exception);
        }
    }

    private void handleError(Throwable e) {

    }

    /**
     * Three guards in order: a logged-in user, the fcm_validate feature flag, and a positive user
     * id. Then the current FCM registration id is sent as mToken for the server to check.
     */
    private void validateToken() {
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            return;
        }

        if (!dataManager.getConfig().getGeneral().getEnableFeatures().isFcm_validate()) {
            return;
        }

        if (dataManager.getUserId() <= 0) {
            return;
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("mToken", CommonDataManager.getInstance().getFCMRegistrationId());
            JsonElement jsonElement = Converters.fromStringToObject(jo.toString(), JsonElement.class);
            Disposable subscription = userService.validateToken(dataManager.getAccessToken(), dataManager.getUserId(), jsonElement).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((validateTokenMessage) -> {
                handleValidateTokenSuccess(validateTokenMessage);
            }, (e) -> {
                validateTokenError(e);
            });
            compositeSubscription.add(subscription);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * When the server reports the token invalid, the Firebase instance id is deleted and a new one
     * requested on a new thread; both are blocking calls that must not run on the main thread.
     */
    private void handleValidateTokenSuccess(ValidateTokenMessage message) {
        if (!message.getmIsValid()) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                        FirebaseInstanceId.getInstance().getInstanceId();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    private void validateTokenError(Throwable e) {
        Timber.d(e);
    }

    public void showTabbarBottom(boolean bShow) {
        userBottomTabbar.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The bubble is shown only on the shop, pharmacy, rating, history, product, search, category
     * and account screens, and only when guest support is ON; everywhere else it is hidden.
     */
    public void checkShowChatGuestSupport() {
        Boolean bShow = false;
        Timber.d("checkShowChatGuestSupport");
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof EcommerceHomePage20Fragment || currentFragment instanceof EcommercePharmacyProductFragment || currentFragment instanceof PharmacyRatingFragment || currentFragment instanceof PharmacyHistoryPageFragment || currentFragment instanceof EcommerceProductDetailFragment || currentFragment instanceof EcommerceSearchPageFragment || currentFragment instanceof EcommerceHomePageFragment || currentFragment instanceof Ecommerce20ProductCategoryFragment || currentFragment instanceof AccountFragment) {
            if (chatConfig != null && chatConfig.getCHAT_SUPPORT_GUEST().equalsIgnoreCase("ON")) {
                Timber.d("checkShowChatGuestSupport true");
                bShow = true;
            } else {
                Timber.d("checkShowChatGuestSupport false");
                bShow = false;
            }
        } else {
            Timber.d("checkShowChatGuestSupport false");
            bShow = false;
        }
        showHideChatGuest(bShow);
    }

    private void showHideChatGuest(Boolean bShow) {
        Timber.d("showHideChatGuest: " + bShow);
        try {
            if (!bShow) {
                relativeChatGuest.setVisibility(View.GONE);
            } else {
                relativeChatGuest.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Shows or hides the bubble's speech text. It requires guest support ON and a non-empty
     * message; otherwise the whole bubble is hidden. When shown, the text slides in and a single
     * hide is scheduled after the TTL, replacing any pending one. When hidden, the normal icon
     * comes back and the text fades out.
     */
    public void showHideChatGuessMessage(boolean bShow) {
        Timber.d("showHideChatGuessMessage: " + bShow);
        if (chatConfig != null && chatConfig.getCHAT_SUPPORT_GUEST().equalsIgnoreCase("ON") && !TextUtils.isEmpty(chatConfig.getCHAT_SUPPORT_MESSAGE())) {
            relativeChatGuest.setVisibility(View.VISIBLE);
            tvChatGuestMessage.setVisibility(View.GONE);
            imgChatGuess.setVisibility(View.VISIBLE);

            if (bShow) {
                tvChatGuestMessage.setVisibility(View.VISIBLE);
                Animation slide = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_in_right);
                tvChatGuestMessage.startAnimation(slide);
                // The TTL defaults to 10 s. A positive config TTL replaces it, and values under
                // 10000 are taken as seconds: 15 becomes 15000 ms, while 20000 stays 20000 ms.
                int time = 10 * 1000;
                if (chatConfig.getCHAT_SUPPORT_MESSAGE_TTL() != null && chatConfig.getCHAT_SUPPORT_MESSAGE_TTL() > 0) {
                    time = chatConfig.getCHAT_SUPPORT_MESSAGE_TTL();
                }
                if (time < 10 * 1000) {
                    time = time * 1000;
                }

                if (!TextUtils.isEmpty(chatConfig.getCHAT_SUPPORT_ICON_ON_MESSAGE()))
                    Picasso.with(this).load(chatConfig.getCHAT_SUPPORT_ICON_ON_MESSAGE()).fit().centerCrop().into(imgChatGuess);
                mHandler.removeCallbacks(callBackHandle);
                mHandler.postDelayed(callBackHandle, time);
            } else {
                Picasso.with(this).load(chatConfig.getCHAT_SUPPORT_ICON()).fit().centerCrop().into(imgChatGuess);
                Animation slide = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_out_duration_1000);
                tvChatGuestMessage.startAnimation(slide);
                tvChatGuestMessage.setVisibility(View.GONE);
            }
        } else {
            relativeChatGuest.setVisibility(View.GONE);
        }

    }

    /**
     * Field initializer runs while the activity is constructed on the main thread, so this handler
     * posts to the main looper.
     */
    Handler mHandler = new Handler();
    PubnubChatMessage prePubnubMessage = null;

    /**
     * The back stack is cleared even when the tapped tab is already current, and only then does
     * the equality check return. The user-order, message and account tabs need a login: without a
     * token they show the login prompt and leave positionHighLight unchanged.
     */
    @Override
    public void onTabClick(int index) {
        clearBackStack();
        if (positionHighLight == index) {
            return;
        }

        switch (index) {
            case TAB_MENU_HOME_INDEX:
                bAllowLoadHome = false;
                resetReorderInfo(true);
                openHomeEcom20();
                checkShowChatGuestSupport();
                setPositionHighLight(TAB_MENU_HOME_INDEX);
                break;
            case TAB_MENU_ORDER_INDEX:
                checkShowChatGuestSupport();
                gotoTabOrder(false);
                break;
            case TAB_MENU_USER_ORDER_INDEX:
                if (TextUtils.isEmpty(dataManager.getAccessToken())) {
                    startLoginActivity();
                    return;
                }
                checkShowChatGuestSupport();
                bAllowLoadHome = false;
                setPositionHighLight(TAB_MENU_USER_ORDER_INDEX);
                replaceFragmentNoAnimation(new PageOrderViewPagerFragment());
                showTitle(getString(R.string.tab_menu_user_order), false);
                showActionBarSearchbox(false);
                showIconShoppingCart(!TextUtils.isEmpty(dataManager.getAccessToken()));
                break;
            case TAB_MENU_MESSAGE_INDEX:
                if (TextUtils.isEmpty(dataManager.getAccessToken())) {
                    startLoginActivity();
                    return;
                }
                checkShowChatGuestSupport();
                GoogleAnalyticsUtil.addGAScreenView(this, "Chat".toLowerCase(), "Chat");
                resetReorderInfo(true);
                bAllowLoadHome = false;
                setPositionHighLight(TAB_MENU_MESSAGE_INDEX);
                replaceFragmentNoAnimation(new ListChannelViewFragment());
                showTitle(getString(R.string.empty), false);
                showIconShoppingCart(true);
                break;
            case TAB_MENU_ACCOUNT_INDEX:
                if (TextUtils.isEmpty(dataManager.getAccessToken())) {
                    startLoginActivity();
                    return;
                }
                checkShowChatGuestSupport();
                resetReorderInfo(true);
                bAllowLoadHome = false;
                setPositionHighLight(TAB_MENU_ACCOUNT_INDEX);
                replaceFragment(AccountFragment.create());
                replaceFragmentNoAnimation(AccountFragment.create());
                showTitle(getString(R.string.empty), false);
                showActionBarSearchbox(false);
                showIconShoppingCart(true);
                // Launch options for the React Native review_feature component, which is added
                // into the rnReviewFragment container below the account screen.
                Bundle initialProperties = new Bundle();
                initialProperties.putString("environment", "production");
                initialProperties.putString("stackView", "reviewAccountInfoTableCell");
                rnUserInfoReviewFeature = new ReactFragment.Builder().setComponentName("review_feature")
                        .setLaunchOptions(initialProperties).build();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.rnReviewFragment, rnUserInfoReviewFeature).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequireLogin(int requestLoginFeatureCode) {
        startLoginActivity();
    }

    /**
     * Marks that PubNub must be subscribed on the next resume, then shows the login prompt dialog
     * only when no access token is stored; it does not open the login screen itself.
     */
    public void startLoginActivity() {
        bNeedSubcriseChannel = true;
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            UtilUser.showDialogAlertLogin(this, "");
        }
    }

    @Override
    public void onClick(View view) {
        // The cart icon needs a login. Its analytics label depends on the current screen, and no
        // event is logged on other screens.
        if (view.getId() == R.id.rlShoppingCartInfo) {
            if (TextUtils.isEmpty(dataManager.getAccessToken())) {
                startLoginActivity();
                return;
            }
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (currentFragment instanceof EcommerceHomePage20Fragment) {
                GoogleAnalyticsUtil.addGALogEvent(this, "Home".toLowerCase(), "shopping_cart", "icon_shopping_cart", null);
            } else if (currentFragment instanceof EcommercePharmacyProductFragment) {
                GoogleAnalyticsUtil.addGALogEvent(this, "Pharmacy_Detail".toLowerCase(), "shopping_cart", "icon_shopping_cart", null);
            } else if (currentFragment instanceof EcommerceProductDetailFragment) {
                GoogleAnalyticsUtil.addGALogEvent(this, "Product_Detail".toLowerCase(), "shopping_cart", "icon_shopping_cart", null);
            } else if (currentFragment instanceof EcommerceHomePageFragment) {
                GoogleAnalyticsUtil.addGALogEvent(this, "Product_List".toLowerCase(), "shopping_cart", "icon_shopping_cart", null);
            } else if (currentFragment instanceof PageOrderViewPagerFragment) {
                GoogleAnalyticsUtil.addGALogEvent(this, "Orders".toLowerCase(), "shopping_cart", "icon_shopping_cart", null);
            }

            goToShoppingCartTranFragment("");

        } else if (view.getId() == R.id.relative_game) {
            // The drawer's game row closes the drawer, selects the order tab in both the field and
            // the bottom bar, and opens the product list in its game mode.
            try {
                drawer.closeDrawer(GravityCompat.START);
                setPositionHighLight(TAB_MENU_ORDER_INDEX);
                bAllowLoadHome = true;
                userBottomTabbar.updateTabOrderSelected();
                replaceFragment(EcommerceHomePageFragment.Companion.newInstance(true));
            } catch (Exception ex) {
                Timber.e(ex);
            }
        } else if (view.getId() == R.id.imgChatGuess || view.getId() == R.id.tvChatGuestMessage) {
            // A bubble tap logs which element was tapped, then opens the admin chat. Today's date
            // is saved, so countDownRequest can hold back the next bubble message until the end of
            // the day, and the timer is rescheduled.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (view.getId() == R.id.imgChatGuess) {
                GoogleAnalyticsUtil.addGALogEvent(this, UtilUser.getClassName(fragment), "btn_support", "btn_icon_only", chatConfig.getCHAT_SUPPORT_ICON());
            } else {
                GoogleAnalyticsUtil.addGALogEvent(this, UtilUser.getClassName(fragment), "btn_support", "btn_icon_with_message", chatConfig.getCHAT_SUPPORT_MESSAGE());
            }
            UserMessageV3Activity.startChatWithAdmin(this);
            dataManager.saveDateChatSupportClick(CommonUtil.getCurrentDate());
            countDownRequest();
        }
    }

    /**
     * Clears the stack, selects home in both the tab bar and positionHighLight, and shows the home
     * page without animation. It also resets isShoppingCartIncluded.
     */
    public void openHomeEcom20() {
        clearBackStack();
        userBottomTabbar.updateTabHomeSelected();
        setPositionHighLight(TAB_MENU_HOME_INDEX);
        bAllowLoadHome = true;
        replaceFragmentNoAnimation(EcommerceHomePage20Fragment.Companion.newInstance(false));
        isShoppingCartIncluded = false;
    }

    /**
     * Reorder info is kept only with a positive pharmacy id and a non-empty pharmacy name.
     * Otherwise it is removed, and moreInfos is cleared only when the list passed in is null. The
     * parameter shadows the field of the same name and is only tested for null here.
     */
    public void showOrderNowFragment(ReorderInfo info, ArrayList<MoreInfo> moreInfos) {

        if (info != null && info.getIdPharmacy() > 0 && !TextUtils.isEmpty(info.getNamePharmacy())) {
            reorderPrescriptionHolder.setReorderInfo(info);
        } else {
            boolean clearData = moreInfos == null;
            resetReorderInfo(clearData);
        }
        replaceFragmentNoAnimation(HomeFragment.newInstance());
    }

    /**
     * A null cart, or one with no items, leaves both fields at their previous values.
     */
    public void updateShoppingCart(CartDataRequestResponse cartDataRequestResponse) {
        if (cartDataRequestResponse != null && cartDataRequestResponse.getItems() != null && cartDataRequestResponse.getItems().size() > 0) {
            userCartItemModel = UtilUser.getUserCartInfo(cartDataRequestResponse);
            this.cartDataRequestResponse = cartDataRequestResponse;
        }
    }

    public void updateCartNumberOnActionBar() {
        int number = UtilUser.getUserCartItemNumber(cartDataRequestResponse);
        setNumberItemInCart(number);
    }

    /**
     * Badge text: 3 shows "3", 6 shows "5+", and 0 or less hides the badge.
     */
    public void setNumberItemInCart(int number) {
        if (number > 0) {
            tvNumberOrder.setVisibility(View.VISIBLE);
            if (number > 5) {
                tvNumberOrder.setText("5+");
            } else {
                tvNumberOrder.setText(String.format("%d", number));
            }
        } else {
            tvNumberOrder.setVisibility(View.GONE);
        }
    }

    public void showIconShoppingCart(boolean isVisiblity) {
        rlShoppingCartInfo.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
    }

    public void showViewPadingRight(boolean isVisiblity) {
        viewPadingRight.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
    }

    public void showViewPadingLeft(boolean isVisblity) {
        if (isVisblity) {
            viewPadingLeft.setVisibility(View.VISIBLE);
        } else {
            viewPadingLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the box is already visible and asked to show; hiding always applies.
     */
    public void showSearchBox(boolean bShow) {
        if (layoutSearchBox.getVisibility() == View.VISIBLE && bShow) {
            return;
        }
        layoutSearchBox.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void createUserOrGetCart() {
        CreateOrGetCardBody createOrGetCardBody = new CreateOrGetCardBody();
        createUserCart(createOrGetCardBody);
    }

    /**
     * Members only. The user id is set on the body just before the request, so callers can pass an
     * empty body.
     */
    private void createUserCart(CreateOrGetCardBody createOrGetCardBody) {
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            return;
        }

        createOrGetCardBody.setMUserId(dataManager.getUserId());
        String accessToken = dataManager.getAccessToken();
        Disposable subscription = userService.createOrGetUserCart("https://api-shopping-cart.company.example/prod/carts", accessToken, createOrGetCardBody).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(cartRequestResponse -> {
            createOrGetUserCartSucess(cartRequestResponse);
        }, throwable -> {
            handleGetOrderCartError(throwable);
        });
        compositeSubscription.add(subscription);
    }

    private void handleGetOrderCartError(Throwable e) {
    }

    /**
     * Only a response with data updates the stored cart and the badge; failures go to an empty
     * handler and leave both unchanged.
     */
    private void createOrGetUserCartSucess(CartRequestResponse cartRequestResponse) {
        if (cartRequestResponse != null && cartRequestResponse.getData() != null) {
            updateShoppingCart(cartRequestResponse.getData());
            updateCartNumberOnActionBar();
        }
    }

    private void getOrderProcessingCount() {
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            return;
        }
        // The filter JSON asks the server to count only orders whose main status is IN_PROGRESS;
        // the result fills the user-order tab badge.
        Disposable subscription = userService.getOrderCount(dataManager.getAccessToken(), dataManager.getUserId(), "{\"mMainStatus\":\"IN_PROGRESS\"}").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((orderCountModel -> {
            getOrderProcessingCountSucess(orderCountModel);
        }), (throwable) -> {
            handleGetOrderCartError(throwable);
        });
        compositeSubscription.add(subscription);
    }

    private void getOrderProcessingCountSucess(OrderCountModel orderCountModel) {
        if (orderCountModel != null) {
            orderProcessingCount = orderCountModel.getCount();
            userBottomTabbar.setTabUserOrder(orderCountModel.getCount());
        }
    }

    /**
     * Always returns false; getCountSuccess ignores the result.
     */
    public boolean updateAppointmenAndDiscounttMenu() {
        return false;
    }

    /**
     * Members only. The filter counts appointments whose status is WAITING_FOR_APPROVAL or
     * WAITING_FOR_TREATMENT, at a URL built from the user id.
     */
    public void getAppointmentCount() {
        try {
            String accessToken = dataManager.getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                return;
            }
            String url = "https://production-hospital-mvp-api.company.example/users/" + dataManager.getUserId() + "/hospital-appointments/count";
            Disposable subscription = userService.getAppointmentCount(url, accessToken, "{\"mStatus\":{\"inq\":[\"WAITING_FOR_APPROVAL\",\"WAITING_FOR_TREATMENT\"]}}").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((message -> {
                getCountSuccess(message);
            }), (e) -> {
                handleError(e);
            });
            compositeSubscription.add(subscription);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Stores the appointment count, which takes priority in updateMenuItemChecked, and redraws the
     * message badge with its current value.
     */
    private void getCountSuccess(CountMessage message) {
        appointmentCount = message.getCount();
        processMessageUnread(unReadMessageCount);
        if (appointmentCount > 0) {
            updateAppointmenAndDiscounttMenu();
        }
    }

    /**
     * Reorder info is always removed; moreInfos is cleared only on request, so
     * showOrderNowFragment can keep a list that is still in use.
     */
    public void resetReorderInfo(boolean clearData) {
        reorderPrescriptionHolder.removeReorderInfo();
        if (clearData) {
            moreInfos = null;
        }
    }

    /**
     * The negative button does nothing. The positive one clears the counters, display name, tokens
     * and user id, resets the cart badge and menu icon, turns off PubNub notifications, and
     * unregisters push and disconnects through the StringeeManager singleton. It then removes
     * every sticky EventBus event, so none replays for the next user, and goes to the home tab
     * before opening login.
     */
    public void showDialogAlertLogout(Activity activityOld, String title) {
        Activity activity = activityOld;
        DialogCreator.createMessageDialog(activity, "Thông báo", TextUtils.isEmpty(title) ? "Bạn có muốn đăng xuất tài khoản này không?" : title, "Hủy", "Đăng xuất", R.style.AlertDialogStyle,
                () -> {
                    // negative button
                },
                () -> {
                    // positive button
                    unReadMessageCount = 0;
                    appointmentCount = 0;
                    numberShippingOrder = 0;
                    dataManager.saveDisplayName("");
                    dataManager.clearToken();
                    dataManager.saveValrovikToken("");
                    dataManager.saveUserId(0L);
                    setNumberItemInCart(0);
                    updateMenuHomeIcon(false);
                    mPubnubManager.turnOffNotification();
                    StringeeManager.getInstance().unRegisterPush();
                    StringeeManager.getInstance().disconnect();
                    EventBus.getDefault().removeAllStickyEvents();
                    // If the home tab is already current, onTabClick only clears the back stack
                    // and returns.
                    onTabClick(TAB_MENU_HOME_INDEX);
                    // The drawer game text is set to its zero-score variant for the last known
                    // status before playerModel is cleared.
                    if (playerModel != null && !TextUtils.isEmpty(playerModel.getMStatus())) {
                        updateUserGameScore(0, playerModel.getMStatus());
                    }
                    playerModel = null;
                    LoginActivity.startLoginActivity(activity, false);
                });
    }

    /**
     * Looks up a Firebase dynamic link in the launch intent. When a link is present and a payment
     * message is stored, success replays the screen chosen by next action and failure replays the
     * popup, then the message is cleared. The listeners are bound to the activity, so they are
     * dropped when it stops.
     */
    private void handleDeeplink() {
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, (data) -> {
            Timber.d("handleDeeplink");
            if (data != null) {
                Timber.d("handleDeeplink: " + data.getLink().toString());
                if (pubnubMessageTemp != null) {
                    if (pubnubMessageTemp.getMCode().equalsIgnoreCase("ONLINE_PAYMENT_SUCCESS")) {
                        if (pubnubMessageTemp.getmData().getMNextAction().equalsIgnoreCase("SEND_TO_PHARMACY")) {
                            replaceFragment(EcommerceCheckoutSucessfullFragment.Companion.newInstance(pubnubMessageTemp.getmData().getMRequestId(), true));
                        } else {
                            replaceFragment(OrderSuccessFragment.newInstance(pubnubMessageTemp.getmData().getMRequestId(), true));
                        }
                    } else if (pubnubMessageTemp.getMCode().equalsIgnoreCase("ONLINE_PAYMENT_FAIL")) {
                        UtilUser.showPopupPaymentFail(getSupportFragmentManager(), mActivity, pubnubMessageTemp.getmData().getMRequestId(), pubnubMessageTemp.getmData().getMMedicReqHashId(), pubnubMessageTemp.getmData().getMPaymentType(), pubnubMessageTemp.getmData().getMAmount(), "VND");
                    }
                    pubnubMessageTemp = null;
                }
            }
        }).addOnFailureListener(this, e -> {
            Timber.d("getDynamicLink:onFailure");
        });
    }

    /**
     * Members only, and throttled: checkAllowUpdateNewToken compares against the last successful
     * put time. The body carries the current FCM registration id with mFetchFromDb set to false.
     */
    private void putNewMFcmToken() {
        try {
            if (TextUtils.isEmpty(dataManager.getAccessToken())) {
                return;
            }

            if (!UtilUser.checkAllowUpdateNewToken(dataManager.getPuNewTokenTime())) {
                return;
            }

            UpdateNewTokenBody updateNewTokenBody = new UpdateNewTokenBody();
            updateNewTokenBody.setMFcmToken(CommonDataManager.getInstance().getFCMRegistrationId());
            updateNewTokenBody.setMFetchFromDb(false);

            Disposable subscription = userService.putNewToken(dataManager.getAccessToken(), dataManager.getUserId(), updateNewTokenBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((mUpdateNewTokenResponse) -> {
                putUpdateFcmTokenSuccess(mUpdateNewTokenResponse);
            }, (e) -> {
                getUpdateFcmTokenError(e);
            });
            compositeSubscription.add(subscription);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * A new access token in the response is saved together with the current time, which the
     * throttle reads next time. Without one, no time is saved, so the next call tries again.
     */
    private void putUpdateFcmTokenSuccess(UpdateNewTokenResponse mUpdateNewTokenResponse) {
        Timber.d("getValrovikTokenSuccess");
        if (mUpdateNewTokenResponse != null && !TextUtils.isEmpty(mUpdateNewTokenResponse.getMAccessToken())) {
            dataManager.saveAccessToken(mUpdateNewTokenResponse.getMAccessToken());
            dataManager.savePuNewTokenTime(System.currentTimeMillis());
        }
    }

    private void getUpdateFcmTokenError(Throwable e) {
        Timber.d(e);
    }

    /**
     * Guarded by the chat token rather than the access token, so guests with a chat token also get
     * the admin unread count.
     */
    private void getChatAdminUnread() {
        if (TextUtils.isEmpty(dataManager.getValrovikToken())) {
            return;
        }
        Disposable subscription = chatV2Api.getChatHostUnread(CommonApp.BASE_ENVIROMENT_URL, dataManager.getValrovikToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((mCHMemberUnread) -> {
            getChatAdminUnreadSuccess(mCHMemberUnread);
        }, (e) -> {
            getChatAdminUnreadError(e);
        });
        compositeSubscription.add(subscription);
    }

    /**
     * On failure the account tab badge is cleared rather than left stale.
     */
    private void getChatAdminUnreadError(Throwable e) {
        Timber.d(e);
        userBottomTabbar.setTabAccount(0);
    }

    private void getChatAdminUnreadSuccess(MCHMemberUnread mCHMemberUnread) {

        try {
            Timber.d("getChatAdminUnreadSuccess");
            processMessageAdminUnread(mCHMemberUnread.getData().getUnreadCount());
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    /**
     * Members only, and only when config holds a game id of 1 or more; the returned player fills
     * the drawer game text.
     */
    public void getInviteFriendInfoCount() {
        try {
            String accessToken = dataManager.getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                return;
            }
            if (dataManager.getConfig().getGeneral().getEnableFeatures().getGameId() < 1) {
                return;
            }
            Disposable subscription = userService.getInviteGameFriend(accessToken, dataManager.getUserId(), dataManager.getConfig().getGeneral().getEnableFeatures().getGameId()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((model -> {
                handleGameInviteFriendsSuccess(model);
            }), (e) -> {
                handleError(e);
            });
            compositeSubscription.add(subscription);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    private void handleGameInviteFriendsSuccess(PlayerModel model) {
        playerModel = model;
        // The current score is cut to an int before choosing the text.
        updateUserGameScore(playerModel.getMCurrentScore().intValue(), playerModel.getMStatus());
    }

    /**
     * Only the first permission and its result are examined. A location permission is matched by
     * name whatever the request code: a denial is logged only on the order-medicine screen, and a
     * grant is logged and sends the user home. Request codes 1002, 1001 and 1003 then log call,
     * camera and audio results, with a toast on denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DeviceLogModel deviceLogModel = new DeviceLogModel();
        if (grantResults.length > 0) {
            if (permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) || permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                deviceLogModel.setMType("ACCESS_FINE_LOCATION");
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (currentFragment instanceof OrderMedicineViewPagerFragment) {
                        Toast.makeText(this, getResources().getString(R.string.user_permission_location_denine), Toast.LENGTH_LONG).show();
                        deviceLogModel.setMData(createPermissionData("PERMISSION_ACCESS_FINE_LOCATION", "Denine"));
                        postDeviceLog(deviceLogModel);
                    }
                } else {
                    deviceLogModel.setMData(createPermissionData("PERMISSION_ACCESS_FINE_LOCATION", "Accept"));
                    postDeviceLog(deviceLogModel);
                    goToHomeFragment();
                }

            }
            if (requestCode == 1002) {
                deviceLogModel.setMType("CALL_PHONE");
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, getResources().getString(R.string.user_permission_call_phone_denine), Toast.LENGTH_LONG).show();
                    deviceLogModel.setMData(createPermissionData("PERMISSION_CALL_PHONE", "Denine"));
                } else {
                    deviceLogModel.setMData(createPermissionData("PERMISSION_CALL_PHONE", "Accept"));
                }
                postDeviceLog(deviceLogModel);
            } else if (requestCode == 1001) {
                deviceLogModel.setMType("CAMERA");
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, getResources().getString(R.string.user_permission_camera_denine), Toast.LENGTH_LONG).show();
                    deviceLogModel.setMData(createPermissionData("PERMISSION_CAMERA", "Denine"));
                } else {
                    deviceLogModel.setMData(createPermissionData("PERMISSION_CAMERA", "Accept"));
                }
                postDeviceLog(deviceLogModel);
            } else if (requestCode == 1003) {
                deviceLogModel.setMType("RECORD_AUDIO");
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, getResources().getString(R.string.user_permission_audio_denine), Toast.LENGTH_LONG).show();
                    deviceLogModel.setMData(createPermissionData("PERMISSION_AUDIO_RECORD", "Denine"));
                } else {
                    deviceLogModel.setMData(createPermissionData("PERMISSION_AUDIO_RECORD", "Accept"));
                }
                postDeviceLog(deviceLogModel);
            }
        }
    }

    /**
     * Logs the device notification settings once per onCreate; postDeviceLog's guards decide
     * whether it is actually sent.
     */
    private void postDeviceSettingLog() {
        DeviceLogModel deviceLogModel = new DeviceLogModel();
        deviceLogModel.setMUserId(dataManager.getUserId());
        deviceLogModel.setMType("DEVICE_SETTING_INFO");
        deviceLogModel.setMData(UtilUser.getDeviceNotiSetting(this));
        postDeviceLog(deviceLogModel);
    }

    private void handlePostDeviceLogSuccess(OKMessage message) {
    }

    /**
     * The user id is set on the model before the guards. The log is sent only for logged-in users
     * and only when config holds a game id of 1 or more.
     */
    public void postDeviceLog(DeviceLogModel deviceLogModel) {
        try {
            String accessToken = dataManager.getAccessToken();
            deviceLogModel.setMUserId(dataManager.getUserId());
            if (TextUtils.isEmpty(accessToken)) {
                return;
            }
            if (dataManager.getConfig().getGeneral().getEnableFeatures().getGameId() < 1) {
                return;
            }
            Disposable subscription = userService.postDeviceLog(accessToken, dataManager.getUserId(), deviceLogModel).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((message -> {
                handlePostDeviceLogSuccess(message);
            }), (e) -> {
                handleError(e);
            });
            compositeSubscription.add(subscription);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Returns a JSON string such as {"name":"PERMISSION_CAMERA","status":"Accept"}, or an empty
     * string if building it throws.
     */
    private String createPermissionData(String name, String status) {
        String jsonParr = "";
        try {
            JSONObject jo = new JSONObject();
            jo.put("name", name);
            jo.put("status", status);
            jsonParr = jo.toString();
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return jsonParr;
    }

    @Override
    public void onMenuItemClick(SlideMenuModel slideMenuModel) {
        onNavigationItemSelected(slideMenuModel);
    }

    /**
     * Marks only the entry whose menu position matches, unmarks the rest, then redraws the whole
     * list.
     */
    private void updateSlideMenu(SlideMenuModel slideMenuModel) {
        for (SlideMenuModel model : lstSlideMenu) {
            if (model.getMenuPosition() == slideMenuModel.getMenuPosition()) {
                model.setCheck(true);
            } else {
                model.setCheck(false);
            }
        }
        slideMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is sent unless logging is enabled in stored settings; the body is built by
     * CommonUtil from the four log fields.
     */
    private void postDataLogToServer(String value, String type, String mSubType, Long mId) {
        if (!dataManager.getLogEnable()) {
            return;
        }
        JsonElement bodyStringee = CommonUtil.createStringeeBody(value, type, mSubType, mId);
        Disposable subscription = userService.postStringeeLog(dataManager.getAccessToken(), dataManager.getUserId(), bodyStringee).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((message) -> {
            handlePostStringeeLogSuccess(message);
        }, (e) -> {
            handleError(e);
        });
        compositeSubscription.add(subscription);
    }

    private void handlePostStringeeLogSuccess(OKMessage message) {
        Timber.d(message.getMessage());
    }

    private void handlePostStringeeLogError(Throwable e) {
        Timber.e(e);
    }

    /**
     * Fetches guest-support settings; the result goes into the static chatConfig, so it applies to
     * every instance of this activity.
     */
    public void getChatConfig() {
        try {
            Disposable subscription = userService.getChatConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((model) -> {
                handleGetChatConfigSuccess(model);
            }, (e) -> {
                handleGetChatConfigError(e);
            });
            compositeSubscription.add(subscription);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * chatConfig is assigned before the null check, so a null response clears the settings.
     * Otherwise it saves the no-admin reply text, starts the bubble timer, updates bubble
     * visibility, loads the icon and sets the HTML-formatted message.
     */
    private void handleGetChatConfigSuccess(ChatGuestModel chatGuestModel) {
        Timber.d("handleMigrateSuccess");
        chatConfig = chatGuestModel;
        if (chatGuestModel != null) {
            if (!TextUtils.isEmpty(chatConfig.getCHAT_SUPPORT_RECEIVED_MESSAGE())) {
                dataManager.saveChatSupportMessageNoAdminSupport(chatConfig.getCHAT_SUPPORT_RECEIVED_MESSAGE());
            }
            countDownRequest();
            checkShowChatGuestSupport();
            if (!TextUtils.isEmpty(chatConfig.getCHAT_SUPPORT_ICON()))
                Picasso.with(this).load(chatConfig.getCHAT_SUPPORT_ICON()).fit().centerCrop().into(imgChatGuess);
            if (!TextUtils.isEmpty(chatGuestModel.getCHAT_SUPPORT_MESSAGE())) {
                tvChatGuestMessage.setText(StringUtil.getFormatHtml(chatGuestModel.getCHAT_SUPPORT_MESSAGE()));
            }
        }
    }

    private void handleGetChatConfigError(Throwable e) {
        Timber.d(e);
    }

    /**
     * The bubble is a square one sixth of the screen width, and the card radius is half of that,
     * so it draws as a circle. For example, 1080 px wide gives 180 px with radius 90.
     */
    private void updateChatGuestLayout() {
        RelativeLayout mainRelative = findViewById(R.id.rl_chat_group);
        CardView mCardView = (CardView) findViewById(R.id.roundCardView);
        ViewGroup.LayoutParams params = mainRelative.getLayoutParams();
        params.width = UtilUser.getScreenWidth(this) / 6;
        params.height = UtilUser.getScreenWidth(this) / 6;
        mCardView.setRadius(params.width / 2);
        mainRelative.setLayoutParams(params);
    }

    /**
     * Cancels and forgets the bubble timer, so only one countdown can run at a time.
     */
    private void cancelCountDownTimer() {
        if (countDownChatGuest != null) {
            countDownChatGuest.cancel();
            countDownChatGuest = null;
        }
    }

    /**
     * Runs when the message TTL ends: hides the text, then schedules the next countdown. Together
     * with countDownRequest this forms a repeating show, hide, wait cycle.
     */
    Runnable callBackHandle = new Runnable() {

        @Override
        public void run() {
            showHideChatGuessMessage(false);
            mHandler.removeCallbacks(callBackHandle);
            countDownRequest();
        }
    };

    private CountDownTimer countDownChatGuest = null;
    private int countDownLoop = 0;

    /**
     * Computes the delay before the next bubble message. It stays 30 s unless noAdminChatWithinDay
     * is set. Then a tap today waits until the end of the day. A stored show time waits until that
     * time, with values over the interval becoming 10 s and values under 2 s becoming 2 s. With no
     * stored time, a start delay of 0 or less gives 30 s, and otherwise the saved first-show time
     * or a new one decides.
     */
    private void countDownRequest() {
        if (chatConfig == null || chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION() == null) {
            return;
        }
        long timeCounter = 30000;

        if (chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION() != null && chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION().getNoAdminChatWithinDay()) {
            if (!TextUtils.isEmpty(dataManager.getDateChatSupportClick()) && dataManager.getDateChatSupportClick().equalsIgnoreCase(CommonUtil.getCurrentDate())) {
                timeCounter = (int) (UtilUser.getEndOfADay(new Date()) - System.currentTimeMillis());
            } else if (dataManager.getDateTimeChatSupportMessageShow() > 0) {
                timeCounter = (int) (dataManager.getDateTimeChatSupportMessageShow() - System.currentTimeMillis());
                // Example with a 300 s interval: a show time 120 s ahead waits 120000 ms, while
                // one 20 minutes ahead exceeds 300000 and becomes 10000 ms.
                if (timeCounter > (chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION().getInterval() * 1000)) {
                    timeCounter = 10 * 1000;
                }
                if (timeCounter < 2000) {
                    timeCounter = 2 * 1000;
                }
            } else if (chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION().getStartDelay() <= 0) {
                timeCounter = 30 * 1000;
            } else {
                // A saved first-show time gives the remaining wait; a negative wait, or one longer
                // than the start delay, becomes 3 s. On the very first run, now plus the start
                // delay is saved and the whole start delay is used.
                if (dataManager.getDateTimeChat30S() != 0) {
                    timeCounter = dataManager.getDateTimeChat30S() - System.currentTimeMillis();
                    if (timeCounter < 0 || timeCounter > (chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION().getStartDelay() * 1000)) {
                        timeCounter = 3000;
                    }
                } else {
                    dataManager.saveDateTimeChat30S(System.currentTimeMillis() + (chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION().getStartDelay() * 1000));
                    timeCounter = (chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION().getStartDelay() * 1000);
                }
            }
        }

        // Final floor: any delay under 1 s becomes 2 s.
        if (timeCounter < 1000) {
            timeCounter = 2 * 1000;
        }

        cancelCountDownTimer();
        // The tick interval equals the total, so onTick only logs; the work happens in onFinish.
        countDownChatGuest = new CountDownTimer(timeCounter, timeCounter) {
            @Override
            public void onTick(long l) {
                Timber.d("countDownRequest onTick: " + countDownLoop + ", " + "getNoAdminChatWithinDay: " + chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION().getNoAdminChatWithinDay() + ", dateClick: " + CommonUtil.getCurrentDate(), " Interval: " + chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION().getInterval() + ", between: " + CommonUtil.getMinuteBetweenTwoDate(dataManager.getDateTimeChatSupportMessageShow()));
            }

            @Override
            public void onFinish() {
                try {
                    Timber.d("countDownRequest onFinish");
                    if (chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION().getInterval() > 0) {
                        dataManager.saveDateTimeChatSupportMessageShow(System.currentTimeMillis() + (chatConfig.getCHAT_SUPPORT_MESSAGE_INTERVAL_OPTION().getInterval() * 1000));
                    } else {
                        dataManager.saveDateTimeChatSupportMessageShow(System.currentTimeMillis() + (3 * 60 * 1000));
                    }
                    showHideChatGuessMessage(true);
                } catch (Exception ex) {
                    Timber.e(ex);
                }
            }
        };
        countDownChatGuest.start();
    }


}

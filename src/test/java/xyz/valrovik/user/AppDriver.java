package xyz.valrovik.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import xyz.valrovik.common.util.Constants;
import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.ui.entername.EnterNameActivity;
import xyz.valrovik.user.ui.home.HomeActivity;
import xyz.valrovik.user.ui.location.LocationActivity;
import xyz.valrovik.user.ui.login.LoginActivity;

/**
 * Runs the app the way a user meets it: background work runs at once, the main looper is idled
 * after each step, an activity the app starts is started in turn (and its result handed back to
 * the one that asked for it), a finished one closes. Prints each screen reached when asked to.
 */
public class AppDriver {

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Screen> screens = new ArrayDeque<>();
    private final boolean print;
    private boolean located;
    /** The address at HCMC centre (Constants.DEFAULT_LAT/LNG) where signIn puts the device. */
    public static final String DEFAULT_ADDRESS = "Nguyễn Huệ, Bến Nghé, Quận 1, Thành phố Hồ Chí Minh, Việt Nam";
    private final List<Intent> opened = new ArrayList<>();

    public AppDriver() {
        this(Boolean.getBoolean("start.print"));
    }

    public AppDriver(boolean print) {
        this.print = print;
        DeviceGeocoder.reset();
        freshInstall();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> s);
    }

    /**
     * Each test is a fresh install: the common prefs singleton (made once per JVM) would still hold
     * the previous test's prefs (its session token, chat token), and the shell's statics its chat
     * config and game player; point the one at this application's prefs and clear the others.
     */
    /** The phone loses its real-time connection: from now on no PubNub message reaches the app. */
    public static void realtimeConnectionLost() {
        try {
            java.lang.reflect.Field subscribers = com.pubnub.api.PubNub.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((java.util.Map<?, ?>) subscribers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void freshInstall() {
        try {
            java.lang.reflect.Field prefs = xyz.valrovik.common.util.CommonSharedPref.class.getDeclaredField("mSharedPreferences");
            prefs.setAccessible(true);
            prefs.set(null, RuntimeEnvironment.getApplication().getSharedPreferences("common-prefs", Context.MODE_PRIVATE));
            // The previous test's screens are never destroyed: drop them from the event bus and
            // the PubNub bus (both JVM-wide), or they would still answer this test's events and
            // messages (a reorder event, a pharmacist's message) beside its own screens.
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        realtimeConnectionLost();
        xyz.valrovik.user.ui.base.NavigationActivity.chatConfig = null;
        xyz.valrovik.user.ui.base.NavigationActivity.playerModel = null;
        xyz.valrovik.user.ui.base.NavigationActivity.bJoinGuestChat = false;
    }

    /** Starts the app's launcher screen and follows where it leads. */
    public <A extends Activity> A start(Class<A> activityClass, Intent intent) {
        push(Robolectric.buildActivity(activityClass, intent), null, -1);
        return settle();
    }

    /** The intents the app handed to other apps (browser, store, dialer...), oldest first. */
    public List<Intent> opened() {
        return opened;
    }

    /** The screen on top. */
    @SuppressWarnings("unchecked")
    public <A extends Activity> A current() {
        return (A) screens.peek().controller.get();
    }

    public <A extends Activity> A settle() {
        return settle(Duration.ZERO);
    }

    /**
     * Lets the given time pass on the main looper, runs what is due, and follows the screens
     * started or finished meanwhile; returns the screen now on top.
     */
    @SuppressWarnings("unchecked")
    public <A extends Activity> A settle(Duration time) {
        if (!time.isZero()) {
            shadowOf(Looper.getMainLooper()).idleFor(time);
        }
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Screen top = screens.peek();
            Activity activity = top.controller.get();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
                int requestCode = forResult != null && forResult.intent.filterEquals(next) ? forResult.requestCode : -1;
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!screens.isEmpty()) {
                        screens.pop().controller.pause().stop().destroy();
                    }
                } else {
                    top.controller.pause().stop();
                }
                push(Robolectric.buildActivity(activityClass(next), next), activity, requestCode);
                continue;
            }
            if (next != null) {
                opened.add(next);
                continue;
            }
            if (activity.isFinishing() && screens.size() > 1) {
                screens.pop();
                top.controller.pause().stop().destroy();
                Screen below = screens.peek();
                if (top.requestCode >= 0 && top.caller == below.controller.get()) {
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(below.controller.get()).receiveResult(top.controller.getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                below.controller.restart().resume();
                print(below.controller.get());
                continue;
            }
            return (A) activity;
        }
    }

    /** Clicks the view with the given id on the screen on top, then settles. */
    public <A extends Activity> A click(int viewId) {
        View view = current().findViewById(viewId);
        if (view == null) {
            throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(viewId)
                    + " on " + current().getClass().getSimpleName());
        }
        view.performClick();
        return settle();
    }

    /** Types the text into the view with the given id on the screen on top. */
    public void type(int viewId, String text) {
        ((TextView) current().findViewById(viewId)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs a user in through the screens, from the launcher: {@link #logIn}, then the delivery
     * location: the device has a GPS fix (at {@link #DEFAULT_ADDRESS}, HCMC centre, unless
     * {@link #giveLocation} gave another) and the user allows location. Ends on HomeActivity.
     */
    public <A extends Activity> A signIn(String phone, String name) {
        if (!located) {
            giveLocation(Constants.DEFAULT_LAT, Constants.DEFAULT_LNG, DEFAULT_ADDRESS);
        }
        logIn(phone, name);
        if (current() instanceof LocationActivity) {
            click(R.id.tv_allow_location);
            if (shadowOf((Activity) current()).getLastRequestedPermission() != null) {
                allowPermissions();
            }
        }
        if (!(current() instanceof HomeActivity)) {
            throw new AssertionError("signed in but not home: " + describe(current()));
        }
        return current();
    }

    /**
     * Logs in from the launcher: the phone typed as a user does ("0912345678"), the SMS code the
     * OTP service sent, the name when the app asks for one (a new user). Returns the screen the
     * app goes to next (LocationActivity).
     */
    public <A extends Activity> A logIn(String phone, String name) {
        start(LoginActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("bRequireLogin", true));
        type(R.id.edtPhoneNumber, phone);
        click(R.id.btnGetSMSCode);
        type(R.id.txt_pin_entry, LocalBackend.get().lastOtp(phone));
        click(R.id.btnVerifySMSCode);
        if (current() instanceof EnterNameActivity) {
            type(R.id.edtName, name);
            click(R.id.btnConfirmName);
        }
        return current();
    }

    /** The device is at the place, and its geocoder knows the address there ("street, ward, district, city, country"). */
    public void giveLocation(double latitude, double longitude, String address) {
        DeviceGeocoder.know(latitude, longitude, address);
        giveLocation(latitude, longitude);
    }

    /** The device's GPS is on and has a fix at the place (also sent to listeners of the GPS provider). */
    public void giveLocation(double latitude, double longitude) {
        located = true;
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the permission request of the screen on top as a user who allows it, then settles. */
    public <A extends Activity> A allowPermissions() {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("no permission asked on " + activity.getClass().getSimpleName());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return settle();
    }

    /** The texts the screen on top shows. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(current().getWindow().getDecorView(), texts);
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
        screens.push(new Screen(controller, caller, requestCode));
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        print(controller.get());
    }

    private void print(Activity activity) {
        if (print) {
            System.out.println(describe(activity));
        }
    }

    /**
     * The activity, the fragment on top and the texts shown.
     */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== ").append(activity.getClass().getSimpleName());
        Fragment top = topFragment(activity);
        if (top != null) {
            sb.append(" / ").append(top.getClass().getSimpleName());
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        sb.append("\n   ").append(String.join(" | ", texts));
        return sb.toString();
    }

    public static Fragment topFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

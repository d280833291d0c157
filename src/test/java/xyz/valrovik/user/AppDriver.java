package xyz.valrovik.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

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

    public AppDriver() {
        this(Boolean.getBoolean("start.print"));
    }

    public AppDriver(boolean print) {
        this.print = print;
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> s);
    }

    /** Starts the app's launcher screen and follows where it leads. */
    public <A extends Activity> A start(Class<A> activityClass, Intent intent) {
        push(Robolectric.buildActivity(activityClass, intent), null, -1);
        return settle();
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

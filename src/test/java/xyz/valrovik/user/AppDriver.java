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
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app the way a user meets it: background work runs at once, the main looper is idled
 * after each step, and an activity the app starts is started in turn. Prints each screen reached.
 */
public class AppDriver {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final boolean print;

    public AppDriver(boolean print) {
        this.print = print;
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> s);
    }

    public <A extends Activity> A start(Class<A> activityClass, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        return settle(controller.get());
    }

    /**
     * Idles the main looper (with the given time passing) and follows the activities started
     * meanwhile; returns the activity now on top.
     */
    @SuppressWarnings("unchecked")
    public <A extends Activity> A settle(Activity current) {
        return settle(current, Duration.ZERO);
    }

    @SuppressWarnings("unchecked")
    public <A extends Activity> A settle(Activity current, Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
        print(current);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
                started.add(controller);
                current = controller.get();
                shadowOf(Looper.getMainLooper()).idle();
                print(current);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return (A) current;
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

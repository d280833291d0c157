package xyz.valrovik.user.jobs;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;

/** Reading and tapping what the screens of J7's jobs show: texts, dialogs. */
final class J7Screens {
    private J7Screens() {
    }

    /** Taps the slide-menu entry with the text, then settles. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void clickMenu(AppDriver driver, String text) {
        RecyclerView menu = driver.current().findViewById(R.id.nav_drawer_recycler_view);
        RecyclerView.Adapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(menu, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (find(holder.itemView, text) != null) {
                holder.itemView.performClick();
                driver.settle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in the slide menu");
    }

    /** The entries of the slide menu. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> menuTexts(AppDriver driver) {
        RecyclerView menu = driver.current().findViewById(R.id.nav_drawer_recycler_view);
        RecyclerView.Adapter adapter = menu.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(menu, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            AppDriver.collectTexts(holder.itemView, texts);
        }
        return texts;
    }

    /** Taps the view showing the text (or the nearest tappable view around it) on the screen on top, then settles. */
    static void clickText(AppDriver driver, String text) {
        View root = driver.current().getWindow().getDecorView();
        View view = find(root, text);
        if (view == null) {
            view = findContaining(root, text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + AppDriver.describe(driver.current()));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        driver.settle();
    }

    /** The view showing exactly the text on the screen on top, shown or not, or null. */
    static View viewWithText(AppDriver driver, String text) {
        return find(driver.current().getWindow().getDecorView(), text);
    }

    /** The texts of the dialog showing, or none. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            AppDriver.collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Taps the button with the text in the dialog showing, then settles. */
    static void clickInDialog(AppDriver driver, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog: " + dialogTexts());
        }
        view.performClick();
        driver.settle();
    }

    private static View findContaining(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findContaining(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

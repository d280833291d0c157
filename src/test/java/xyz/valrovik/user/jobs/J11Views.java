package xyz.valrovik.user.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import xyz.valrovik.user.AppDriver;

/** Steps on views the driver has no method for: rows found by their text, dialogs, popup menus. */
final class J11Views {
    private J11Views() {
    }

    /**
     * Clicks the row (or button) whose text holds the given text on the screen on top, then
     * settles. Text typed into fields doesn't count.
     */
    static void clickText(AppDriver driver, String text) {
        View view = find(driver.current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + AppDriver.describe(driver.current()));
        }
        click(view);
        driver.settle();
    }

    /** Clicks the item (or button) of the dialog whose text holds the given text; settle after. */
    static void clickText(Dialog dialog, String text) {
        View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + dialogTexts());
        }
        click(view);
    }

    /** A click on the view, the first clickable view holding it or, in a list, its item. */
    private static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Whether a fragment of the class is shown on the screen on top (beside others, as on the account tab). */
    static boolean shows(AppDriver driver, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /** The row of a list (a RecyclerView's child) that shows the text, on the screen on top. */
    static View rowOf(AppDriver driver, String text) {
        View view = find(driver.current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + AppDriver.describe(driver.current()));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts the dialog shown last shows. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            AppDriver.collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Clicks a view of the dialog shown last, then settles. */
    static void clickInDialog(AppDriver driver, int viewId) {
        Dialog dialog = dialog();
        if (dialog == null) {
            throw new AssertionError("no dialog on " + AppDriver.describe(driver.current()));
        }
        dialog.findViewById(viewId).performClick();
        driver.settle();
    }

    /** Types into a view of the dialog shown last. */
    static void typeInDialog(AppDriver driver, int viewId, String text) {
        ((TextView) dialog().findViewById(viewId)).setText(text);
        driver.settle();
    }

    /** Picks the item of the popup menu shown last, then settles. */
    static void pickMenuItem(AppDriver driver, int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        driver.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().contains(text)) {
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

package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;

/** Steps on views the driver has no method for: rows found by their text, dialogs, menus. */
final class Screens {
    private Screens() {
    }

    /**
     * Clicks the row (or button) whose text holds the given text on the screen on top, then
     * settles. Text typed into fields doesn't count.
     */
    static void clickText(AppDriver driver, String text) {
        // Only visible views are searched, and EditText is skipped so typed text never matches.
        View view = find(driver.current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + AppDriver.describe(driver.current()));
        }
        click(view);
        driver.settle();
    }

    /** Clicks the item (or button) of the dialog whose text holds the given text; settle after. */
    static void clickText(Dialog dialog, String text) {
        // A null dialog reaches the same assertion as a missing text.
        View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + dialogTexts());
        }
        click(view);
    }

    /** A click on the view, the first clickable view holding it or, in a list, its item. */
    private static void click(View view) {
        // Climbs to the nearest clickable ancestor. A list item is not clickable itself, so inside
        // an AdapterView the click goes through performItemClick with its position and id.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        // Reached when a clickable view is found, or at the root, which is clicked even if it is
        // not clickable.
        view.performClick();
    }

    /** Whether a fragment of the class is shown on the screen on top (beside others, as on the account tab). */
    static boolean shows(AppDriver driver, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            // Fragments that are added but hidden do not count.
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
        // Works only for text inside a RecyclerView: above the root the parent is not a View and
        // the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Robolectric keeps the latest dialog after it is dismissed; a dismissed one counts as
        // none.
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
        // An id missing from the dialog gives null here and a NullPointerException.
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
        // The popup is never really shown; its listener is called straight with the menu item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        driver.settle();
    }

    /** Clicks the button of the dialog shown last whose text holds the given text, then settles. */
    static void clickInDialog(AppDriver driver, String text) {
        // clickText(Dialog, ...) does not settle, so it is done here.
        clickText(dialog(), text);
        driver.settle();
    }

    /** Taps the slide-menu entry with the text, then settles. */
    static void clickMenu(AppDriver driver, String text) {
        for (View row : menuRows(driver)) {
            if (find(row, text) != null) {
                // These rows are detached copies; performClick runs the listener the adapter
                // bound.
                row.performClick();
                driver.settle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in the slide menu");
    }

    /** The entries of the slide menu. */
    static List<String> menuTexts(AppDriver driver) {
        List<String> texts = new ArrayList<>();
        for (View row : menuRows(driver)) {
            AppDriver.collectTexts(row, texts);
        }
        return texts;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<View> menuRows(AppDriver driver) {
        RecyclerView menu = driver.current().findViewById(R.id.nav_drawer_recycler_view);
        RecyclerView.Adapter adapter = menu.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are built and bound from the adapter, not read from the RecyclerView, so
            // entries off screen are included.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(menu, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** A small photo in the app's cache, as the gallery would hand it over. */
    static File photoFile(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40 by 30 solid-colour JPEG, small enough to upload at once.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff33aa66);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks the image in the gallery the screen on top opened, then settles. */
    static void pickImage(AppDriver driver, File image) {
        Activity picker = driver.current();
        ShadowActivity.IntentForResult ask;
        // getNextStartedActivityForResult consumes the queue; other started activities are skipped
        // until the gallery request.
        do {
            ask = shadowOf(picker).getNextStartedActivityForResult();
        } while (ask != null && !Intent.ACTION_GET_CONTENT.equals(ask.intent.getAction()));
        if (ask == null) {
            throw new AssertionError("no gallery opened on " + AppDriver.describe(picker));
        }
        shadowOf(picker).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        driver.settle();
    }

    /** The view showing exactly the text on the screen on top, shown or not, or null. */
    static View viewWithText(AppDriver driver, String text) {
        return findExactly(driver.current().getWindow().getDecorView(), text);
    }

    /** The view under the root showing exactly the text, shown or not, or null. */
    static View findExactly(View view, String text) {
        // Exact match after trimming, hidden views and EditText included, unlike find(View,
        // String).
        return find(view, false, t -> text.equals(String.valueOf(t.getText()).trim()));
    }

    private static View find(View view, String text) {
        // Substring match, visible views only, EditText excluded.
        return find(view, true, t -> !(t instanceof EditText) && t.getText() != null && t.getText().toString().contains(text));
    }

    /** The first text view under the root that matches, among visible views only when asked, or null. */
    static View find(View view, boolean visibleOnly, Predicate<TextView> matches) {
        // An invisible or gone view hides its whole subtree.
        if (visibleOnly && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && matches.test((TextView) view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child order: the first match wins.
                View found = find(group.getChildAt(i), visibleOnly, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list at the adapter position, scrolled into view. */
    static View rowAt(AppDriver driver, int listId, int position) {
        RecyclerView list = driver.current().findViewById(listId);
        // Scrolling and settling let the list lay out and bind the row; an off-screen position has
        // no holder.
        list.scrollToPosition(position);
        driver.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }
}

package xyz.valrovik.common.ui.customviews;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a screen's root view and tells its listeners when the soft keyboard opens or closes:
 * the keyboard is taken as open when the visible part of the window is shorter than the root
 * view by more than a fixed height.
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateWatcher(View activityRootView) {
        this.activityRootView = activityRootView;
        // Registering here means a layout can run before any listener is added; that change then
        // only flips the flag.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visible);
        // Height hidden from the window, e.g. a 2000 px root with 1200 px visible gives 800 px,
        // passed on as the keyboard height.
        int heightDiff = activityRootView.getRootView().getHeight() - visible.height();
        // 100 dp, e.g. 275 px at density 2.75; smaller differences don't count as a keyboard.
        int minHeight = (int) (MIN_KEYBOARD_HEIGHT_DP * activityRootView.getResources().getDisplayMetrics().density);
        // Listeners hear only changes of state; a resize while already open sends no new height.
        if (!isSoftKeyboardOpened && heightDiff > minHeight) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff <= minHeight) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * Null listeners are dropped; the same listener added twice is called twice.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}

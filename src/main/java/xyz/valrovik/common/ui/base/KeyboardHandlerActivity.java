/*
 * Activity base that attaches a soft-keyboard watcher to the coordinator layout each time content
 * is set. It also turns showLoading and hideLoading into no-ops.
 */
package xyz.valrovik.common.ui.base;

import android.os.Bundle;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import xyz.valrovik.common.R;
import xyz.valrovik.common.ui.customviews.SoftKeyboardStateWatcher;

public abstract class KeyboardHandlerActivity<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>> extends MyMvpLceActivity<CV, M, V, P> {
    protected SoftKeyboardStateWatcher.SoftKeyboardStateListener softKeyboardStateListener;

    /**
     * Subclasses must assign softKeyboardStateListener here; the watcher is built right afterwards
     * and receives whatever value the field holds.
     */
    protected abstract void setSoftKeyboardStateListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        // super runs first, so MyMvpLceActivity has already looked up coordinatorLayout and thrown
        // if it is missing before the watcher attaches to it.
        super.onContentChanged();
        setSoftKeyboardStateListener();
        configKeyboard();
    }

    private void configKeyboard() {
        // A new watcher is created on every content change, for example each setContentView call.
        new SoftKeyboardStateWatcher(findViewById(R.id.coordinatorLayout))
                .addSoftKeyboardStateListener(softKeyboardStateListener);
    }

    @Override
    public void showLoading() {
        //Do Not Anything
    }

    @Override
    public void hideLoading() {
        //Do Not Anything
    }
}

package xyz.valrovik.common.ui.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xyz.valrovik.common.R;

/** The loading / content / error / empty switching every list screen of the app stands on. */
@RunWith(RobolectricTestRunner.class)
public class MvpLceListFragmentTest {

    /** A list screen with just the views the base looks up. */
    public static class ListScreen extends MvpLceListFragment<View, List<String>, BaseView<List<String>>, MvpBasePresenter<BaseView<List<String>>>> {
        Boolean loadedWithPullToRefresh;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.addView(child(R.id.loadingView, View.VISIBLE));
            root.addView(child(R.id.contentView, View.GONE));
            View error = child(R.id.errorView, View.GONE);
            root.addView(error);
            TextView tryAgain = new TextView(inflater.getContext());
            tryAgain.setId(R.id.try_again);
            ((FrameLayout) error).addView(tryAgain);
            root.addView(child(R.id.layout_empty, View.GONE));
            return root;
        }

        private View child(int id, int visibility) {
            FrameLayout view = new FrameLayout(requireContext());
            view.setId(id);
            view.setVisibility(visibility);
            return view;
        }

        @Override
        public MvpBasePresenter<BaseView<List<String>>> createPresenter() {
            return new MvpBasePresenter<>();
        }

        @Override
        public void loadData(boolean pullToRefresh) {
            loadedWithPullToRefresh = pullToRefresh;
        }

        @Override
        protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
            return e.getMessage();
        }

        @Override
        public String getFragmentTag() {
            return "ListScreen";
        }

        @Override
        public boolean isLastFragment() {
            return false;
        }

        @Override
        public boolean isSubFragment() {
            return false;
        }
    }

    private ListScreen screen;

    @Before
    public void openScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new ListScreen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
    }

    private int shown(int id) {
        return screen.requireView().findViewById(id).getVisibility();
    }

    private void finishAnimations() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loadedDataReplacesTheLoadingView() {
        screen.showLoading(false);
        screen.setData(Arrays.asList("Paracetamol", "Vitamin C"));
        finishAnimations();

        assertEquals(View.VISIBLE, shown(R.id.contentView));
        assertEquals(View.GONE, shown(R.id.loadingView));
        assertEquals(View.GONE, shown(R.id.errorView));
        assertEquals(View.GONE, shown(R.id.layout_empty));
    }

    @Test
    public void failedLoadShowsTheErrorViewAndTryAgainReloadsFully() {
        screen.showLoading(false);
        screen.showError(new IOException("No connection"), false);
        finishAnimations();
        assertEquals(View.VISIBLE, shown(R.id.errorView));
        assertEquals(View.GONE, shown(R.id.contentView));
        assertEquals(View.GONE, shown(R.id.loadingView));

        screen.requireView().findViewById(R.id.try_again).performClick();
        assertFalse(screen.loadedWithPullToRefresh);
    }

    @Test
    public void failedRefreshKeepsTheContentAndToastsTheError() {
        screen.setData(Arrays.asList("Paracetamol"));
        finishAnimations();
        screen.showError(new IOException("No connection"), true);
        finishAnimations();

        assertEquals("No connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(R.id.contentView));
        assertEquals(View.GONE, shown(R.id.errorView));
    }

    @Test
    public void emptyListShowsOnlyTheEmptyViewUntilTheNextLoad() {
        screen.showEmpty();
        assertEquals(View.VISIBLE, shown(R.id.layout_empty));
        assertEquals(View.GONE, shown(R.id.loadingView));
        assertEquals(View.GONE, shown(R.id.contentView));
        assertEquals(View.GONE, shown(R.id.errorView));

        screen.showLoading();
        assertEquals(View.GONE, shown(R.id.layout_empty));
        assertEquals(View.VISIBLE, shown(R.id.loadingView));
    }
}

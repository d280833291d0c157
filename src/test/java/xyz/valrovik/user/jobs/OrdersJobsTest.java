package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.valrovik.user.jobs.OrderSteps.NAME;
import static xyz.valrovik.user.jobs.OrderSteps.PHARMACY_NAME;
import static xyz.valrovik.user.jobs.OrderSteps.PHONE;
import static xyz.valrovik.user.jobs.Screens.clickInDialog;
import static xyz.valrovik.user.jobs.OrderSteps.confirmedOrder;
import static xyz.valrovik.user.jobs.OrderSteps.orderNow;
import static xyz.valrovik.user.jobs.Screens.dialogTexts;
import static xyz.valrovik.user.jobs.OrderSteps.request;
import static xyz.valrovik.user.jobs.OrderSteps.tap;
import static xyz.valrovik.user.jobs.OrderSteps.text;
import static xyz.valrovik.user.jobs.OrderSteps.top;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment;
import xyz.valrovik.user.ui.ecommerce.orderinprogress.OrderInProgressFragment;
import xyz.valrovik.user.ui.history.HistoryFragment;
import xyz.valrovik.user.ui.reactnative.OrderDetailActivity;
import xyz.valrovik.user.ui.shipperlocation.UserShipperLocationFragment;

/**
 * The user's orders, from the app's start, with LocalBackend playing the
 * pharmacist and the shipper.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    private final AppDriver driver = new AppDriver();

    private String orderName(long id) {
        // Built with the app's own string, so it matches the row title exactly.
        return text(driver, R.string.history_order_name, request(id).get("mHashId").getAsString());
    }

    /** One page of the "My orders" tab (both pages stay laid out side by side). */
    private View page(Class<? extends Fragment> page) {
        // Both pages are laid out at once, so screen-wide texts would mix them; only the matching
        // child fragment's views are read.
        for (Fragment fragment : top(driver).getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private List<String> pageTexts(Class<? extends Fragment> page) {
        List<String> texts = new ArrayList<>();
        AppDriver.collectTexts(page(page), texts);
        return texts;
    }

    /** The order on the "My orders" tab, first page (in progress). */
    private void openOrder(long id) {
        driver.click(R.id.tab_user_order);
        tap(driver, orderName(id));
        assertTrue(top(driver) instanceof ComingOrderDetailFragment);
    }

    /** The Account tab's review screen asks, as its bundle would, for the order's detail. */
    private void openFromTheReviewScreen(long id) {
        driver.click(R.id.tab_account);
        // The map carries the keys the review screen's bundle sends; the id goes as a string.
        WritableMap call = Arguments.createMap();
        call.putString("action", "stackView");
        call.putString("value", "order_detail");
        call.putString("requestId", String.valueOf(id));
        ((ReactApplication) driver.current().getApplication()).getReactNativeHost().callFromJs("RNManager", "NavigateRNMethod", call);
    }

    @Test
    public void ordersInProgress() {
        driver.signIn(PHONE, NAME);
        long id = confirmedOrder(driver, PHONE);

        driver.click(R.id.tab_user_order);

        assertTrue(driver.texts().contains(orderName(id)));
        assertTrue(driver.texts().contains(text(driver, R.string.from_pharmacy, PHARMACY_NAME)));
        // A confirmed order counts as in progress on the backend too.
        assertEquals("IN_PROGRESS", request(id).get("mMainStatus").getAsString());
    }

    @Test
    public void orderHistory() {
        driver.signIn(PHONE, NAME);
        long id = confirmedOrder(driver, PHONE);
        LocalBackend.get().pharmacistCancels(id, "Hết thuốc", false);
        driver.settle();
        // A cancel after the user accepted shows the pharmacist's reason in the message.
        assertTrue(dialogTexts().contains(text(driver, R.string.cancel_after_accept_message, "Hết thuốc")));
        clickInDialog(driver, R.id.btn_cancel_alert_negative);

        driver.click(R.id.tab_user_order);
        // A cancelled order leaves the in-progress page.
        assertFalse(pageTexts(OrderInProgressFragment.class).contains(orderName(id)));
        tap(driver, text(driver, R.string.menu_history));

        // History is the pager's second page, index 1.
        assertEquals(1, ((ViewPager) driver.current().findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(pageTexts(HistoryFragment.class).contains(orderName(id)));
        assertTrue(pageTexts(HistoryFragment.class).contains(text(driver, R.string.from_pharmacy, PHARMACY_NAME)));
        assertEquals("FAIL", request(id).get("mMainStatus").getAsString());
    }

    @Test
    public void deleteAnOrderFromTheHistory() {
        driver.signIn(PHONE, NAME);
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = confirmedOrder(driver, PHONE);
            LocalBackend.get().pharmacistCancels(ids[i], "Hết thuốc", false);
            driver.settle();
            clickInDialog(driver, R.id.btn_cancel_alert_negative);
        }
        driver.click(R.id.tab_user_order);
        tap(driver, text(driver, R.string.menu_history));

        // the newest first
        Screens.rowOf(driver, orderName(ids[1])).findViewById(R.id.img_icon_menu).performClick();
        // The row menu opens as a popup window, so delete is found in the latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lnDelete).performClick();
        clickInDialog(driver, R.id.btn_yes);

        assertFalse(pageTexts(HistoryFragment.class).contains(orderName(ids[1])));
        assertTrue(pageTexts(HistoryFragment.class).contains(orderName(ids[0])));
    }

    @Test
    public void oneOrdersDetail() {
        driver.signIn(PHONE, NAME);
        long id = confirmedOrder(driver, PHONE);

        openOrder(id);

        assertTrue(driver.texts().contains(PHARMACY_NAME));
        // The items are 2 × 18,000 = 36,000. The total, 54,000, is 18,000 more; this screen writes
        // both amounts in different formats.
        assertTrue(driver.texts().contains("Panadol Extra x 2: 36,000đ"));
        assertTrue(driver.texts().contains("54.000 ₫"));
    }

    /** Signed in, an order that the pharmacist is preparing. */
    private long aPreparedOrder() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        OrderSteps.prepared(driver, id);
        return id;
    }

    /** On an open order's detail, once its cancel button shows, cancels with a reason. */
    private void cancelWithAReason() {
        // The cancel button shows only after a wait; six seconds is past it.
        driver.settle(Duration.ofSeconds(6));
        driver.click(R.id.tvCancel);
        tap(driver, "Tôi muốn đặt ở nhà thuốc khác");
        clickInDialog(driver, R.id.btn_cancel_reason_confirm);
    }

    @Test
    public void cancelAnOrderWithAReason() {
        long id = aPreparedOrder();
        openOrder(id);
        cancelWithAReason();

        JsonObject request = request(id);
        assertEquals("FAIL_USER_CANCEL", request.get("mStatus").getAsString());
        assertEquals("Tôi muốn đặt ở nhà thuốc khác", request.getAsJsonObject("mCancelReason").get("mReason").getAsString());
        assertEquals(text(driver, R.string.fp_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadOffersToTryAgain() {
        driver.signIn(PHONE, NAME);
        long id = confirmedOrder(driver, PHONE);
        // The backend goes unreachable before the tab opens, so its first load fails.
        LocalBackend.get().setUnreachable(true);

        driver.click(R.id.tab_user_order);
        View inProgress = page(OrderInProgressFragment.class);
        assertEquals(View.VISIBLE, inProgress.findViewById(R.id.errorView).getVisibility());
        assertEquals(View.GONE, inProgress.findViewById(R.id.contentView).getVisibility());

        LocalBackend.get().setUnreachable(false);
        // Try again must reload once the backend answers again.
        inProgress.findViewById(R.id.try_again).performClick();
        driver.settle();
        assertEquals(View.GONE, inProgress.findViewById(R.id.errorView).getVisibility());
        assertTrue(pageTexts(OrderInProgressFragment.class).contains(orderName(id)));
    }

    @Test
    public void theReviewScreenOpensAnOrdersDetail() {
        driver.signIn(PHONE, NAME);
        long id = confirmedOrder(driver, PHONE);
        openFromTheReviewScreen(id);
        // The call navigates only once the main looper runs.
        driver.settle();

        assertTrue(driver.current() instanceof OrderDetailActivity);
        assertTrue(driver.texts().contains("Panadol Extra x 2: 36,000đ"));
    }

    @Test
    public void cancelAnOrderFromTheReviewScreensDetail() {
        long id = aPreparedOrder();
        openFromTheReviewScreen(id);
        cancelWithAReason();

        assertEquals("FAIL_USER_CANCEL", request(id).get("mStatus").getAsString());
        assertTrue(driver.current() instanceof OrderDetailActivity);
        // Cancelling from this detail leaves no dialog and stays on the same activity.
        assertTrue(dialogTexts().isEmpty());
    }

    @Test
    public void trackTheShipper() {
        driver.signIn(PHONE, NAME);
        long id = confirmedOrder(driver, PHONE);
        // Once a shipper takes the order, the ship request carries a track URL.
        LocalBackend.get().shipperTakesOrder(id);
        driver.settle();
        openOrder(id);

        driver.click(R.id.rlShipperLocationLink);

        assertTrue(top(driver) instanceof UserShipperLocationFragment);
        WebView map = driver.current().findViewById(R.id.webview);
        // The map loads exactly the backend's track URL.
        assertEquals(request(id).getAsJsonObject("mShipRequest").get("mTrackUrl").getAsString(), shadowOf(map).getLastLoadedUrl());
    }
}

package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;

import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.home.HomeFragment;
import xyz.valrovik.user.ui.order.OrderFragment;

/**
 * Steps the order jobs share: ordering now from the home tab, the pharmacist's quote, the
 * dialogs and lists the user taps in, and reading a request from LocalBackend's store.
 */
final class OrderSteps {
    static final String PHONE = "0912345678";
    static final String NAME = "Lan";
    /** The seed's registered user 1 (default address "20 Lê Thánh Tôn..." in the address book). */
    static final String REGISTERED_PHONE = "0901234567";
    static final long PHARMACY = 1;
    static final String PHARMACY_NAME = "Nhà thuốc An Khang Bến Nghé";

    private OrderSteps() {
    }

    static long userId(String phone) {
        // The store keys users by international number: "0912345678" becomes "+84912345678" (drop
        // the leading 0, prepend +84).
        return JsonParser.parseString(LocalBackend.get().userByPhone("+84" + phone.substring(1))).getAsJsonObject().get("mId").getAsLong();
    }

    static JsonObject request(long id) {
        return JsonParser.parseString(LocalBackend.get().row("medicalRequests", id)).getAsJsonObject();
    }

    static String status(long id) {
        return request(id).get("mStatus").getAsString();
    }

    /** Home tab: "Find a pharmacy", then "Order now" on the first-time warning (shown until once confirmed). Returns the new request. */
    static long orderNow(AppDriver driver, String phone) {
        // Comparing the latest id before and after proves that this click sent a request.
        long before = LocalBackend.get().latestRequestId(userId(phone));
        driver.click(R.id.tv_find_pharmacy);
        // The warning shows only until it is confirmed once. No dialog, or a dialog without the
        // button, means it is already gone.
        if (Screens.dialog() != null && Screens.dialog().findViewById(R.id.tvOrderNow) != null) {
            Screens.clickInDialog(driver, R.id.tvOrderNow);
        }
        long id = LocalBackend.get().latestRequestId(userId(phone));
        assertTrue("no request was sent", id > before);
        return id;
    }

    /** The pharmacy takes the request and starts preparing it. */
    static void prepared(AppDriver driver, long id) {
        LocalBackend.get().pharmacistTakesRequest(id, PHARMACY);
        // Settling between backend steps lets the app see each state in turn rather than only the
        // last.
        driver.settle();
        LocalBackend.get().pharmacistPreparesPrescription(id);
        driver.settle();
    }

    /** The pharmacy takes the request, prepares it and sends its quote: two Panadol Extra at 18,000. */
    static void quote(AppDriver driver, long id) {
        prepared(driver, id);
        // Each item reads name|count|unit price: two Panadol Extra at 18,000 make 36,000.
        LocalBackend.get().pharmacistSendsQuote(id, "Đơn thuốc", Collections.singletonList("Panadol Extra|2|18000"), 3);
        driver.settle();
        assertTrue(top(driver) instanceof OrderFragment);
    }

    /** An order the user confirmed (cash) from the quote, back on the home tab afterwards. */
    static long confirmedOrder(AppDriver driver, String phone) {
        long id = orderNow(driver, phone);
        quote(driver, id);
        driver.click(R.id.order_done);
        assertEquals("USER_AGREED_PRESCRIPTION", status(id));
        // Leaves the success screen for the home tab, so callers start from there.
        driver.click(R.id.btn_continue_buy_drug);
        return id;
    }

    /** Signed in, on the doctor request page (HomeFragment) the home screen's request-doctor button opens. */
    static void mapOrderPage(AppDriver driver, String phone) {
        driver.signIn(phone, NAME);
        driver.click(R.id.request_doctor_container);
        assertTrue(top(driver) instanceof HomeFragment);
    }

    static Fragment top(AppDriver driver) {
        return AppDriver.topFragment(driver.current());
    }

    static String text(AppDriver driver, int stringId, Object... args) {
        return driver.current().getString(stringId, args);
    }

    /** Taps the row (or button) showing the text: in the dialog on top, else on the screen. */
    static void tap(AppDriver driver, String text) {
        // A dialog on top takes precedence over the screen behind it.
        View root = Screens.dialog() != null ? Screens.dialog().getWindow().getDecorView() : driver.current().getWindow().getDecorView();
        View view = ShopSteps.find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", view);
        // The text is often in a non-clickable child of its row, so the click goes to the nearest
        // clickable ancestor. The climb stops at the root if none is clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        driver.settle();
    }
}

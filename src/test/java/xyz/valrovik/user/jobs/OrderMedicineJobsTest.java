package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static xyz.valrovik.user.jobs.OrderSteps.NAME;
import static xyz.valrovik.user.jobs.OrderSteps.PHARMACY;
import static xyz.valrovik.user.jobs.OrderSteps.PHARMACY_NAME;
import static xyz.valrovik.user.jobs.OrderSteps.PHONE;
import static xyz.valrovik.user.jobs.OrderSteps.REGISTERED_PHONE;
import static xyz.valrovik.user.jobs.Screens.clickInDialog;
import static xyz.valrovik.user.jobs.Screens.dialog;
import static xyz.valrovik.user.jobs.Screens.dialogTexts;
import static xyz.valrovik.user.jobs.OrderSteps.mapOrderPage;
import static xyz.valrovik.user.jobs.OrderSteps.orderNow;
import static xyz.valrovik.user.jobs.OrderSteps.quote;
import static xyz.valrovik.user.jobs.OrderSteps.request;
import static xyz.valrovik.user.jobs.OrderSteps.status;
import static xyz.valrovik.user.jobs.OrderSteps.tap;
import static xyz.valrovik.user.jobs.OrderSteps.text;
import static xyz.valrovik.user.jobs.OrderSteps.top;
import static xyz.valrovik.user.jobs.OrderSteps.userId;

import android.content.Intent;
import android.widget.CompoundButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.cancelorder.CancelOrderFragment;
import xyz.valrovik.user.ui.ecommerce.homepage20.EcommerceHomePage20Fragment;
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment;
import xyz.valrovik.user.ui.home.HomeFragment;
import xyz.valrovik.user.ui.login.LoginActivity;
import xyz.valrovik.user.ui.order.OrderFragment;
import xyz.valrovik.user.ui.order.OrderWaitingPrescriptionFragment;
import xyz.valrovik.user.ui.order.models.PrescriptionInfo;
import xyz.valrovik.user.ui.order.ordersuccess.OrderSuccessFragment;
import xyz.valrovik.user.ui.prescription.PrescriptionFragment;
import xyz.valrovik.user.ui.repayment.RepayOrderFragment;

/**
 * Ordering medicine now from a nearby pharmacy, from the app's start, with
 * LocalBackend playing the pharmacist and the payment gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMedicineJobsTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void orderNowFromANearbyPharmacy() {
        driver.signIn(PHONE, NAME);
        driver.click(R.id.tv_find_pharmacy);
        assertTrue(dialog().findViewById(R.id.tvLabel).isShown());
        clickInDialog(driver, R.id.tvOrderNow);

        assertTrue(top(driver) instanceof FindingFragment);
        assertTrue(driver.texts().contains(AppDriver.DEFAULT_ADDRESS));
        long id = LocalBackend.get().latestRequestId(userId(PHONE));
        JsonObject request = request(id);
        assertEquals("FINDING_PHARMACY", request.get("mStatus").getAsString());
        assertEquals(AppDriver.DEFAULT_ADDRESS, request.get("mAddressText").getAsString());
        assertTrue(request.getAsJsonArray("mCandidatePharmacyIds").size() > 0);

        // a pharmacy nearby takes it: the user sees which one
        LocalBackend.get().pharmacistTakesRequest(id, PHARMACY);
        driver.settle();
        assertTrue(dialogTexts().contains(PHARMACY_NAME));
    }

    @Test
    public void reopenTheAppWhileSearchingAndSeeWhoTookIt() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        driver.start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(top(driver) instanceof FindingFragment);

        // no real-time message comes through: the app learns it by asking the backend
        AppDriver.realtimeConnectionLost();
        LocalBackend.get().pharmacistTakesRequest(id, PHARMACY);
        driver.settle(Duration.ofSeconds(16));

        assertTrue(dialogTexts().contains(PHARMACY_NAME));
    }

    @Test
    public void cancelWhileSearching() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);

        driver.click(R.id.finding_pre_cancel_request);

        assertEquals("FAIL_USER_CANCEL", status(id));
        assertEquals(text(driver, R.string.fp_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(top(driver) instanceof EcommerceHomePage20Fragment);
    }

    @Test
    public void orderWithPrescriptionPhotos() throws IOException {
        mapOrderPage(driver, PHONE);
        driver.click(R.id.home_prescription_title);
        assertTrue(top(driver) instanceof PrescriptionFragment);
        driver.click(R.id.prescription_permission);
        driver.allowPermissions();
        Screens.pickImage(driver, Screens.photoFile("don-thuoc.jpg"));

        // back on the map with the photo; asked once whether a doctor wrote it: yes
        assertTrue(top(driver) instanceof HomeFragment);
        clickInDialog(driver, R.id.btn_yes);
        assertTrue(((CompoundButton) driver.current().findViewById(R.id.switchPrescriptionDoctor)).isChecked());
        driver.click(R.id.tv_order);
        clickInDialog(driver, R.id.tvOrderNow);

        assertTrue(top(driver) instanceof FindingFragment);
        JsonObject request = request(LocalBackend.get().latestRequestId(userId(PHONE)));
        assertEquals("DOCTOR_PRESCRIPTION", request.get("mType").getAsString());
        JsonArray images = request.getAsJsonArray("mImages");
        assertEquals(1, images.size());
        assertNotNull(LocalBackend.get().uploaded(images.get(0).getAsJsonObject().get("mImageLink").getAsString()));
    }

    @Test
    public void reorderFromAPastOrder() {
        driver.signIn(PHONE, NAME);
        long past = orderNow(driver, PHONE);
        LocalBackend.get().pharmacistTakesRequest(past, PHARMACY);
        LocalBackend.get().pharmacistCancels(past, "Hết thuốc", false);
        driver.settle();
        clickInDialog(driver, R.id.btn_cancel_alert_negative);

        driver.click(R.id.tab_user_order);
        tap(driver, text(driver, R.string.menu_history));
        driver.click(R.id.history_reorder);

        assertTrue(top(driver) instanceof FindingFragment);
        assertTrue(driver.texts().contains("Đang gửi yêu cầu tới " + PHARMACY_NAME));
        long id = LocalBackend.get().latestRequestId(userId(PHONE));
        assertTrue(id > past);
        assertEquals("[1]", request(id).get("mCandidatePharmacyIds").toString());
    }

    @Test
    public void followTheAcceptedRequestAndCancelItWithAReason() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        LocalBackend.get().pharmacistTakesRequest(id, PHARMACY);
        driver.settle();
        assertTrue(dialogTexts().contains(PHARMACY_NAME));
        assertTrue(dialogTexts().contains("430 m"));

        // cancelling opens once the pharmacy had its time to answer
        driver.settle(Duration.ofSeconds(6));
        clickInDialog(driver, R.id.tvCancelOrder);
        tap(driver, "Nhà thuốc phản hồi quá lâu");
        clickInDialog(driver, R.id.btn_cancel_reason_confirm);

        JsonObject request = request(id);
        assertEquals("FAIL_USER_CANCEL", request.get("mStatus").getAsString());
        assertEquals("Nhà thuốc phản hồi quá lâu", request.getAsJsonObject("mCancelReason").get("mReason").getAsString());
        // the pharmacy had taken it: the user may look for another one
        assertTrue(dialogTexts().contains(text(driver, R.string.find_another_nt)));
    }

    @Test
    public void waitWhileThePharmacistPrepares() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        OrderSteps.prepared(driver, id);

        assertTrue(top(driver) instanceof OrderWaitingPrescriptionFragment);
        assertTrue(driver.texts().contains(PHARMACY_NAME));
        assertTrue(driver.texts().contains(AppDriver.DEFAULT_ADDRESS));
        assertTrue(dialog() == null);
    }

    @Test
    public void reviewTheQuoteAndConfirm() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        quote(driver, id);
        assertTrue(driver.texts().contains(PHARMACY_NAME));
        assertTrue(driver.texts().contains("Panadol Extra"));
        // the prices shown are the backend's: items, ship fee, total
        assertTrue(driver.texts().contains("36.000 ₫"));

        driver.click(R.id.order_done);

        assertEquals("USER_AGREED_PRESCRIPTION", status(id));
        assertEquals("CASH", request(id).get("mPaymentType").getAsString());
        assertTrue(top(driver) instanceof OrderSuccessFragment);
    }

    @Test
    public void theQuoteCanBeSavedAndReadBack() throws Exception {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        quote(driver, id);
        Field shown = OrderFragment.class.getDeclaredField("prescriptionInfo");
        shown.setAccessible(true);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(shown.get(top(driver)));
        }
        PrescriptionInfo saved = (PrescriptionInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(PHARMACY_NAME, saved.getRequestSummary().getmPharmacyName());
    }

    @Test
    public void declineTheQuoteWithAReason() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        quote(driver, id);

        driver.click(R.id.order_cancel);
        assertTrue(top(driver) instanceof CancelOrderFragment);
        assertFalse(driver.current().findViewById(R.id.bt_send_reason).isEnabled());
        tap(driver, "Giá thuốc cao");
        driver.click(R.id.bt_send_reason);

        JsonObject request = request(id);
        assertEquals("FAIL_USER_NOT_AGREE_PRESCRIPTION", request.get("mStatus").getAsString());
        assertEquals("Giá thuốc cao", request.getAsJsonObject("mCancelReason").get("mReason").getAsString());
        assertTrue(dialogTexts().contains(text(driver, R.string.find_another_nt)));

        clickInDialog(driver, R.id.btn_cancel_alert_negative);
        assertTrue(dialogTexts().isEmpty());
        assertTrue(top(driver) instanceof EcommerceHomePage20Fragment);
    }

    @Test
    public void payOnlineAndSeeTheResult() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        quote(driver, id);

        tap(driver, "Thẻ ATM / VNPay");
        driver.click(R.id.order_done);

        // the gateway's page opens in the browser; the app waits for its answer
        assertEquals("IN_PAYMENT_PROGRESS", status(id));
        Intent page = driver.opened().get(driver.opened().size() - 1);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("VNPAY"));
        assertFalse(dialogTexts().isEmpty());

        LocalBackend.get().paymentResult(id, true);
        driver.settle();

        assertTrue(top(driver) instanceof OrderSuccessFragment);
        assertTrue(driver.texts().contains("Payment successful. Your order is confirmed."));
        assertEquals("SUCCESS_PAYMENT", request(id).get("mPaymentStatus").getAsString());
        assertEquals("USER_AGREED_PRESCRIPTION", status(id));
    }

    @Test
    public void payAPendingOrderAgainAndConfirmTheShipAddress() {
        driver.signIn(REGISTERED_PHONE, NAME);
        long id = orderNow(driver, REGISTERED_PHONE);
        quote(driver, id);
        tap(driver, "Thẻ ATM / VNPay");
        driver.click(R.id.order_done);
        // the user leaves the payment page without paying
        clickInDialog(driver, R.id.img_icon_close);
        driver.current().onBackPressed();
        driver.settle();

        driver.click(R.id.tab_user_order);
        tap(driver, text(driver, R.string.history_order_name, request(id).get("mHashId").getAsString()));
        assertTrue(top(driver) instanceof RepayOrderFragment);
        driver.click(R.id.tv_address);
        assertTrue(dialogTexts().contains("20 Lê Thánh Tôn, Bến Nghé, Quận 1, TP. Hồ Chí Minh"));
        clickInDialog(driver, R.id.btnConfirm);
        assertEquals("20 Lê Thánh Tôn, Bến Nghé, Quận 1, TP. Hồ Chí Minh", request(id).get("mAddressText").getAsString());

        int pages = driver.opened().size();
        driver.click(R.id.order_done);
        assertEquals(pages + 1, driver.opened().size());
        LocalBackend.get().paymentResult(id, true);
        driver.settle();

        assertTrue(top(driver) instanceof OrderSuccessFragment);
        assertEquals("SUCCESS_PAYMENT", request(id).get("mPaymentStatus").getAsString());
    }

    // ------------------------------------------------------------------ error paths

    @Test
    public void noPharmacyFound() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);

        LocalBackend.get().noPharmacyFound(id);
        driver.settle();

        assertEquals("FAIL_NOT_FOUND_AVAILABLE_PHARMACY", status(id));
        assertTrue(dialogTexts().contains("Hiện chưa có nhà thuốc nào nhận yêu cầu của bạn"));
        clickInDialog(driver, R.id.btn_confirm_cancel_finding);
        assertTrue(top(driver) instanceof EcommerceHomePage20Fragment);
    }

    @Test
    public void aGatewayErrorWhileOrderingShowsAnErrorAndGoesHome() {
        driver.signIn(PHONE, NAME);
        driver.click(R.id.tv_find_pharmacy);
        LocalBackend.get().setGatewayError(502);
        clickInDialog(driver, R.id.tvOrderNow);

        assertTrue(dialogTexts().contains(text(driver, R.string.dialog_message_error_default)));
        LocalBackend.get().setGatewayError(0);
        clickInDialog(driver, text(driver, R.string.dialog_action_text));
        assertTrue(top(driver) instanceof EcommerceHomePage20Fragment);
    }

    @Test
    public void thePharmacistCancelsAndTheUserLooksAgain() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        quote(driver, id);

        LocalBackend.get().pharmacistCancels(id, "Hết thuốc", false);
        driver.settle();

        assertEquals("FAIL_PHARMACIST_CANCEL", status(id));
        assertTrue(dialogTexts().contains(text(driver, R.string.cancel_after_call_message)));
        clickInDialog(driver, R.id.btn_cancel_alert_positive);
        assertTrue(top(driver) instanceof FindingFragment);
        assertTrue(LocalBackend.get().latestRequestId(userId(PHONE)) > id);
    }

    @Test
    public void aFailedOnlinePayment() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        quote(driver, id);
        tap(driver, "Thẻ ATM / VNPay");
        driver.click(R.id.order_done);

        LocalBackend.get().paymentResult(id, false);
        driver.settle();

        assertEquals("ONLINE_PAYMENT_FAIL", status(id));
        assertTrue(dialogTexts().contains(request(id).get("mHashId").getAsString()));
        // paying again goes back to the order
        clickInDialog(driver, R.id.btn_repayment);
        assertTrue(top(driver) instanceof RepayOrderFragment);
    }

    @Test
    public void anEmptyCancelReasonSendsNothing() {
        driver.signIn(PHONE, NAME);
        long id = orderNow(driver, PHONE);
        OrderSteps.prepared(driver, id);

        // cancelling while the pharmacist prepares: no reason picked, nothing to confirm
        driver.click(R.id.btn_cancel_order);
        assertFalse(dialog().findViewById(R.id.btn_cancel_reason_confirm).isEnabled());
        clickInDialog(driver, R.id.btn_cancel_reason_close);
        assertEquals("PREPARING_PRESCRIPTION", status(id));

        // declining the quote with "other reason": the words are the reason
        LocalBackend.get().pharmacistSendsQuote(id, "Đơn thuốc", Collections.singletonList("Panadol Extra|2|18000"), 3);
        driver.settle();
        driver.click(R.id.order_cancel);
        tap(driver, "Other reason");
        assertFalse(driver.current().findViewById(R.id.bt_send_reason).isEnabled());
        driver.type(R.id.edt_reason, "Tôi đã mua ở chỗ khác");
        driver.click(R.id.bt_send_reason);
        assertEquals("FAIL_USER_NOT_AGREE_PRESCRIPTION", status(id));
        assertEquals("Tôi đã mua ở chỗ khác", request(id).getAsJsonObject("mCancelReason").get("mReason").getAsString());
    }
}

package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static xyz.valrovik.user.jobs.ShopSteps.addToCart;
import static xyz.valrovik.user.jobs.ShopSteps.assertNotShown;
import static xyz.valrovik.user.jobs.ShopSteps.assertShown;
import static xyz.valrovik.user.jobs.ShopSteps.json;
import static xyz.valrovik.user.jobs.ShopSteps.latestOrder;
import static xyz.valrovik.user.jobs.ShopSteps.showing;
import static xyz.valrovik.user.jobs.ShopSteps.signIn;
import static xyz.valrovik.user.jobs.ShopSteps.submit;
import static xyz.valrovik.user.jobs.ShopSteps.tap;
import static xyz.valrovik.user.jobs.ShopSteps.tapIn;
import static xyz.valrovik.user.jobs.ShopSteps.textOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.constants.DiscountComeFrom;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.discount.DiscountFragment;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment;
import xyz.valrovik.user.ui.discount.model.DiscountModel;
import xyz.valrovik.user.ui.discountcart.DiscountCartFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceTransFragment;
import xyz.valrovik.user.ui.ecommerce.rewardpoint.RewardPointFragment;
import xyz.valrovik.user.ui.phardiscount.PharDiscountFragment;

/**
 * Jobs 29 and 54-56: discount codes at checkout, my codes, a pharmacy's codes and reward points,
 * from the app's start against LocalBackend's discounts. A tall screen, so that lists show all rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DiscountAndPointsJobsTest {

    private static final String PHONE = "0912345678";
    private static final String GIAM20K = "Giảm 20.000đ cho đơn từ 100.000đ";
    private static final String FREESHIP = "Miễn phí giao hàng tới 15.000đ";
    private static final String THUOC10 = "Giảm 10% tiền thuốc, tối đa 50.000đ";

    private final AppDriver driver = new AppDriver();

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    /** Three boxes of Efferalgan (135,000 đ) in the cart, and its code list open. */
    private long cartAndItsCodes() {
        long user = signIn(driver, PHONE, "Lan");
        addToCart(driver, "Efferalgan 500mg", 2);
        assertShown(driver, "135,000 đ");
        driver.click(R.id.tvUseDiscount);
        assertTrue(showing(driver, DiscountCartFragment.class));
        assertShown(driver, FREESHIP, GIAM20K);
        return user;
    }

    @Test
    public void applyADiscountCodeAtCheckout() {
        long user = cartAndItsCodes();
        // a private code typed in is checked for this cart and joins the list
        assertNotShown(driver, THUOC10);
        driver.type(R.id.edtDiscountCode, "THUOC10");
        submit(driver, R.id.edtDiscountCode, EditorInfo.IME_ACTION_DONE);
        assertShown(driver, THUOC10);

        tapIn(driver, THUOC10, R.id.imgUseDiscount);
        driver.click(R.id.tvDone);
        assertTrue(showing(driver, EcommerceTransFragment.class));
        // 10% of the medicine off: 135,000 + 18,000 shipping - 13,500
        assertShown(driver, THUOC10, "-13,500 đ", "139.500 ₫");
        assertShown(driver, "Total before discount", "-153.000 ₫");

        driver.click(R.id.tvNext);
        JsonObject order = latestOrder(user);
        assertEquals("THUOC10", order.get("mDiscountCode").getAsString());
        assertEquals(13500, order.get("mDiscountAmount").getAsLong());
        assertEquals(139500, order.get("mFinalPrice").getAsLong());
    }

    // error path of the discount code
    @Test
    public void anInvalidDiscountCode() {
        long user = cartAndItsCodes();
        driver.type(R.id.edtDiscountCode, "SAIMA");
        submit(driver, R.id.edtDiscountCode, EditorInfo.IME_ACTION_DONE);
        assertShown(driver, "Mã khuyến mãi không tồn tại");
        tap(driver, "OK");
        // the typed code stays in the field to be corrected; the list keeps its two codes
        assertEquals("SAIMA", textOf(driver, R.id.edtDiscountCode));
        assertEquals(2, ((RecyclerView) driver.current().findViewById(R.id.discount_recycler_view)).getAdapter().getItemCount());
        assertShown(driver, FREESHIP, GIAM20K);

        // no code: the order is placed at full price
        driver.click(R.id.tvDone);
        assertShown(driver, "153.000 ₫");
        driver.click(R.id.tvNext);
        JsonObject order = latestOrder(user);
        assertFalse(order.has("mDiscountCode"));
        assertEquals(153000, order.get("mFinalPrice").getAsLong());
    }

    // the code list opened before the cart's order data is known
    @Test
    public void aCodeTypedOnTheCodeListWithoutOrderData() {
        signIn(driver, PHONE, "Lan");
        ((NavigationActivity) driver.current()).replaceFragment(
                DiscountCartFragment.newInstance(new DiscountModel(DiscountComeFrom.USERCART, 0), null, ""));
        driver.settle();
        driver.type(R.id.edtDiscountCode, "THUOC10");
        submit(driver, R.id.edtDiscountCode, EditorInfo.IME_ACTION_DONE);
        assertShown(driver, THUOC10);
    }

    // points on a pharmacist's quote
    @Test
    public void rewardPointsOnAQuote() {
        driver.signIn(OrderSteps.REGISTERED_PHONE, "Nguyễn Văn An");
        long id = OrderSteps.orderNow(driver, OrderSteps.REGISTERED_PHONE);
        OrderSteps.quote(driver, id);
        assertShown(driver, "Sử dụng 5000 điểm tích luỹ", "54.000 ₫");

        driver.click(R.id.imgRewarded);
        assertShown(driver, "49.000 ₫");
        driver.click(R.id.order_done);
        assertEquals(49000, OrderSteps.request(id).get("mFinalPrice").getAsLong());
    }

    @Test
    public void myDiscountCodes() {
        signIn(driver, PHONE, "Lan");
        driver.click(R.id.tab_account);
        driver.click(R.id.card_discount);
        assertTrue(showing(driver, DiscountFragment.class));
        // the public codes; a private one only once saved
        assertShown(driver, FREESHIP, GIAM20K);
        assertNotShown(driver, THUOC10);

        tapIn(driver, GIAM20K, R.id.item_discount_detail);
        assertTrue(showing(driver, DiscountDetailFragment.class));
        // nothing to use the code on from here
        assertNotShown(driver, "Dùng ngay");
        tap(driver, "Sao chép mã");
        assertEquals("GIAM20K", clipboard());
    }

    @Test
    public void aPharmacysDiscounts() {
        signIn(driver, PHONE, "Lan");
        tap(driver, "Nhà thuốc An Khang Bến Nghé");
        assertShown(driver, "Freeship 15K");
        tap(driver, "View more");
        assertTrue(showing(driver, PharDiscountFragment.class));
        assertShown(driver, FREESHIP);
        assertNotShown(driver, GIAM20K);

        tapIn(driver, FREESHIP, R.id.item_discount_detail);
        assertTrue(showing(driver, DiscountDetailFragment.class));
        tap(driver, "Sao chép mã");
        assertEquals("FREESHIP", clipboard());
    }

    @Test
    public void rewardPointsViewClaimAndGift() {
        long user = signIn(driver, PHONE, "Lan");
        // after a chat the app offers the points: claim them
        LocalBackend.get().chatRewardEarned(user, 200);
        driver.settle();
        tap(driver, R.id.tvReceivePoint);
        assertEquals("Bạn đã nhận 200 điểm", ShadowToast.getTextOfLatestToast());
        // the next ones go to the pharmacist
        LocalBackend.get().chatRewardEarned(user, 300);
        driver.settle();
        tap(driver, R.id.tvSendPoint);
        assertEquals("Bạn đã tặng 300 điểm", ShadowToast.getTextOfLatestToast());
        assertEquals(200, json(LocalBackend.get().row("users", user)).get("mRewardedPoints").getAsLong());

        driver.click(R.id.tab_account);
        driver.click(R.id.card_order_processing);
        assertTrue(showing(driver, RewardPointFragment.class));
        assertEquals("200 điểm", textOf(driver, R.id.tvTotalRewardPoint));
        assertEquals("200", textOf(driver, R.id.tvTotalRewardPointReceived));
        assertEquals("300", textOf(driver, R.id.tvTotalRewardPointSent));
        assertEquals("1", textOf(driver, R.id.tvTotalSentRewardPoint));
    }
}

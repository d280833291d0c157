package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.valrovik.user.jobs.ShopSteps.assertNotShown;
import static xyz.valrovik.user.jobs.ShopSteps.assertShown;
import static xyz.valrovik.user.jobs.ShopSteps.addToCart;
import static xyz.valrovik.user.jobs.ShopSteps.assertInOrder;
import static xyz.valrovik.user.jobs.ShopSteps.cartLines;
import static xyz.valrovik.user.jobs.ShopSteps.closeHomePopup;
import static xyz.valrovik.user.jobs.ShopSteps.latestOrder;
import static xyz.valrovik.user.jobs.ShopSteps.messageToUser;
import static xyz.valrovik.user.jobs.ShopSteps.putInCartElsewhere;
import static xyz.valrovik.user.jobs.ShopSteps.search;
import static xyz.valrovik.user.jobs.ShopSteps.showing;
import static xyz.valrovik.user.jobs.ShopSteps.signIn;
import static xyz.valrovik.user.jobs.ShopSteps.tap;
import static xyz.valrovik.user.jobs.ShopSteps.tapIn;

import android.content.Intent;
import android.os.Parcel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel;
import xyz.valrovik.common.util.Converters;
import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterFragment;
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterSearchFragment;
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.Ecommerce20ProductCategoryFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.EcommerceHomePageFragment;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceCheckoutSucessfullFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceTransFragment;
import xyz.valrovik.user.ui.login.LoginActivity;

/**
 * Shopping from the app's start against LocalBackend's catalogue and cart.
 * A tall screen, so that the lists show all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ShoppingJobsTest {

    private static final String PHONE = "0912345678";
    private static final String EFFERALGAN = "Efferalgan 500mg";
    private static final String PANADOL = "Panadol Extra";
    private static final String THERMOMETER = "Nhiệt kế điện tử Omron MC-246";
    private static final String AN_KHANG = "Nhà thuốc An Khang Bến Nghé";
    private static final String MINH_CHAU = "Nhà thuốc Minh Châu";

    private final AppDriver driver = new AppDriver();

    private void startAsGuest() {
        driver.start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        closeHomePopup(driver);
    }

    private static JsonObject line(JsonArray lines, int i) {
        return lines.get(i).getAsJsonObject();
    }

    @Test
    public void browseTheCatalogueAndBuyNow() {
        long user = signIn(driver, PHONE, "Lan");
        driver.click(R.id.tab_medicine);
        assertTrue(showing(driver, EcommerceHomePageFragment.class));
        assertShown(driver, "Thuốc", "Thực phẩm chức năng", "Thiết bị y tế");
        // best sellers, most sold first
        assertInOrder(driver, PANADOL, EFFERALGAN, THERMOMETER);

        // buy now: the cheapest offer in stock (the cheaper pharmacy has none left) goes to the cart
        tapIn(driver, THERMOMETER, R.id.tvBuyNow);
        assertTrue(showing(driver, EcommerceTransFragment.class));
        assertShown(driver, THERMOMETER);
        JsonArray lines = cartLines(user);
        assertEquals(1, lines.size());
        assertEquals(2, line(lines, 0).get("pharmacyId").getAsLong());
        assertEquals(199000, line(lines, 0).get("unitPrice").getAsLong());
        // the cheapest offer of a closed pharmacy is left out
        driver.click(R.id.tab_medicine);
        tapIn(driver, "Strepsils Cool", R.id.tvBuyNow);
        assertEquals(2, line(cartLines(user), 1).get("pharmacyId").getAsLong());
    }

    @Test
    public void browseOneCategoryWithFiltersAndSort() {
        startAsGuest();
        driver.click(R.id.tab_medicine);
        tap(driver, "Thuốc");
        assertTrue(showing(driver, Ecommerce20ProductCategoryFragment.class));
        assertShown(driver, PANADOL, EFFERALGAN, "Strepsils Cool");
        assertNotShown(driver, "Vitamin C 1000mg DHG");

        tap(driver, "Giá cao đến thấp");
        assertInOrder(driver, EFFERALGAN, "Strepsils Cool", PANADOL);

        // filter by brand
        driver.click(R.id.relative_filter);
        tap(driver, "Efferalgan");
        driver.click(R.id.tvFilterApply);
        assertTrue(showing(driver, Ecommerce20ProductCategoryFragment.class));
        assertShown(driver, EFFERALGAN);
        assertNotShown(driver, PANADOL);
        assertNotShown(driver, "Strepsils Cool");
    }

    @Test
    public void chooseABrandOnTheFilterSearchScreenAndApply() {
        startAsGuest();
        driver.click(R.id.tab_medicine);
        tap(driver, "Thuốc");
        driver.click(R.id.relative_filter);
        // the brand group's full list, as its "View more" opens it
        for (CountryManufacturerItemModel group : ((NavigationActivity) driver.current()).filterArray) {
            if ("brand".equals(group.getKey())) {
                ((Ecommerce20FilterFragment) AppDriver.topFragment(driver.current())).onSearchClick(group);
            }
        }
        driver.settle();
        assertTrue(showing(driver, Ecommerce20FilterSearchFragment.class));
        tap(driver, "Efferalgan");
        driver.click(R.id.tvFilterApply);
        assertTrue(showing(driver, Ecommerce20FilterFragment.class));
        driver.click(R.id.tvFilterApply);
        assertShown(driver, EFFERALGAN);
        assertNotShown(driver, PANADOL);
    }

    @Test
    public void searchProductsWithHintsAndHistory() {
        signIn(driver, PHONE, "Lan");
        driver.click(R.id.rlSearchView);
        driver.type(R.id.edtSearch, "pana");
        driver.settle(Duration.ofMillis(500));
        // a hint while typing
        assertShown(driver, PANADOL);
        assertNotShown(driver, "Buy now");

        search(driver, R.id.edtSearch);
        assertShown(driver, PANADOL);
        assertShown(driver, "Buy now");
        assertNotShown(driver, EFFERALGAN);
        // to the cart and back: the results are still there
        driver.click(R.id.rlShoppingCartInfo);
        driver.current().onBackPressed();
        driver.settle();
        assertShown(driver, PANADOL);

        // the term is kept: a cleared box shows it among the recent searches, and tapping it searches again
        driver.click(R.id.imgIconRemoveText);
        driver.settle(Duration.ofMillis(500));
        assertShown(driver, "pana");
        assertNotShown(driver, PANADOL);
        tap(driver, "pana");
        driver.settle(Duration.ofMillis(500));
        assertShown(driver, "Buy now");
    }

    @Test
    public void productDetailAndChoosingAPharmacy() {
        long user = signIn(driver, PHONE, "Lan");
        driver.click(R.id.tab_medicine);
        tap(driver, PANADOL);
        assertTrue(showing(driver, EcommerceProductDetailFragment.class));
        assertShown(driver, AN_KHANG, "18,000 đ", "View product");

        // another pharmacy that stocks it, at its own price
        tap(driver, "Other pharmacies");
        driver.settle(Duration.ofMillis(500));
        tap(driver, MINH_CHAU);
        driver.settle(Duration.ofMillis(500));
        assertShown(driver, MINH_CHAU, "17,000 đ");

        driver.click(R.id.tvAddToCart);
        assertShown(driver, "Added to cart");
        JsonArray lines = cartLines(user);
        assertEquals(1, lines.size());
        assertEquals(2, line(lines, 0).get("pharmacyId").getAsLong());
        assertEquals(17000, line(lines, 0).get("unitPrice").getAsLong());
    }

    @Test
    public void aProductPassedToAnotherScreenKeepsItsBrandAndCategory() {
        ProductSearchSourceModel product = null;
        for (JsonElement row : JsonParser.parseString(LocalBackend.get().table("products")).getAsJsonArray()) {
            if (PANADOL.equals(row.getAsJsonObject().get("name").getAsString())) {
                product = Converters.fromStringToObject(row.toString(), ProductSearchSourceModel.class);
            }
        }
        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ProductSearchSourceModel passed = ProductSearchSourceModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Panadol", passed.getNhacungcap().get(0).getThuong_hieu().getName());
        assertEquals("Thuốc", passed.getPhanloais().get(0).getName());
    }

    @Test
    public void aPharmacysStore() {
        long user = signIn(driver, PHONE, "Lan");
        tap(driver, MINH_CHAU);
        assertShown(driver, MINH_CHAU);
        assertShown(driver, PANADOL, "Omega 3 Fish Oil", THERMOMETER);
        assertNotShown(driver, "Vitamin C 1000mg DHG");
        assertShown(driver, "Not finding what you need?");
        // ordering from here goes to this pharmacy
        tap(driver, "Find a pharmacy");
        assertShown(driver, "Send your prescription to the pharmacy you chose");
        tap(driver, "Cancel");

        tapIn(driver, "Omega 3 Fish Oil", R.id.tvBuyNow);
        JsonArray lines = cartLines(user);
        assertEquals(1, lines.size());
        assertEquals(2, line(lines, 0).get("pharmacyId").getAsLong());
        assertEquals("P005", line(lines, 0).getAsJsonObject("inventory").get("mProductId").getAsString());
    }

    @Test
    public void addToTheCartAndChangeQuantities() {
        long user = signIn(driver, PHONE, "Lan");
        addToCart(driver, EFFERALGAN, 1);
        assertEquals(2, line(cartLines(user), 0).get("amount").getAsInt());
        long price = line(cartLines(user), 0).get("unitPrice").getAsLong();

        driver.click(R.id.tvPlusOne);
        driver.settle(Duration.ofSeconds(1));
        assertEquals(3, line(cartLines(user), 0).get("amount").getAsInt());
        assertShown(driver, String.format("%,d đ", 3 * price));

        driver.click(R.id.tvLessOne);
        driver.settle(Duration.ofSeconds(1));
        assertEquals(2, line(cartLines(user), 0).get("amount").getAsInt());
        assertShown(driver, String.format("%,d đ", 2 * price));
    }

    // checkout, cash
    @Test
    public void reviewTheCartAndCheckOutCash() {
        long user = signIn(driver, PHONE, "Lan");
        addToCart(driver, EFFERALGAN, 0);
        assertShown(driver, EFFERALGAN);
        assertShown(driver, "Thanh toán khi nhận hàng");

        driver.click(R.id.tvNext);
        assertTrue(showing(driver, EcommerceCheckoutSucessfullFragment.class));
        JsonObject order = latestOrder(user);
        assertEquals("ECOMMERCE", order.get("mType").getAsString());
        assertEquals("CASH", order.get("mPaymentType").getAsString());
        assertEquals("SENT_TO_PHARMACY", order.get("mStatus").getAsString());
        assertEquals("AS_SOON_AS_POSSIBLE", order.get("mExpectDeliveryTimeType").getAsString());
        assertEquals(0, cartLines(user).size());
    }

    // checkout, online through the payment page
    @Test
    public void checkOutOnline() {
        long user = signIn(driver, PHONE, "Lan");
        addToCart(driver, EFFERALGAN, 0);
        tap(driver, "Ví MoMo");
        tap(driver, "Standard delivery");
        driver.click(R.id.tvNext);
        JsonObject order = latestOrder(user);
        assertEquals("MOMO", order.get("mPaymentType").getAsString());
        assertEquals("Giao tieu chuan", order.get("mExpectDeliveryTimeType").getAsString());
        assertEquals("IN_PAYMENT_PROGRESS", order.get("mStatus").getAsString());
        // the MoMo app is opened to pay
        assertTrue(driver.opened().stream().anyMatch(i -> String.valueOf(i.getData()).startsWith("momo:")));

        LocalBackend.get().paymentResult(order.get("mId").getAsLong(), true);
        driver.settle();
        assertShown(driver, "Payment successful");
        assertEquals("SENT_TO_PHARMACY", latestOrder(user).get("mStatus").getAsString());
    }

    @Test
    public void theOpenCartShowsWhatChangedOnTheServer() {
        long user = signIn(driver, PHONE, "Lan");
        addToCart(driver, PANADOL, 0);
        long pharmacy = line(cartLines(user), 0).get("pharmacyId").getAsLong();

        // added from the user's other phone
        putInCartElsewhere(user, "P002", pharmacy);
        messageToUser(driver, user, "SHOPPING_CART_UPDATED");
        assertShown(driver, PANADOL, EFFERALGAN);

        // a prescription the user agreed to
        putInCartElsewhere(user, "P004", pharmacy);
        messageToUser(driver, user, "USER_AGREED_PRESCRIPTION");
        assertShown(driver, "Vitamin C 1000mg DHG");
    }

    // error path of the cart
    @Test
    public void aSearchThatFindsNothing() {
        startAsGuest();
        driver.click(R.id.rlSearchView);
        driver.type(R.id.edtSearch, "xyzabc");
        search(driver, R.id.edtSearch);
        assertShown(driver, "No results");
        assertNotShown(driver, "Buy now");
    }

    // error path of jobs 27-28
    @Test
    public void removingTheLastItemOfTheCart() {
        long user = signIn(driver, PHONE, "Lan");
        addToCart(driver, EFFERALGAN, 0);
        driver.click(R.id.imgRemoceCartItem);
        tap(driver, R.id.btn_yes);
        assertEquals(0, cartLines(user).size());
        assertShown(driver, "Your cart is empty");
        assertNotShown(driver, EFFERALGAN);
    }
}

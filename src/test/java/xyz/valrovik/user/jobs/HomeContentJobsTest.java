package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonParser;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailFragment;
import xyz.valrovik.user.ui.order.OrderFragment;
import xyz.valrovik.user.ui.pharmacyhistory.PharmacyHistoryPageFragment;
import xyz.valrovik.user.ui.privacy.PrivacyFragment;
import xyz.valrovik.user.ui.reactnative.RNModuleBlog;
import xyz.valrovik.user.ui.login.LoginActivity;

/** Home and content jobs, from the launcher, signed in. */
@RunWith(RobolectricTestRunner.class)
public class HomeContentJobsTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void homeDashboard() {
        driver.signIn("0901234567", null);

        assertTrue(driver.texts().contains(AppDriver.DEFAULT_ADDRESS));
        assertTrue(driver.texts().contains("5,000 điểm"));
        assertTrue(driver.texts().contains("Nhà thuốc An Khang Bến Nghé"));
        assertTrue(driver.texts().contains("Cười mỗi ngày"));
        assertTrue(driver.texts().contains("5 cách phòng cảm cúm mùa mưa"));
        // the product banner opens its product
        ((ViewGroup) driver.current().findViewById(R.id.linear_discount_contain).findViewById(R.id.root_view)).getChildAt(1).performClick();
        driver.settle();
        assertTrue(AppDriver.topFragment(driver.current()) instanceof EcommerceProductDetailFragment);
        assertTrue(driver.texts().contains("Panadol Extra"));
    }

    @Test
    public void reopeningTheAppResumesTheUnfinishedRequest() {
        driver.signIn("0912345678", "Lan");
        long userId = JsonParser.parseString(LocalBackend.get().userByPhone("+84912345678")).getAsJsonObject().get("mId").getAsLong();
        driver.click(R.id.tv_find_pharmacy);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOrderNow).performClick();
        driver.settle();
        // Read after settle, once the order-now tap has created the request.
        long requestId = LocalBackend.get().latestRequestId(userId);
        LocalBackend.get().pharmacistTakesRequest(requestId, 1);
        LocalBackend.get().pharmacistSendsQuote(requestId, "Đơn thuốc", Collections.singletonList("Panadol Extra|2|18000"), 3);

        // A relaunch from the launcher intent goes straight back to the open request's quote.
        Activity screen = driver.start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));

        assertTrue(AppDriver.topFragment(screen) instanceof OrderFragment);
        assertTrue(driver.texts().contains("Panadol Extra"));
    }

    @Test
    public void pharmacyListsOpenAPharmacy() {
        driver.signIn("0912345678", "Lan");

        driver.click(R.id.linear_pharmacy_favorite);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof PharmacyHistoryPageFragment);
        Screens.clickText(driver, "Nhà thuốc Minh Châu");

        assertTrue(driver.texts().contains("Nhà thuốc Minh Châu"));
        // The pharmacy screen shows its id as text, which is 2 for this pharmacy.
        assertTrue(driver.texts().stream().anyMatch(t -> t.contains("pharmacyId = 2")));
    }

    @Test
    public void blogAndHappyLiveOpenInTheReactNativeHost() {
        driver.signIn("0912345678", "Lan");

        Activity blog = driver.click(R.id.linear_health_fun);
        assertEquals(RNModuleBlog.class, blog.getClass());
        assertTrue(driver.texts().stream().anyMatch(t -> t.contains("stackView = blog")));
        // The host is closed and the app settled, so the next click lands on home.
        blog.finish();
        driver.settle();

        driver.click(R.id.linear_happy_live);
        assertTrue(driver.texts().stream().anyMatch(t -> t.contains("stackView = happy_live")));
    }

    @Test
    public void termsAboutAndContactPages() {
        driver.signIn("0912345678", "Lan");

        Screens.clickMenu(driver, "Privacy policy");
        assertTrue(AppDriver.topFragment(driver.current()) instanceof PrivacyFragment);
        // The privacy page loads in an in-app web view, which is found by searching the window.
        assertEquals("https://term-policy.company.example", shadowOf(webView(driver.current().getWindow().getDecorView())).getLastLoadedUrl());

        Screens.clickMenu(driver, "Support");
        // Support and Contact leave the app, so they are checked as opened intents rather than
        // screens.
        assertEquals("https://www.company.example/company.html", last().getDataString());
        Screens.clickMenu(driver, "Contact");
        assertEquals("https://pharmacy.company.example", last().getDataString());
    }

    private Intent last() {
        // The most recent intent opened; this throws if none was opened.
        return driver.opened().get(driver.opened().size() - 1);
    }

    private static WebView webView(View view) {
        // Searches depth-first: the first web view found wins, and the result is null if there is
        // none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

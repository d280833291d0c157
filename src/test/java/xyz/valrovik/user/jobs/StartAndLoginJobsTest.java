package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyz.valrovik.common.util.Constants;
import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.home.HomeActivity;
import xyz.valrovik.user.ui.location.LocationActivity;
import xyz.valrovik.user.ui.login.LoginActivity;
import xyz.valrovik.user.ui.login.medigologin.ValrovikLoginActivity;

/**
 * Start, login and session jobs from the launcher, and the error paths they rest on.
 * The guest start is AppStartTest's. Seed user: "+84901234567", Nguyễn Văn An, 5,000 points.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginJobsTest {

    private final AppDriver driver = new AppDriver();

    private Activity startLogin() {
        return driver.start(LoginActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("bRequireLogin", true));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void reopeningTheAppRestoresTheSession() {
        driver.signIn("0901234567", null);

        Activity screen = driver.start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));

        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(driver.texts().contains("5,000 điểm"));
        assertTrue(Screens.menuTexts(driver).contains("Log out"));
    }

    @Test
    public void logInWithPhoneAndServerCode() {
        Activity home = driver.signIn("0901234567", null);

        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(driver.texts().contains("5,000 điểm"));
        assertTrue(Screens.menuTexts(driver).contains("Log out"));
    }

    @Test
    public void logInWithFirebaseCode() {
        LocalBackend.get().setLoginFlow("+84901234567", "firebase");
        driver.giveLocation(Constants.DEFAULT_LAT, Constants.DEFAULT_LNG, AppDriver.DEFAULT_ADDRESS);
        startLogin();
        driver.type(R.id.edtPhoneNumber, "0901234567");
        driver.click(R.id.btnGetSMSCode);
        assertNull(LocalBackend.get().lastOtp("+84901234567"));

        driver.type(R.id.txt_pin_entry, FirebaseAuth.getLastSmsCode());
        driver.click(R.id.btnVerifySMSCode);
        driver.click(R.id.tv_allow_location);
        Activity home = driver.allowPermissions();

        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(driver.texts().contains("5,000 điểm"));
    }

    @Test
    public void newUserEntersDisplayName() {
        Activity next = driver.logIn("0912345678", "Lan");

        assertEquals(LocationActivity.class, next.getClass());
        String user = LocalBackend.get().userByPhone("+84912345678");
        assertEquals("Lan", JsonParser.parseString(user).getAsJsonObject().get("mDisplayName").getAsString());
    }

    @Test
    public void deliveryLocationFromTheDevice() {
        driver.giveLocation(10.7745, 106.6966, "135 Nam Kỳ Khởi Nghĩa, Bến Thành, Quận 1, Thành phố Hồ Chí Minh, Việt Nam");

        driver.signIn("0912345678", "Lan");

        int address = driver.texts().indexOf("135 Nam Kỳ Khởi Nghĩa, Bến Thành, Quận 1, Thành phố Hồ Chí Minh, Việt Nam");
        assertTrue(address > 0);
        // the nearest pharmacy to this place comes first
        assertTrue(driver.texts().indexOf("Nhà thuốc Minh Châu") < driver.texts().indexOf("Nhà thuốc An Khang Bến Nghé"));
    }

    @Test
    public void theDeviceLocationIsKeptAsTheShippingPlace() {
        driver.giveLocation(10.7745, 106.6966, "135 Nam Kỳ Khởi Nghĩa, Bến Thành, Quận 1, Thành phố Hồ Chí Minh, Việt Nam");

        driver.signIn("0912345678", "Lan");

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user-prefs", Context.MODE_PRIVATE);
        assertEquals("10.7745", prefs.getString("ship-lat", null));
        assertEquals("106.6966", prefs.getString("ship-lng", null));
    }

    @Test
    public void deliveryLocationFromATypedAddress() {
        Places.addPlace(new Place("place-1", "135 Nam Kỳ Khởi Nghĩa",
                "135 Nam Kỳ Khởi Nghĩa, Bến Thành, Quận 1, Thành phố Hồ Chí Minh, Việt Nam", new LatLng(10.7745, 106.6966),
                Arrays.asList(new AddressComponent("Quận 1", Collections.singletonList("administrative_area_level_2")),
                        new AddressComponent("Thành phố Hồ Chí Minh", Collections.singletonList("administrative_area_level_1")),
                        new AddressComponent("Việt Nam", Collections.singletonList("country")))));
        driver.logIn("0912345678", "Lan");

        driver.click(R.id.tv_input_location);
        driver.click(R.id.tvSearchAddress);
        driver.type(R.id.search_et, "Nam Kỳ");
        driver.settle(Duration.ofSeconds(1));
        Screens.clickText(driver, "135 Nam Kỳ Khởi Nghĩa");

        assertEquals(HomeActivity.class, driver.current().getClass());
        assertTrue(driver.texts().contains("135 Nam Kỳ Khởi Nghĩa, Bến Thành, Quận 1, Thành phố Hồ Chí Minh, Việt Nam"));
    }

    @Test
    public void logOut() {
        driver.signIn("0912345678", "Lan");

        Screens.clickMenu(driver, "Log out");
        Screens.clickInDialog(driver, "Đăng xuất");

        assertEquals(HomeActivity.class, driver.current().getClass());
        assertTrue(Screens.menuTexts(driver).contains("Log in"));
        assertFalse(Screens.menuTexts(driver).contains("Log out"));
    }

    // ---------------------------------------------------------------- error paths

    @Test
    public void aWrongCodeDoesNotLogIn() {
        startLogin();
        driver.type(R.id.edtPhoneNumber, "0912345678");
        driver.click(R.id.btnGetSMSCode);
        String code = LocalBackend.get().lastOtp("+84912345678");

        driver.type(R.id.txt_pin_entry, code.equals("123456") ? "654321" : "123456");
        driver.click(R.id.btnVerifySMSCode);

        assertEquals(ValrovikLoginActivity.class, driver.current().getClass());
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.rlVerifySMSCode).getVisibility());
        assertTrue(Screens.dialogTexts().contains("Mã xác nhận không đúng"));
        assertNull(LocalBackend.get().userByPhone("+84912345678"));
    }

    @Test
    public void anEmptyPhoneGetsNoCode() {
        startLogin();

        driver.click(R.id.btnGetSMSCode);

        assertTrue(Screens.dialogTexts().contains("The phone number is not valid"));
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.rlGetSMSCode).getVisibility());
    }

    @Test
    public void anExpiredSessionAsksToLogInAgain() {
        driver.signIn("0912345678", "Lan");
        long userId = JsonParser.parseString(LocalBackend.get().userByPhone("+84912345678")).getAsJsonObject().get("mId").getAsLong();
        LocalBackend.get().expireSessions(userId);

        Activity screen = driver.start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));

        assertEquals(ValrovikLoginActivity.class, screen.getClass());
    }

    @Test
    public void aConfigAskingForANewerVersionStopsTheApp() {
        LocalBackend.get().newAppVersion(130, true);

        Activity screen = driver.start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));

        assertEquals(Arrays.asList("Vui lòng cập nhật ứng dụng để tiếp tục sử dụng.", "Update now"), Screens.dialogTexts());
        Screens.clickInDialog(driver, "Update now");
        assertTrue(screen.isFinishing());
        assertEquals("market://details?id=" + screen.getPackageName(), driver.opened().get(driver.opened().size() - 1).getDataString());
    }
}

package xyz.valrovik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.ui.ecommerce.homepage20.EcommerceHomePage20Fragment;
import xyz.valrovik.user.ui.home.HomeActivity;
import xyz.valrovik.user.ui.login.LoginActivity;

/**
 * The start: the app from its launcher, as a guest. `-Dstart.print=true` prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void guestReachesTheHomeTab() {
        AppDriver driver = new AppDriver();
        // ACTION_MAIN is the launcher's intent; a guest is not held on LoginActivity but lands on
        // HomeActivity.
        Activity screen = driver.start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(AppDriver.topFragment(screen) instanceof EcommerceHomePage20Fragment);
        // the nearby pharmacies come from the backend
        String pharmacy = JsonParser.parseString(LocalBackend.get().row("pharmacies", 1)).getAsJsonObject().get("mName").getAsString();
        assertTrue(driver.texts().contains(pharmacy));
        // nothing to order again yet
        assertFalse(driver.texts().contains("Order again"));
    }
}

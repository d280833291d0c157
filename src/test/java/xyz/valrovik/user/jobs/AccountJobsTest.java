package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import xyz.valrovik.common.fcm.MyFirebaseMessagingService;
import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.account.AccountFragment;
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment;
import xyz.valrovik.user.ui.bookaddress.NewBookAddressFragment;
import xyz.valrovik.user.ui.ecommerce.homepage20.EcommerceHomePage20Fragment;

/**
 * Jobs 51-53: my profile, my address book and the current delivery location, each from the app's
 * start as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class AccountJobsTest {

    private static final String PHONE = "0912000051";
    private static final String MARKET = "Chợ Bến Thành, Lê Lợi, Bến Thành, Quận 1, TP. Hồ Chí Minh";
    private static final String POST_OFFICE = "Bưu điện Thành phố, 2 Công xã Paris, Bến Nghé, Quận 1, TP. Hồ Chí Minh";
    private static final String TURTLE_LAKE = "Hồ Con Rùa, Võ Văn Tần, Phường 6, Quận 3, TP. Hồ Chí Minh";

    private final AppDriver driver = new AppDriver();

    @Before
    public void places() {
        Places.addPlace(new Place("market", "Chợ Bến Thành", MARKET, new LatLng(10.7725, 106.6980), null));
        Places.addPlace(new Place("post-office", "Bưu điện Thành phố", POST_OFFICE, new LatLng(10.7799, 106.6999), null));
        Places.addPlace(new Place("turtle-lake", "Hồ Con Rùa", TURTLE_LAKE, new LatLng(10.7828, 106.6958), null));
    }

    @Test
    public void viewAndEditMyProfile() {
        signIn("Trần Thị Bình");
        driver.click(R.id.tab_account);
        assertTrue(Screens.shows(driver, AccountFragment.class));
        assertTrue(driver.texts().contains("Trần Thị Bình"));
        assertTrue(driver.texts().contains("+84" + PHONE.substring(1)));

        driver.click(R.id.tv_update);
        driver.type(R.id.account_name, "Trần Bình");
        driver.click(R.id.tv_sex);
        Screens.clickText(Screens.dialog(), "Female");
        driver.settle();
        driver.click(R.id.tv_update);

        JsonObject user = me();
        assertEquals("Trần Bình", user.get("mDisplayName").getAsString());
        assertEquals("Female", user.get("mGender").getAsString());
        assertEquals("Trần Bình", ((TextView) driver.current().findViewById(R.id.account_name)).getText().toString());
    }

    @Test
    public void aBirthdayIsSentAsTheDayPicked() {
        signIn("Trần Thị Bình");
        driver.click(R.id.tab_account);
        driver.click(R.id.tv_update);
        driver.click(R.id.tv_birthdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, Calendar.JANUARY, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertEquals("02/01/2000", ((TextView) driver.current().findViewById(R.id.tv_birthdate)).getText().toString());
        driver.click(R.id.tv_update);

        assertEquals("2000/01/02", me().get("mDob").getAsString());
    }

    @Test
    public void aChatPushCountsOnTheSupportChatRow() {
        signIn("Trần Thị Bình");
        driver.click(R.id.tab_account);

        Bundle push = new Bundle();
        push.putString("title", "Hỗ trợ");
        push.putString("summary", "Chào bạn");
        push.putString("mData", "{\"mMessage\": {\"groupID\": \"g-1\", \"message\": {\"mId\": \"m-1\", \"mContent\": \"Chào bạn\"}}}");
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(push))
                .create().startCommand(0, 1);
        driver.settle();

        TextView badge = driver.current().findViewById(R.id.rl_chat_group).findViewById(R.id.tv_number_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void manageMyAddressBook() {
        signIn("Lê Văn Cường");
        driver.click(R.id.tab_account);
        driver.click(R.id.relative_addressbook);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof BookAddressFragment);

        addAddress("Chợ Bến Thành", "Cổng số 2");
        addAddress("Bưu điện", "");
        assertTrue(driver.texts().contains(MARKET));
        assertTrue(driver.texts().contains(POST_OFFICE));
        assertTrue(isDefault(addressRow(MARKET)));

        // the second address becomes the default one
        rowMenu(POST_OFFICE, R.id.action_set_default_address);
        assertTrue(isDefault(addressRow(POST_OFFICE)));
        assertFalse(isDefault(addressRow(MARKET)));

        // edit the first one's note
        rowMenu(MARKET, R.id.action_edit_address);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof NewBookAddressFragment);
        assertTrue(driver.texts().contains(MARKET));
        driver.type(R.id.edtAddressNote, "Cổng số 4");
        driver.click(R.id.btnSaveAddress);
        assertEquals("Cổng số 4", addressRow(MARKET).get("mNote").getAsString());
        assertTrue(driver.texts().contains("Ghi chú: Cổng số 4"));

        // delete the default one: the other takes its place
        rowMenu(POST_OFFICE, R.id.action_delete_address);
        assertFalse(driver.texts().contains(POST_OFFICE));
        assertEquals(1, myAddresses().size());
        assertTrue(isDefault(addressRow(MARKET)));
    }

    @Test
    public void chooseTheCurrentDeliveryLocation() {
        signIn("Phạm Thu Dung");
        driver.click(R.id.lnAddressInfor);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof BookAddressFragment);

        driver.click(R.id.tvSearchAddress);
        search("Hồ Con Rùa");

        assertTrue(AppDriver.topFragment(driver.current()) instanceof EcommerceHomePage20Fragment);
        assertEquals(TURTLE_LAKE, ((TextView) driver.current().findViewById(R.id.home_address_location)).getText().toString());
    }

    @Test
    public void anEmptyNameIsNotSent() {
        signIn("Võ Minh Em");
        driver.click(R.id.tab_account);
        driver.click(R.id.tv_update);
        driver.type(R.id.account_name, "  ");
        driver.click(R.id.tv_update);

        assertTrue(Screens.dialogTexts().contains(driver.current().getString(R.string.name_empty_error)));
        assertEquals("Võ Minh Em", me().get("mDisplayName").getAsString());
    }

    @Test
    public void anAddressWithoutAPlaceIsNotSaved() {
        signIn("Đỗ Gia Huy");
        driver.click(R.id.tab_account);
        driver.click(R.id.relative_addressbook);
        driver.click(R.id.tvAddNewAddress);
        driver.type(R.id.edtAddressNote, "Lầu 3");
        driver.click(R.id.btnSaveAddress);

        assertTrue(AppDriver.topFragment(driver.current()) instanceof NewBookAddressFragment);
        assertFalse(driver.current().findViewById(R.id.btnSaveAddress).isEnabled());
        assertTrue(myAddresses().isEmpty());
    }

    // ------------------------------------------------------------------------------------------

    private void signIn(String name) {
        driver.signIn(PHONE, name);
    }

    /** On the place search: types the query and picks the first place found. */
    private void search(String query) {
        driver.type(R.id.search_et, query);
        driver.settle(Duration.ofSeconds(2));
        Screens.clickText(driver, query);
    }

    private void addAddress(String query, String note) {
        driver.click(R.id.tvAddNewAddress);
        driver.click(R.id.tvNewAddress);
        search(query);
        driver.type(R.id.edtAddressNote, note);
        driver.click(R.id.btnSaveAddress);
    }

    /** Opens the menu of the address book row showing the address and picks the item. */
    private void rowMenu(String address, int itemId) {
        View row = Screens.rowOf(driver, address);
        row.findViewById(R.id.img_detail).performClick();
        driver.settle();
        Screens.pickMenuItem(driver, itemId);
    }

    private JsonObject me() {
        return JsonParser.parseString(LocalBackend.get().userByPhone("+84" + PHONE.substring(1))).getAsJsonObject();
    }

    private List<JsonObject> myAddresses() {
        long userId = me().get("mId").getAsLong();
        List<JsonObject> mine = new ArrayList<>();
        JsonArray all = JsonParser.parseString(LocalBackend.get().table("addresses")).getAsJsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("mBelongToId").getAsLong() == userId) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    private JsonObject addressRow(String address) {
        for (JsonObject a : myAddresses()) {
            if (address.equals(a.get("mAddress").getAsString())) {
                return a;
            }
        }
        throw new AssertionError("no address " + address + " in " + myAddresses());
    }

    private static boolean isDefault(JsonObject address) {
        return address.has("mIsDefault") && address.get("mIsDefault").getAsBoolean();
    }
}

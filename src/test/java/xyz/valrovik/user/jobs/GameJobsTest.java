package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment;
import xyz.valrovik.user.ui.gameinvite.homemain.GameHomeActivity;
import xyz.valrovik.user.ui.gameinvite.homemain.GameMainHomeMainFragment;
import xyz.valrovik.user.ui.gameinvite.gamerule.GameRuleFragment;

/**
 * Jobs 57-58: the invite-friends game from the home popup, and the referrer entered there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class GameJobsTest {

    private static final String PHONE = "0912000057";
    /**
     * An existing user's number. The contact with it is listed as already a user, and it is the
     * referrer that gets accepted.
     */
    private static final String SEED_USER_PHONE = "0901234567";

    /** The device's address book: one friend not yet a user, one already a user. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Both columns are always present. Only queries on the phone-numbers URI get rows; any
            // other query gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                // Spaces are kept here, and the app lists this number as +84987654321.
                cursor.addRow(new Object[]{"Mẹ", "0987 654 321"});
                cursor.addRow(new Object[]{"Anh An", SEED_USER_PHONE});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The other operations give nothing: no type, and no rows written.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final AppDriver driver = new AppDriver();

    @Before
    public void deviceContacts() {
        // Registered under the contacts authority so the app's contact queries reach this
        // provider.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // Granted before each test signs in, so the game can read the contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void playTheInviteFriendsGame() {
        signIn("Bùi Thị Hoa");
        // the home's game popup leads to the rules, and joining to the game
        assertTrue(Screens.dialogTexts().contains("Mời bạn bè - Nhận quà"));
        Screens.clickInDialog(driver, R.id.tvViewMore);
        assertTrue(driver.current() instanceof GameHomeActivity);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof GameRuleFragment);
        assertTrue(driver.texts().contains("Mời bạn bè cài ứng dụng và đặt hàng để tích điểm đổi mã giảm giá."));

        driver.click(R.id.btnJoinGame);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof GameMainHomeMainFragment);
        JsonObject player = myPlayer();
        // The player's share code from the backend must appear on the screen.
        assertTrue(driver.texts().contains(player.get("mShareCode").getAsString()));
        // the device's contacts, with their status
        assertTrue(driver.texts().contains("Mẹ +84987654321"));
        assertTrue(driver.texts().contains("Anh An +84901234567"));
        assertTrue(driver.texts().contains("Đã là người dùng"));

        // invite the friend who is not a user yet
        View row = Screens.rowOf(driver, "Mẹ +84987654321");
        row.findViewById(R.id.tvInviteViaZalo).performClick();
        driver.settle();
        // The invite is recorded on the backend's contact row.
        assertEquals("INVITED", contact("+84987654321").get("mInviteStatus").getAsString());
        assertTrue(driver.texts().contains("Đã mời"));

        // the friend joins: the score grows; the next reward tells what it takes
        LocalBackend.get().gameFriendUpdate(player.get("mUserId").getAsLong(), "0987654321", "JOINED");
        driver.settle();
        // Joining gives 10 points.
        assertEquals(10, myPlayer().get("mCurrentScore").getAsLong());
        assertEquals("10", ((TextView) driver.current().findViewById(R.id.tvContactTotalScore)).getText().toString());
        driver.current().findViewById(R.id.iconInfoScore).performClick();
        driver.settle();
        // The next reward is at 30 points.
        assertTrue(Screens.dialogTexts().contains("Đạt 30 điểm để nhận mã giảm 20.000đ"));

        // back home, the friend orders: the slide menu shows the score, and the checkpoint's discount is offered on home
        driver.click(R.id.img_back);
        LocalBackend.get().gameFriendUpdate(player.get("mUserId").getAsLong(), "0987654321", "ORDERED");
        driver.settle();
        // Ordering brings the score from 10 to 30, the checkpoint.
        assertEquals("Bạn hiện có 30 điểm", ((TextView) driver.current().findViewById(R.id.tvGameScore)).getText().toString());
        driver.click(R.id.tab_medicine);
        // Home is left and reopened before the discount dialog is looked for.
        driver.click(R.id.tab_home);
        Screens.clickInDialog(driver, R.id.dialog_discount_detail);
        assertTrue(Screens.shows(driver, DiscountDetailFragment.class));
    }

    @Test
    public void enterMyReferrerOnTheHomePopup() {
        signIn("Lý Văn Khoa");
        assertTrue(Screens.dialogTexts().contains("Mời bạn bè - Nhận quà"));

        Screens.typeInDialog(driver, R.id.edtPhoneInviteMe, SEED_USER_PHONE);
        Screens.clickInDialog(driver, R.id.tvAccept);

        JsonObject referral = JsonParser.parseString(LocalBackend.get().table("referrals")).getAsJsonArray().get(0).getAsJsonObject();
        // The referrer is stored by id, with the new user as invitee.
        assertEquals(1, referral.get("mInvitorId").getAsLong());
        assertEquals(me().get("mId").getAsLong(), referral.get("mInviteeId").getAsLong());
        EditText phone = Screens.dialog().findViewById(R.id.edtPhoneInviteMe);
        // Once accepted, the field is locked and a check mark is shown.
        assertFalse(phone.isEnabled());
        assertEquals(View.VISIBLE, Screens.dialog().findViewById(R.id.imgChecked).getVisibility());
    }

    @Test
    public void anUnknownReferrerIsRefused() {
        signIn("Lý Văn Khoa");
        Screens.typeInDialog(driver, R.id.edtPhoneInviteMe, "0933333333");
        Screens.clickInDialog(driver, R.id.tvAccept);

        assertTrue(Screens.dialogTexts().contains("Số điện thoại người giới thiệu chưa đăng ký"));
        // A refused referrer leaves the table empty.
        assertEquals("[]", LocalBackend.get().table("referrals"));
    }

    // ------------------------------------------------------------------------------------------

    private void signIn(String name) {
        driver.signIn(PHONE, name);
    }

    private JsonObject me() {
        // The stored form of the number, with the 0 replaced by +84.
        return JsonParser.parseString(LocalBackend.get().userByPhone("+84" + PHONE.substring(1))).getAsJsonObject();
    }

    private JsonObject myPlayer() {
        // Takes the user's first player, and fails if there is none.
        return only("players", "mUserId", me().get("mId").getAsLong()).get(0);
    }

    private JsonObject contact(String phone) {
        for (JsonObject c : only("gameContacts", "mPlayerId", myPlayer().get("mId").getAsLong())) {
            if (phone.equals(c.get("mContactTelNumber").getAsString())) {
                return c;
            }
        }
        // Fails the test when the contact is missing, instead of returning null.
        throw new AssertionError("no contact " + phone);
    }

    private static List<JsonObject> only(String table, String field, long value) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = JsonParser.parseString(LocalBackend.get().table(table)).getAsJsonArray();
        for (JsonElement e : all) {
            // Every row must have the field, because a missing one throws.
            if (e.getAsJsonObject().get(field).getAsLong() == value) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }
}

package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pubnub.api.PubNub;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import xyz.valrovik.common.fcm.MyFirebaseMessagingService;
import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.chat.messagev3.UserMessageV3Activity;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment;
import xyz.valrovik.user.ui.home.HomeActivity;

/** The non-UI entry points: FCM pushes and tokens, the chat background jobs, network events. */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsJobsTest {

    private final AppDriver driver = new AppDriver();

    private long signIn() {
        driver.signIn("0912345678", "Lan");
        // The typed 0912345678 is stored as +84912345678, with the leading 0 replaced by +84.
        return JsonParser.parseString(LocalBackend.get().userByPhone("+84912345678")).getAsJsonObject().get("mId").getAsLong();
    }

    private static void deliver(Intent intent) {
        // Starts the messaging service directly with the intent, as a delivered push would, with
        // no flags and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static JsonObject first(String table) {
        // Reads the table afresh on each call, so a row read earlier stays a snapshot to compare
        // against.
        return JsonParser.parseString(LocalBackend.get().table(table)).getAsJsonArray().get(0).getAsJsonObject();
    }

    /** The server pushes a message of a type; returns the notifications shown. */
    private static List<Notification> push(String type, String title, String text, String extraData) {
        Bundle message = new Bundle();
        message.putString("type", type);
        message.putString("title", title);
        message.putString("message", text);
        message.putString("extraData", extraData);
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // This returns every notification posted so far, not only this push's, so a count holds
        // only with one push per test.
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void aPushShowsItsNotificationAndOpensItsScreen() {
        signIn();

        // extraData carries the pharmacy id, which its screen shows as "pharmacyId = 2".
        List<Notification> shown = push("PHARMACY_DETAIL", "Nhà thuốc Minh Châu", "Giảm 10% hôm nay", "2");

        assertEquals(1, shown.size());
        assertEquals("Nhà thuốc Minh Châu", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Giảm 10% hôm nay", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // the user taps it
        driver.start(HomeActivity.class, shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertTrue(driver.texts().stream().anyMatch(t -> t.contains("pharmacyId = 2")));
    }

    @Test
    public void aDiscountPushOpensItsDiscount() {
        signIn();

        List<Notification> shown = push("DISCOUNT_DETAIL", "Mã GIAM20K", "Tặng bạn mã giảm giá", "1");
        driver.start(HomeActivity.class, shadowOf(shown.get(0).contentIntent).getSavedIntent());

        assertTrue(Screens.shows(driver, DiscountDetailFragment.class));
        WebView content = driver.current().findViewById(R.id.discount_web_view);
        // The discount's content is loaded as data and must equal the backend's text exactly.
        assertEquals("Giảm 20.000đ trên tổng đơn", shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aNewTokenRegistersForPushes() {
        long userId = signIn();

        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"));
        driver.settle();

        // The token must be registered for the user's own channel, which is named after the user
        // id.
        assertTrue(PubNub.getPushChannels("sub-c-local-backend", "fcm-token-1").contains("USER_CHANNEL_" + userId));
    }

    @Test
    public void thePresenceJobPostsToTheChatService() {
        long userId = signIn();
        JsonObject member = first("chatMembers");
        assertEquals("MEMBER_USER_" + userId, member.get("mMemberId").getAsString());

        // Five minutes of clock must let the presence job post, or mLastOnline stays the same.
        driver.settle(Duration.ofMinutes(5));

        assertNotEquals(member.get("mLastOnline").getAsString(), first("chatMembers").get("mLastOnline").getAsString());
    }

    @Test
    public void theLastReadJobPostsToTheChatService() {
        long userId = signIn();

        driver.click(R.id.imgChatGuess);
        assertEquals(UserMessageV3Activity.class, driver.current().getClass());
        String read = first("chatGroups").getAsJsonObject("lastRead").get("MEMBER_USER_" + userId).getAsString();
        // Three minutes on the chat screen must let the last-read job post.
        driver.settle(Duration.ofMinutes(3));

        assertNotEquals(read, first("chatGroups").getAsJsonObject("lastRead").get("MEMBER_USER_" + userId).getAsString());
    }

    @Test
    public void networkEventsShowAndHideTheOfflineNotice() {
        signIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connection can be restored later.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Changing the shadow alone notifies nothing; the broadcast tells the app of the change.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.settle(Duration.ofSeconds(1));
        View notice = Screens.viewWithText(driver, "No internet connection");
        assertTrue(notice != null && notice.isShown());

        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.settle(Duration.ofSeconds(1));
        notice = Screens.viewWithText(driver, "No internet connection");
        // A notice that is gone and one that is hidden both count as not shown.
        assertFalse(notice != null && notice.isShown());
    }
}

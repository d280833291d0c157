package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stringee.call.StringeeCall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import xyz.valrovik.common.stringee.StringeeManager;
import xyz.valrovik.common.ui.base.IncomingCallActivity;
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState;
import xyz.valrovik.common.ui.base.doctormessagev3.adapter.BaseListDoctorMessageV3Adapter;
import xyz.valrovik.common.ui.base.doctormessagev3.adapter.BaseListDoctorMessageV3NewAdapter;
import xyz.valrovik.common.ui.base.message.BaseMessageActivity;
import xyz.valrovik.common.ui.base.message.adapter.BaseListMessageAdapter;
import xyz.valrovik.common.ui.base.messagev3.adapter.BaseListMessageV3Adapter;
import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.account.AccountFragment;
import xyz.valrovik.user.ui.chat.message.UserMessageActivity;
import xyz.valrovik.user.ui.chat.messagev2.UserMessageV2Activity;
import xyz.valrovik.user.ui.chat.messagev3.UserMessageV3Activity;
import xyz.valrovik.user.ui.home.HomeActivity;
import xyz.valrovik.user.ui.login.LoginActivity;

/**
 * Jobs 40-43: the chat list, chatting with a pharmacist and with support, answering a call. The
 * pharmacist and the support admin are LocalBackend's other side; the caller is the Stringee
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAndCallJobsTest {

    private static final String PHONE = "0912345678";

    private final AppDriver driver = new AppDriver();
    private final LocalBackend backend = LocalBackend.get();

    @Before
    public void deviceCanRingAndFilm() {
        // a fresh start of the app: no Stringee connection left from an earlier run
        StringeeManager.getInstance().disconnect();
        LibraryThreads.runInline();
        // the ringtone plays; the user has allowed the microphone and the camera before
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @org.junit.After
    public void libraryThreadsBack() {
        LibraryThreads.restore();
    }


    @Test
    public void chatListShowsUnreadChannelsAndDeletesOne() {
        driver.signIn(PHONE, "Lan");
        long userId = OrderSteps.userId(PHONE);
        String first = backend.pharmacistSendsChatMessage(userId, 1, "Đơn của bạn đã sẵn sàng");
        backend.pharmacistSendsChatMessage(userId, 2, "Nhà thuốc có hàng rồi ạ");
        driver.settle();

        driver.click(R.id.tab_message);
        assertTrue(driver.texts().contains("Đơn của bạn đã sẵn sàng"));
        assertTrue(driver.texts().contains("Nhà thuốc có hàng rồi ạ"));
        // both channels are marked unread
        View row = Screens.rowOf(driver, "Đơn của bạn đã sẵn sàng");
        assertTrue(((TextView) row.findViewById(R.id.tvChannelTime)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgChannelUnread).getVisibility());
        assertEquals(View.VISIBLE, Screens.rowOf(driver, "Nhà thuốc có hàng rồi ạ").findViewById(R.id.imgChannelUnread).getVisibility());

        row.performLongClick();
        driver.settle();
        pickPopupItem(1); // "Delete"
        Screens.clickInDialog(driver, R.id.btn_yes);

        assertFalse(driver.texts().contains("Đơn của bạn đã sẵn sàng"));
        assertTrue(driver.texts().contains("Nhà thuốc có hàng rồi ạ"));
        JsonObject channel = storeRow("chatChannels", "mChannelId", first);
        assertTrue(channel.get("hiddenFor").toString().contains("MEMBER_USER_" + userId));
    }


    @Test
    public void theSharedChatStarterOpensTheChannel() {
        driver.signIn(PHONE, "Lan");
        String channel = backend.pharmacistSendsChatMessage(OrderSteps.userId(PHONE), 1, "Đơn của bạn đã sẵn sàng");
        driver.settle();

        BaseMessageActivity.start(driver.current(), channel);
        driver.settle();

        assertEquals(UserMessageActivity.class, driver.current().getClass());
        assertTrue(driver.texts().contains("Đơn của bạn đã sẵn sàng"));
    }

    @Test
    public void aChatListCountsItsLoadingRow() {
        BaseListMessageV3Adapter messages = new BaseListMessageV3Adapter();
        BaseListDoctorMessageV3Adapter doctor = new BaseListDoctorMessageV3Adapter();
        BaseListDoctorMessageV3NewAdapter doctorNew = new BaseListDoctorMessageV3NewAdapter();
        BaseListMessageAdapter channel = new BaseListMessageAdapter();
        List<String> told = new ArrayList<>();
        for (RecyclerView.Adapter<?> list : Arrays.asList(messages, doctor, doctorNew, channel)) {
            list.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    told.add("inserted " + start);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    told.add("changed " + start);
                }
            });
        }
        // a page starts loading, then fails: the footer row is added, then redrawn
        messages.submitState(BasePageListAdapterState.AddLoading.INSTANCE);
        messages.submitState(BasePageListAdapterState.AddError.INSTANCE);
        doctor.submitState(BasePageListAdapterState.AddLoading.INSTANCE);
        doctor.submitState(BasePageListAdapterState.AddError.INSTANCE);
        doctorNew.submitState(BasePageListAdapterState.AddLoading.INSTANCE);
        doctorNew.submitState(BasePageListAdapterState.AddError.INSTANCE);
        channel.submitState(BasePageListAdapterState.AddLoading.INSTANCE);
        channel.submitState(BasePageListAdapterState.AddError.INSTANCE);

        assertEquals(Arrays.asList("inserted 0", "changed 0", "inserted 0", "changed 0", "inserted 0", "changed 0",
                "inserted 0", "changed 0"), told);
        assertEquals(1, messages.getItemCount());
        assertEquals(1, doctor.getItemCount());
        assertEquals(1, doctorNew.getItemCount());
        assertEquals(1, channel.getItemCount());
    }

    @Test
    public void chatsWithAPharmacistInTextAndPhoto() throws IOException {
        Activity chat = openPharmacistChat();
        assertEquals(UserMessageActivity.class, chat.getClass());
        assertTrue(driver.texts().contains("Đơn của bạn đã sẵn sàng"));

        driver.type(R.id.mChatMessageEditText, "Bao giờ giao ạ?");
        driver.click(R.id.mChatSendButton);
        assertTrue(driver.texts().contains("Bao giờ giao ạ?"));
        assertTrue(messageContents().contains("Bao giờ giao ạ?"));

        driver.click(R.id.mChatPhotoButton);
        Screens.pickImage(driver, Screens.photoFile("don-thuoc.jpg"));
        assertEquals(UserMessageActivity.class, driver.current().getClass());
        JsonObject photo = lastMessage();
        assertEquals("photo", photo.get("mType").getAsString());
        assertNotNull(backend.uploaded(photo.get("mContent").getAsString()));
    }


    @Test
    public void guestChatsWithSupportFromTheBubble() {
        driver.start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity chat = driver.click(R.id.imgChatGuess);
        assertEquals(UserMessageV3Activity.class, chat.getClass());

        driver.type(R.id.mChatMessageEditText, "Cho tôi hỏi về đơn thuốc");
        driver.click(R.id.mChatSendButton);

        assertTrue(driver.texts().contains("Cho tôi hỏi về đơn thuốc"));
        assertTrue(backend.table("groupMessages").contains("Cho tôi hỏi về đơn thuốc"));
    }

    @Test
    public void userChatsWithSupportFromTheAccount() {
        driver.signIn(PHONE, "Lan");
        driver.click(R.id.tab_account);
        Activity chat = clickOn(AccountFragment.class, R.id.rl_chat_group);
        assertEquals(UserMessageV2Activity.class, chat.getClass());

        driver.type(R.id.mChatMessageEditText, "Tôi muốn đổi địa chỉ");
        driver.click(R.id.mChatSendButton);
        assertTrue(backend.table("groupMessages").contains("Tôi muốn đổi địa chỉ"));
        backend.supportSendsChatMessage(OrderSteps.userId(PHONE), "Chào Lan, bạn cần đổi sang đâu?");
        driver.settle();
        assertTrue(driver.texts().contains("Chào Lan, bạn cần đổi sang đâu?"));
    }


    @Test
    public void answersAVideoCallMutesAndHangsUp() {
        driver.signIn(PHONE, "Lan");
        StringeeCall call = StringeeManager.getInstance().getClient().ringIncomingCall("PHAR501", "Nhà thuốc An Khang", true);
        Activity screen = driver.settle();
        assertEquals(IncomingCallActivity.class, screen.getClass());
        assertTrue(driver.texts().contains("Nhà thuốc An Khang"));

        driver.click(R.id.tvAgreeShare);
        driver.click(R.id.btn_video_call_answer);
        assertEquals(StringeeCall.SignalingState.ANSWERED, call.getState());

        driver.click(R.id.video_btn_mute);
        assertTrue(call.isMuted());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_mic_off).getVisibility());

        driver.click(R.id.video_btn_end);
        assertEquals(StringeeCall.SignalingState.ENDED, call.getState());
        assertEquals(HomeActivity.class, driver.current().getClass());
    }

    // ---------------------------------------------------------------- error paths

    @Test
    public void blankMessageIsNotSent() {
        openPharmacistChat();
        int stored = messageContents().size();
        RecyclerView list = driver.current().findViewById(R.id.mChatListMessage);
        int shown = list.getAdapter().getItemCount();

        driver.type(R.id.mChatMessageEditText, "   ");
        driver.click(R.id.mChatSendButton);

        assertEquals(stored, messageContents().size());
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- steps

    /** Signed in, a pharmacist of pharmacy 1 writes, the user opens the chat from the chat list. */
    private Activity openPharmacistChat() {
        driver.signIn(PHONE, "Lan");
        backend.pharmacistSendsChatMessage(OrderSteps.userId(PHONE), 1, "Đơn của bạn đã sẵn sàng");
        driver.settle();
        driver.click(R.id.tab_message);
        Screens.rowOf(driver, "Đơn của bạn đã sẵn sàng").performClick();
        return driver.settle();
    }

    /** Clicks a view of the given fragment of the screen on top. */
    private Activity clickOn(Class<? extends Fragment> fragmentClass, int viewId) {
        for (Fragment fragment : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                fragment.requireView().findViewById(viewId).performClick();
                return driver.settle();
            }
        }
        throw new AssertionError("no " + fragmentClass.getSimpleName() + " on " + AppDriver.describe(driver.current()));
    }

    /** Picks the item at the position of the popup menu shown last. */
    private void pickPopupItem(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        driver.settle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonObject storeRow(String table, String key, String value) {
        for (JsonElement e : JsonParser.parseString(backend.table(table)).getAsJsonArray()) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row with " + key + " " + value);
    }

    private List<String> messageContents() {
        List<String> contents = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(backend.table("chatMessages")).getAsJsonArray()) {
            contents.add(e.getAsJsonObject().getAsJsonObject("mMessageData").get("mContent").getAsString());
        }
        return contents;
    }

    private JsonObject lastMessage() {
        JsonObject last = null;
        for (JsonElement e : JsonParser.parseString(backend.table("chatMessages")).getAsJsonArray()) {
            last = e.getAsJsonObject().getAsJsonObject("mMessageData");
        }
        return last;
    }
}

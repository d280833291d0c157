/*
 * Runs the user's chat screen with a pharmacist on top of the shared message base activity,
 * handing network work to UserMessagePresenter and reacting to its callbacks. The static start
 * methods put extras that onCreate reads to pick one of three paths: create a channel from order
 * history data, load an existing channel by id, or create a channel from separate pharmacy fields.
 * When a channel response arrives, the activity records the channel, the receiver and the sender,
 * asks for the receiver's online status and loads the first page of messages. It keeps the last
 * evaluated key so it can page back to older messages. The reorder button hands off to order
 * creation by posting a sticky UserCreateOrderEvent and finishing. Camera and storage permission
 * results are logged through the presenter.
 */
package xyz.valrovik.user.ui.chat.message;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.events.SyncChatStatusEvent;
import xyz.valrovik.common.events.UpdateMemberStatusEvent;
import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.common.models.chat.CHAT_STATUS;
import xyz.valrovik.common.models.error.ApiError;
import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.models.medigochat.MCHDataItem;
import xyz.valrovik.common.models.medigochat.MCHDataResponse;
import xyz.valrovik.common.models.medigochat.MCHMemberStatusItem;
import xyz.valrovik.common.models.medigochat.MChatLastEvaluatedKey;
import xyz.valrovik.common.models.medigochat.MChatMessageDataItem;
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail;
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel;
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody;
import xyz.valrovik.common.models.medigochat.request.CreateMessageBody;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.ui.base.message.BaseMessageActivity;
import xyz.valrovik.common.ui.base.message.BaseMessagePresenter;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.user.R;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdate;
import xyz.valrovik.user.backgroundjob.HandlePostUpdate;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.UserCreateOrderEvent;
import xyz.valrovik.user.models.permissionlog.DeviceLogModel;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.home.model.ReorderInfo;
import xyz.valrovik.utility.dialog.DialogCreator;

public class UserMessageActivity
        extends BaseMessageActivity
        implements UserMessageView
{
    /**
     * Taken from the presenter in onCreate rather than injected here, so it is null until the
     * presenter exists.
     */
    DataManager dataManager;
    private UserMessagePresenter mUserMessagePresenter;
    /**
     * Filled by setupCreateOrder from the history extra; when non-null it decides both how the
     * channel is created and what the reorder button posts.
     */
    private HistoryData        historyData = null;

    private boolean bAllowReorder = false;

    /**
     * Opens an existing channel; onCreate sees the channel id extra and asks the presenter for
     * that channel instead of creating one.
     */
    public static void startWithChannelID(FragmentActivity activity, String channelId) {
        Intent intent = new Intent(activity, UserMessageActivity.class);
        intent.putExtra("EXTRAS_KEY_CHANNEL_ID", channelId);
        activity.startActivity(intent);
    }
    /**
     * Same as the channel-id starter but also sets the reorder flag, which makes the reorder
     * button visible even without history data.
     */
    public static void startWithChannelID(FragmentActivity activity, String channelId, boolean bAllowReorder) {
        Intent intent = new Intent(activity, UserMessageActivity.class);
        intent.putExtra("EXTRAS_KEY_CHANNEL_ID", channelId);
        intent.putExtra("EXTRAS_KEY_ALLOW_REORDER", bAllowReorder);
        activity.startActivity(intent);
    }

    /**
     * The history extra takes priority over every other extra in onCreate and also turns on the
     * reorder button.
     */
    public static void startWithPharmacyID(Context context, HistoryData data) {
        Intent intent = new Intent(context, UserMessageActivity.class);
        intent.putExtra("EXTRAS_KEY_HISTORY_INFO", data);
        context.startActivity(intent);
    }

    /**
     * Used when no channel exists yet; onCreate falls through to creating a channel from these
     * pharmacy fields, and a missing user id reads as 0.
     */
    public static void startWithPharmacyInfo(FragmentActivity activity, long mPharUserId, String mPharTelNumber, String mPharName, String mPharDisplayName, String mPharPubnub) {
        Intent intent = new Intent(activity, UserMessageActivity.class);
        intent.putExtra("EXTRAS_KEY_USER_ID", mPharUserId);
        intent.putExtra("EXTRAS_KEY_PHARMACY_TELL", mPharTelNumber);
        intent.putExtra("EXTRAS_KEY_PHARMACY_NAME", mPharName);
        intent.putExtra("EXTRAS_KEY_PHARMACY_DISPLAY_NAME", mPharDisplayName);
        intent.putExtra("EXTRAS_KEY_PHARMACY_PUBNUB", mPharPubnub);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order of these calls matters: dataManager comes from the presenter, createOwner
        // needs dataManager, setupCreateOrder fills historyData before it is checked below, and
        // both channel-creation paths send mOwner, so it must already be built.
        mUserMessagePresenter = new UserMessagePresenter(this, this);
        dataManager = mUserMessagePresenter.dataManager;
        setupCreateOrder();
        createOwner();


        if(historyData != null)
        {
            createChannelChat(historyData);
        }
        else
        {
            if (getIntent().hasExtra("EXTRAS_KEY_CHANNEL_ID")) {
                String channelID = getIntent().getStringExtra("EXTRAS_KEY_CHANNEL_ID");
                if (mUserMessagePresenter != null) {
                    mUserMessagePresenter.getValrovikChannelInfor(channelID);
                }
            }
            else {
                createChannelChat(getIntent().getLongExtra("EXTRAS_KEY_USER_ID", 0),
                        getIntent().getStringExtra("EXTRAS_KEY_PHARMACY_TELL"),
                        getIntent().getStringExtra("EXTRAS_KEY_PHARMACY_NAME"),
                        getIntent().getStringExtra("EXTRAS_KEY_PHARMACY_DISPLAY_NAME"),
                        getIntent().getStringExtra("EXTRAS_KEY_PHARMACY_PUBNUB"));

            }
        }

    }

    /**
     * Wires the reorder button only when the history extra is present or the reorder flag is true;
     * otherwise the button is left as the layout defines it.
     */
    private void setupCreateOrder() {
        tvCreateOrder = findViewById(R.id.tvCreateOrder);
        bAllowReorder = getIntent().getBooleanExtra("EXTRAS_KEY_ALLOW_REORDER", false);
        if(getIntent().hasExtra("EXTRAS_KEY_HISTORY_INFO") || bAllowReorder)
        {
            historyData = getIntent().getParcelableExtra("EXTRAS_KEY_HISTORY_INFO");
            tvCreateOrder.setVisibility(View.VISIBLE);
            tvCreateOrder.setText(getString(R.string.history_reorder).toUpperCase());
            tvCreateOrder.setTextColor(getResources().getColor(R.color.red));
            // With history data the click posts the order event at once and finishes. Without it,
            // the pharmacy is first looked up from the receiver's member id and
            // getPharmacyInfoSuccess posts and finishes. With neither, the screen just finishes.
            tvCreateOrder.setOnClickListener(v -> {
                try {
                    GoogleAnalyticsUtil.addGALogEvent(this, "Chat_Conversation".toLowerCase(Locale.ROOT), "medical_request", "btn_on_demand_create", null);
                    if (historyData != null) {
                        EventBus.getDefault().postSticky(new UserCreateOrderEvent(historyData, null));
                    } else {
                        if (mMemberReceiver != null) {
                            showLoading();
                            // Assumes the receiver's member id text is a plain number; a parse
                            // failure is caught below, logged, and the screen stays open.
                            mUserMessagePresenter.getPharmacyInfor(Long.parseLong(mMemberReceiver.getMMemberData().getMId()));
                            // Returning skips finish so the screen stays open, with loading shown,
                            // until the pharmacy lookup calls back.
                            return;
                        }
                    }
                    finish();
                }
                catch (Exception e)
                {
                    Timber.e(e);
                }
            });
        }
    }

    /**
     * Builds the pharmacist member with the same member prefix that createChannelSucessess later
     * uses to recognise the receiver.
     */
    private void createChannelChat(long id, String tell, String pharName, String pharDisplayName, String pharPubnub)
    {
        CreateMemberUserBody member = new CreateMemberUserBody(id, pharDisplayName, tell, pharName, pharPubnub, "MEMBER_PHARMACIST_", null);
        mUserMessagePresenter.createChannelChat(dataManager.getValrovikToken(), mOwner, member);
    }
    /**
     * Unlike the raw-field overload, this path shows loading first; createChannelSucessess hides
     * it.
     */
    private void createChannelChat(HistoryData data)
    {
        showLoading();
        CreateMemberUserBody member = new CreateMemberUserBody((long) data.getMPharUserId(), data.getmPharmacistDisplayName(), data.getMPharTelNumber(), data.getMPharName(), data.getmPharmacistPubnubChannel(), "MEMBER_PHARMACIST_", null);
        mUserMessagePresenter.createChannelChat(dataManager.getValrovikToken(), mOwner, member);
    }

    @Override
    public void postMediaMessage(ArrayList<ImageInfoModel> imageInfoModels) {
        // Copies the channel from the base presenter so the uploads in this presenter target the
        // same conversation.
        mUserMessagePresenter.setChannel(getPresenter().getChannel());
        mUserMessagePresenter.setImageInfoList(imageInfoModels);
    }

    @Override
    public void getChannelToPairError(Throwable throwable) {
        showError(throwable, null);
    }

    @Override
    public void getChatPharmacyError(Throwable throwable) {
        showError(throwable, new Details());
    }

    @Override
    public void resizeImageSuccess(ArrayList<ImageDetail> arrayList) {
        // Uploads only once a channel id is known; without one, the resized images are not
        // uploaded.
        if (getMValrovikChannel() != null && !TextUtils.isEmpty(getMValrovikChannel().getMChannelId())) {
            mUserMessagePresenter.setChannel(Objects.requireNonNull(getMValrovikChannel().getMChannelId()));
            mUserMessagePresenter.uploadImagesToS3ForChat();
        }

    }


    @Override
    public void showUploadingImage() {

    }

    @Override
    public void showUploadedImage(ArrayList<ImageInfoModel> arrayList) {
        getPresenter().handlePostS3Success(arrayList);
    }

    /**
     * Only the first failed image is logged and marked as failed in the list, even when several
     * fail.
     */
    @Override
    public void uploadImageFail(String localizedMessage, ArrayList<ImageDetail> failList) {
        getPresenter().handlePostS3Fail();
        if (failList != null && failList.size() > 0) {
            Timber.e("Send_image_fail", "channel: "+ getPresenter().getChannel() +"; file:" + failList.get(0).getImagePath());
            mListMessageAdapter.updateMediaFailItem(failList.get(0).getImagePath());
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // The update countdown runs only while the screen is in the foreground and is restarted in
        // onResume.
        HandlePostUpdate.Companion.getInstance().stopCountDown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HandlePostUpdate.Companion.getInstance().startCountDown();
        GoogleAnalyticsUtil.addGAScreenView(this, "Chat_Conversation".toLowerCase(), "Chat_Conversation");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The latest-read countdown is started once a channel exists and is stopped only when the
        // screen is destroyed, not on pause.
        HandlePostLatestUpdate.Companion.getInstance().stopCountDown();
    }

    @Override
    public void createChannelSucessess(MCHDataResponse mchDataResponse) {
        hideLoading();
        // A usable response needs at least two items: for example, a channel item plus one member.
        // With fewer items the channel, title and members are left unchanged.
        if (mchDataResponse.getData() != null &&
            mchDataResponse.getData().getMItems() != null &&
            mchDataResponse.getData().getMItems().size() >= 2) {
            for (MCHDataItem mItem : mchDataResponse.getData().getMItems())
            {
                // An item with a channel data id is taken as the channel; other items are told
                // apart by their member id prefix. Members without a display name are skipped, so
                // mMemberReceiver can stay null.
                if (mItem.getMChannelDataId() != null) {
                    setMValrovikChannel(mItem);
                } else if (mItem.getMMemberId() != null) {
                    if (mItem.getMMemberId().startsWith("MEMBER_PHARMACIST_")) {
                        if (mItem.getMMemberData() != null &&
                                !TextUtils.isEmpty(mItem.getMMemberData().getMDisplayName()))
                        {
                            setTitleName(mItem.getMMemberData().getMPharmacyName());
                            setSubTitle(mItem.getMMemberData().getMDisplayName());
                            mMemberReceiver = mItem;
                        }
                    } else if (mItem.getMMemberId().startsWith("MEMBER_USER_")) {
                        if (mItem.getMMemberData() != null &&
                                !TextUtils.isEmpty(mItem.getMMemberData().getMDisplayName()))
                        {
                            mMemberSender = mItem;
                        }
                    }
                }
            }
            // Does nothing if no pharmacist member was found.
            getMemberStatus(mMemberReceiver);
        }
        // Runs even when the item-count check failed, so a channel opened earlier can still load
        // its messages.
        getMessageFromChannel();
        // This does nothing if the response contained no channel item.
        startUpdateLatestMessageRead();
    }

    /**
     * Requests one page of messages. A null start key asks for the newest page; otherwise the
     * stored last evaluated key is sent as JSON so the server continues after it.
     */
    private void getMessageFromChannel() {
        if (getMValrovikChannel() != null && !TextUtils.isEmpty(getMValrovikChannel().getMChannelId())) {
            getPresenter().setChannel(getMValrovikChannel().getMChannelId());
            String sStartKey = null;
            try {
                if (getMLastEvaluatedKey() != null) {
                    Gson gsonBuiel = new Gson();
                    sStartKey = gsonBuiel.toJson(getMLastEvaluatedKey(), MChatLastEvaluatedKey.class);
                }
            } catch (Exception e) {
                // If serialising fails, the request still goes out with a null start key, which
                // asks for the newest page again.
                e.printStackTrace();
            }
            mUserMessagePresenter.getMessageOfChannel(getMValrovikChannel().getMChannelId(),
                    getPresenter().getITEM_SIZE(), sStartKey);
        }
    }

    /**
     * A user without an access token joins as a guest, otherwise as a member user; the adapter
     * gets the same owner, so it can tell the user's own messages apart.
     */
    private void createOwner() {

        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            mOwner = new CreateMemberUserBody(dataManager.getUserId(), dataManager.getDisplayName(), dataManager.getPhone(), null, dataManager.getPubnubChannel(), "GUEST_", null);
        } else {
            mOwner = new CreateMemberUserBody(dataManager.getUserId(), dataManager.getDisplayName(), dataManager.getPhone(), null, dataManager.getPubnubChannel(), "MEMBER_USER_", null);
        }
        mListMessageAdapter.setMOwner(mOwner);
    }

    @Override
    public void sendMessage(MChatMessageDataItemDetail item, boolean isMedia) {
        // Messages with missing or empty content are dropped without a request.
        if (item != null && item.getMMessageData() != null &&
            !TextUtils.isEmpty(item.getMMessageData().getMContent())) {
            // The isMedia flag picks the message type: "photo" for media and "text" otherwise.
            CreateMessageBody createMessageBody = new CreateMessageBody(getMValrovikChannel().getMChannelId(), item.getMMessageData().getMContent(), isMedia ? "photo" : "text", mOwner);
            mUserMessagePresenter.sendChannelMessage(Objects.requireNonNull(getMValrovikChannel().getMChannelId()), createMessageBody, item);
        }
    }

    @Override
    public void sendMessageFail(MChatMessageDataItemDetail item) {
        // A null response item passed to updateMessageSent marks this send as failed.
        updateMessageSent(item, null);
    }

    @Override
    public void sendMessageSucessess(MChatMessageDataItemDetail requestMessageItem, MChatMessageDataItemDetail responseMessageItem) {
        updateMessageSent(requestMessageItem, responseMessageItem);
    }

    @Override
    public void getMessageChannelSuccess(MChatMessageDataItem item) {
        // An empty list means this is the first page: it fills the list, or shows the empty state
        // if no messages came back. A non-empty list means this was a scroll back, so the items
        // are added as older messages.
        if (mListMessageAdapter.getMCurrentList() == null || mListMessageAdapter.getMCurrentList().size() == 0) {
            if (item.getMItems() != null && item.getMItems().size() != 0) {
                loadDataInitMessages(item.getMItems());
            } else {
                updateShowNoMessage();
            }
        } else {
            loadDataBeforeMessages(item.getMItems());
        }
        if (item.getLastEvaluatedKey() != null) {
            Timber.d(item.getLastEvaluatedKey().toString());
        }
        // Stored even when null, so the next getMessageFromChannel call starts again from the
        // newest page.
        setMLastEvaluatedKey(item.getLastEvaluatedKey());
        // Clearing the flag allows the next load of older messages; the error callback clears it
        // too, so a failed load does not block paging.
        setBLoadBefore(false);
    }

    @Override
    public void sendMediaMessage(String originalImagePath, String imagePath, boolean isMedia) {
        // A list with a single item is built for the picked image; only that item is sent.
        ArrayList<MChatMessageDataItemDetail> lstItem = initMessage(originalImagePath, imagePath, 1, isMedia);
        getPresenter().sendMessage(lstItem.get(0), isMedia);
    }



    @Override
    public void loadDataBeforeMessages() {
        getMessageFromChannel();
    }

    @Override
    public void getMessageChannelError(Throwable throwable) {
        setBLoadBefore(false);
    }

    /**
     * Sticky and high priority, so a status update posted before this screen registers is still
     * delivered and the receiver's status is fetched again.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateMemberStatusEvent(UpdateMemberStatusEvent event) {
        getMemberStatus(mMemberReceiver);
    }

    private void getMemberStatus(MCHDataItem dataItem) {
        if (dataItem != null && !TextUtils.isEmpty(dataItem.getMMemberId())) {
            mUserMessagePresenter.getMemberStatus(dataManager.getValrovikToken(), dataItem.getMMemberId());
        }
    }

    @Override
    public void getMemberStatusSuccess(MCHMemberStatusItem item) {
        // A status that belongs to some other member, or a null status, shows the receiver as
        // offline rather than applying it.
        if (mMemberReceiver.getMMemberId() != null &&
                item != null &&
                mMemberReceiver.getMMemberId().equalsIgnoreCase(item.getMMemberId())) {
            updateMemberStatus(item.getMLastOnline());
        } else {
            setSenderStatus(CHAT_STATUS.OFFLINE);
            setSenderStatusText(getResources().getString(R.string.member_chat_status_offline));
        }
    }

    @Override
    public void getMemberStatusSuccess() {
        setSenderStatusText(getResources().getString(R.string.member_chat_status_offline));
        setSenderStatus(CHAT_STATUS.OFFLINE);
    }

    private void startUpdateLatestMessageRead() {
        if (getMValrovikChannel() != null) {
            HandlePostLatestUpdate.Companion.getInstance().startCountDown(dataManager.getMedigodentity(), getMValrovikChannel().getMChannelId());
        }
    }

    @Override
    public void getChannelToPairError(ApiError e) {
        // Shows a dialog only when the error has a message; on confirm it posts a sticky sync
        // event, so other screens can refresh chat status, and then closes this screen.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            DialogErrorUtil.showError(this, "Lỗi", e.getMessage(), "Ok", new DialogCreator.MessageDialogCallback() {
                @Override
                public void onClick() {
                    EventBus.getDefault().postSticky(new SyncChatStatusEvent());
                    finish();
                }
            });
        }
    }

    @Override
    public void requestPermissionCamera() {

    }

    @Override
    public void requestPermissionReadStorage() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here; other codes pass to the base class alone.
        if (requestCode == 1) {
            // The file picker opens only if the recheck reports that every needed permission is
            // granted.
            if (checkAndRequestPermissions(false)) {
                showFilePicker();
            }
            try {
                // permissions and grantResults are read by the same index. For example, a camera
                // entry that was denied gives a toast and logs name "PERMISSION_CAMERA" with
                // status "Denine". Other permissions are not logged.
                for (int i = 0; i < permissions.length; i++) {
                    DeviceLogModel deviceLog = new DeviceLogModel();
                    deviceLog.setMUserId(dataManager.getUserId());
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        deviceLog.setMType("READ_EXTERNAL_STORAGE");
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(this, getResources().getString(R.string.user_permission_read_store_denine), Toast.LENGTH_LONG).show();
                            deviceLog.setMData(createPermissionData("PERMISSION_READ_EXTERNAL_STORAGE", "Denine"));
                        } else {
                            deviceLog.setMData(createPermissionData("PERMISSION_READ_EXTERNAL_STORAGE", "Accept"));
                        }
                        mUserMessagePresenter.postDeviceLog(deviceLog);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        deviceLog.setMType("CAMERA");
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(this, getResources().getString(R.string.user_permission_camera_denine), Toast.LENGTH_LONG).show();
                            deviceLog.setMData(createPermissionData("PERMISSION_CAMERA", "Denine"));
                        } else {
                            deviceLog.setMData(createPermissionData("PERMISSION_CAMERA", "Accept"));
                        }
                        mUserMessagePresenter.postDeviceLog(deviceLog);
                    }
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Builds a JSON object with name and status; if that fails it returns the initial empty
     * string.
     */
    private String createPermissionData(String type, String status) {
        String data = "";
        try {
            JSONObject permission = new JSONObject();
            permission.put("name", type);
            permission.put("status", status);
            data = permission.toString();
        } catch (Exception e) {

        }

        return data;
    }

    @Override
    public void memberStatus(int status) {

    }

    @Override
    public void getPharmacyInfoSuccess(PharmacyData mPharmacyData) {
        hideLoading();

        // The pharmacy id is narrowed to an int for ReorderInfo, and the event carries no history
        // data, so order creation uses this pharmacy info alone.
        ReorderInfo reorderInfo = new ReorderInfo(mPharmacyData.getmPharId().intValue(), mPharmacyData.getmDisplayName());
        EventBus.getDefault().postSticky(new UserCreateOrderEvent(null, reorderInfo));
        finish();
    }

    @Override
    public void getPharmacyInfoError(Throwable throwable) {
        hideLoading();
        showError(throwable, null);
    }
}

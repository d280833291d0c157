/*
 * Runs the user's support chat screen on top of a shared base message screen. onCreate builds the
 * local owner member and asks the presenter for the user's chat host. The host result either leads
 * to a request for that group's details or to creating a new group. Both paths end in
 * getMessageFromChannel, which pages messages in using a stored cursor. Results come back through
 * the UserMessageV2View callbacks, which write the inherited channel, receiver, sender and cursor
 * state. Once a group id is known, the screen also keeps a latest-update countdown, fetches member
 * status, sends text and image messages and logs storage and camera permission answers.
 */
package xyz.valrovik.user.ui.chat.messagev2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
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
import xyz.valrovik.common.models.medigochat.MCHCreateChannelV2Response;
import xyz.valrovik.common.models.medigochat.MCHDataRV2esponse;
import xyz.valrovik.common.models.medigochat.MCHDataV2Item;
import xyz.valrovik.common.models.medigochat.MCHMemberDataV2;
import xyz.valrovik.common.models.medigochat.MCHMemberV2DataItem;
import xyz.valrovik.common.models.medigochat.MCHMemberV2DataItemDetail;
import xyz.valrovik.common.models.medigochat.MCHMemberV2Response;
import xyz.valrovik.common.models.medigochat.MCHMemberV2StatusItem;
import xyz.valrovik.common.models.medigochat.MChatLastEvaluatedKeyV2;
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem;
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail;
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItems;
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel;
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody;
import xyz.valrovik.common.models.medigochat.request.CreateMessageV2Body;
import xyz.valrovik.common.ui.base.messagev2.BaseMessageV2Activity;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.user.R;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdate;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdateV2;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.models.permissionlog.DeviceLogModel;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.utility.dialog.DialogCreator;

public class UserMessageV2Activity extends BaseMessageV2Activity implements UserMessageV2View {

    /**
     * Text passed in by startChatWithMessage. It is held until the first successful message page
     * load, then added to the local list once and reset to empty.
     */
    private String messageNeedToSend ="";

    /**
     * Starts the screen with no extras, so onCreate only runs the default chat host lookup.
     */
    public static void startChatWithAdmin(FragmentActivity activity) {
        Intent intent = new Intent(activity, UserMessageV2Activity.class);
        activity.startActivity(intent);
    }

    /**
     * The prefilled message goes under EXTRAS_KEY_CHAT_MESSAGE, which onCreate copies into
     * messageNeedToSend.
     */
    public static void startChatWithMessage(FragmentActivity activity,String message) {
        Intent intent = new Intent(activity, UserMessageV2Activity.class);
        intent.putExtra("EXTRAS_KEY_CHAT_MESSAGE",message);
        activity.startActivity(intent);
    }

    public static void startChatWithAdmin(FragmentActivity activity, String groupID) {
        Intent intent = new Intent(activity, UserMessageV2Activity.class);
        intent.putExtra("EXTRAS_KEY_GROUP_ID_NOTI",groupID);
        activity.startActivity(intent);
    }

    /**
     * Taken from the presenter in onCreate. Supplies the token, user id and profile fields used by
     * the requests and by createOwner.
     */
    DataManager dataManager;

    private UserMessageV2Presenter mUserMessagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before dataManager is read from it. dataManager must be set
        // before createOwner and getChatHost, because both read it.
        mUserMessagePresenter = new UserMessageV2Presenter(this, this);

        dataManager = mUserMessagePresenter.dataManager;
        setupCreateOrder();
        createOwner();
        getChatHost();
        // The text is only stored here. It is posted to the list later, in
        // getMessageChannelSuccess, after messages have loaded.
        if (getIntent().hasExtra("EXTRAS_KEY_CHAT_MESSAGE")){
            messageNeedToSend = getIntent().getStringExtra("EXTRAS_KEY_CHAT_MESSAGE");
        }

    }

    /**
     * The create-order view from the shared layout is hidden on this user screen.
     */
    private void setupCreateOrder() {
        tvCreateOrder = findViewById(R.id.tvCreateOrder);
        tvCreateOrder.setVisibility(View.GONE);
    }

    /**
     * The loading indicator shown here is hidden by later result callbacks, not by this method.
     */
    private void createGroupChat(){
        showLoading();
        mUserMessagePresenter.createGroupChat(dataManager.getValrovikToken());
    }

    /**
     * Starting point of the load chain. The host result is handled by getChatGoupSucessess, or by
     * an error callback such as getChatPharmacyError, which hides the indicator.
     */
    private void getChatHost() {
        showLoading();
        mUserMessagePresenter.getChatHost(dataManager.getValrovikToken());
    }

    private void getChatHostById(String groupID){
        showLoading();
        mUserMessagePresenter.getChatGroupId(dataManager.getValrovikToken(), groupID);
    }

    /**
     * Copies the base presenter's channel into this screen's presenter together with the chosen
     * images, so both presenters refer to the same channel before the upload.
     */
    @Override
    public void postMediaMessage(ArrayList<ImageInfoModel> mImageInfoList) {
        mUserMessagePresenter.setChannel(getPresenter().getChannel());
        mUserMessagePresenter.setImageInfoList(mImageInfoList);

    }

    @Override
    public void getChannelToPairError(Throwable e) {
        // No channel found yet: create a new one
        createGroupChat();
    }

    /**
     * Hides the indicator and passes an empty Details to the shared showError.
     */
    @Override
    public void getChatPharmacyError(Throwable e) {
        hideLoading();
        //Show error hint.
        showError(e, new Details());
    }


    /**
     * The S3 upload starts only when the channel has a non-empty group id. Otherwise the resized
     * images are not uploaded.
     */
    @Override
    public void resizeImageSuccess(ArrayList<ImageDetail> mImageList) {
        if (!TextUtils.isEmpty(getMValrovikChannel().getGroupID())) {
            mUserMessagePresenter.setChannel(getMValrovikChannel().getGroupID());
            mUserMessagePresenter.uploadImagesToS3ForChat();
        }
    }


    /**
     * Passes the uploaded image info to the base presenter's success handler.
     */
    @Override
    public void showUploadedImage(ArrayList<ImageInfoModel> imageInfoModelArrayList) {
        getPresenter().handlePostS3Success(imageInfoModelArrayList);

    }

    /**
     * Only the first image's path is used to mark the failed item in the message list. A null or
     * empty list skips the marking.
     */
    @Override
    public void uploadImageFail(String error,ArrayList<ImageDetail> imageDetails) {
        hideLoading();
        getPresenter().handlePostS3Fail();
        if (imageDetails != null && imageDetails.size() > 0) {
            Timber.e("Send_image_fail", "channel: " + presenter.getChannel() + "; file:" + imageDetails.get(0).getImagePath());
            //Mark the media item as failed
             mListMessageAdapter.updateMediaFailItem(imageDetails.get(0).getImagePath());
        }

    }

    /**
     * The countdown stops whenever the screen leaves the foreground. onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        HandlePostLatestUpdateV2.Companion.getInstance().stopCountDown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null and empty checks cover the first resume, before any channel has been loaded. In
        // that case the countdown starts later, from getMessageChannelSuccess.
        if (getMValrovikChannel() != null && !TextUtils.isEmpty(getMValrovikChannel().getGroupID())) {
            HandlePostLatestUpdateV2.Companion.getInstance().startCountDown(getMValrovikChannel().getGroupID());
        }
        // The screen is reported with a lowercase name and the mixed-case title.
        GoogleAnalyticsUtil.addGAScreenView(this, "Chat_Conversation_Support".toLowerCase(), "Chat_Conversation_Support");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped again on destroy, in case the screen is destroyed without a preceding pause.
        HandlePostLatestUpdateV2.Companion.getInstance().stopCountDown();
        CommonUtil.hideKeyboard(this);
    }

    /**
     * Resolves the channel and the two members from a member list. Example: items[0] holds member
     * A, with Member_Host_ID "MEMBER_HOST_VALROVIK_ADMIN_1" and name "Ann", and member B, with
     * Member_User_ID "MEMBER_USER_9" and a name. The result is the support title, subtitle "Ann",
     * receiver A and sender B, followed by a status request for A.
     */
    @Override
    public void createChannelSucessess(MCHMemberV2Response response) {
        if (response.getData() != null && response.getData().getItems() != null && response.getData().getItems().size() > 0) {
            // Check pair
            if ( response.getData().getItems().get(0) !=null) {
                    // The group needs more than one member. A single-member group goes straight to
                    // the fallback below.
                    if (response.getData().getItems().get(0).getMembers() != null && response.getData().getItems().get(0).getMembers().size() > 1) {
                        for (MCHMemberV2DataItemDetail mData : Objects.requireNonNull(response.getData().getItems().get(0).getMembers())){
                            if (mData.getGroupID() != null) {
                                // The channel is set from items[0] for every member that has a
                                // group id, so it is the same object each time.
                                setMValrovikChannel(response.getData().getItems().get(0));
                                // An id starting with MEMBER_HOST_VALROVIK_ADMIN_ marks the support
                                // side and becomes the receiver. It is kept only if it has a
                                // display name.
                                if(mData.getMember_Host_ID() != null && mData.getMember_Host_ID().startsWith("MEMBER_HOST_VALROVIK_ADMIN_")) {
                                    if (mData.getMData()!= null && !TextUtils.isEmpty(mData.getMData().getMDisplayName())) {
                                        setTitleName(getString(R.string.title_chat_support));
                                        setSubTitle(mData.getMData().getMDisplayName());
                                        mMemberReceiver = mData;
                                    }
                                }else if(mData.getMember_User_ID() != null && mData.getMember_User_ID().startsWith("MEMBER_USER_")) {
                                    if (mData.getMData() != null && !TextUtils.isEmpty(mData.getMData().getMDisplayName())) {
                                        mMemberSender = mData;
                                    }
                                }
                            }
                        }
                        // Runs after the loop, using mMemberReceiver as it stands then. If it is
                        // null, getMemberStatus sends nothing.
                        getMemberStatus(mMemberReceiver);
                    }
             }
        }

        // Fallback when no receiver is set. The last item with a group id becomes the channel, and
        // the title shows generic support text with an empty host id, so no status is fetched.
        if (mMemberReceiver == null) {
            if (response.getData() != null && response.getData().getItems() != null) {
                for (MCHMemberV2DataItem channel : response.getData().getItems()) {
                    if (channel.getGroupID() != null) {
                        setMValrovikChannel(channel);
                    }
                }
            }

            onUpdateTitle(getString(R.string.title_chat_support), getString(R.string.title_sub_chat_support), "");
        }

        // Messages are requested in every case. getMessageFromChannel does nothing when there is
        // no group id.
        getMessageFromChannel();
    }

    /**
     * Loads one page of messages. The stored last evaluated key, if any, is turned into JSON as
     * the cursor; with no key the cursor is null. The page size comes from the base presenter's
     * ITEM_SIZE.
     */
    private void getMessageFromChannel() {
        if (getMValrovikChannel() != null && !TextUtils.isEmpty(getMValrovikChannel().getGroupID())) {
            // The base presenter is pointed at this group too, because later sends and uploads
            // read its channel.
            presenter.setChannel(getMValrovikChannel().getGroupID());
            String mLastEvaluatedKey = null;
            // If serialization throws, the stack trace is printed and the request still goes out,
            // with a null cursor.
            try {
                if (getMLastEvaluatedKey() != null) {
                    mLastEvaluatedKey = new Gson().toJson(getMLastEvaluatedKey(), MChatLastEvaluatedKeyV2.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showLoading();
            mUserMessagePresenter.getGroupMessage(getMValrovikChannel().getGroupID(), getPresenter().getITEM_SIZE(), mLastEvaluatedKey);
        }
    }

    /**
     * Builds the local user as a chat member from the stored profile, with type prefix
     * MEMBER_USER_, and hands it to the list adapter.
     */
    private void createOwner() {
        mOwner = new CreateMemberUserBody(Long.valueOf(dataManager.getUserId()),
                dataManager.getDisplayName(),
                dataManager.getPhone(),
                null,
                dataManager.getPubnubChannel(), "MEMBER_USER_", null);

        mListMessageAdapter.setMOwner(mOwner);
    }


    /**
     * Missing or empty content is dropped without a request. Images are sent as type "photo" and
     * anything else as "text". The original item is passed along so the result callbacks can
     * update it.
     */
    @Override
    public void sendMessage(MChatMessageV2DataItem chatMessage, boolean isImage) {
        if (chatMessage != null && chatMessage.getMData() != null && !TextUtils.isEmpty(chatMessage.getMData().getMContent())) {
           CreateMessageV2Body mSendMessageData = new CreateMessageV2Body(chatMessage.getMData().getMContent(), isImage ? "photo" : "text");
            // requireNonNull throws if the channel has no group id at send time.
            mUserMessagePresenter.sendChannelMessage(Objects.requireNonNull(getMValrovikChannel().getGroupID()), mSendMessageData, chatMessage);
        }
    }

    /**
     * A failure is reported through the same update as a success, with a null detail.
     */
    @Override
    public void sendMessageFail(MChatMessageV2DataItem chatMessage) {
        updateMessageSent(chatMessage, null);
    }

    @Override
    public void sendMessageSucessess(MChatMessageV2DataItem chatMessage,MChatMessageV2DataItemDetail detail) {
        updateMessageSent(chatMessage,detail);
        // Runs after every successful send, as it also does after each page load.
        checkAndAddTextSupport();
    }

    /**
     * If the list already holds items, the page is treated as earlier messages. Otherwise it
     * becomes the initial list, or the empty state when the page has no items.
     */
    @Override
    public void getMessageChannelSuccess(MChatMessageV2DataItems messageData) {
        hideLoading();

        if (mListMessageAdapter.getMCurrentList() != null && mListMessageAdapter.getMCurrentList().size() != 0 ){
            loadDataBeforeMessages(messageData.getItems());
        }else {
            if (messageData.getItems() != null&& messageData.getItems().size() !=0){
                loadDataInitMessages(messageData.getItems());
            }else {
                updateShowNoMessage();
            }
        }

        // A missing key resets the stored cursor to null, so the next getMessageFromChannel sends
        // no cursor.
        if (messageData.getMLastEvaluatedKey() != null ) {
            Timber.d(messageData.getMLastEvaluatedKey().toString());
            setMLastEvaluatedKey(messageData.getMLastEvaluatedKey());
        } else {
            setMLastEvaluatedKey(null);
        }
        // The flag is reset both here and in getMessageChannelError, so either outcome clears it.
        setBLoadBefore(false);
        // The countdown is started here because the group id is now known, which may not have been
        // true at onResume.
        if (getMValrovikChannel() != null && !TextUtils.isEmpty(getMValrovikChannel().getGroupID())) {
            HandlePostLatestUpdateV2.Companion.getInstance().startCountDown(getMValrovikChannel().getGroupID());
        }
        checkAndAddTextSupport();
        // messageNeedToSend is cleared once added, so the text is added only after the first
        // successful page load.
        if (!TextUtils.isEmpty(messageNeedToSend)) {
            addMessageToLocal(messageNeedToSend, "", 0, false);
            messageNeedToSend = "";
        }

    }

    @Override
    public void sendMediaMessage(String channelUrl, String mediaUrl,boolean isImage) {
        // initMessage is asked for one item built from the uploaded URL, and only that first item
        // is sent.
        ArrayList<MChatMessageV2DataItem> mMessage = initMessage(channelUrl, mediaUrl, 1,isImage);
        getPresenter().sendMessage(mMessage.get(0),isImage);
    }

    /**
     * Requests for earlier messages reuse the same loader, which reads the stored cursor.
     */
    @Override
    public void loadDataBeforeMessages() {
        getMessageFromChannel();
    }

    @Override
    public void getMessageChannelError(Throwable e) {
        hideLoading();
        setBLoadBefore(false);
    }

    /**
     * Sticky, with priority 1 and delivery on the main thread. An event posted before this screen
     * registered is still delivered here and refreshes the receiver's status.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateMemberStatusEvent(UpdateMemberStatusEvent event) {
        getMemberStatus(mMemberReceiver);
    }

    /**
     * Requests status by the member's host id. A null member or an empty host id sends nothing.
     */
    private void getMemberStatus(MCHMemberV2DataItemDetail mData) {
        if (mData!= null && !TextUtils.isEmpty(mData.getMember_Host_ID())) {
            mUserMessagePresenter.getMemberStatus(dataManager.getValrovikToken(),Objects.requireNonNull(mData.getMember_Host_ID()));
        }
    }

    /**
     * Shows the last-online time only when the receiver has a group id and the response's member
     * id matches the receiver's host id, compared ignoring case. Otherwise the status shows
     * offline.
     */
    @Override
    public void getMemberStatusSuccess(MCHMemberV2StatusItem response) {
        hideLoading();
        if (mMemberReceiver.getGroupID() != null && response != null && mMemberReceiver.getMember_Host_ID().equalsIgnoreCase(response.getMMemberID())) {
           updateMemberStatus( Objects.requireNonNull(response.getMLastOnline()));
        } else {
            setSenderStatus(CHAT_STATUS.OFFLINE);
            setSenderStatusText(getResources().getString(R.string.member_chat_status_offline));
        }
    }

    /**
     * This no-argument variant always shows offline.
     */
    @Override
    public void getMemberStatusSuccess() {
        setSenderStatusText(getResources().getString(R.string.member_chat_status_offline));
        setSenderStatus(CHAT_STATUS.OFFLINE);
    }

    /**
     * Starts the per-identity latest-update countdown for the current group, so the channel must
     * already have a group id.
     */
    private void startUpdateLatestMessageRead() {
        HandlePostLatestUpdate.Companion.getInstance().startCountDown(dataManager.getMedigodentity(), getMValrovikChannel().getGroupID());
    }

    /**
     * For an API error with a message, shows a dialog whose button posts a sticky
     * SyncChatStatusEvent and closes the screen. Without a message, only the indicator is hidden.
     */
    @Override
    public void getChannelToPairError(ApiError apiError) {
        hideLoading();
        if (apiError != null  && !TextUtils.isEmpty(apiError.getMessage())) {
            DialogErrorUtil.showError(UserMessageV2Activity.this,
                    "Lỗi", apiError.getMessage(), "Ok", new DialogCreator.MessageDialogCallback() {
                        @Override
                        public void onClick() {
                            EventBus.getDefault().postSticky(new SyncChatStatusEvent());
                            finish();
                        }
                    });
        }
    }

    /**
     * Uses the first group returned. If it has a group id, that group's details are requested. No
     * data, no items or an empty id all lead to creating a new group.
     */
    @Override
    public void getChatGoupSucessess(MCHDataRV2esponse data) {
        if (data != null && data.getData() != null && data.getData().getMItems() != null && data.getData().getMItems().size() > 0) {
            if (!TextUtils.isEmpty(data.getData().getMItems().get(0).getGroupID())) {
                mUserMessagePresenter.getChannelGroupIdInfo(Objects.requireNonNull(data.getData().getMItems().get(0).getGroupID()));
            }else {
                createGroupChat();
            }
        } else {
            createGroupChat();
        }
    }

    /**
     * Builds the channel and the sender from the create response, copying each field only when it
     * is non-empty, so unset fields keep their defaults. Both objects share one MCHMemberDataV2
     * instance. No receiver is set, so the title shows generic support text without status.
     */
    @Override
    public void createGroupChatSucessess(MCHCreateChannelV2Response channel) {
        if (channel != null && channel.getData() != null) {
            mMemberSender = new MCHMemberV2DataItemDetail();
            MCHMemberV2DataItem mDataChannel = new MCHMemberV2DataItem();
            if (!TextUtils.isEmpty(channel.getData().getGroupID())) {
                mMemberSender.setGroupID(channel.getData().getGroupID());
                mDataChannel.setGroupID(channel.getData().getGroupID());
            }

            if (!TextUtils.isEmpty(channel.getData().getMember_User_ID())) {
                mMemberSender.setMember_User_ID(channel.getData().getMember_User_ID());
                mDataChannel.setMember_User_ID(channel.getData().getMember_User_ID());
            }

            if (!TextUtils.isEmpty(channel.getData().getSortKey())) {
                mMemberSender.setSortKey(channel.getData().getSortKey());
                mDataChannel.setSortKey(channel.getData().getSortKey());
            }

            if (!TextUtils.isEmpty(channel.getData().getGroup_Last_Updated())) {
                mMemberSender.setGroup_Last_Updated(channel.getData().getGroup_Last_Updated());
                mDataChannel.setGroup_Last_Updated(channel.getData().getGroup_Last_Updated());
            }

            if (!TextUtils.isEmpty(channel.getData().getMLastReadIndex())) {
                mMemberSender.setMLastReadIndex(channel.getData().getMLastReadIndex());
                mDataChannel.setMLastReadIndex(channel.getData().getMLastReadIndex());
            }

            if (channel.getData().getMData() != null) {
                MCHMemberDataV2 mData = new MCHMemberDataV2();
                if (!TextUtils.isEmpty(channel.getData().getMData().getMId())) {
                    mData.setMId(channel.getData().getMData().getMId());
                }

                if (!TextUtils.isEmpty(channel.getData().getMData().getMTelNumber())) {
                    mData.setMTelNumber(channel.getData().getMData().getMTelNumber());
                }

                if (!TextUtils.isEmpty(channel.getData().getMData().getMDisplayName())) {
                    mData.setMDisplayName(channel.getData().getMData().getMDisplayName());
                }
                mMemberSender.setMData(mData);
                mDataChannel.setMData(mData);
            }

            setMValrovikChannel(mDataChannel);
            onUpdateTitle(getString(R.string.title_chat_support), getString(R.string.title_sub_chat_support), "");
            // Loads messages for the newly created group through the same paging path.
            getMessageFromChannel();

        }

    }

    @Override
    public void memberStatus(int statusCode) {
    }

    /**
     * A non-empty host id requests that member's status and shows the online text right away. An
     * empty host id clears the status text and hides the icon.
     */
    @Override
    public void onUpdateTitle(String titleName, String subTitle, String memberHostId) {
        setTitleName(titleName);
        setSubTitle(subTitle);
        if (!TextUtils.isEmpty(memberHostId)) {
            mUserMessagePresenter.getMemberStatus(dataManager.getValrovikToken(),Objects.requireNonNull(memberHostId));
            setSenderStatusText(getString(R.string.member_chat_status_online));
        }else {
            setSenderStatusText("");
            hideSenderStatusIcon();
        }
    }

    @Override
    public void requestPermissionReadStorage() {

    }
    @Override
    public void requestPermissionCamera() {

    }

    @Override
    public void showUploadingImage() {

    }

    /**
     * Handles request code 1, used for the file picker. If the permissions are now granted, the
     * picker opens. Each storage or camera answer is then posted through postDeviceLog, and a
     * toast is shown on denial. Other permissions in the result are not logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if(checkAndRequestPermissions(false)) {
                showFilePicker();
            }

            // Failures while logging are caught and written to Timber, so they cannot break the
            // permission callback.
            try {

                for (int i = 0; i < permissions.length; i++) {
                    final DeviceLogModel deviceLogModel = new DeviceLogModel();

                    deviceLogModel.setMUserId(dataManager.getUserId());
                    if(permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The type is the permission name without the "android.permission."
                        // prefix, for example "READ_EXTERNAL_STORAGE".
                        deviceLogModel.setMType(Manifest.permission.READ_EXTERNAL_STORAGE.replace("android.permission.", ""));

                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(this, getResources().getString(R.string.user_permission_read_store_denine), Toast.LENGTH_LONG).show();
                            deviceLogModel.setMData(createPermissionData("PERMISSION_READ_EXTERNAL_STORAGE", "Denine"));
                        }else {
                            deviceLogModel.setMData(createPermissionData("PERMISSION_READ_EXTERNAL_STORAGE", "Accept"));
                        }

                        mUserMessagePresenter.postDeviceLog(deviceLogModel);
                    }else if(permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        deviceLogModel.setMType(Manifest.permission.CAMERA.replace("android.permission.", ""));

                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(this, getResources().getString(R.string.user_permission_camera_denine), Toast.LENGTH_LONG).show();
                            deviceLogModel.setMData(createPermissionData("PERMISSION_CAMERA", "Denine"));
                        }else{
                            deviceLogModel.setMData(createPermissionData("PERMISSION_CAMERA", "Accept"));
                        }

                        mUserMessagePresenter.postDeviceLog(deviceLogModel);
                    }

                }
            }catch (Exception e) {
                Timber.e(e);
            }


        }
    }

    /**
     * Returns JSON such as {"name":"PERMISSION_CAMERA","status":"Accept"}. If building it throws,
     * the result is an empty string.
     */
    private String createPermissionData(String iPermission, String status) {
        String permissionData = "";
        try {
            JSONObject mDataJSON = new JSONObject();
            mDataJSON.put("name", iPermission);
            mDataJSON.put("status", status);

            permissionData = mDataJSON.toString();

        }catch (Exception e) {}

        return permissionData;
    }

}

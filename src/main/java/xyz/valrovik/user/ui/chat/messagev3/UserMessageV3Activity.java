/*
 * Runs a chat screen where the logged-in user talks with a support admin, driving a presenter and
 * receiving its results through the UserMessageV3View callbacks. On create it builds the owner
 * member, hides the order button and asks the presenter for the chat host. When the group lookup
 * returns no group ID, or the Throwable form of getChannelToPairError fires, it creates a new
 * group. Once a channel with a group ID is set, it picks out the admin receiver and this user as
 * sender, sets the title and online status, and loads messages page by page using a last-evaluated
 * key. A background countdown keyed by the group ID runs while the screen is resumed. A message
 * passed in the launching intent is queued once, after a page of messages arrives.
 */
package xyz.valrovik.user.ui.chat.messagev3;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.events.AdminProfilePostEvent;
import xyz.valrovik.common.events.FinishChatActivityEvent;
import xyz.valrovik.common.events.SyncChatStatusEvent;
import xyz.valrovik.common.events.UpdateMemberStatusEvent;
import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.common.models.chat.CHAT_STATUS;
import xyz.valrovik.common.models.error.ApiError;
import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.models.medigochat.MCHCreateChannelV2Response;
import xyz.valrovik.common.models.medigochat.MCHDataRV2esponse;
import xyz.valrovik.common.models.medigochat.MCHMemberDataV2;
import xyz.valrovik.common.models.medigochat.MCHMemberV2DataItem;
import xyz.valrovik.common.models.medigochat.MCHMemberV2DataItemDetail;
import xyz.valrovik.common.models.medigochat.MCHMemberV2Response;
import xyz.valrovik.common.models.medigochat.MCHMemberV2StatusItem;
import xyz.valrovik.common.models.medigochat.MChatLastEvaluatedKeyV2;
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem;
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail;
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItems;
import xyz.valrovik.common.models.medigochat.MemberChatProfileData;
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel;
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody;
import xyz.valrovik.common.models.medigochat.request.CreateMessageV2Body;
import xyz.valrovik.common.ui.base.messagev3.BaseMessageV3Activity;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.common.util.Converters;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.user.R;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdate;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdateV2;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.models.permissionlog.DeviceLogModel;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.utility.dialog.DialogCreator;

public class UserMessageV3Activity extends BaseMessageV3Activity implements UserMessageV3View {

  /**
   * Presenter owned by this activity and created in onCreate. It is separate from the base-class
   * presenter reached through getPresenter() and presenter; several flows hand data from one to
   * the other.
   */
  private UserMessageV3Presenter mUserMessagePresenter;
  /**
   * Taken from the presenter in onCreate. It supplies the tokens, user ID, display name, phone and
   * channel used by most calls here, so it must be set before createOwner and getChatHost run.
   */
  DataManager dataManager;
  /**
   * True until the first getMessageFromChannel call, so chat focus is requested only on the first
   * page load and not when paging older messages.
   */
  Boolean bRequestFocus = true;
  /**
   * Text from the EXTRAS_KEY_CHAT_MESSAGE extra that is waiting to be sent. An empty string means
   * nothing is pending.
   */
  private String messageNeedToSend = "";

  public static void startChatWithAdmin(FragmentActivity activity) {
    activity.startActivity(new Intent(activity, UserMessageV3Activity.class));
  }

  /**
   * The message travels under EXTRAS_KEY_CHAT_MESSAGE, which onCreate reads into
   * messageNeedToSend.
   */
  public static void startChatWithMessage(FragmentActivity activity, String message) {
    Intent intent = new Intent(activity, UserMessageV3Activity.class);
    intent.putExtra("EXTRAS_KEY_CHAT_MESSAGE", message);
    activity.startActivity(intent);
  }

  /**
   * Overload that passes a notification group ID under EXTRAS_KEY_GROUP_ID_NOTI.
   */
  public static void startChatWithAdmin(FragmentActivity activity, String groupId) {
    Intent intent = new Intent(activity, UserMessageV3Activity.class);
    intent.putExtra("EXTRAS_KEY_GROUP_ID_NOTI", groupId);
    activity.startActivity(intent);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The activity is passed as both constructor arguments.
    mUserMessagePresenter = new UserMessageV3Presenter(this, this);
    // This must run before createOwner and getChatHost, which both read from dataManager.
    dataManager = mUserMessagePresenter.dataManager;
    setupCreateOrder();
    createOwner();
    getChatHost();
    // The message is only stored here, not sent. getMessageChannelSuccess queues it after a page
    // of messages has loaded.
    if (getIntent().hasExtra("EXTRAS_KEY_CHAT_MESSAGE")) {
      messageNeedToSend = getIntent().getStringExtra("EXTRAS_KEY_CHAT_MESSAGE");
    }
    setAcessToken(dataManager.getAccessToken());
  }

  /**
   * tvCreateOrder is a base-class field. This screen always hides it.
   */
  private void setupCreateOrder() {
    tvCreateOrder = (TextView) findViewById(R.id.tvCreateOrder);
    tvCreateOrder.setVisibility(View.GONE);
  }

  /**
   * Shows the spinner. On success, createGroupChatSucessess builds the channel and loads its
   * messages.
   */
  private void createGroupChat() {
    showLoading();
    mUserMessagePresenter.createGroupChat(dataManager.getValrovikToken());
  }


  private void getChatHost() {
    showLoading();
    mUserMessagePresenter.getChatHost(dataManager.getValrovikToken());
  }

  /**
   * Looks up one specific group by its ID through the presenter, with the spinner shown.
   */
  private void getChatHostById(String groupID) {
    showLoading();
    mUserMessagePresenter.getChatGroupId(dataManager.getValrovikToken(), groupID);
  }

  /**
   * Hands the base presenter's current channel and the picked images to this activity's presenter.
   */
  @Override
  public void postMediaMessage(ArrayList<ImageInfoModel> chatUriArray) {
    mUserMessagePresenter.setChannel(getPresenter().getChannel());
    mUserMessagePresenter.setImageInfoList(chatUriArray);
  }

  /**
   * If no existing channel can be found for pairing, the fallback is to create a new group chat.
   */
  @Override
  public void getChannelToPairError(Throwable e) {
    createGroupChat();
  }

  @Override
  public void getChatPharmacyError(Throwable e) {
    hideLoading();
    showError(e, new Details());
  }

  /**
   * The upload starts only when the current channel has a group ID. The channel object itself is
   * expected to be set already.
   */
  @Override
  public void resizeImageSuccess(ArrayList<ImageDetail> imageURLList) {
    if (!TextUtils.isEmpty(getMValrovikChannel().getGroupID())) {
      mUserMessagePresenter.setChannel(getMValrovikChannel().getGroupID());
      mUserMessagePresenter.uploadImagesToS3ForChatV3();
    }
  }


  @Override
  public void showUploadedImage(ArrayList<ImageInfoModel> chatImagesInfo) {
    getPresenter().handlePostS3Success(chatImagesInfo);
  }

  /**
   * Only the first file's item is marked failed in the list adapter, even when several files were
   * passed.
   */
  @Override
  public void uploadImageFail(String error, ArrayList<ImageDetail> files) {
    hideLoading();
    getPresenter().handlePostS3Fail();
    if (files != null && files.size() > 0) {
      Timber.e("Send_image_fail", "channel: " + presenter.getChannel() + "; file:" + files.get(0).getImagePath());
      mListMessageAdapter.updateMediaFailItem(files.get(0).getImagePath());
    }
  }

  /**
   * The countdown is stopped here and restarted in onResume, so it runs only while the screen is
   * in the foreground.
   */
  @Override
  protected void onPause() {
    super.onPause();
    HandlePostLatestUpdateV2.Companion.getInstance().stopCountDown();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The countdown needs a group ID. Before the channel is resolved it is not started here;
    // getMessageChannelSuccess starts it later.
    if (getMValrovikChannel() != null && !TextUtils.isEmpty(getMValrovikChannel().getGroupID())) {
      HandlePostLatestUpdateV2.Companion.getInstance().startCountDown(getMValrovikChannel().getGroupID());
    }

    GoogleAnalyticsUtil.addGAScreenView(this, "Chat_Conversation_Support".toLowerCase(), "Chat_Conversation_Support");


  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    HandlePostLatestUpdateV2.Companion.getInstance().stopCountDown();
    CommonUtil.hideKeyboard(this);
    // Unregisters from EventBus, which stops the @Subscribe handlers below.
    EventBus.getDefault().unregister(this);


  }

  /**
   * Resolves the channel's members. The loop runs only when the first item has at least two
   * members. Each member that has a group ID sets the channel to that first item. Example: items
   * [A{admin, user}] sets the channel to A, the receiver to admin and the sender to user. Then the
   * receiver's status is requested.
   */
  @Override
  public void createChannelSucessess(MCHMemberV2Response response) {
    if (response.getData() != null && response.getData().getItems() != null && response.getData().getItems().size() > 0
        && response.getData().getItems().get(0) != null && response.getData().getItems().get(0).getMembers() != null
        && response.getData().getItems().get(0).getMembers().size() > 1) {
      for (MCHMemberV2DataItemDetail member : Objects.requireNonNull(response.getData().getItems().get(0).getMembers())) {
        if (member.getGroupID() != null) {
          setMValrovikChannel(response.getData().getItems().get(0));
          // Members are told apart by ID prefix: a host ID starting with
          // "MEMBER_HOST_VALROVIK_ADMIN_" marks the admin receiver, a user ID starting with
          // "MEMBER_USER_" marks this user as sender. A member with neither prefix, or with no
          // display name, is ignored.
          if (member.getMember_Host_ID() != null && member.getMember_Host_ID().startsWith("MEMBER_HOST_VALROVIK_ADMIN_")) {
            if (member.getMData() != null && !TextUtils.isEmpty(member.getMData().getMDisplayName())) {
              setTitleName(getString(R.string.title_chat_support_guest));
              setSubTitle(member.getMData().getMDisplayName());
              setMMemberReceiver(member);
            }
          } else {
            if (member.getMember_User_ID() != null && member.getMember_User_ID().startsWith("MEMBER_USER_")) {
              if (member.getMData() != null && !TextUtils.isEmpty(member.getMData().getMDisplayName())) {
                mMemberSender = member;
              }
            }
          }
        }

      }
      getMemberStatus(getMMemberReceiver());
    }
    // No admin receiver was found, so the channel falls back to the items list. Later items
    // overwrite earlier ones, so the last item with a non-null group ID wins, and the title is set
    // without a profile ID.
    if (getMMemberReceiver() == null) {
      if (response.getData() != null && response.getData().getItems() != null) {
        for (MCHMemberV2DataItem mValrovikChannelModel : response.getData().getItems()) {
          if (mValrovikChannelModel.getGroupID() != null) {
            setMValrovikChannel(mValrovikChannelModel);
          }
        }
      }
      onUpdateTitle(getString(R.string.title_chat_support_guest), getString(R.string.title_sub_chat_support_guest), "");
    } else {
      // Passing the receiver's host ID makes onUpdateTitle request its status and profile as well.
      onUpdateTitle(getString(R.string.title_chat_support_guest), getString(R.string.title_sub_chat_support_guest), getMMemberReceiver().getMember_Host_ID());
    }
    // Messages load in both branches, using whichever channel was set above.
    getMessageFromChannel();
  }

  /**
   * Loads one page of messages for the current channel. Nothing happens without a group ID.
   */
  private void getMessageFromChannel() {
    if (bRequestFocus) {
      requestChatFocus();
    }
    bRequestFocus = false;
    if (getMValrovikChannel() != null && !TextUtils.isEmpty(getMValrovikChannel().getGroupID())) {
      presenter.setChannel(getMValrovikChannel().getGroupID());
      // Stays null on the first page or when serialization fails, which makes the fetch start from
      // the newest page.
      String mLastEvaluatedKey = null;
      try {
        if (getMLastEvaluatedKey() != null) {
          mLastEvaluatedKey = new Gson().toJson(getMLastEvaluatedKey(), MChatLastEvaluatedKeyV2.class);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // While older messages are being paged in (bLoadBefore true), the full-screen spinner is
      // skipped.
      if (!getBLoadBefore()) {
        showLoading();
      }
      // The page size comes from the base presenter's ITEM_SIZE. The result arrives in
      // getMessageChannelSuccess or getMessageChannelError.
      mUserMessagePresenter.getGroupMessage(getMValrovikChannel().getGroupID(), getPresenter().getITEM_SIZE(), mLastEvaluatedKey);
    }
  }

  private void createOwner() {
    // The "MEMBER_USER_" prefix here matches the prefix createChannelSucessess uses to recognise
    // this user as sender.
    mOwner = new CreateMemberUserBody(Long.valueOf(dataManager.getUserId()), dataManager.getDisplayName(), dataManager.getPhone(), null, dataManager.getPubnubChannel(),"MEMBER_USER_",null);
    // The list adapter gets the same owner object.
    mListMessageAdapter.setMOwner(mOwner);
  }

  @Override
  public void sendMessage(MChatMessageV2DataItem message, boolean isImage) {
    // Messages with null data or empty content are dropped without a callback.
    if (message != null && message.getMData() != null && !TextUtils.isEmpty(message.getMData().getMContent())) {
      // Images are sent with type "photo" and everything else with type "text". requireNonNull
      // below throws if the channel has no group ID.
      CreateMessageV2Body body = new CreateMessageV2Body(message.getMData().getMContent(), isImage ? "photo" : "text");
      mUserMessagePresenter.sendChannelMessage(Objects.requireNonNull(getMValrovikChannel().getGroupID()), body, message);
    }
  }

  @Override
  public void sendMessageFail(MChatMessageV2DataItem message) {
    // A null detail tells updateMessageSent that the send failed.
    updateMessageSent(message, null);
  }

  @Override
  public void sendMessageSucessess(MChatMessageV2DataItem message, MChatMessageV2DataItemDetail data) {
    updateMessageSent(message, data);
    checkAndAddTextSupport();
  }

  /**
   * Decides how to merge a page. If the adapter already has items, the page holds older messages
   * and is prepended through loadDataBeforeMessages. Otherwise a non-empty page initialises the
   * list, and an empty one shows the no-message state.
   */
  @Override
  public void getMessageChannelSuccess(MChatMessageV2DataItems data) {
    hideLoading();
    if (mListMessageAdapter.getMCurrentList() != null && mListMessageAdapter.getMCurrentList().size() != 0) {
      loadDataBeforeMessages(data.getItems());
    } else if (data.getItems() != null && data.getItems().size() != 0) {
      loadDataInitMessages(data.getItems());
    } else {
      updateShowNoMessage();
    }
    // The stored key drives the next getMessageFromChannel call. Example: a first page of
    // ITEM_SIZE items plus a key stores that key, and a later scroll sends it back. A null key
    // resets paging.
    if (data.getMLastEvaluatedKey() != null) {
      Timber.d(data.getMLastEvaluatedKey().toString());
      setMLastEvaluatedKey(data.getMLastEvaluatedKey());
    } else {
      setMLastEvaluatedKey(null);
    }
    // Clears the paging flag so the next load can show the spinner again.
    setBLoadBefore(false);
    if (getMValrovikChannel() != null && !TextUtils.isEmpty(getMValrovikChannel().getGroupID())) {
      HandlePostLatestUpdateV2.Companion.getInstance().startCountDown(getMValrovikChannel().getGroupID());
    }
    // messageNeedToSend is cleared once queued, so the launch message is queued only once.
    if (!TextUtils.isEmpty(messageNeedToSend)) {
      // queue the message passed in with the launching intent
      String pendingMessage = messageNeedToSend;
      messageNeedToSend = "";
      addMessageToLocal(pendingMessage, "", 0, false);
    }
  }

  @Override
  public void sendMediaMessage(String message, String path, boolean isImage) {
    // Builds one local message item from the text and path and sends its first element through the
    // base presenter.
    ArrayList<MChatMessageV2DataItem> newItems = initMessage(message, path, 1, isImage);
    getPresenter().sendMessage(newItems.get(0), isImage);
  }

  @Override
  public void loadDataBeforeMessages() {
    getMessageFromChannel();
  }

  @Override
  public void getMessageChannelError(Throwable e) {
    hideLoading();
    setBLoadBefore(false);
    // The dialog appears only when the error has a message. Pressing OK posts a sticky
    // SyncChatStatusEvent and closes the screen.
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

  /**
   * All three handlers are sticky with priority 1 on the main thread, so an event posted before
   * registration is still delivered once this activity registers.
   */
  @Subscribe(priority = 1,
      sticky = true,
      threadMode = ThreadMode.MAIN)
  public void onAdminProfilePostEvent(AdminProfilePostEvent event) {
    GoogleAnalyticsUtil.addGALogEvent(this, event.getClass_name(), event.getTapType(), event.getTapSubType(), event.getTap_id());
  }

  @Subscribe(priority = 1,
      sticky = true,
      threadMode = ThreadMode.MAIN)
  public void onUpdateMemberStatusEvent(UpdateMemberStatusEvent event) {
    // Re-requests the admin's status. Nothing happens if no receiver has been resolved.
    getMemberStatus(getMMemberReceiver());
  }

  @Subscribe(priority = 1,
      sticky = true,
      threadMode = ThreadMode.MAIN)
  public void onFinishChatActivityEvent(FinishChatActivityEvent event) {
    finish();
  }

  private void getMemberStatus(MCHMemberV2DataItemDetail receiver) {
    // Skips the request when there is no receiver or its host ID is empty.
    if (receiver != null && !TextUtils.isEmpty(receiver.getMember_Host_ID())) {
      mUserMessagePresenter.getMemberStatus(dataManager.getValrovikToken(), Objects.requireNonNull(receiver.getMember_Host_ID()));
    }
  }

  /**
   * Expects a receiver to be set. The status is applied only when the receiver's host ID matches
   * the returned member ID, ignoring case. Any other result shows offline. requireNonNull throws
   * if a matching result has no last-online value.
   */
  @Override
  public void getMemberStatusSuccess(MCHMemberV2StatusItem data) {
    hideLoading();
    if (getMMemberReceiver().getGroupID() != null && data != null && getMMemberReceiver().getMember_Host_ID().equalsIgnoreCase(data.getMMemberID())) {
      updateMemberStatus(Objects.requireNonNull(data.getMLastOnline()));
    } else {
      setSenderStatus(CHAT_STATUS.OFFLINE);
      setSenderStatusText(getResources().getString(R.string.member_chat_status_offline));
    }
  }

  /**
   * Callback variant without data, which always shows the receiver as offline.
   */
  @Override
  public void getMemberStatusSuccess() {
    hideLoading();
    setSenderStatusText(getResources().getString(R.string.member_chat_status_offline));
    setSenderStatus(CHAT_STATUS.OFFLINE);
  }


  /**
   * Starts the read-position countdown with the user's identity and the current group ID. The
   * channel must already be set.
   */
  private void startUpdateLatestMessageRead() {
    HandlePostLatestUpdate.Companion.getInstance().startCountDown(dataManager.getMedigodentity(), getMValrovikChannel().getGroupID());
  }

  /**
   * Unlike the Throwable variant, an ApiError does not create a group. It shows an error dialog
   * that syncs chat status and closes the screen.
   */
  @Override
  public void getChannelToPairError(ApiError error) {
    hideLoading();
    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
      DialogErrorUtil.showError(this, "Lỗi", error.getMessage(), "Ok", new DialogCreator.MessageDialogCallback() {
        @Override
        public void onClick() {
          EventBus.getDefault().postSticky(new SyncChatStatusEvent());
          finish();
        }
      });
    }
  }

  /**
   * Uses only the first returned item. A non-empty group ID fetches that group's info, and
   * anything else creates a new group.
   */
  @Override
  public void getChatGoupSucessess(MCHDataRV2esponse response) {
    if (response != null && response.getData() != null && response.getData().getMItems() != null && response.getData().getMItems().size() > 0) {
      if (!TextUtils.isEmpty(response.getData().getMItems().get(0).getGroupID())) {
        // get info
        mUserMessagePresenter.getChannelGroupIdInfo(Objects.requireNonNull(response.getData().getMItems().get(0).getGroupID()));
      } else {
        createGroupChat();
      }
    } else {
      createGroupChat();
    }
  }


  /**
   * Builds both the sender and the channel from the create response, copying only non-empty
   * fields. The two share the same MCHMemberDataV2 instance. With no admin receiver known yet, the
   * title is set without a profile ID before messages load.
   */
  @Override
  public void createGroupChatSucessess(MCHCreateChannelV2Response response) {
    if (response != null && response.getData() != null) {
      mMemberSender = new MCHMemberV2DataItemDetail();
      MCHMemberV2DataItem mValrovikChannelModel = new MCHMemberV2DataItem();
      if (!TextUtils.isEmpty(response.getData().getGroupID())) {
        mMemberSender.setGroupID(response.getData().getGroupID());
        mValrovikChannelModel.setGroupID(response.getData().getGroupID());
      }
      if (!TextUtils.isEmpty(response.getData().getMember_User_ID())) {
        mMemberSender.setMember_User_ID(response.getData().getMember_User_ID());
        mValrovikChannelModel.setMember_User_ID(response.getData().getMember_User_ID());
      }
      if (!TextUtils.isEmpty(response.getData().getSortKey())) {
        mMemberSender.setSortKey(response.getData().getSortKey());
        mValrovikChannelModel.setSortKey(response.getData().getSortKey());
      }
      if (!TextUtils.isEmpty(response.getData().getGroup_Last_Updated())) {
        mMemberSender.setGroup_Last_Updated(response.getData().getGroup_Last_Updated());
        mValrovikChannelModel.setGroup_Last_Updated(response.getData().getGroup_Last_Updated());
      }
      if (!TextUtils.isEmpty(response.getData().getMLastReadIndex())) {
        mMemberSender.setMLastReadIndex(response.getData().getMLastReadIndex());
        mValrovikChannelModel.setMLastReadIndex(response.getData().getMLastReadIndex());
      }
      if (response.getData().getMData() != null) {
        MCHMemberDataV2 mMemberDataV2 = new MCHMemberDataV2();
        if (!TextUtils.isEmpty(response.getData().getMData().getMId())) {
          mMemberDataV2.setMId(response.getData().getMData().getMId());
        }
        if (!TextUtils.isEmpty(response.getData().getMData().getMTelNumber())) {
          mMemberDataV2.setMTelNumber(response.getData().getMData().getMTelNumber());
        }
        if (!TextUtils.isEmpty(response.getData().getMData().getMDisplayName())) {
          mMemberDataV2.setMDisplayName(response.getData().getMData().getMDisplayName());
        }
        mMemberSender.setMData(mMemberDataV2);
        mValrovikChannelModel.setMData(mMemberDataV2);
      }
      setMValrovikChannel(mValrovikChannelModel);
      onUpdateTitle(getString(R.string.title_chat_support_guest), getString(R.string.title_sub_chat_support_guest), "");
      getMessageFromChannel();

    }

  }

  /**
   * Hides the avatar first. getMemberProfileSuccess shows it again only when the profile has an
   * avatar URL.
   */
  @Override
  public void onUpdateTitle(String mTitle, String subTittle, String profileId) {
    setTitleName(mTitle);
    setSubTitle(subTittle);
    hideAvatar();
    if (!TextUtils.isEmpty(profileId)) {
      mUserMessagePresenter.getMemberStatus(dataManager.getValrovikToken(), Objects.requireNonNull(profileId));
      mUserMessagePresenter.getMemberProfile(profileId);
      // The status text is set to online as soon as the status request is sent.
      // getMemberStatusSuccess may replace it with offline when the response arrives.
      setSenderStatusText(getString(R.string.member_chat_status_online));
    } else {
      setSenderStatusText("");
      hideSenderStatusIcon();
    }
  }

  /**
   * Handles only request code 1. It reopens the file picker when the permission check passes, then
   * logs each READ_EXTERNAL_STORAGE or CAMERA result. Other permissions are ignored. Example:
   * [CAMERA] with [DENIED] shows a toast and posts {"name":"PERMISSION_CAMERA","status":"Denine"}.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 1: {
        if (checkAndRequestPermissions(false)) {
          showFilePicker();
        }
        // Any exception while logging, such as mismatched array lengths, is caught and logged so
        // the picker flow is unaffected.
        try {
          // log the grant result of each requested permission
          for (int i = 0; i < permissions.length; i++) {
            DeviceLogModel deviceLogModel = new DeviceLogModel();
            deviceLogModel.setMUserId(dataManager.getUserId());
            if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
              deviceLogModel.setMType("READ_EXTERNAL_STORAGE");
              if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, getResources().getString(R.string.user_permission_read_store_denine), Toast.LENGTH_LONG).show();
                deviceLogModel.setMData(createPermissionData("PERMISSION_READ_EXTERNAL_STORAGE", "Denine"));
              } else {
                deviceLogModel.setMData(createPermissionData("PERMISSION_READ_EXTERNAL_STORAGE", "Accept"));
              }
              mUserMessagePresenter.postDeviceLog(deviceLogModel);
            } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
              deviceLogModel.setMType("CAMERA");
              if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, getResources().getString(R.string.user_permission_camera_denine), Toast.LENGTH_LONG).show();
                deviceLogModel.setMData(createPermissionData("PERMISSION_CAMERA", "Denine"));
              } else {
                deviceLogModel.setMData(createPermissionData("PERMISSION_CAMERA", "Accept"));
              }
              mUserMessagePresenter.postDeviceLog(deviceLogModel);
            }
          }
        } catch (Exception e) {
          Timber.e(e);
        }
      }
    }
  }

  /**
   * Returns a JSON string with "name" and "status" fields, or an empty string if building the JSON
   * fails.
   */
  private String createPermissionData(String permission_read_external_storafe, String permission_accept) {
    String mReturn = "";
    try {
      JSONObject object = new JSONObject();
      object.put("name", permission_read_external_storafe);
      object.put("status", permission_accept);
      mReturn = object.toString();
    } catch (Exception e) {
    }
    return mReturn;
  }

  @Override
  public void getAdminProfile() {

  }

  @Override
  public void getMemberProfileSuccess(MemberChatProfileData data) {
    // The profile is stored even when it is null. The avatar updates only when there is a
    // non-empty avatar URL.
    setMemberChatProfileData(data);
    if (data != null) {
      if (!TextUtils.isEmpty(data.getMAvatar())) {
        updateAvatar(data.getMAvatar(), data.getMDisplayName(), data.getMQuote());
      }
    }
  }

  @Override
  public void getMemberProfileError(Throwable throwable) {

  }

  @Override
  public void postMemberLikeSuccess(MemberChatProfileData data) {
    try {
      getMemberChatProfileData();
    } catch (Exception e) {
      Timber.e(e);
    }
  }

  @Override
  public void postMemberLikeError(Throwable throwable) {
    // Clears the like spinner and shows the error without details.
    showLoadingPostLike(false);
    showError(throwable, null);
  }

  /**
   * Posts a like as {"mAdminMemberId": id}, converted to a Gson JsonElement. Any exception, such
   * as one from missing profile data, is logged and nothing is posted.
   */
  @Override
  public void postChatLike() {
    try {
      JSONObject object = new JSONObject();
      object.put("mAdminMemberId", getMemberChatProfileData().getMId());
      JsonElement mObject = Converters.fromStringToObject(object.toString(), JsonElement.class);
      mUserMessagePresenter.postMemberLike(mObject);
    } catch (Exception e) {
      Timber.e(e);
    }
  }

  @Override
  public void memberStatus(int status) {

  }

  @Override
  public void showUploadingImage() {

  }


}

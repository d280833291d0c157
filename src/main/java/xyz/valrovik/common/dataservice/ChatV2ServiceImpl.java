package xyz.valrovik.common.dataservice;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import xyz.valrovik.common.CommonApp;
import xyz.valrovik.common.api.ChatV2Api;
import xyz.valrovik.common.models.medigochat.MCHCreateChannelV2Response;
import xyz.valrovik.common.models.medigochat.MCHDataRV2esponse;
import xyz.valrovik.common.models.medigochat.MCHDataResponse;
import xyz.valrovik.common.models.medigochat.MCHMemberV2Response;
import xyz.valrovik.common.models.medigochat.MCHMemberV2Status;
import xyz.valrovik.common.models.medigochat.MChatMessageV2Response;
import xyz.valrovik.common.models.medigochat.MChatSendMessageV2Response;
import xyz.valrovik.common.models.medigochat.MemberChatProfileData;
import xyz.valrovik.common.models.medigochat.MemberChatProfileModel;
import xyz.valrovik.common.models.medigochat.chatv2.CreateChatGroupBody;
import xyz.valrovik.common.models.medigochat.request.CreateMessageV2Body;
import xyz.valrovik.common.models.medigochat.request.UpdateChannelMemberRead;

/**
 * Delegates each call to ChatV2Api. It adds CommonApp.BASE_ENVIROMENT_URL except on the two
 * profile calls, which pass the caller's version.
 */
public class ChatV2ServiceImpl implements ChatV2Service {

    private final ChatV2Api chatV2Api;

    public ChatV2ServiceImpl(ChatV2Api chatV2Api) {
        // The Retrofit-built ChatV2Api is handed in.
        this.chatV2Api = chatV2Api;
    }

    @Override
    public Observable<MCHCreateChannelV2Response> createGroupChat(String token, CreateChatGroupBody body) {
        return chatV2Api.createGroupChat(CommonApp.BASE_ENVIROMENT_URL, token, body);
    }

    @Override
    public Observable<MCHMemberV2Response> getChannelGroupId(String token, String groupId) {
        return chatV2Api.getChannelGroupId(CommonApp.BASE_ENVIROMENT_URL, token, groupId);
    }

    @Override
    public Observable<MCHDataRV2esponse> getChatbyHostId(String token) {
        return chatV2Api.getChatbyHostId(CommonApp.BASE_ENVIROMENT_URL, token);
    }

    @Override
    public Observable<MChatSendMessageV2Response> createChannelMessage(String token, String groupId, CreateMessageV2Body body) {
        return chatV2Api.createChannelMessage(CommonApp.BASE_ENVIROMENT_URL, token, groupId, body);
    }

    @Override
    public Observable<MChatMessageV2Response> getGroupMessage(String token, String groupId, int limit, String lastEvaluatedKey) {
        return chatV2Api.getGroupMessage(CommonApp.BASE_ENVIROMENT_URL, token, groupId, limit, lastEvaluatedKey);
    }

    @Override
    public Observable<MCHDataResponse> updateLastestRead(String token, String groupId, UpdateChannelMemberRead body) {
        // The group read mark is moved for whoever owns the token.
        return chatV2Api.updateLastestRead(CommonApp.BASE_ENVIROMENT_URL, token, groupId, body);
    }

    @Override
    public Observable<MCHMemberV2Status> getMemberInfo(String token, String memberId) {
        return chatV2Api.getMemberInfo(CommonApp.BASE_ENVIROMENT_URL, token, memberId);
    }

    @Override
    public Observable<MemberChatProfileModel> getOtherProfile(String version, String memberId, String token) {
        // No environment is added here: version fills the path's first segment as given.
        return chatV2Api.getOtherProfile(version, memberId, token);
    }

    @Override
    public Observable<MemberChatProfileData> postLikeChat(String version, String token, JsonElement body) {
        // Both version and body go through untouched.
        return chatV2Api.postLikeChat(version, token, body);
    }
}

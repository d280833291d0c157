package xyz.valrovik.common.dataservice;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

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
 * The v2 group-chat calls. Most implementations add the environment segment, but the profile calls
 * take the version from the caller.
 */
public interface ChatV2Service {

    Observable<MCHCreateChannelV2Response> createGroupChat(String token, CreateChatGroupBody body);

    Observable<MCHMemberV2Response> getChannelGroupId(String token, String groupId);

    Observable<MCHDataRV2esponse> getChatbyHostId(String token);

    Observable<MChatSendMessageV2Response> createChannelMessage(String token, String groupId, CreateMessageV2Body body);

    Observable<MChatMessageV2Response> getGroupMessage(String token, String groupId, int limit, String lastEvaluatedKey);

    /**
     * No member id is taken here, unlike v1. The group and the token are enough.
     */
    Observable<MCHDataResponse> updateLastestRead(String token, String groupId, UpdateChannelMemberRead body);

    Observable<MCHMemberV2Status> getMemberInfo(String token, String memberId);

    /**
     * The version is supplied by the caller, and memberId comes before the token.
     */
    Observable<MemberChatProfileModel> getOtherProfile(String version, String memberId, String token);

    /**
     * The body is raw JSON, built by the caller.
     */
    Observable<MemberChatProfileData> postLikeChat(String version, String token, JsonElement body);
}

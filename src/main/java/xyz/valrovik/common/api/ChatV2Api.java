package xyz.valrovik.common.api;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import xyz.valrovik.common.models.amazons3.PreSignedUrlBody;
import xyz.valrovik.common.models.amazons3.PreSignedUrlListResponse;
import xyz.valrovik.common.models.medigochat.MCHCreateChannelV2Response;
import xyz.valrovik.common.models.medigochat.MCHDataRV2esponse;
import xyz.valrovik.common.models.medigochat.MCHDataResponse;
import xyz.valrovik.common.models.medigochat.MCHMemberUnread;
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
 * Chat v2 (support and doctor group chats). Paths start with the environment segment
 * (CommonApp.BASE_ENVIROMENT_URL), or with the API version for the member profile calls; every
 * call carries the chat token.
 */
public interface ChatV2Api {

    /**
     * Creates a v2 group. Its answer type differs from v1's channel creation.
     */
    @POST("{env}/groups")
    Observable<MCHCreateChannelV2Response> createGroupChat(@Path("env") String env, @Header("Authorization") String token, @Body CreateChatGroupBody body);

    /**
     * Despite its name, this fetches the group by id together with its members.
     */
    @GET("{env}/groups/{groupId}")
    Observable<MCHMemberV2Response> getChannelGroupId(@Path("env") String env, @Header("Authorization") String token, @Path("groupId") String groupId);

    /**
     * "me" stands for the host that the token belongs to, so no host id is passed.
     */
    @GET("{env}/hosts/me/groups")
    Observable<MCHDataRV2esponse> getChatbyHostId(@Path("env") String env, @Header("Authorization") String token);

    /**
     * Returns the unread counts of the token's host. The answer shape is shared with v1's member
     * unread call.
     */
    @GET("{env}/hosts/me/unread")
    Observable<MCHMemberUnread> getChatHostUnread(@Path("env") String env, @Header("Authorization") String token);

    /**
     * Posts one message to the group. The send answer has its own type, apart from the message
     * page.
     */
    @POST("{env}/groups/{groupId}/messages")
    Observable<MChatSendMessageV2Response> createChannelMessage(@Path("env") String env, @Header("Authorization") String token, @Path("groupId") String groupId,
                                                               @Body CreateMessageV2Body body);

    /**
     * Pages the group's messages: at most limit per page, and a null lastEvaluatedKey is left out,
     * which gives the first page.
     */
    @GET("{env}/groups/{groupId}/messages")
    Observable<MChatMessageV2Response> getGroupMessage(@Path("env") String env, @Header("Authorization") String token, @Path("groupId") String groupId,
                                                       @Query("limit") int limit, @Query("lastEvaluatedKey") String lastEvaluatedKey);

    /**
     * Unlike v1, the path names no member, so only the token says whose read mark moves.
     */
    @PUT("{env}/groups/{groupId}/last-read")
    Observable<MCHDataResponse> updateLastestRead(@Path("env") String env, @Header("Authorization") String token, @Path("groupId") String groupId,
                                                  @Body UpdateChannelMemberRead body);

    @GET("{env}/members/{memberId}")
    Observable<MCHMemberV2Status> getMemberInfo(@Path("env") String env, @Header("Authorization") String token, @Path("memberId") String memberId);

    /**
     * The first segment is the API version, not the environment. Note the argument order: memberId
     * comes before the token here.
     */
    @GET("{version}/members/{memberId}/profile")
    Observable<MemberChatProfileModel> getOtherProfile(@Path("version") String version, @Path("memberId") String memberId, @Header("Authorization") String token);

    /**
     * The body is raw JSON, so its shape is up to the caller.
     */
    @POST("{version}/members/likes")
    Observable<MemberChatProfileData> postLikeChat(@Path("version") String version, @Header("Authorization") String token, @Body JsonElement body);

    @POST("{env}/images/presigned-url")
    Observable<PreSignedUrlListResponse> getPreSignedUrl(@Path("env") String env, @Header("Authorization") String token, @Body PreSignedUrlBody body);
}

package xyz.valrovik.common.api;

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
import xyz.valrovik.common.models.medigochat.CHUpsetMemberBody;
import xyz.valrovik.common.models.medigochat.MCHDataResponse;
import xyz.valrovik.common.models.medigochat.MCHMemberStatus;
import xyz.valrovik.common.models.medigochat.MCHMemberUnread;
import xyz.valrovik.common.models.medigochat.MCHUpsetMember;
import xyz.valrovik.common.models.medigochat.MChannelResponse;
import xyz.valrovik.common.models.medigochat.MChatMessageResponse;
import xyz.valrovik.common.models.medigochat.request.CreateChannelBody;
import xyz.valrovik.common.models.medigochat.request.CreateMessageBody;
import xyz.valrovik.common.models.medigochat.request.UpdateChannelMemberRead;

/**
 * Chat v1 (user-pharmacist channels). Every path starts with the environment segment
 * (CommonApp.BASE_ENVIROMENT_URL) and every call carries the chat token. Page cursors
 * (lastEvaluatedKey) are the JSON of the previous page's LastEvaluatedKey.
 */
public interface ChatApi {

    /**
     * Creates a v1 channel from the body. The server answers with the channel data wrapper.
     */
    @POST("{env}/channels")
    Observable<MCHDataResponse> createChannel(@Path("env") String env, @Header("Authorization") String token, @Body CreateChannelBody body);

    /**
     * Fetches one channel by its id.
     */
    @GET("{env}/channels/{channelId}")
    Observable<MCHDataResponse> getChannelById(@Path("env") String env, @Header("Authorization") String token, @Path("channelId") String channelId);

    /**
     * Posts one message to the channel. The answer uses the same message wrapper as the page read.
     */
    @POST("{env}/channels/{channelId}/messages")
    Observable<MChatMessageResponse> createChannelMessage(@Path("env") String env, @Header("Authorization") String token, @Path("channelId") String channelId, @Body CreateMessageBody body);

    @GET("{env}/channels/{channelId}/messages")
    Observable<MChatMessageResponse> getChannelMessage(@Path("env") String env, @Header("Authorization") String token, @Path("channelId") String channelId,
                                                       @Query("limit") int limit, @Query("lastEvaluatedKey") String lastEvaluatedKey);

    /**
     * Moves the read mark of one member in one channel. Both ids go in the path, and the body
     * carries the read position.
     */
    @PUT("{env}/channels/{channelId}/members/{memberId}/last-read")
    Observable<MCHDataResponse> updateLastestRead(@Path("env") String env, @Header("Authorization") String token, @Path("channelId") String channelId,
                                                  @Path("memberId") String memberId, @Body UpdateChannelMemberRead body);

    /**
     * Sends the member body to the members collection. The same call serves for a member that
     * already exists.
     */
    @POST("{env}/members")
    Observable<MCHUpsetMember> upsetMember(@Path("env") String env, @Header("Authorization") String token, @Body CHUpsetMemberBody body);

    @GET("{env}/members/{memberId}")
    Observable<MCHMemberStatus> getMemberById(@Path("env") String env, @Header("Authorization") String token, @Path("memberId") String memberId);

    /**
     * Lists the channels a member is in, paged like the messages: limit per page, with a null key
     * for the first page.
     */
    @GET("{env}/members/{memberId}/channels")
    Observable<MChannelResponse> getChannelByMember(@Path("env") String env, @Header("Authorization") String token, @Path("memberId") String memberId,
                                                    @Query("limit") int limit, @Query("lastEvaluatedKey") String lastEvaluatedKey);

    /**
     * The path segment is named identity, not memberId. Callers pass whatever the unread endpoint
     * keys members by.
     */
    @GET("{env}/members/{identity}/unread")
    Observable<MCHMemberUnread> getMemberUnread(@Path("env") String env, @Header("Authorization") String token, @Path("identity") String identity);

    /**
     * Asks for upload URLs for the images listed in the body.
     */
    @POST("{env}/images/presigned-url")
    Observable<PreSignedUrlListResponse> getPreSignedUrl(@Path("env") String env, @Header("Authorization") String token, @Body PreSignedUrlBody body);
}

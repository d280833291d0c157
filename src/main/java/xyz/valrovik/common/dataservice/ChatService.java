package xyz.valrovik.common.dataservice;

import io.reactivex.Observable;

import xyz.valrovik.common.models.medigochat.CHUpsetMemberBody;
import xyz.valrovik.common.models.medigochat.MCHDataResponse;
import xyz.valrovik.common.models.medigochat.MCHMemberStatus;
import xyz.valrovik.common.models.medigochat.MCHUpsetMember;
import xyz.valrovik.common.models.medigochat.MChatMessageResponse;
import xyz.valrovik.common.models.medigochat.request.CreateChannelBody;
import xyz.valrovik.common.models.medigochat.request.CreateMessageBody;
import xyz.valrovik.common.models.medigochat.request.UpdateChannelMemberRead;

/**
 * The v1 chat calls without the environment segment, which implementations add.
 */
public interface ChatService {

    Observable<MCHDataResponse> createChannel(String token, CreateChannelBody body);

    Observable<MCHDataResponse> getChannelById(String token, String channelId);

    Observable<MChatMessageResponse> createChannelMessage(String token, String channelId, CreateMessageBody body);

    /**
     * limit is the page size. lastEvaluatedKey is the previous page's key, or null for the first
     * page.
     */
    Observable<MChatMessageResponse> getChannelMessage(String token, String channelId, int limit, String lastEvaluatedKey);

    /**
     * Both channelId and memberId are needed, because the v1 read mark is kept per member.
     */
    Observable<MCHDataResponse> updateLastestRead(String token, String channelId, String memberId, UpdateChannelMemberRead body);

    Observable<MCHUpsetMember> upsetMember(String token, CHUpsetMemberBody body);

    Observable<MCHMemberStatus> getMemberById(String token, String memberId);
}

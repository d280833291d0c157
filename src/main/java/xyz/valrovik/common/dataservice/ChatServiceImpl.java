package xyz.valrovik.common.dataservice;

import io.reactivex.Observable;

import xyz.valrovik.common.CommonApp;
import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.models.medigochat.CHUpsetMemberBody;
import xyz.valrovik.common.models.medigochat.MCHDataResponse;
import xyz.valrovik.common.models.medigochat.MCHMemberStatus;
import xyz.valrovik.common.models.medigochat.MCHUpsetMember;
import xyz.valrovik.common.models.medigochat.MChatMessageResponse;
import xyz.valrovik.common.models.medigochat.request.CreateChannelBody;
import xyz.valrovik.common.models.medigochat.request.CreateMessageBody;
import xyz.valrovik.common.models.medigochat.request.UpdateChannelMemberRead;

/**
 * Delegates each call to ChatApi, with CommonApp.BASE_ENVIROMENT_URL as the path's env segment.
 */
public class ChatServiceImpl implements ChatService {

    private final ChatApi chatApi;

    /**
     * The Retrofit-built ChatApi is handed in, and this class never builds one itself.
     */
    public ChatServiceImpl(ChatApi chatApi) {
        this.chatApi = chatApi;
    }

    @Override
    public Observable<MCHDataResponse> createChannel(String token, CreateChannelBody body) {
        // Every method reads the environment at call time, so a changed BASE_ENVIROMENT_URL
        // applies to the next call.
        return chatApi.createChannel(CommonApp.BASE_ENVIROMENT_URL, token, body);
    }

    @Override
    public Observable<MCHDataResponse> getChannelById(String token, String channelId) {
        return chatApi.getChannelById(CommonApp.BASE_ENVIROMENT_URL, token, channelId);
    }

    @Override
    public Observable<MChatMessageResponse> createChannelMessage(String token, String channelId, CreateMessageBody body) {
        return chatApi.createChannelMessage(CommonApp.BASE_ENVIROMENT_URL, token, channelId, body);
    }

    @Override
    public Observable<MChatMessageResponse> getChannelMessage(String token, String channelId, int limit, String lastEvaluatedKey) {
        // The cursor is passed on unchanged. Null means the first page.
        return chatApi.getChannelMessage(CommonApp.BASE_ENVIROMENT_URL, token, channelId, limit, lastEvaluatedKey);
    }

    @Override
    public Observable<MCHDataResponse> updateLastestRead(String token, String channelId, String memberId, UpdateChannelMemberRead body) {
        return chatApi.updateLastestRead(CommonApp.BASE_ENVIROMENT_URL, token, channelId, memberId, body);
    }

    @Override
    public Observable<MCHUpsetMember> upsetMember(String token, CHUpsetMemberBody body) {
        return chatApi.upsetMember(CommonApp.BASE_ENVIROMENT_URL, token, body);
    }

    @Override
    public Observable<MCHMemberStatus> getMemberById(String token, String memberId) {
        return chatApi.getMemberById(CommonApp.BASE_ENVIROMENT_URL, token, memberId);
    }
}

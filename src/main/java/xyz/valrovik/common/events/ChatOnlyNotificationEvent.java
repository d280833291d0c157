package xyz.valrovik.common.events;

import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail;

/**
 * Event carrying a chat message detail, kept as a type separate from ChatNotificationEvent so
 * subscribers can tell the two apart.
 */
public class ChatOnlyNotificationEvent {
    private MChatMessageDataItemDetail mChatMessageDataItemDetail = null;

    public ChatOnlyNotificationEvent(MChatMessageDataItemDetail mChatMessageDataItemDetail) {
        this.mChatMessageDataItemDetail = mChatMessageDataItemDetail;
    }

    public MChatMessageDataItemDetail getChatNotificationMessage() {
        return mChatMessageDataItemDetail;
    }

    public void setChatNotificationMessage(MChatMessageDataItemDetail mChatMessageDataItemDetail) {
        this.mChatMessageDataItemDetail = mChatMessageDataItemDetail;
    }
}

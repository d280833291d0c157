package xyz.valrovik.common.events;

import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem;

/**
 * Event carrying a version-two chat message item. It may be null if constructed with null.
 */
public class ChatV2NotificationEvent {
    private MChatMessageV2DataItem mChatMessageV2DataItem = null;

    public ChatV2NotificationEvent(MChatMessageV2DataItem mChatMessageV2DataItem) {
        this.mChatMessageV2DataItem = mChatMessageV2DataItem;
    }

    public MChatMessageV2DataItem getChatV2NotificationMessage() {
        return mChatMessageV2DataItem;
    }

    public void setChatV2NotificationMessage(MChatMessageV2DataItem mChatMessageV2DataItem) {
        this.mChatMessageV2DataItem = mChatMessageV2DataItem;
    }
}

package xyz.valrovik.common.medigochat

/**
 * Whether the app holds a chat token it can use.
 */
enum class CONNECT_STATUS {
    /**
     * A token is held and its expiry, if known, is still ahead.
     */
    CONNECTED,
    /**
     * There is no token, or its expiry time has passed.
     */
    DISCONNECTED
}

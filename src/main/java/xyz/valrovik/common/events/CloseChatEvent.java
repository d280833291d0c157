package xyz.valrovik.common.events;

/**
 * Marker event with no data; only its type is meaningful.
 */
public class CloseChatEvent {
}

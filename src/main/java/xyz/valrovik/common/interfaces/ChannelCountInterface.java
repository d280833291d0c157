/*
 * Callback that reports a channel count to its implementer as an int size.
 */
package xyz.valrovik.common.interfaces;

public interface ChannelCountInterface {
    void onChannelCount(int size);
}

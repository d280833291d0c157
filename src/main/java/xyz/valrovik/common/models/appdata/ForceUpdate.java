/*
 * Pairs the per-platform minimum versions with the update message, and substitutes the default
 * minimum versions when that part is absent.
 */
package xyz.valrovik.common.models.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForceUpdate {

    @SerializedName("min_version")
    @Expose
    private MinVersion minVersion;

    @SerializedName("message")
    @Expose
    private MessageUpdate message;

    public ForceUpdate(MinVersion minVersion, MessageUpdate message) {
        this.minVersion = minVersion;
        this.message = message;
    }

    public MinVersion getMinVersion() {
        // Gives a new default object on each call when the JSON lacks min_version; getMessage has
        // no such fallback and can return null.
        return minVersion == null ? MinVersion.getMinVersionDefault() : minVersion;
    }

    public void setMinVersion(MinVersion minVersion) {
        this.minVersion = minVersion;
    }

    public static ForceUpdate getForceUpdateDefault() {
        return new ForceUpdate(MinVersion.getMinVersionDefault(), new MessageUpdate().getMessageUpdateDefault());
    }

    public MessageUpdate getMessage() {
        return message;
    }

    public void setMessage(MessageUpdate message) {
        this.message = message;
    }
}

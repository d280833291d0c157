/*
 * Describes the iOS entry of a minimum-version record as a version string and a must-update flag,
 * with a built-in default.
 */
package xyz.valrovik.common.models.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IOS {
    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("mustUpdate")
    @Expose
    private Boolean mustUpdate;

    public IOS(String version, Boolean mustUpdate) {
        this.version = version;
        this.mustUpdate = mustUpdate;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Version "1.0.0" with no forced update, used by MinVersion when its iOS entry is missing.
     */
    static IOS getIOSDefault() {
        return new IOS("1.0.0", false);
    }

    public Boolean getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(Boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }
}

/*
 * Describes the Android entry of a minimum-version record: a numeric version code, a version name
 * and a must-update flag, read from JSON or taken from a built-in default.
 */
package xyz.valrovik.common.models.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Android {

    @SerializedName("versionCode")
    @Expose
    private long versionCode;
    @SerializedName("versionName")
    @Expose
    private String versionName;

    @SerializedName("mustUpdate")
    @Expose
    private Boolean mustUpdate;

    public Android(long versionCode, String versionName, boolean mustUpdate) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.mustUpdate = mustUpdate;
    }


    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Default of code 1, name "1.0.0" and no forced update, used by MinVersion when its Android
     * entry is missing.
     */
    static Android getAndroidDefault() {
        return new Android(1, "1.0.0", false);
    }

    public Boolean getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(Boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }
}

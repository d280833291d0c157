/*
 * Wraps the General settings section of the app config and supplies a built-in default wherever
 * that section is absent.
 */
package xyz.valrovik.common.models.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {

    @SerializedName("general")
    @Expose
    private General general;

    public Config(General general) {
        this.general = general;
    }

    public General getGeneral() {
        // A missing section yields a fresh default on each call, so changes made to it are not
        // kept.
        return general == null ? getGeneralDefault() : general;
    }

    public void setGeneral(General general) {
        this.general = general;
    }

    /**
     * 60, passed as the cancel-request limit; the default also sets the pharmacy search delay to 5
     * and enables only chat.
     */
    private static final long TIME_DEFAULT = 1 * 60;

    private static General getGeneralDefault() {
        return new General(5, TIME_DEFAULT, ForceUpdate.getForceUpdateDefault(), AppStoreUrl.getAppStoreUrlDefault(), new EnableFeatures(false, false, true, false));
    }

    public static Config getDefaultConfig() {
        return new Config(getGeneralDefault());
    }

}

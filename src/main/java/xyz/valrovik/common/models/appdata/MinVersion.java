/*
 * Groups the iOS and Android minimum-version entries under the JSON keys iOS and Android, and
 * replaces either one with its platform default when it is null.
 */
package xyz.valrovik.common.models.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MinVersion {

    @SerializedName("iOS")
    @Expose
    private IOS iOS;
    @SerializedName("Android")
    @Expose
    private Android android;

    public MinVersion(IOS iOS, Android android) {
        this.iOS = iOS;
        this.android = android;
    }

    public IOS getIOS() {
        // A missing entry yields a new default on every call rather than being stored, so changes
        // to it are not kept.
        return iOS == null ? IOS.getIOSDefault() : iOS;
    }

    public void setIOS(IOS iOS) {
        this.iOS = iOS;
    }

    public Android getAndroid() {
        return android == null ? Android.getAndroidDefault() : android;
    }

    public void setAndroid(Android android) {
        this.android = android;
    }

    public static MinVersion getMinVersionDefault() {
        return new MinVersion(IOS.getIOSDefault(), Android.getAndroidDefault());
    }
}

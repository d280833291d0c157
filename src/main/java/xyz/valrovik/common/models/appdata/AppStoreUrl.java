package xyz.valrovik.common.models.appdata;

/**
 * The store links of the config's "appStoreUrl"; the app reads none of them yet.
 */
public class AppStoreUrl {

    /**
     * A new instance with every field left at its default.
     */
    public static AppStoreUrl getAppStoreUrlDefault() {
        return new AppStoreUrl();
    }
}

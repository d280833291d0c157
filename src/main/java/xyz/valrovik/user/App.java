package xyz.valrovik.user;

import xyz.valrovik.common.CommonApp;
import xyz.valrovik.common.Foreground;
import xyz.valrovik.user.dicomponent.AppComponent;
import xyz.valrovik.user.dicomponent.DaggerAppComponent;
import xyz.valrovik.user.models.notimodel.NotiModel;
import xyz.valrovik.user.modules.AppModule;
import xyz.valrovik.user.modules.NetModule;

/**
 * The user app's Application: builds the Dagger graph the screens inject from.
 */
public class App extends CommonApp {
    public static AppComponent appComponent;
    /**
     * A notification the user opened before the home screen was up; the home screen consumes it.
     */
    public static NotiModel notiModel = null;
    public static boolean bShowPopup = false;

    @Override
    public void onCreate() {
        super.onCreate();
        BASE_ENVIROMENT_URL = ValueBuildVariant.BASE_ENVIROMENT_URL;
        Foreground.init(this);
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .netModule(createNetModule())
                .build();
        appComponent.inject(this);
    }

    protected NetModule createNetModule() {
        return new NetModule();
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}

package xyz.valrovik.user;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

import xyz.valrovik.common.CommonApp;
import xyz.valrovik.common.Foreground;
import xyz.valrovik.user.dicomponent.AppComponent;
import xyz.valrovik.user.dicomponent.DaggerAppComponent;
import xyz.valrovik.user.models.notimodel.NotiModel;
import xyz.valrovik.user.modules.AppModule;
import xyz.valrovik.user.modules.NetModule;
import xyz.valrovik.user.ui.reactnative.NavigateRNPackage;

/**
 * The user app's Application: builds the Dagger graph the screens inject from, and holds the React
 * Native host of the React screens.
 */
public class App extends CommonApp implements ReactApplication {
    public static AppComponent appComponent;
    /**
     * A notification the user opened before the home screen was up; the home screen consumes it.
     */
    public static NotiModel notiModel = null;
    public static boolean bShowPopup = false;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // NavigateRNPackage is the only package given to the React host.
            return Collections.singletonList(new NavigateRNPackage());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so CommonApp's own onCreate runs before this value is
        // assigned.
        BASE_ENVIROMENT_URL = ValueBuildVariant.BASE_ENVIROMENT_URL;
        Foreground.init(this);
        // getAppComponent() returns null until this runs.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .netModule(createNetModule())
                .build();
        appComponent.inject(this);
    }

    /**
     * Overridable so a subclass can supply a different NetModule when the graph is built.
     */
    protected NetModule createNetModule() {
        return new NetModule();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}

package xyz.valrovik.user.ui.reactnative;

import javax.inject.Inject;

import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;

/**
 * Hands the React Native bridge the app's services.
 */
public class ReactNativeService {
    /**
     * The instance is built eagerly, so the app component must exist before this class is first
     * used.
     */
    public static final ReactNativeService shared = new ReactNativeService();

    @Inject
    public DataManager dataManager;

    private ReactNativeService() {
        App.getAppComponent().inject(this);
    }
}

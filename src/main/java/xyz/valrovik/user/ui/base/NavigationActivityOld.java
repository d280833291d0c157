package xyz.valrovik.user.ui.base;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.user.App;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.ConsultationRequestSaver;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;

/**
 * The earlier navigation shell, replaced by NavigationActivity; kept with its injected services
 * for the component that still names it.
 */
public abstract class NavigationActivityOld extends BaseActivity {
    @Inject
    protected DataManager dataManager;
    @Inject
    protected UserService userService;
    @Inject
    protected ChatApi chatApi;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    ConsultationRequestSaver requestSaver;
    @Inject
    ReorderPrescriptionHolder reorderPrescriptionHolder;
    @Inject
    public AmazonS3ImageManager imagesPrescriptionManager;

    /**
     * Injecting in the constructor fills the fields before onCreate. App's component must already
     * exist when the activity is created.
     */
    public NavigationActivityOld() {
        App.getAppComponent().inject(this);
    }
}

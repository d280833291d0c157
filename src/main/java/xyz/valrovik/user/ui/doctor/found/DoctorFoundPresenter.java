/*
 * Requests one consultation's detail by order id, using the stored access token, and hands the
 * result to the view's updateDoctorView on the main thread.
 */
package xyz.valrovik.user.ui.doctor.found;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public class DoctorFoundPresenter {
    @Inject
    UserService userService;
    @Inject
    DataManager dataManager;
    @Inject
    CompositeDisposable compositeSubscription;

    private final DoctorFoundView foundView;

    public DoctorFoundPresenter(DoctorFoundView foundView) {
        this.foundView = foundView;
        // Injection runs in the constructor, so the three @Inject fields are set before
        // getConsultationDetail can make a request.
        App.getAppComponent().inject(this);
    }

    public void getConsultationDetail(int orderId) {
        // subscribeOn puts the request on the io scheduler wherever it sits in the chain, and
        // observeOn delivers the result on the main thread. A failure goes to the empty error
        // consumer, and the view is left unchanged.
        Disposable disposable = userService.getConsultationDetail(orderId, dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(node -> foundView.updateDoctorView(node), throwable -> {

                });
        // The subscription is kept in the injected CompositeDisposable so it can be disposed
        // together with the others held there.
        compositeSubscription.add(disposable);
    }
}

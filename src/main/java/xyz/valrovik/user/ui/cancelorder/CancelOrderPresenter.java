/*
 * Fetches cancel reasons and sends the decline for CancelOrderFragment, each as an RxJava call
 * that runs on an io thread and delivers results on the main thread. Each call first shows
 * loading, then reports success or failure to the view only while one is attached. Reasons are
 * shuffled, with the other-reason entry moved to the end, because the fragment treats the last row
 * as free text. Subscriptions are collected in the injected CompositeDisposable.
 */
package xyz.valrovik.user.ui.cancelorder;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import xyz.valrovik.common.models.UpdatedOrder;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.ui.order.models.CancelReason;

public class CancelOrderPresenter extends MvpBasePresenter<CancelOrderView> {

    private Context context;

    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    CancelOrderPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    void getListReasonCancelOrder() {
        showLoading();
        String token = dataManager.getAccessToken();

        // The access token is passed on each request, and the string selects the user's
        // cancel-reason list.
        Disposable disposable = userService.getReasonList(token, "USER_CANCEL_REASON")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getReasonListSuccess, this::getReasonListError);

        compositeSubscription.add(disposable);
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    private void getReasonListError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
            // Error handling goes through the DataManager, and the view's error state is shown
            // only from its callback, once the view is still attached.
            dataManager.handleApiError(context, e, aBoolean -> {
                if (getView() != null) {
                    getView().getReasonListError();
                }
            });
        }
    }

    private void getReasonListSuccess(List<CancelReason> list) {
        // Example: if the shuffle gives [A, Other, B, C], Other is found at 1 and swapped with 3,
        // giving [A, C, B, Other].
        Collections.shuffle(list);
        int otherReasonPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            // Matching ignores case and uses the same string resource that the fragment checks
            // when sending.
            if(list.get(i).getMReasonText().equalsIgnoreCase(context.getString(R.string.other_reason))) {
                otherReasonPosition = i;
                break;
            }
        }

        Collections.swap(list, otherReasonPosition, list.size() - 1);

        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().setData(list);
        }
    }


    void declinePrescription(int requestId, int pharmacyId, UpdatedOrder body) {
        showLoading();
        String token = dataManager.getAccessToken();

        Disposable disposable = userService.respondToPrescription(token, requestId, pharmacyId, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (getView() != null) {
                        getView().declineSuccess(response);
                    }
                }, this::handleError);

        compositeSubscription.add(disposable);
    }

    private void handleError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
            // The error is passed to the view's showError with no message.
            dataManager.handleApiError(context, e, aBoolean -> getView().showError(e, null));
        }
    }



}

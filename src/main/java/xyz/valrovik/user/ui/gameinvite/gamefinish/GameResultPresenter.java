/*
 * Loads a discount's details for the game-result screen. getDiscountDetail shows a loading state,
 * then fetches the detail through userService with the stored access token on the io scheduler,
 * and hands the result to the view on the main thread. Failures pass through
 * dataManager.handleApiError before the view is told. Each Disposable joins the shared
 * compositeSubscription.
 */
package xyz.valrovik.user.ui.gameinvite.gamefinish;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.discount.model.DiscountDetail;
import xyz.valrovik.user.ui.order.OrderPresenter;

public class GameResultPresenter extends MvpBasePresenter<GameResultView> {

    private static final String TAG = OrderPresenter.class.getSimpleName();

    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;


    private Context context;

    GameResultPresenter(Context context) {
        this.context = context;
    }


    public void getDiscountDetail(int discountId) {
        // The loading state is shown before the request starts, and only if a view is attached.
        showLoading();
        String accessToken = dataManager.getAccessToken();
        Disposable subscribe = userService.getDiscountDetail(discountId, accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getDiscountDetailSuccess, this::getDiscountDetailError);
        compositeSubscription.add(subscribe);
    }

    private void getDiscountDetailSuccess(DiscountDetail response) {
        if (getView() != null) {
            getView().setData(response);
        }
    }

    private void getDiscountDetailError(Throwable e) {
        if (getView() != null) {
            // The callback ignores the processed throwable and only signals the view that loading
            // the detail failed.
            dataManager.handleApiError(context, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable throwable) {
                    getView().getDetailError();
                }
            });
        }
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showLoadingWithoutContain();
        }
    }
}

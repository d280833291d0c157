/*
 * Loads one consultation request form by id with the stored access token, marks each option as
 * checked when its question's recorded answers carry that option's id, and hands the form to the
 * attached view. The injected collaborators are filled in the constructor, so they are set before
 * any request runs. The loading indicator is shown before the call and hidden on success or
 * failure. Each request's subscription is added to the shared composite disposable.
 */
package xyz.valrovik.user.ui.doctor.historyconsultationform;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.models.consultation.FormData;
import xyz.valrovik.common.models.consultation.MOption;
import xyz.valrovik.common.models.consultation.MQuestion;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.base.BasePresenter;

public class HistoryConsultationFormPresenter extends BasePresenter<HistoryConsultationFormView> {

    @Inject UserService userService;
    @Inject DataManager dataManager;

    @Inject CompositeDisposable compositeSubscription;
    private final Context mContext;

    public HistoryConsultationFormPresenter(Context mContext) {
        this.mContext = mContext;
        // Fills userService, dataManager and compositeSubscription; getConsultHistoryForm
        // dereferences all three.
        App.getAppComponent().inject(this);
    }

    public void getConsultHistoryForm(final int formID) {
        showLoading();
        final String token = dataManager.getAccessToken();
        // Because observeOn comes before flatMap, the marking loop and both subscriber callbacks
        // run on the Android main thread, while subscribeOn puts the request itself on the io
        // scheduler.
        Disposable disposable = userService
                .getConsultationRequestForm(formID, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap(data -> {
                    // Any exception while marking is only logged, so the form is still emitted
                    // with the options marked up to that point.
                    try {
                        for (MQuestion question : data.getMQuestions()) {
                            for (MOption option : question.getMOptions()) {
                                // every recorded answer is compared
                                Iterator<MOption> answers = question.getMAnswers().iterator();
                                // A question with no answers leaves all its options unchecked.
                                while (answers.hasNext()) {
                                    // A match only ever sets the flag to true, and a miss leaves
                                    // it as it was: with answers for option ids 3 and 5 and
                                    // options 3, 4 and 5, options 3 and 5 are checked and 4 is
                                    // untouched.
                                    if (answers.next().getMOptionId() == option.getMId()) {
                                        option.setChecked(true);
                                    }
                                }
                            }
                        }
                    } catch (Exception e){
                        Timber.e(e);
                    }
                    // Emits the same form instance once, so the view receives the options changed
                    // above.
                    return Observable.defer(() -> Observable.just(data));
                })
                .subscribe(this::getHistoryConsulationSuccess,
                        this::getHistoryError);

        compositeSubscription.add(disposable);
    }

    private void getHistoryError(Throwable e) {
        hideLoading();
        // Hides loading first, then hands showErrorGetData to the data manager's error handler as
        // its callback.
        dataManager.handleApiError(mContext, e, this::showErrorGetData);
    }

    private void getHistoryConsulationSuccess(FormData data) {
        setData(data);
    }

    private void setData(FormData data) {
        // With no view attached the form is dropped and the loading indicator is left as it was.
        if(isViewAttached() && getView() != null) {
            hideLoading();
            getView().showContent();
            getView().setData(data);
        }
    }

    private void hideLoading() {
        if(isViewAttached() && getView() != null) {
            getView().hideLoading();
        }
    }

    private void showLoading() {
        if(isViewAttached() && getView() != null) {
            getView().showLoading();
        }
    }

    private void showErrorGetData(Throwable e) {
        if (isViewAttached() && getView() != null)
            dataManager.handleApiError(mContext, e, error -> getView().showError(error, false));
    }
}

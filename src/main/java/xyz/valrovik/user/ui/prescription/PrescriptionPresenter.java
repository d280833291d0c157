/*
 * Resizes picked images through the shared image manager on an io thread and reports the result to
 * the view on the main thread. Errors hide the loading state and go through the data manager,
 * which gives back a message to show. Each callback checks getView because the view can detach
 * while work is running. Subscriptions are added to an injected CompositeDisposable.
 */
package xyz.valrovik.user.ui.prescription;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.user.App;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;

public class PrescriptionPresenter extends MvpBasePresenter<PrescriptionView> {

  @Inject
  DataManager dataManager;
  @Inject
  CompositeDisposable compositeSubscription;
  @Inject
  AmazonS3ImageManager imagesPrescriptionManager;
  private Context context;

  PrescriptionPresenter(Context context) {
    // Injection runs in the constructor, so every injected field is set before any method can use
    // it.
    App.getAppComponent().inject(this);
    this.context = context;
  }

  void resizeImage(ArrayList<ImageDetail> lstImages) {
    if (getView() != null) {
      getView().showLoading();
    }

    // subscribeOn sends the resize to an io thread, and observeOn delivers both the result and any
    // error on the main thread.
    Disposable disposable = imagesPrescriptionManager
        .resizeImage(context, lstImages)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(result -> {
          if (getView() != null) {
            getView().resizeImageSucess(result);
          }
        }, throwable -> {
          handleError(throwable);
        });
    // Kept in the shared container so the subscription can be disposed with the others.
    compositeSubscription.add(disposable);
  }

  private void handleError(Throwable e) {
    if (getView() != null) {
      getView().hideLoading();
      // The data manager turns the error into a message and calls back; the view is checked again
      // because it may have detached by then.
      dataManager.handleApiError(context, e, errorMessage -> {
        if (getView() != null) {
          getView().showError(errorMessage, null);
        }
      });
    }
  }
}

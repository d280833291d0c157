/*
 * Loads the current user's chat channels page by page from ChatApi, driven by a cursor string. The
 * first load asks with no cursor, and the last evaluated key of each response, serialized to JSON,
 * becomes the cursor for the next loadDataAfter. A missing key clears the cursor and ends paging.
 * Results arrive on the main thread and go to the base class handlers, and each subscription is
 * added to the shared CompositeDisposable.
 */
package xyz.valrovik.user.models.paging;

import android.text.TextUtils;

import java.util.ArrayList;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.common.CommonApp;
import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.models.medigochat.MChannelItem;
import xyz.valrovik.common.models.medigochat.MChatLastEvaluatedKey;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.models.channel.ChannelBaseDataSource;

public class ChannelDataSourceChannel extends ChannelBaseDataSource<MChannelItem> {
  @Inject public DataManager dataManager;
  @Inject public CompositeDisposable compositeSubscription;
  @Inject public ChatApi chatApi;

  /**
   * Null or empty means there is no further page; only response handlers set it.
   */
  String mLastEvaluatedKey = null;

  ChannelDataSourceChannel() {
    super();
    // Injection runs in the constructor, so dataManager, chatApi and compositeSubscription are set
    // before any load call.
    App.getAppComponent().inject(this);
  }

  @Override
  public void loadDataAfter(final LoadParams<Integer> params, @NonNull final LoadCallback<MChannelItem> callback) {
    // No cursor means the last page is already loaded, so only SUCCESS is posted and the callback
    // is not invoked.
    if (TextUtils.isEmpty(mLastEvaluatedKey)) {
      handleShowContent();
      return;
    }
    String token = dataManager.getValrovikToken();
    // The member argument is the user id with the MEMBER_USER_ prefix; the page size comes from
    // the paging config and the cursor from the previous response.
    Disposable subscriber = chatApi.getChannelByMember(CommonApp.BASE_ENVIROMENT_URL, token, "MEMBER_USER_" + dataManager.getUserId(), params.requestedLoadSize, mLastEvaluatedKey)
        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        .subscribe(response -> {
              if (response.getData() != null && response.getData().getMLastEvaluatedKey() != null) {
                mLastEvaluatedKey = new Gson().toJson(response.getData().getMLastEvaluatedKey(), MChatLastEvaluatedKey.class);
              } else {
                mLastEvaluatedKey = null;
              }
              // If getData() is null the cursor is cleared above and an empty page is delivered.
              handleLoadAfterSuccess(callback, response.getData() != null ? response.getData().getMItems() : new ArrayList<>());

            },
            this::handleError);
    compositeSubscription.add(subscriber);
  }

  @Override
  public void loadDataInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<MChannelItem> callback) {
    String token = dataManager.getValrovikToken();
    // A null cursor asks for the first page; an error goes to handleError, which posts FAILED
    // while number is still 0.
    Disposable subscriber = chatApi.getChannelByMember(CommonApp.BASE_ENVIROMENT_URL, token, "MEMBER_USER_" + dataManager.getUserId(), params.requestedLoadSize, null)
        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        .subscribe(response -> {
              if (response.getData() != null && response.getData().getMLastEvaluatedKey() != null) {
                mLastEvaluatedKey = new Gson().toJson(response.getData().getMLastEvaluatedKey(), MChatLastEvaluatedKey.class);
              } else {
                mLastEvaluatedKey = null;
              }
              handleLoadInitialSuccess(callback, response.getData() != null ? response.getData().getMItems() : new ArrayList<>());

            },
            this::handleError);
    compositeSubscription.add(subscriber);
  }


}

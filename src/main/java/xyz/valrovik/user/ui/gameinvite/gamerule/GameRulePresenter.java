/*
 * Mosby presenter for a GameRuleView that, when built, has the app component inject its
 * UserService, CompositeDisposable and DataManager and keeps the given Context; it declares no
 * request methods.
 */
package xyz.valrovik.user.ui.gameinvite.gamerule;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.order.OrderPresenter;

public class GameRulePresenter extends MvpBasePresenter<GameRuleView> {
    private static final String TAG = OrderPresenter.class.getSimpleName();

    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    private Context context;

    GameRulePresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }
}

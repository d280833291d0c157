/*
 * Empty abstract presenter base that binds Mosby's MvpBasePresenter to MvpView types.
 */
package xyz.valrovik.user.ui.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public abstract class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {

}

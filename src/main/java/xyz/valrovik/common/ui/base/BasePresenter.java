/*
 * Presenter base whose helpers forward loading, content and error calls to the view, and do
 * nothing when no view is attached.
 */
package xyz.valrovik.common.ui.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import xyz.valrovik.common.models.error.Details;

public abstract class BasePresenter<V extends BaseView> extends MvpBasePresenter<V> {
    protected void showError(Throwable throwable, Details details){
        if(isViewAttached() && getView() != null){
            getView().showError(throwable, details);
        }
    }

    /**
     * pull_to_refresh chooses between a light toast and the full error view in views such as
     * BaseMvpLceFragment.
     */
    protected void showError(Throwable throwable, boolean pull_to_refresh){
        if(isViewAttached() && getView() != null){
            getView().showError(throwable, pull_to_refresh);
        }
    }

    protected void showLoading(){
        if(isViewAttached() && getView() != null){
            getView().showLoading();
        }
    }

    protected void hideLoading(){
        if(isViewAttached() && getView() != null){
            getView().hideLoading();
        }
    }

    protected void showContent(){
        if(isViewAttached() && getView() != null){
            getView().showContent();
        }
    }
}

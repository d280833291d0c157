/*
 * Extends Mosby's LCE view with loading calls that take no argument, a loading variant that also
 * hides content, and an error call that carries Details.
 */
package xyz.valrovik.common.ui.base;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import xyz.valrovik.common.models.error.Details;

public interface BaseView<M> extends MvpLceView<M> {
    void showLoadingWithoutContain();

    void hideLoading();

    void showError(Throwable throwable, Details details);

    void showLoading();
}

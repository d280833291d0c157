package xyz.valrovik.common.ui.base;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Base of the app's screens: a Mosby MVP fragment that tells the hosting activity its tag and its
 * place in the fragment stack.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends com.hannesdorfmann.mosby.mvp.MvpFragment<V, P> implements BaseFragment {
}

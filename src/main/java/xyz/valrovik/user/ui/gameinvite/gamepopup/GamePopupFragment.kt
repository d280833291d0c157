/*
 * Fragment that shows a discount detail inside the base LCE fragment's FrameLayout.
 * createPresenter builds a GamePopupPresenter from the host context, and loadData asks that
 * presenter for the detail of discountId. Results come back through the base setData, and a failed
 * load comes back through getDetailError, which switches to the error view. Both isLastFragment
 * and isSubFragment return constant true for the base fragment's navigation logic.
 */
package xyz.valrovik.user.ui.gameinvite.gamepopup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import timber.log.Timber
import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailView
import xyz.valrovik.user.ui.discount.model.DiscountDetail

class GamePopupFragment : BaseMvpLceFragment<FrameLayout, DiscountDetail, DiscountDetailView, GamePopupPresenter>(),
    DiscountDetailView {
    /**
     * Sent to the presenter on every loadData call; it starts at 0.
     */
    private var discountId = 0
    private lateinit var webView: WebView
    private lateinit var useCode: Button
    private lateinit var copyCode: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.game_popup_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Logs the throwable and returns an empty string, so the error state gets no message text from
     * this fragment.
     */
    override fun getErrorMessage(e: Throwable, pullToRefresh: Boolean): String {
        Timber.e(e)
        return ""
    }

    /**
     * requireContext throws if the fragment is not attached when the base class asks for its
     * presenter.
     */
    override fun createPresenter(): GamePopupPresenter {
        return GamePopupPresenter(requireContext())
    }

    /**
     * pullToRefresh is ignored; a refresh and a first load make the same request.
     */
    override fun loadData(pullToRefresh: Boolean) {
        presenter.getDiscountDetail(discountId)
    }

    override fun setData(data: DiscountDetail) {
        super.setData(data)
    }

    override fun getFragmentTag(): String {
        return GamePopupFragment::class.java.simpleName
    }

    override fun isLastFragment(): Boolean {
        return true
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    /**
     * Presenter callback for a failed detail load; it hands control to the base class's error
     * view.
     */
    override fun getDetailError() {
        showErrorView()
    }
}

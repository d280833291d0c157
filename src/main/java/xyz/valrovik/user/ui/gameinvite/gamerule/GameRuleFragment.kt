package xyz.valrovik.user.ui.gameinvite.gamerule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat

import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.models.game.GameInviteDataModel
import xyz.valrovik.user.ui.discount.model.DiscountDetail
import xyz.valrovik.user.ui.gameinvite.homemain.GameHomeNavigationActivity
import xyz.valrovik.user.ui.gameinvite.homemain.GameMainHomeMainFragment

/**
 * The rules of the invite-friends game. Opened first (bShowJoin) it offers to join, which leads to
 * the game's main screen; opened from the main screen it only shows the rules.
 */
class GameRuleFragment : BaseMvpLceFragment<FrameLayout, DiscountDetail, GameRuleView, GameRulePresenter>(), GameRuleView {

    companion object {
        fun newInstance(gameInviteDataModel: GameInviteDataModel, bShowJoin: Boolean): GameRuleFragment {
            val bundle = Bundle()
            bundle.putParcelable("gameInviteDataModel", gameInviteDataModel)
            bundle.putBoolean("bShowJoin", bShowJoin)
            val fragment = GameRuleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun showJoin(): Boolean = arguments?.getBoolean("bShowJoin", false) ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_game_rule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gameInviteDataModel = arguments?.getParcelable<GameInviteDataModel>("gameInviteDataModel")
        view.findViewById<TextView>(R.id.tvGameRule).text =
            HtmlCompat.fromHtml(gameInviteDataModel?.mGameRule ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        val btnJoin = view.findViewById<View>(R.id.btnJoinGame)
        btnJoin.visibility = if (showJoin()) View.VISIBLE else View.GONE
        btnJoin.setOnClickListener {
            (activity as GameHomeNavigationActivity).replaceFragment(GameMainHomeMainFragment.newInstance(gameInviteDataModel))
        }
    }

    override fun createPresenter(): GameRulePresenter {
        return GameRulePresenter(requireActivity())
    }

    override fun loadData(pullToRefresh: Boolean) {}

    override fun getDetailError() {
        showErrorView()
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String = e?.localizedMessage ?: ""

    override fun getFragmentTag(): String = GameRuleFragment::class.java.simpleName

    override fun isLastFragment(): Boolean = false

    override fun isSubFragment(): Boolean = !showJoin()
}

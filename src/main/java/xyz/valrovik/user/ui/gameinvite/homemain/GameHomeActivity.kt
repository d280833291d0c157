/*
 * Activity entry point for the game home screen. It inherits its behaviour from
 * GameHomeNavigationActivity and adds only a keyboard hide on creation. The companion start
 * helpers build the launching Intent. One starts the screen with no extras. The other adds a page
 * index and, when present, a GameInviteDataModel. They write the extras under the keys "indexPage"
 * and "gameInviteDataModel", and any reader of those extras must use the same keys.
 */
package xyz.valrovik.user.ui.gameinvite.homemain

import android.content.Context
import android.content.Intent
import android.os.Bundle
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.models.game.GameInviteDataModel

class GameHomeActivity : GameHomeNavigationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the superclass has set up the activity, so the keyboard is hidden once the
        // screen exists.
        CommonUtil.hideKeyboard(this)
    }
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, GameHomeActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * A null model adds no extra at all, so a reader of "gameInviteDataModel" gets null in
         * that case while "indexPage" is always present.
         */
        fun start(context: Context, indexPage: Int, gameInviteDataModel: GameInviteDataModel?) {
            val intent = Intent(context, GameHomeActivity::class.java)
            intent.putExtra("indexPage", indexPage)
            gameInviteDataModel?.let {
                intent.putExtra("gameInviteDataModel", it)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Only delegates to the superclass; results are handled there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}

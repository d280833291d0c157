package xyz.valrovik.user.ui.gameinvite.homemain

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import xyz.valrovik.common.events.RequestContactPermissionEvent
import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.event.GameInviteFriendUpdateEvent
import xyz.valrovik.user.models.game.ContactInfo
import xyz.valrovik.user.models.game.GameCheckPointResponse
import xyz.valrovik.user.models.game.GameContactInfo
import xyz.valrovik.user.models.game.GameInviteDataModel
import xyz.valrovik.user.models.game.GameInviteModel
import xyz.valrovik.user.models.game.JoinGameResponse
import xyz.valrovik.user.models.game.PlayerModel
import xyz.valrovik.user.models.game.PostContactResponse
import xyz.valrovik.user.models.game.PostReferByFriendBody
import xyz.valrovik.user.models.game.PostReferByFriendResponse
import xyz.valrovik.user.models.game.ResponseGameContact
import xyz.valrovik.user.models.game.ResponseValidateContact
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.gameinvite.gamerule.GameRuleFragment
import xyz.valrovik.user.ui.gameinvite.homemain.adapter.GameMainMainContactAdapter

/**
 * Main screen of the invite-friends game: the player's share code, score and results, the friend
 * who referred the user, and the phone contacts with their invite status. The user joins the game
 * here when no player record exists yet.
 */
class GameMainHomeMainFragment : BaseMvpLceFragment<FrameLayout, GameInviteModel, GameHomeMainView, GameHomeMainPresenter>(),
    GameHomeMainView, GameMainContactInterface {

    companion object {
        /** The code GameHomeNavigationActivity handles for the contacts permission. */
        private const val REQUEST_READ_CONTACTS = 1001

        fun newInstance(gameInviteDataModel: GameInviteDataModel?): GameMainHomeMainFragment {
            val bundle = Bundle()
            gameInviteDataModel?.let { bundle.putParcelable("gameInviteDataModel", it) }
            val fragment = GameMainHomeMainFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mAdapter: GameMainMainContactAdapter
    private var gameInviteDataModel: GameInviteDataModel? = null
    private var player: PlayerModel? = null
    private var lstAllContact: ArrayList<GameContactInfo>? = null
    private var searchValue = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().removeStickyEvent(RequestContactPermissionEvent::class.java)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_game_main_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gameInviteDataModel = arguments?.getParcelable("gameInviteDataModel")
        mAdapter = GameMainMainContactAdapter(this)
        mAdapter.mContext = requireActivity()
        mAdapter.gameInviteDataModel = gameInviteDataModel
        view.findViewById<RecyclerView>(R.id.contentView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mAdapter
        }
        loadData(false)
    }

    /**
     * Without a game the current one is fetched first; then the player record is read, and the
     * user joins when there is none.
     */
    override fun loadData(pullToRefresh: Boolean) {
        val gameId = gameInviteDataModel?.mId
        if (gameId == null) {
            presenter.getCurrentGame()
        } else {
            presenter.getInviteGameFriend(gameId)
        }
    }

    override fun getCurrentGameSuccess(gameInviteDataModel: GameInviteDataModel) {
        this.gameInviteDataModel = gameInviteDataModel
        mAdapter.gameInviteDataModel = gameInviteDataModel
        (activity as GameHomeNavigationActivity).updateTitle(gameInviteDataModel.mStartTime, gameInviteDataModel.mEndTime, gameInviteDataModel.mShortTitle)
        gameInviteDataModel.mId?.let { presenter.getInviteGameFriend(it) }
    }

    override fun getGameInviteFriendSuccess(joinGameResponse: PlayerModel) {
        showPlayer(JoinGameResponse().apply { player = joinGameResponse })
    }

    override fun getGameInviteFriendFail(throwable: Throwable) {
        Timber.e(throwable)
        val gameId = gameInviteDataModel?.mId ?: return
        presenter.joinGame(gameId, PostReferByFriendBody().apply { this.gameId = gameId })
    }

    override fun getJoinGamSuccess(gameInviteDataModel: JoinGameResponse) {
        showPlayer(gameInviteDataModel)
    }

    override fun joinGameFail(throwable: Throwable) {
        showError(throwable, false)
    }

    private fun showPlayer(joinGameResponse: JoinGameResponse) {
        player = joinGameResponse.player
        mAdapter.joingameResponse = joinGameResponse
        mAdapter.bAllowUpdateRefer = true
        mAdapter.notifyDataSetChanged()
        showContent()
        presenter.getReferByFriend()
        if (player?.mAllowContactList == true) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                postPhoneContacts()
            } else {
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_READ_CONTACTS)
            }
        }
    }

    /**
     * A friend joined or ordered (NavigationActivity posts it): the player is read again, and with
     * it the score, the contacts and the next checkpoint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameInviteFriendUpdateEvent(event: GameInviteFriendUpdateEvent) {
        loadData(false)
    }

    /**
     * The permission answer comes from GameHomeNavigationActivity. Without it only the contacts
     * the server already holds are shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRequestContactPermissionEvent(event: RequestContactPermissionEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        if (player == null) return
        if (event.isbAllow()) {
            postPhoneContacts()
        } else {
            loadGameContacts()
        }
    }

    private fun postPhoneContacts() {
        val gameId = gameInviteDataModel?.mId ?: return
        val playerId = player?.mId ?: return
        val contacts = ArrayList<ContactInfo>()
        try {
            requireActivity().contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    contacts.add(ContactInfo().apply {
                        name = cursor.getString(0)
                        telNumber = cursor.getString(1)
                    })
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        presenter.postContactList(gameId, playerId, PostReferByFriendBody().apply {
            this.gameId = gameId
            contactList = contacts
        })
    }

    private fun loadGameContacts() {
        val gameId = gameInviteDataModel?.mId ?: return
        val playerId = player?.mId ?: return
        presenter.getGameContactList(gameId, playerId, null)
    }

    override fun postContactSuccess(lstContactInfo: PostContactResponse) {
        showContacts(lstContactInfo.firstBatch)
        loadGameContacts()
    }

    override fun postContactFail(throwable: Throwable) {
        Timber.e(throwable)
        loadGameContacts()
    }

    override fun getContactSuccess(responseGameContact: ResponseGameContact) {
        showContacts(responseGameContact.items)
    }

    override fun getContactFail(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun showContacts(contacts: ArrayList<GameContactInfo>?) {
        lstAllContact = contacts ?: ArrayList()
        filterContacts()
    }

    private fun filterContacts() {
        val all = lstAllContact ?: return
        mAdapter.lstGameContact = if (searchValue.isEmpty()) all else ArrayList(all.filter {
            it.mContactName?.contains(searchValue, true) == true || it.mContactTelNumber?.contains(searchValue) == true
        })
        mAdapter.notifyDataSetChanged()
    }

    override fun onSearchContact(valueSearch: String) {
        searchValue = valueSearch.trim()
        mAdapter.bRequireFocusSearch = true
        filterContacts()
    }

    override fun onInvite(gameContactInfo: GameContactInfo) {
        val gameId = gameInviteDataModel?.mId ?: return
        val playerId = player?.mId ?: return
        presenter.postGameContactValidate(gameId, playerId, PostReferByFriendBody().apply {
            this.gameId = gameId
            mContactName = gameContactInfo.mContactName
            mContactTelNumber = gameContactInfo.mContactTelNumber
        })
    }

    /**
     * A contact that may be invited gets its new status, and the invitation is shared; otherwise
     * the server's reason is shown.
     */
    override fun postContactValidateSuccess(responseValidateContact: ResponseValidateContact) {
        val error = responseValidateContact.mError
        if (error != null) {
            AlertDialog.Builder(requireActivity())
                .setTitle(error.mTitle)
                .setMessage(error.mMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }
        responseValidateContact.mUpdatedData?.let { updated ->
            lstAllContact?.let { all ->
                val index = all.indexOfFirst { it.mContactTelNumber == updated.mContactTelNumber }
                if (index >= 0) all[index] = updated
            }
            filterContacts()
        }
        responseValidateContact.mShareMessageWithName?.let { shareText(it) }
    }

    override fun postContactValidateFail(throwable: Throwable) {
        showError(throwable, null)
    }

    override fun onPostPhoneRefer(phoneNumber: String) {
        presenter.postReferByFriend(PostReferByFriendBody().apply {
            friendTelNumber = phoneNumber.trim()
            gameId = gameInviteDataModel?.mId
        })
    }

    override fun getReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse) {
        mAdapter.postReferByFriendResponse = postReferByFriendResponse
        mAdapter.notifyItemChanged(0)
    }

    override fun getReferByFriendFail(throwable: Throwable) {
        Timber.e(throwable)
    }

    override fun postReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse) {
        mAdapter.postReferByFriendResponse = postReferByFriendResponse
        mAdapter.notifyItemChanged(0)
    }

    override fun postReferByFriendFail(throwable: Throwable) {
        showError(throwable, null)
    }

    override fun onUserScoreInfo() {
        val gameId = gameInviteDataModel?.mId ?: return
        presenter.getGameCheckPoint(gameId, (player?.mCurrentScore ?: 0L).toInt())
    }

    override fun getGameCheckPointSuccess(gameCheckPointResponse: GameCheckPointResponse) {
        AlertDialog.Builder(requireActivity())
            .setTitle(gameCheckPointResponse.mNotificationTitle)
            .setMessage(gameCheckPointResponse.mWillGetText ?: gameCheckPointResponse.mNotificationBody)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onViewRule() {
        val model = gameInviteDataModel ?: return
        (activity as GameHomeNavigationActivity).replaceFragment(GameRuleFragment.newInstance(model, false))
    }

    override fun onViewResult(linkResult: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkResult)))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * The shared text carries the message, the app link and the player's share code, as the copy
     * button does.
     */
    override fun onSystemShare(messageShare: String) {
        shareText(messageShare + " Link ứng dụng: " + gameInviteDataModel?.mAppLink + " Mã giới thiệu là: " + player?.mShareCode)
    }

    private fun shareText(text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, getString(R.string.game_share_title)))
    }

    override fun getGameDataSuccess(gameInviteDataModel: GameInviteModel) {
        gameInviteDataModel.data?.let {
            this.gameInviteDataModel = it
            mAdapter.gameInviteDataModel = it
            mAdapter.notifyItemChanged(0)
        }
    }

    override fun getGameDataFail(throwable: Throwable) {
        Timber.e(throwable)
    }

    override fun getGamePopupAvailableSuccess(gameInviteModel: GameInviteModel) {}

    override fun updateShowHideReferSuccess(gameInviteDataModel: OKMessage) {
        player?.mShowRefBy = false
    }

    override fun updateShowHideReferFail(throwable: Throwable) {
        Timber.e(throwable)
    }

    override fun createPresenter(): GameHomeMainPresenter {
        return GameHomeMainPresenter(requireActivity())
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String = e?.localizedMessage ?: ""

    override fun getFragmentTag(): String = GameMainHomeMainFragment::class.java.simpleName

    override fun isLastFragment(): Boolean = false

    override fun isSubFragment(): Boolean = false
}

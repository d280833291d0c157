/*
 * Drives a RecyclerView with three kinds of row. Position 0 is a game header showing the user's
 * name, share code, score, refer form, rule text and results. Position 1 holds a contact search
 * box, and every later position shows one contact from lstGameContact with its invite status. The
 * models, flags and list are public fields read at bind time, so a change appears only after the
 * affected rows are rebound. User actions in all rows, and callbacks from the nested finish
 * adapter, go to the GameMainContactInterface passed to the constructor.
 */
package xyz.valrovik.user.ui.gameinvite.homemain.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import kotlinx.android.synthetic.main.game_invite_home_header.view.*
import kotlinx.android.synthetic.main.game_list_contact_row_item.view.*
import kotlinx.android.synthetic.main.game_list_contact_row_item_header.view.*

import org.json.JSONObject

import timber.log.Timber

import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.models.game.GameContactInfo
import xyz.valrovik.user.models.game.GameInviteDataModel
import xyz.valrovik.user.models.game.JoinGameResponse
import xyz.valrovik.user.models.game.PostReferByFriendResponse
import xyz.valrovik.user.ui.gameinvite.homemain.GameContactInterface
import xyz.valrovik.user.ui.gameinvite.homemain.GameFinishInterface
import xyz.valrovik.user.ui.gameinvite.homemain.GameMainContactInterface
import xyz.valrovik.utility.util.DateFormatUtil

// Main AdapterItem to manage UI
class GameMainMainContactAdapter constructor(_GameMainContactInterface: GameMainContactInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), GameFinishInterface, GameContactInterface {

    val gameMainContactInterface: GameMainContactInterface? = _GameMainContactInterface
    /**
     * Supplies the share code, current score, mAllowContactList flag and JSON result shown in the
     * header.
     */
    var joingameResponse: JoinGameResponse? = null
    /**
     * Must be assigned before any row binds, because it is used for colors, drawables, system
     * services and the nested finish adapter. Reading it while unset throws, and the surrounding
     * catch blocks only log that.
     */
    lateinit var mContext: Context
    /**
     * Game state. An mStatus of FINISHED disables contact invites, hides the refer form and shows
     * the result list; the model also supplies the rule text, share message and app link.
     */
    var gameInviteDataModel: GameInviteDataModel? = null
    /**
     * When its mInviteeId is above zero, the refer form in the header is hidden.
     */
    var postReferByFriendResponse: PostReferByFriendResponse? = null
    var dataManager: DataManager? = null

    private var mContactAdapter: GameContactAdapter? = null
    private var mGameFinishAdapter: GameFinishAdapter? = null
    /**
     * When false, the header hides both the refer form and the invite panel and skips the score,
     * button wiring and result list.
     */
    var bAllowUpdateRefer: Boolean = false
    /**
     * When true, each bind of the search row focuses the field and opens the keyboard.
     */
    var bRequireFocusSearch: Boolean = false

    /**
     * Null shows only the header, an empty list adds the search row, and each contact adds one row
     * after the first two.
     */
    var lstGameContact: ArrayList<GameContactInfo>? = null

    //region View holder
    inner class ItemGameContactViewHolder constructor(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.game_list_contact_row_item, parent, false)) {
        /**
         * Captured once from the inflated layout, so a recycled row that was styled as disabled
         * for a finished game can get its original look back.
         */
        private val defaultInviteBackground = itemView.tvInviteViaZalo.background
        private val defaultInviteTextColors = itemView.tvInviteViaZalo.textColors

        fun bind(gameContactInfo: GameContactInfo) {
            try {
                itemView.tvContactNameAndPhone.text = gameContactInfo?.mContactName + " " + gameContactInfo?.mContactTelNumber
                // Contacts still at NOT_JOIN show an invite button and X placeholders for both
                // dates; any other status shows its status text and real dates instead.
                if (gameContactInfo.mInviteStatus == "NOT_JOIN") {
                    itemView.tvInviteViaZalo.visibility = View.VISIBLE
                    itemView.tvContactStatusInvited.visibility = View.GONE
                    itemView.tvContactDateJoined.text = "X"
                    itemView.tvContactDateOrdered.text = "X"
                    itemView.tvContactDateOrdered.visibility = View.VISIBLE
                    itemView.imgJoined.visibility = View.GONE
                    itemView.tvInviteViaZalo.text = gameContactInfo.mInviteStatusText;
                    // In a finished game the invite button is styled as disabled and its click
                    // listener is removed; otherwise the default style is restored.
                    if (gameInviteDataModel != null && gameInviteDataModel?.mStatus.equals("FINISHED", false) ) {
                        itemView.tvInviteViaZalo.background = ContextCompat.getDrawable(mContext, R.drawable.bg_game_disable_share);
                        itemView.tvInviteViaZalo.setTextColor( ContextCompat.getColor(mContext, R.color.colorSection));
                        itemView.tvInviteViaZalo.setOnClickListener(null)
                    } else {
                        itemView.tvInviteViaZalo.background = defaultInviteBackground
                        itemView.tvInviteViaZalo.setTextColor(defaultInviteTextColors)
                        itemView.tvInviteViaZalo.setOnClickListener {
                            if (gameMainContactInterface != null) {
                                gameMainContactInterface.onInvite(gameContactInfo);
                            }
                        }
                    }
                    // Returning here skips the joined-date and ordered-icon logic below, which
                    // applies only to contacts past NOT_JOIN.
                    return;
                }
                itemView.tvInviteViaZalo.visibility = View.GONE
                itemView.tvContactStatusInvited.visibility = View.VISIBLE
                itemView.tvContactStatusInvited.text = gameContactInfo.mInviteStatusText;

                // mJoinedOn is reformatted by DateFormatUtil into the dd/MM/yyyy pattern before
                // display.
                if (gameContactInfo.mJoinedOn.isNullOrEmpty() == false) {
                    itemView.tvContactDateJoined.text = DateFormatUtil.convertDateFormat(gameContactInfo.mJoinedOn!!, "dd/MM/yyyy");
                }
                // A non-empty mSuccessOrderOn swaps the ordered-date text for the joined icon.
                if (gameContactInfo.mSuccessOrderOn.isNullOrEmpty() == false) {
                    itemView.imgJoined.visibility = View.VISIBLE;
                    itemView.tvContactDateOrdered.visibility = View.GONE;
                } else {
                    itemView.imgJoined.visibility = View.GONE;
                    itemView.tvContactDateOrdered.visibility = View.VISIBLE;
                }
            } catch (ex: java.lang.Exception) {
                // Any failure while binding is logged, and the row keeps whatever it showed
                // before.
                Timber.e(ex)
            }
        }
    }

    inner class ItemGameHeaderDataViewHolder constructor(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.game_invite_home_header, parent, false)) {

        /**
         * The argument is unused; everything shown comes from the adapter's fields and the
         * injected data manager.
         */
        fun bind(gameContactInfo: GameContactInfo?) {
            itemView.tvContactName.text = dataManager?.displayName
            itemView.iconInfoScore.setOnClickListener {
                if (gameMainContactInterface != null) {
                    gameMainContactInterface?.onUserScoreInfo()
                }
            }

            itemView.tvViewGameRule.setOnClickListener {
                if (gameMainContactInterface != null) {
                    gameMainContactInterface?.onViewRule()
                }
            }
            // The three helpers run in this order and each catches its own errors, so a failure in
            // one does not stop the others. Both the first and the last set the Accept listener.
            updateReferUI(itemView);
            updateGameInfoUI(itemView, gameInviteDataModel);
            updateGameUIReferAndScore(itemView, joingameResponse)
        }
    }

    inner class ItemGameHeaderContactViewHolder constructor(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.game_list_contact_row_item_header, parent, false)) {
        private var searchWatcher: TextWatcher? = null

        fun bind(gameContactInfo: GameContactInfo?) {
            // Placing the cursor after the existing text lets typing continue at the end of the
            // current query.
            if (bRequireFocusSearch) {
                itemView.edtSearch.requestFocus()
                val len = itemView.edtSearch?.text?.length

                if (len != null) {
                    itemView.edtSearch?.setSelection(len)
                }

                // The keyboard is requested with SHOW_IMPLICIT only after the field has been given
                // focus.
                val imm: InputMethodManager? = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null) {
                    imm.showSoftInput(itemView.edtSearch, InputMethodManager.SHOW_IMPLICIT)
                }

                // This key listener only logs the code of each key event and lets it pass on.
                itemView.edtSearch?.setOnKeyListener(object : View.OnKeyListener {
                    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                        Timber.d(keyCode.toString())
                        return false
                    }
                })
            }
            // The watcher from an earlier bind is removed before a new one is added, so one text
            // change calls onSearchContact once.
            searchWatcher?.let { itemView.edtSearch.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                // Every change, deletions included, sends the whole current query to
                // onSearchContact.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // would be called as the text is changing
                    if (gameMainContactInterface != null) {
                        gameMainContactInterface.onSearchContact(itemView.edtSearch.text.toString());
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // would be called before the text is changed
                }

                override fun afterTextChanged(s: Editable) {
                    // would be called after the text is changed
                }
            }
            searchWatcher = watcher
            itemView.edtSearch.addTextChangedListener(watcher)
        }
    }

//endregion

    private fun updateReferUI(itemView: View) {
        try {
            // The checks run in order. A FINISHED game hides the refer form. A false
            // bAllowUpdateRefer hides it and returns before Accept is wired. An existing invitee
            // (mInviteeId above zero) hides it. Otherwise the form is shown.
            if (gameInviteDataModel?.mStatus.equals("FINISHED", false)) {
                itemView.findViewById<LinearLayout>(R.id.linear_invite_persion_info).visibility = View.GONE;
            } else if (this.bAllowUpdateRefer == false) {
                itemView.findViewById<LinearLayout>(R.id.linear_invite_persion_info).visibility = View.GONE;
                return;
            } else if (postReferByFriendResponse != null && postReferByFriendResponse?.mInviteeId != null && postReferByFriendResponse?.mInviteeId!! > 0) {
                itemView.findViewById<LinearLayout>(R.id.linear_invite_persion_info).visibility = View.GONE;
            } else {
                itemView.findViewById<LinearLayout>(R.id.linear_invite_persion_info).visibility = View.VISIBLE
            }
            // Accept sends the typed phone number to onPostPhoneRefer; updateGameUIReferAndScore
            // later sets an identical listener.
            itemView.findViewById<TextView>(R.id.tvAccept).setOnClickListener {
                if (gameMainContactInterface != null) {
                    gameMainContactInterface?.onPostPhoneRefer(itemView.findViewById<EditText>(R.id.edtPhoneNumber).text.toString())
                }
            }
        } catch (ex: java.lang.Exception) {
            Timber.e(ex);
        }
    }

    private fun updateGameInfoUI(itemView: View, gameInviteDataModel: GameInviteDataModel?) {
        try {

            // With no model or no rule text, tvGameNote keeps its current content.
            if (gameInviteDataModel == null || gameInviteDataModel?.mReferRule.isNullOrEmpty() == true) {
                return;
            }
            var value = gameInviteDataModel?.mReferRule!!;
            // The tags are removed one at a time. For ab<format>cd</format>e, first is 2. After
            // dropping <format>, last is 4. The final text abcde is colored from 2 to 4, which
            // covers cd.
            val first = value.indexOf("<format>");
            value = value.replace("<format>", "");
            val last = value.indexOf("</format>");
            value = value.replace("</format>", "");
            val str = SpannableString(value);
            // If either tag is missing, its index is -1 and setSpan throws; the catch logs it and
            // tvGameNote keeps its earlier text.
            str.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.goto_phar)), first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemView.findViewById<TextView>(R.id.tvGameNote).text = str;
        } catch (ex: java.lang.Exception) {
            Timber.e(ex);
        }
    }

    private fun updateGameUIReferAndScore(itemView: View, joingameResponse: JoinGameResponse?) {
        try {
            // The share code is written only when non-empty; otherwise the view keeps its current
            // text.
            if (joingameResponse?.player?.mShareCode.isNullOrEmpty() == false) {
                itemView.findViewById<TextView>(R.id.tvContactCode).text = joingameResponse?.player?.mShareCode!!;
            }

            // A false flag hides the invite panel and returns, so nothing below runs: no score, no
            // copy, share or Accept listeners, and no result list.
            if (this.bAllowUpdateRefer == false) {
                itemView.findViewById<View>(R.id.layout_invite_friend).visibility = View.GONE;
                return;
            } else if (joingameResponse?.player?.mAllowContactList != null && joingameResponse?.player?.mAllowContactList == true) {
                itemView.findViewById<View>(R.id.layout_invite_friend).visibility = View.GONE;
            } else {
                itemView.findViewById<View>(R.id.layout_invite_friend).visibility = View.VISIBLE
                if (itemView.findViewById<EditText>(R.id.tvInviteDes) != null) {
                    itemView.findViewById<EditText>(R.id.tvInviteDes).setText(gameInviteDataModel?.mShareMessage);
                }
                itemView.findViewById<TextView>(R.id.img_edit_message).visibility = View.VISIBLE;
                itemView.findViewById<ImageView>(R.id.img_invite_friend_popup_close).visibility = View.GONE;

            }

            // Tapping edit enables the message field, focuses it with the cursor at the end and
            // asks for the keyboard, so the share text can be changed before copying or sharing.
            itemView.findViewById<TextView>(R.id.img_edit_message).setOnClickListener {
                if (itemView.findViewById<EditText>(R.id.tvInviteDes) != null) {
                    itemView.findViewById<EditText>(R.id.tvInviteDes).isEnabled = true;
                }
                if (itemView.findViewById<EditText>(R.id.tvInviteDes) != null) {
                    itemView.findViewById<EditText>(R.id.tvInviteDes).requestFocus();
                }
                if (itemView.findViewById<EditText>(R.id.tvInviteDes) != null && itemView.findViewById<EditText>(R.id.tvInviteDes)?.text != null) {
                    val len = itemView.findViewById<EditText>(R.id.tvInviteDes)?.text!!.length
                    itemView.findViewById<EditText>(R.id.tvInviteDes)?.setSelection(len);
                }
                val imm: InputMethodManager? = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null) {
                    imm.showSoftInput(itemView.findViewById<EditText>(R.id.tvInviteDes), InputMethodManager.SHOW_IMPLICIT)
                }
            }
            itemView.findViewById<TextView>(R.id.tvContactTotalScore).text = joingameResponse?.player?.mCurrentScore.toString()
            itemView.findViewById<TextView>(R.id.tvGameCopy).setOnClickListener {
                val clipboard: ClipboardManager? = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?;
                // The clip joins the current message, a fixed label with mAppLink and a fixed
                // label with the share code. A null part appears in the text as null, because of
                // string concatenation.
                val clip = ClipData.newPlainText(mContext.getString(R.string.message_had_copied), (itemView.findViewById<EditText>(R.id.tvInviteDes)?.text.toString() + " Link ứng dụng: " + gameInviteDataModel?.mAppLink + " Mã giới thiệu là: " + joingameResponse?.player?.mShareCode));
                clipboard?.setPrimaryClip(clip);
                // The copied-message string serves both as the clip label and as the toast text.
                Toast.makeText(mContext, mContext.getString(R.string.message_had_copied), Toast.LENGTH_SHORT).show();
            }

            itemView.findViewById<TextView>(R.id.tvAccept).setOnClickListener {
                if (gameMainContactInterface != null) {
                    gameMainContactInterface?.onPostPhoneRefer(itemView.findViewById<EditText>(R.id.edtPhoneNumber).text.toString())
                }
            }

            itemView.findViewById<TextView>(R.id.tvGameShare).setOnClickListener {
                if (gameMainContactInterface != null) {
                    // Share sends the current, possibly edited, message to onSystemShare.
                    gameMainContactInterface?.onSystemShare(itemView.findViewById<EditText>(R.id.tvInviteDes).text.toString())
                }
            }

            // The result list is shown when the game is FINISHED or the player already has a
            // result. This status check ignores case, unlike the other FINISHED checks in this
            // adapter.
            if (gameInviteDataModel?.mStatus.equals("FINISHED", true) || joingameResponse?.player?.mResult.isNullOrEmpty() == false) {
                initAdapterGameFinish(itemView)
                itemView.findViewById<RelativeLayout>(R.id.rlContactJoinCodeInfo).visibility = View.GONE;
                itemView.findViewById<LinearLayout>(R.id.linear_game_finish).visibility = View.VISIBLE
                // mResult is parsed as a JSON object whose lines array feeds the finish adapter.
                // The section is already visible at this point, so a parse failure is logged and
                // leaves the new adapter without those lines.
                val json = JSONObject(joingameResponse?.player?.mResult)
                mGameFinishAdapter?.lstGameObject = json.getJSONArray("lines")
                mGameFinishAdapter?.notifyDataSetChanged()
            } else {
                itemView.findViewById<LinearLayout>(R.id.linear_game_finish).visibility = View.GONE;
                itemView.findViewById<RelativeLayout>(R.id.rlContactJoinCodeInfo).visibility = View.VISIBLE;
            }

        } catch (ex: java.lang.Exception) {
            Timber.e(ex);
        }
    }


    /**
     * Creates a new finish adapter on every call, gives it the context and data manager, and
     * attaches it to the result list as a one-column grid. Passing this routes its onViewResult
     * callbacks back through this adapter.
     */
    private fun initAdapterGameFinish(itemView: View) {
        mGameFinishAdapter = GameFinishAdapter(this)
        mGameFinishAdapter?.mContext = mContext
        mGameFinishAdapter?.dataManager = dataManager
        itemView.findViewById<RecyclerView>(R.id.recyclerviewGameFinish).adapter = mGameFinishAdapter
        itemView.findViewById<RecyclerView>(R.id.recyclerviewGameFinish).layoutManager = GridLayoutManager(mContext, 1)
    }

//region Main Adapter with different type

    override fun getItemCount(): Int {
        // Worked counts: null gives 1 (header only), an empty list gives 2 (header and search
        // row), and 5 contacts give 7.
        if (lstGameContact == null) {
            return 1;
        }
        if (lstGameContact!!.isEmpty()) {
            return 2;
        }
        return lstGameContact!!.size + 2;
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 0 and 1 are fixed and every later position is a contact. With a null list only
        // position 0 exists, so the search row is not created.
        if (position == 0) {
            return TYPE_ITEM_HEADER
        }
        if (position == 1) {
            return TYPE_ITEM_HEADER_LIST
        }
        return TYPE_ITEM_DATA;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than the two header values inflates a contact row.
        if (viewType == TYPE_ITEM_HEADER) {
            val inflater = LayoutInflater.from(parent.context)
            return ItemGameHeaderDataViewHolder(parent, inflater);
        }
        if (viewType == TYPE_ITEM_HEADER_LIST) {
            val inflater = LayoutInflater.from(parent.context)
            return ItemGameHeaderContactViewHolder(parent, inflater);
        }
        val inflater = LayoutInflater.from(parent.context)
        return ItemGameContactViewHolder(parent, inflater)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Header rows ignore the position and rebuild from fields.
            if (holder is ItemGameHeaderDataViewHolder) {
                holder.bind(null)
                return
            }
            if (holder is ItemGameHeaderContactViewHolder) {
                holder.bind(null)
                return
            }
            if (holder is ItemGameContactViewHolder) {
                // A contact row at position p shows lstGameContact[p - 2], so position 2 is the
                // first contact.
                val gameContactInfo = lstGameContact?.get(position - 2)
                if (gameContactInfo != null) {
                    holder.bind(gameContactInfo!!)
                }
            }
        } catch (ex: java.lang.Exception) {
            // Errors while binding are logged and the row is left as it was.
            Timber.e(ex)
        }
    }

//endregion

    override fun onViewResult(linkResult: String) {
        // Called by the nested GameFinishAdapter; the link goes straight to the screen's
        // interface.
        if (gameMainContactInterface != null) {
            gameMainContactInterface?.onViewResult(linkResult)
        }
    }

    override fun onInvite(gameContactInfo: GameContactInfo) {
        // Invite callbacks arriving through GameContactInterface take the same route as the invite
        // button in a contact row.
        if (gameMainContactInterface != null) {
            gameMainContactInterface?.onInvite(gameContactInfo)
        }
    }

    init {
        // When constructed, the adapter asks the app component to inject into it.
        App.getAppComponent().inject(this)
    }

    companion object {
        /**
         * These values match the fixed positions returned by getItemViewType.
         */
        private const val TYPE_ITEM_HEADER = 0;
        private const val TYPE_ITEM_HEADER_LIST = 1;
        private const val TYPE_ITEM_DATA = 2;
    }
}

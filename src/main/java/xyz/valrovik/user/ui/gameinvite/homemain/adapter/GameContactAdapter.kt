/*
 * RecyclerView adapter that renders a list of GameContactInfo rows with one layout and one view
 * type. The owner fills lstGameContact and gameInviteDataModel and assigns mContext. Each bind
 * then picks the row's look from the contact's invite status and the game's mStatus. Tapping the
 * invite button hands the bound contact to the GameContactInterface passed in the constructor.
 * Binding errors are caught and logged in both onBindViewHolder and bind, so a bad row does not
 * crash the list.
 */
package xyz.valrovik.user.ui.gameinvite.homemain.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import timber.log.Timber
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.models.game.GameContactInfo
import xyz.valrovik.user.models.game.GameInviteDataModel
import xyz.valrovik.user.ui.gameinvite.homemain.GameContactInterface
import xyz.valrovik.utility.util.DateFormatUtil

class GameContactAdapter(val gameContactInterface: GameContactInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before a row binds while the game is FINISHED, because only that branch
     * reads it. An unset value throws inside bind, and the exception is logged.
     */
    lateinit var mContext: Context
    /**
     * The adapter never calls a notify method itself, so the owner must signal changes after
     * replacing or editing this list.
     */
    var lstGameContact: ArrayList<GameContactInfo> = ArrayList()
    /**
     * Only mStatus is read. A null model or any status other than FINISHED leaves invite buttons
     * active, because String?.equals on null returns false.
     */
    var gameInviteDataModel:GameInviteDataModel?=null
    @Inject
    var dataManager: DataManager? = null

    /**
     * Field injection runs once for each adapter instance, when it is constructed.
     */
    init {
        App.getAppComponent().inject(this)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemGameContactViewHolder(parent, inflater)
    }


    /**
     * Returns the list size, and 0 for an empty list; three contacts give 3.
     */
    override fun getItemCount(): Int {
        lstGameContact?.let {
            if (!it.isEmpty()) {
                return lstGameContact.size
            }
        }
        return 0
    }

    /**
     * Exceptions from binding, such as a position past the list end, are logged instead of thrown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            when (holder) {
                is ItemGameContactViewHolder -> holder.bind(lstGameContact[position])
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Every row reports the same type, and onCreateViewHolder ignores viewType, so the value only
     * labels the single layout.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM_DATA
    }

    /**
     * Inner so that bind can read the adapter's gameInviteDataModel, mContext and
     * gameContactInterface.
     */
    inner class ItemGameContactViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.game_list_contact_row_item, parent, false)) {

        /**
         * Captured once per holder from the freshly inflated layout, so a recycled row greyed out
         * for a FINISHED game can get its original background and colours back.
         */
        private val defaultInviteBackground = itemView.findViewById<TextView>(R.id.tvInviteViaZalo).background
        private val defaultInviteTextColors = itemView.findViewById<TextView>(R.id.tvInviteViaZalo).textColors

        fun bind(gameContactInfo: GameContactInfo) {

            try {

                // Name and number joined by a single space; name "A" and number "123" show "A
                // 123".
                itemView.findViewById<TextView>(R.id.tvContactNameAndPhone).setText(gameContactInfo.mContactName + " " + gameContactInfo.mContactTelNumber)
                // NOT_JOIN rows show the invite button and an X in both date columns. Any other
                // status hides the button and shows the status text, the join date and the order
                // result instead.
                if (gameContactInfo.mInviteStatus == "NOT_JOIN") {
                    itemView.findViewById<TextView>(R.id.tvInviteViaZalo).setVisibility(View.VISIBLE)
                    itemView.findViewById<TextView>(R.id.tvContactStatusInvited).setVisibility(View.GONE)
                    itemView.findViewById<TextView>(R.id.tvContactDateJoined).setText("X")
                    itemView.findViewById<TextView>(R.id.tvContactDateOrdered).setText("X")
                    itemView.findViewById<TextView>(R.id.tvContactDateOrdered).setVisibility(View.VISIBLE)
                    itemView.findViewById<ImageView>(R.id.imgJoined).setVisibility(View.GONE)
                    itemView.findViewById<TextView>(R.id.tvInviteViaZalo).setText(gameContactInfo.mInviteStatusText)
                    // A finished game disables inviting; otherwise the invite button is clickable
                    if(gameInviteDataModel?.mStatus.equals("FINISHED")) {
                        itemView.findViewById<TextView>(R.id.tvInviteViaZalo).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_game_disable_share))
                        itemView.findViewById<TextView>(R.id.tvInviteViaZalo).setTextColor(ContextCompat.getColor(mContext, R.color.colorSection))
                        // The listener is cleared because a recycled holder may still carry one
                        // from an earlier bind.
                        itemView.findViewById<TextView>(R.id.tvInviteViaZalo).setOnClickListener(null)
                    }else{
                        // Restores the captured defaults in case this holder was last bound while
                        // the game was FINISHED.
                        itemView.findViewById<TextView>(R.id.tvInviteViaZalo).setBackground(defaultInviteBackground)
                        itemView.findViewById<TextView>(R.id.tvInviteViaZalo).setTextColor(defaultInviteTextColors)
                        // A new listener is set on each bind, so it always invites the contact
                        // bound last.
                        itemView.findViewById<TextView>(R.id.tvInviteViaZalo).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (gameContactInterface != null) {
                                    gameContactInterface.onInvite(gameContactInfo)
                                }
                            }
                        })
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tvInviteViaZalo).setVisibility(View.GONE)
                    itemView.findViewById<TextView>(R.id.tvContactStatusInvited).setVisibility(View.VISIBLE)
                    itemView.findViewById<TextView>(R.id.tvContactStatusInvited).setText(gameContactInfo.mInviteStatusText)

                    // isNullOrEmpty has already ruled out null, so the !! holds. The date is
                    // reformatted as two-digit day, two-digit month and four-digit year.
                    if (!gameContactInfo.mJoinedOn.isNullOrEmpty()) {
                        itemView.findViewById<TextView>(R.id.tvContactDateJoined).setText(DateFormatUtil.convertDateFormat(gameContactInfo.mJoinedOn!!, "dd/MM/yyyy"))
                    }
                    // A non-empty mSuccessOrderOn shows the imgJoined icon in place of the
                    // ordered-date text; an empty or null value does the reverse.
                    if(!gameContactInfo.mSuccessOrderOn.isNullOrEmpty()){
                        itemView.findViewById<ImageView>(R.id.imgJoined).setVisibility(View.VISIBLE)
                        itemView.findViewById<TextView>(R.id.tvContactDateOrdered).setVisibility(View.GONE)

                    }else {
                        itemView.findViewById<ImageView>(R.id.imgJoined).setVisibility(View.GONE)
                        itemView.findViewById<TextView>(R.id.tvContactDateOrdered).setVisibility(View.VISIBLE)
                    }
                }
            } catch (e: Exception) {
                // Failures anywhere in bind, including an unset mContext, are logged and leave the
                // row as far as it got.
                Timber.e(e)
            }
        }
    }

    companion object {
        private const val TYPE_ITEM_DATA = 2
    }
}

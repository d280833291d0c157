/*
 * Renders a JSON array of row objects as a RecyclerView list, with one layout for every row. The
 * count and binding read lstGameObject, which the caller assigns. Each row's "type" picks its
 * view: an image loaded from "value", formatted text, or a tappable link label. Text and link rows
 * pass through setTextItemWithFormat for optional size, weight and colour. Tapping a link row
 * sends the row's "extra.link" string to the GameFinishInterface given to the constructor.
 */
package xyz.valrovik.user.ui.gameinvite.homemain.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.game_finish_row_item.view.*

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.ui.gameinvite.homemain.GameFinishInterface

class GameFinishAdapter(val gameContactInterface: GameFinishInterface) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null gives an empty list; getItemCount and onBindViewHolder both read it, so assigning a new
     * array changes which rows exist.
     */
    var lstGameObject: JSONArray? = null
    lateinit var mContext: Context
    var dataManager: DataManager? = null

    /**
     * viewType is not consulted, so every row inflates game_finish_row_item into the same holder
     * type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ItemGameFinishViewHolder(parent, layoutInflater)
    }

    override fun getItemCount(): Int {
        return if (lstGameObject == null) {
            0
        } else {
            lstGameObject!!.length()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions come from getItemCount, so they stay below the array's length; the element at
        // that index must be a JSON object.
        val jsonObject = lstGameObject?.getJSONObject(position)

        jsonObject?.let {
            (holder as ItemGameFinishViewHolder).bind(jsonObject)
        }
    }

    /**
     * Styling applies only when the item has a "format" object; without it the text is set
     * without styling.
     */
    private fun setTextItemWithFormat(tv: TextView, textValue: String, jsonObject: JSONObject) {
        try {
            if (jsonObject.has("format")) {
                val format = jsonObject.getJSONObject("format")
                // Used when "fontsize" is missing; TextView.setTextSize(float) reads the value as
                // scaled pixels.
                var fontSize = 14.0f
                if (format.has("fontsize")) {
                    fontSize = format.getDouble("fontsize").toFloat()
                }
                if (format.has("fontWeight")) {
                    if (format.getString("fontWeight").equals("bold")) {
                        // setTextAppearance(int) exists only from API 23; it can also reset colour
                        // and size, which is why colour and size are applied after it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            tv.setTextAppearance(R.style.StyleTextView_Roboto_bold)
                        } else {
                            tv.setTypeface(Typeface.DEFAULT_BOLD)
                        }
                    }
                }
                if (format.has("color")) {
                    // Color.parseColor throws on an unparseable string, which skips setText below,
                    // so the view keeps the text it held before.
                    tv.setTextColor(Color.parseColor(format.getString("color")))
                }
                tv.setTextSize(fontSize)
                tv.setText(textValue)
            } else {
                tv.setText(textValue)
            }
        } catch (ex: Exception) {
            // Failures are only logged, and the TextView keeps whatever was already applied.
            Timber.e(ex)
        }
    }

    inner class ItemGameFinishViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.game_finish_row_item, parent, false)) {
        // Shows an image, a formatted text or a clickable link depending on "type"
        fun bind(jsonObject: JSONObject) {
            try {
                // A missing "value" or "type" becomes empty; an empty or unknown type matches no
                // branch, so a recycled row keeps its earlier visibility and content.
                val value = if (jsonObject.has("value")) {
                    jsonObject.getString("value")
                } else {
                    ""
                }
                val type = if (jsonObject.has("type")) {
                    jsonObject.getString("type")
                } else {
                    ""
                }
                if (type == "image") {
                    itemView.imgIcon.visibility = View.VISIBLE
                    itemView.tvMessage.visibility = View.GONE
                    itemView.tvAction.visibility = View.GONE
                    itemView.imgIcon.loadUrl(value)
                } else if (type == "text") {
                    itemView.imgIcon.visibility = View.GONE
                    itemView.tvMessage.visibility = View.VISIBLE
                    itemView.tvAction.visibility = View.GONE
                    setTextItemWithFormat(itemView.tvMessage, value, jsonObject)
                } else if (type == "link") {
                    itemView.imgIcon.visibility = View.GONE
                    itemView.tvMessage.visibility = View.GONE
                    itemView.tvAction.visibility = View.VISIBLE
                    // A new listener replaces the one from the row this view showed before
                    // recycling.
                    itemView.tvAction.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (gameContactInterface != null) {
                                // "extra" and its "link" are looked up only at tap time, from the
                                // row object captured when the row was bound.
                                val extra = jsonObject.getJSONObject("extra")
                                gameContactInterface?.onViewResult(extra.getString("link"))
                            }
                        }
                    })
                    // The link label gets the same optional formatting as a text row.
                    setTextItemWithFormat(itemView.tvAction, value, jsonObject)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    companion object {
        private const val TYPE_ITEM_HEADER = 0
        private const val TYPE_ITEM_DATA = 1
    }
}

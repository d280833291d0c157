/*
 * Renders a consultation form as a RecyclerView list with one row per question in mFormData, then
 * a single submit footer, plus an optional header that headerSize keeps switched off.
 * getItemViewType picks each question's row layout from its mType, and getRealPosition turns
 * adapter positions into question indexes. Paragraph rows write typed text straight back into the
 * question's answerContent, so mFormData itself holds the answers when the footer button calls
 * submitRequestListener. Assigning mFormData triggers no refresh, so callers must notify the
 * adapter after replacing it.
 */
package xyz.valrovik.user.ui.doctor.formrequestdoctor

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import xyz.valrovik.common.models.consultation.FormData
import xyz.valrovik.user.R

class FormRequestAdapter(
    private val mContext: Context,
    var submitRequestListener: SubmitRequestListener? = null,
    var mFormData: FormData? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids; HEADER_TYPE (0) is also compared against a position in
     * ItemHeaderViewHolder.bind.
     */
    companion object {
        private const val HEADER_TYPE = 0
        private const val PARAGRAPH_TYPE = 1
        private const val SINGLE_CHOICE_TYPE = 2
        private const val FOOTER_TYPE = 3
    }

    override fun onCreateViewHolder(pParent: ViewGroup, pViewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return when (pViewType) {
            PARAGRAPH_TYPE -> ItemParagraphViewHolder(inflater, pParent)
            SINGLE_CHOICE_TYPE -> ItemSingleChoiceViewHolder(inflater, pParent)
            FOOTER_TYPE -> ItemFooterViewHolder(inflater, pParent)
            else -> ItemHeaderViewHolder(inflater, pParent)
        }
    }

    override fun getItemCount(): Int {
        // Nothing is shown, not even the footer, until questions are loaded
        return mFormData?.mQuestions?.let { it.size + (headerSize() + footerSize()) } ?: 0
    }

    /**
     * Example with no header and 3 questions: positions 0 to 2 take their layout from each
     * question's mType, and position 3 falls past the list and gets FOOTER_TYPE.
     */
    override fun getItemViewType(pPosition: Int): Int {
        return when {
            headerSize() > 0 && pPosition == 0 -> HEADER_TYPE
            // The type match is case-sensitive, and a question whose mType is null or anything
            // other than PARAGRAPH or SINGLE_CHOICE also gets the footer layout.
            getRealPosition(pPosition) < (mFormData?.mQuestions?.size
                ?: 0) -> when (mFormData?.mQuestions?.get(
                getRealPosition(
                    pPosition
                )
            )?.mType.equals("PARAGRAPH")) {
                true -> PARAGRAPH_TYPE
                else -> when (mFormData?.mQuestions?.get(
                    getRealPosition(
                        pPosition
                    )
                )?.mType.equals("SINGLE_CHOICE")) {
                    true -> SINGLE_CHOICE_TYPE
                    else -> FOOTER_TYPE
                }
            }
            else -> FOOTER_TYPE
        }
    }

    /**
     * With no header the position is returned unchanged; with a header, position 1 would become
     * question 0.
     */
    fun getRealPosition(pPosition: Int): Int {
        return if (headerSize() > 0) {
            pPosition - 1
        } else {
            pPosition
        }
    }

    /**
     * Returning 0 means no header row is counted, so adapter positions equal question indexes.
     */
    fun headerSize(): Int {
        return 0
    }

    /**
     * The single footer row with the submit button, placed after the last question.
     */
    fun footerSize(): Int {
        return 1
    }

    /**
     * Question rows receive the question index, while header and footer rows receive the raw
     * adapter position.
     */
    override fun onBindViewHolder(pViewHolder: RecyclerView.ViewHolder, pPosition: Int) {
        when (pViewHolder) {
            is ItemHeaderViewHolder -> pViewHolder.bind(pPosition)
            is ItemParagraphViewHolder -> pViewHolder.bind(getRealPosition(pPosition))
            is ItemSingleChoiceViewHolder -> pViewHolder.bind(getRealPosition(pPosition))
            is ItemFooterViewHolder -> pViewHolder.bind(pPosition)
        }
    }

    inner class ItemHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_form_consultation_header_layout, parent, false)) {

        /**
         * The title is set only when this row sits at position 0; any other position clears it.
         */
        fun bind(pPosition: Int) {
            when (pPosition) {
                HEADER_TYPE -> itemView.findViewById<TextView>(R.id.mTitle).text = mFormData?.mName
                else -> itemView.findViewById<TextView>(R.id.mTitle).text = ""
            }
        }
    }

    inner class ItemParagraphViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_form_consultation_paragraph_layout, parent, false)) {

        /**
         * The watcher is attached once when the holder is created, not in bind, so a recycled
         * holder never stacks listeners; it looks up the question through adapterPosition at the
         * moment the text changes.
         */
        init {
            itemView.findViewById<AppCompatEditText>(R.id.mAnswerContent).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    mFormData?.mQuestions?.get(getRealPosition(adapterPosition))?.apply {
                        answerContent = itemView.findViewById<AppCompatEditText>(R.id.mAnswerContent).text.toString()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        fun bind(pPosition: Int) {
            val item = mFormData?.mQuestions?.get(pPosition)
            itemView.findViewById<TextView>(R.id.mTitle).text = item?.mContent.orEmpty()
            // Restores the stored answer, so a recycled row shows its own question's text and not
            // the previous question's.
            itemView.findViewById<AppCompatEditText>(R.id.mAnswerContent).setText(item?.answerContent)
        }
    }

    inner class ItemSingleChoiceViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_form_consultation_single_choice_layout, parent, false)) {

        /**
         * Each holder owns one options adapter, created without options and refilled on every
         * bind.
         */
        private val listAdapter = ListSingleChoiceAdapter(mContext, null)

        init {
            itemView.findViewById<RecyclerView>(R.id.mSingleChoiceRecyclerView).apply {
                adapter = listAdapter
            }

            itemView.findViewById<RecyclerView>(R.id.mSingleChoiceRecyclerView).apply {
                layoutManager = LinearLayoutManager(mContext)
            }
        }

        fun bind(pPosition: Int) {
            val question = mFormData?.mQuestions?.get(pPosition)
            itemView.findViewById<TextView>(R.id.mTitle).text = question?.mContent

            // A question with no options shows an empty list rather than the previous question's
            // choices.
            listAdapter.mMOptions = question?.mOptions.orEmpty()
            listAdapter.notifyDataSetChanged()
        }
    }

    inner class ItemFooterViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_form_consultation_footer_layout, parent, false)) {

        init {
            // The click only notifies the listener; reading the answers out of mFormData is left
            // to it.
            itemView.findViewById<Button>(R.id.mButtonSubmit).setOnClickListener {
                submitRequestListener?.onSubmitRequestClicked()
            }
        }

        fun bind(pPosition: Int) {

        }
    }

    interface SubmitRequestListener {
        fun onSubmitRequestClicked()
    }
}

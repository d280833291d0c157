/*
 * Renders a list of MQuestion as rows, picking one of three row layouts from each question's mType
 * string. Paragraph rows show the question and an editable answer that is written back into that
 * MQuestion. Single-choice rows pass the question's options to a nested ListSingleChoiceAdapter.
 * Any other type gets a header row with an empty title. mQuestions is a plain property, so whoever
 * replaces it must call notifyDataSetChanged.
 */
package xyz.valrovik.user.ui.doctor.historyconsultationform

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import xyz.valrovik.common.models.consultation.MQuestion
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.doctor.formrequestdoctor.ListSingleChoiceAdapter

class HistoryConsultationFormAdapter(
    private val mContext: Context,
    var mQuestions: List<MQuestion>? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view-type codes are the only two that onCreateViewHolder matches; every other value
     * builds a header holder.
     */
    companion object {
        private const val PARAGRAPH_TYPE = 1
        private const val SINGLE_CHOICE_TYPE = 2
    }

    override fun onCreateViewHolder(pParent: ViewGroup, pViewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(mContext)
        return when (pViewType) {
            PARAGRAPH_TYPE -> ItemParagraphViewHolder(mInflater, pParent)
            SINGLE_CHOICE_TYPE -> ItemSingleChoiceViewHolder(mInflater, pParent)
            else -> ItemHeaderViewHolder(mInflater, pParent)
        }
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so no bind runs before data is set.
        return mQuestions?.size ?: 0
    }

    override fun getItemViewType(pPosition: Int): Int {
        // The bounds check keeps get from throwing on a stale position; such a position falls
        // through to the default type.
        if (pPosition < (mQuestions?.size ?: 0)) {
            val mQuestion = mQuestions?.get(pPosition)
            // The match is exact and case-sensitive, so a type such as "paragraph" or a null
            // question becomes a header row.
            if (mQuestion?.mType == "PARAGRAPH") {
                return PARAGRAPH_TYPE
            } else if (mQuestion?.mType == "SINGLE_CHOICE") {
                return SINGLE_CHOICE_TYPE
            }
        }
        // The base adapter returns 0, which matches neither constant, so the row is built as a
        // header.
        return super.getItemViewType(pPosition)
    }

    /**
     * Dispatch goes by holder class rather than view type, and each bind reads mQuestions at the
     * given position.
     */
    override fun onBindViewHolder(pViewHolder: RecyclerView.ViewHolder, pPosition: Int) {
        if (pViewHolder is ItemHeaderViewHolder) {
            pViewHolder.bind(pPosition)
        } else if (pViewHolder is ItemParagraphViewHolder) {
            pViewHolder.bind(pPosition)
        } else if (pViewHolder is ItemSingleChoiceViewHolder) {
            pViewHolder.bind(pPosition)
        }
    }

    inner class ItemHeaderViewHolder(mInflater: LayoutInflater, pParent: ViewGroup): RecyclerView.ViewHolder(
        mInflater.inflate(R.layout.item_form_consultation_header_layout, pParent, false)
    ) {

        fun bind(pPosition: Int) {
            // The header ignores its position and question, so its title is always blank.
            itemView.findViewById<TextView>(R.id.mTitle).text = ""
        }
    }

    inner class ItemParagraphViewHolder (mInflater: LayoutInflater, pParent: ViewGroup): RecyclerView.ViewHolder(
        mInflater.inflate(R.layout.item_form_consultation_paragraph_layout, pParent, false)
    ) {
        init {
            // The watcher is attached once per holder in init rather than in bind, so recycled
            // holders do not stack listeners.
            itemView.findViewById<AppCompatEditText>(R.id.mAnswerContent).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Writes the typed text back into the question object itself, so answers live
                    // in mQuestions and not in the view. adapterPosition is NO_POSITION (-1) while
                    // the holder is unbound, which get would reject, so such changes are skipped.
                    val mPosition = adapterPosition
                    if (mPosition == RecyclerView.NO_POSITION) return
                    val mQuestion = mQuestions?.get(mPosition)
                    // The answer is stored as a plain string, so clearing the field stores ""
                    // rather than null.
                    mQuestion?.answerContent = itemView.findViewById<AppCompatEditText>(R.id.mAnswerContent).text.toString()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

            })
        }

        fun bind(pPosition: Int) {
            val mQuestion = mQuestions?.get(pPosition)
            // The edit text is reset here to the stored answer, so a recycled holder never shows
            // the previous question's text.
            itemView.findViewById<TextView>(R.id.mTitle).text = mQuestion?.mContent ?: ""
            itemView.findViewById<AppCompatEditText>(R.id.mAnswerContent).setText(mQuestion?.answerContent ?: "")
        }
    }

    inner class ItemSingleChoiceViewHolder(mInflater: LayoutInflater,
                                           pParent: ViewGroup) : RecyclerView.ViewHolder(
        mInflater.inflate(R.layout.item_form_consultation_single_choice_layout, pParent, false)
    ) {

        /**
         * Each single-choice holder owns one nested adapter, created without options; bind swaps
         * in each question's options.
         */
        private val listAdapter = ListSingleChoiceAdapter(mContext, null, false)

        init {
            // The adapter and layout manager are set once here because the nested list stays with
            // this holder through recycling.
            itemView.findViewById<RecyclerView>(R.id.mSingleChoiceRecyclerView).adapter = listAdapter
            itemView.findViewById<RecyclerView>(R.id.mSingleChoiceRecyclerView).layoutManager = LinearLayoutManager(mContext)
        }

        fun bind(pPosition: Int) {
            val mQuestion = mQuestions?.get(pPosition)
            itemView.findViewById<TextView>(R.id.mTitle).text = mQuestion?.mContent
            // The empty-list fallback keeps a recycled holder from still showing the previous
            // question's options after notifyDataSetChanged redraws the nested list.
            listAdapter.mMOptions = mQuestion?.mOptions ?: emptyList()
            listAdapter.notifyDataSetChanged()
        }
    }
}

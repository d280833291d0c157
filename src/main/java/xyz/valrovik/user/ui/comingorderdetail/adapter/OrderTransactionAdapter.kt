/*
 * Shows a list of payment transactions in a RecyclerView, one row per PaymentTransactionModel in
 * the public lstItemTransaction list, whose size is the item count. Each bind fills a row with the
 * payment type, a status label from UtilUser, the amount formatted with "VND" and given a sign and
 * colour by status, and the created time. The injected mContext supplies those strings and
 * colours, so injection in init must finish before any row is bound.
 */
package xyz.valrovik.user.ui.comingorderdetail.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.android.synthetic.main.item_payment_transaction_layout.view.*
import xyz.valrovik.common.models.payment.PaymentStatus
import xyz.valrovik.common.models.payment.PaymentTransactionModel
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.utility.util.DateFormatUtil
import xyz.valrovik.utility.util.Util

class OrderTransactionAdapter : RecyclerView.Adapter<OrderTransactionAdapter.ItemProductViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
    }

    /**
     * Callers fill or replace this list; nothing in this class calls a notify method after a
     * change.
     */
    var lstItemTransaction: ArrayList<PaymentTransactionModel> = arrayListOf()


    @Inject
    lateinit var mContext: Context

    init {
        // Sets mContext when the adapter is built; reading a lateinit field before it is set
        // throws.
        App.getAppComponent().inject(this)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflater)
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        lstItemTransaction?.let {
            // getItemCount returns this list's size, so the else branch, which binds an empty
            // model, runs only if the list shrinks between count and bind.
            if (position < it.size) {
                val itemSize = lstItemTransaction[position]
                holder.bind(itemSize)

            } else {
                holder.bind(PaymentTransactionModel())
            }
        }

    }

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.item_payment_transaction_layout, parent, false)) {

        fun bind(paymentTransactionModel: PaymentTransactionModel) {
            with(paymentTransactionModel) {

                itemView.tvPaymentMethod.text = mPaymentType
                itemView.tvPaymentStatus.text = UtilUser.getPaymentTransactionStatus(mContext, mMainStatus, mTransType)
                // A null mAmount sets the text to null, so the row shows no amount, or only a sign
                // if the status adds one.
                itemView.tvPaymentMoney.text = mAmount?.run {
                    return@run Util.convertDoubleToDecimalNumber(this, "VND")
                }
                // Matches the status against the enum names, ignoring case. For example,
                // "success_payment" with an amount of 50000 gets a "-" before the formatted amount
                // and the payment_success colour, while any refund-success status gets "+". An
                // unmatched status keeps the unsigned amount and leaves the colour unchanged.
                if(mMainStatus != null && !TextUtils.isEmpty(mMainStatus)) {
                    if (mMainStatus.equals(PaymentStatus.SUCCESS_PAYMENT.name, true)) {
                        itemView.tvPaymentMoney.text = "-${itemView.tvPaymentMoney.text}"
                        itemView.tvPaymentStatus.setTextColor(ContextCompat.getColor(mContext, R.color.payment_success))
                    } else if (mMainStatus.equals(PaymentStatus.PENDING_REFUND.name, true)) {
                        itemView.tvPaymentMoney.text = "+${itemView.tvPaymentMoney.text}"
                        itemView.tvPaymentStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yellow))
                    }else if (mMainStatus.equals(PaymentStatus.FAILED.name, true)) {
                        itemView.tvPaymentMoney.text = "-${itemView.tvPaymentMoney.text}"
                        itemView.tvPaymentStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                    }else if (mMainStatus.equals(PaymentStatus.SUCCESS_REFUND.name, true) ||
                            mMainStatus.equals(PaymentStatus.SUCCESS_REFUND_ALL.name, true) ||
                            mMainStatus.equals(PaymentStatus.SUCCESS_PARTIAL_REFUND.name, true)) {
                        itemView.tvPaymentMoney.text = "+${itemView.tvPaymentMoney.text}"
                        itemView.tvPaymentStatus.setTextColor(ContextCompat.getColor(mContext, R.color.payment_success))
                    }
                }
                // Formats mCreated as, for example, "05/03/2024 - 14:30". An empty value leaves
                // the time view as it was.
                if (!TextUtils.isEmpty(mCreated)) {
                    itemView.tvPaymentTime.text = DateFormatUtil.getDatewithFormat(mCreated, "dd/MM/yyyy - HH:mm")
                }
            }
        }
    }

    override fun getItemCount(): Int = lstItemTransaction.size
}

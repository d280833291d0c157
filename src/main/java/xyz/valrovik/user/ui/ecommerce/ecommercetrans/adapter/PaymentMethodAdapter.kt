/*
 * Lists payment methods as rows with a name, a method-specific icon and a selected or unselected
 * marker, and passes row taps to the PaymentMethodInterface given at construction. A tap only
 * reports the model; the marker comes from each model's isSelected, so the caller must update the
 * models and the list to change what is marked. mContext must be set before binding, and the
 * adapter shows no rows while lstPaymentMethod is null.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.payment_method_item.view.*

import xyz.valrovik.common.models.payment.PaymentMethodModel
import xyz.valrovik.common.models.payment.PaymentType
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.PaymentMethodInterface

class PaymentMethodAdapter(val paymentMethodInterface: PaymentMethodInterface) :
    RecyclerView.Adapter<PaymentMethodAdapter.ItemPaymentViewHolder>() {
    lateinit var mContext: Context
    var lstPaymentMethod: List<PaymentMethodModel>? = null

    /**
     * Runs dependency injection from the app component as soon as the adapter is constructed.
     */
    init {
        App.getAppComponent().inject(this)
    }

    companion object {
        private const val TYPE_ITEM = 0
    }

    inner class ItemPaymentViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(
            inflater.inflate(R.layout.payment_method_item, parent, false)
        ) {

        /**
         * The listener is attached once per holder and looks up the entry at click time by
         * layoutPosition, so a recycled holder reports the item it currently shows.
         */
        init {
            itemView.setOnClickListener {
                paymentMethodInterface.onPaymentMethodClick(
                    lstPaymentMethod!![layoutPosition]
                )
            }
        }

        fun bind(paymentMethodModel: PaymentMethodModel) {
            itemView.tvPaymentName.text = paymentMethodModel.description
            // Matches the method string against enum constant names; a method that matches none of
            // the three leaves the icon view unchanged.
            if (paymentMethodModel.method == PaymentType.CASH.name) {
                itemView.imgIconPayment.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_payment_later
                    )
                )
            } else if (paymentMethodModel.method == PaymentType.MOMO.name) {
                itemView.imgIconPayment.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_momo
                    )
                )
            } else if (paymentMethodModel.method == PaymentType.VNPAY.name) {
                itemView.imgIconPayment.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_vnpay
                    )
                )
            }

            // A null isSelected counts as unselected.
            if (paymentMethodModel.isSelected != null && paymentMethodModel.isSelected!!) {
                itemView.imgIconPaymentSelected.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_payment_method_selected
                    )
                )
            } else {
                itemView.imgIconPaymentSelected.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_payment_method_unselected
                    )
                )
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemPaymentViewHolder {
        return ItemPaymentViewHolder(parent, LayoutInflater.from(parent.context))
    }

    override fun onBindViewHolder(holder: ItemPaymentViewHolder, position: Int) {
        lstPaymentMethod?.let {
            holder.bind(it[position])
        }

    }

    /**
     * Returning 0 for a null list means onBindViewHolder is not called, so its null check is a
     * second guard.
     */
    override fun getItemCount(): Int {
        return lstPaymentMethod?.size ?: 0
    }
}

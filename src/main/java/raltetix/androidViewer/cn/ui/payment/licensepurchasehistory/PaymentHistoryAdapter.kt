/*
 * Binds PaymentHistoryModel rows for the purchase history list. ListAdapter diffs each submitted
 * list off the main thread using the id and equality callbacks. Each bind fills one summary text
 * from a format string and sets a receipt button that calls back with the row's item.
 */
package raltetix.androidViewer.cn.ui.payment.licensepurchasehistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.data.enums.PaymentType
import raltetix.androidViewer.cn.domain.model.PaymentHistoryModel

/** Rows of the purchase history; the receipt button shows for payments the payment system knows. */
class PaymentHistoryAdapter(private val onReceipt: (PaymentHistoryModel) -> Unit) :
    ListAdapter<PaymentHistoryModel, PaymentHistoryAdapter.Holder>(object : DiffUtil.ItemCallback<PaymentHistoryModel>() {
        /**
         * Rows count as the same payment when their ids match, so a changed payment updates in
         * place rather than being removed and added.
         */
        override fun areItemsTheSame(oldItem: PaymentHistoryModel, newItem: PaymentHistoryModel) = oldItem.id == newItem.id
        /**
         * Uses PaymentHistoryModel's equals, so any difference it sees rebinds the row.
         */
        override fun areContentsTheSame(oldItem: PaymentHistoryModel, newItem: PaymentHistoryModel) = oldItem == newItem
    }) {

    // The holder keeps no view references, so the views are found by id on every bind.
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_license_purchase_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        /**
         * A code that fromCode does not know gives null, and the type slot becomes an empty
         * string.
         */
        val type = PaymentType.Companion.fromCode(item.paymentType)?.let { context.getString(it.resId) } ?: ""
        val version = context.getString(if (item.isEnterprise) R.string.cn_enterprise_string else R.string.cn_standard_string)
        /**
         * The arguments follow the placeholders of payment_history_detail in order: paid time,
         * payment type label, version, agent count, period and price.
         */
        holder.itemView.findViewById<TextView>(R.id.tv_history_detail)!!.text =
            context.getString(R.string.payment_history_detail, item.payedTime, type, version, item.agentCount, item.period, item.price)
        holder.itemView.findViewById<View>(R.id.btn_history_receipt)!!.apply {
            // GONE for payments without a payment-system key, so only payments with one can open a
            // receipt.
            visibility = if (item.hasPaymentSystemKey) View.VISIBLE else View.GONE
            // The listener is replaced on every bind, so a recycled row always reports its current
            // item.
            setOnClickListener { onReceipt(item) }
        }
    }
}

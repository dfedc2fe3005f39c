/*
 * Binds one row per offered app and tracks the chosen codes separately in selected, so replacing
 * the offered apps keeps the selection. A row tap toggles its code, asking the listener first with
 * the current count; without a listener every toggle goes through. addItem adds to the selection
 * without asking the listener. Every change redraws the whole list.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import raltetix.androidViewer.cn.R

/**
 * Rows of the quick-menu editor: every offered app with a check for being in the menu. A tap adds
 * or removes the app once the listener allows it; items holds the menu's codes in the order added.
 */
class QuickMenuAdapter : RecyclerView.Adapter<QuickMenuAdapter.Holder>() {
    interface ActionListener {
        fun onRemove(count: Int): Boolean
        fun onAdd(count: Int): Boolean
    }

    private var apps: List<QuickMenuApp> = emptyList()
    private var listener: ActionListener? = null
    /**
     * Codes are kept in the order they were added, and items returns a copy, so callers cannot
     * change this list through it.
     */
    private val selected = ArrayList<String>()

    val items: List<String>
        get() = ArrayList(selected)

    fun attach(recyclerView: RecyclerView) {
        // Only sets a vertical linear layout manager. The caller still has to set this adapter on
        // the RecyclerView.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }

    fun setItems(items: List<QuickMenuApp>) {
        // Codes already selected stay selected even if the new list no longer offers those apps.
        apps = items
        notifyDataSetChanged()
    }

    // Codes not offered, or already in the menu, are skipped.
    fun addItem(code: String) {
        if (code !in selected && apps.any { it.code == code }) {
            selected.add(code)
            notifyDataSetChanged()
        }
    }

    private fun toggle(code: String) {
        if (code in selected) {
            // The listener sees the count before the change, so with 4 selected, onRemove(4)
            // decides. With no listener the call yields null, which is not false, so the toggle
            // goes ahead.
            if (listener?.onRemove(selected.size) != false) selected.remove(code)
        } else if (listener?.onAdd(selected.size) != false) {
            selected.add(code)
        }
        // Redraws even when the listener refused, so the row's check goes back to the unchanged
        // selection.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_quickmenu_edit, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps[position]
        holder.icon.setImageResource(app.iconResId)
        holder.label.text = app.label
        // The checked state is recomputed from selected on every bind, so a recycled row always
        // shows its own app's state.
        holder.check.isChecked = app.code in selected
        // A new click listener that captures this row's code is set on every bind, so a recycled
        // holder never toggles its previous app.
        holder.itemView.setOnClickListener { toggle(app.code) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.quickmenu_icon)
        val label: TextView = view.findViewById(R.id.quickmenu_label)
        val check: CheckBox = view.findViewById(R.id.quickmenu_check)
    }
}

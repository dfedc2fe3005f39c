/*
 * Each tutorial page carries its own layout, and that layout is inflated as the page's view. The
 * item's layout id serves as the RecyclerView view type, so onCreateViewHolder receives it and
 * inflates that layout directly. onBindViewHolder then hands the item to the layout's tutorial
 * variable.
 */
package core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.MenuItemViewModel

/** Tutorial pages for a ViewPager2: each item is inflated from its own data-binding layout. */
class TutorialAdapter : ListAdapter<MenuItemViewModel, TutorialAdapter.PageHolder>(Diff) {

    class PageHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Pages with the same layout share the same view type, so their holders can be reused for one
     * another.
     */
    override fun getItemViewType(position: Int) = getItem(position).layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.binding.setVariable(VAR_TUTORIAL, getItem(position))
        // Binding at once, not on the next frame, keeps a page from showing stale values while the
        // pager moves.
        holder.binding.executePendingBindings()
    }

    private object Diff : DiffUtil.ItemCallback<MenuItemViewModel>() {
        /**
         * Identity and contents both use equals, so an item that changed in any way counts as a
         * different page and is rebound.
         */
        override fun areItemsTheSame(old: MenuItemViewModel, new: MenuItemViewModel) = old == new
        override fun areContentsTheSame(old: MenuItemViewModel, new: MenuItemViewModel) = old == new
    }

    private companion object {
        /** BR.tutorial, the item layouts' variable. */
        const val VAR_TUTORIAL = 18
    }
}

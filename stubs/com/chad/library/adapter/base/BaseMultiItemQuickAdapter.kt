// Stand-in for BaseRecyclerViewAdapterHelper 2.x, which no registry serves: only the members this app calls.
package com.chad.library.adapter.base

import android.support.annotation.LayoutRes
import android.util.SparseIntArray
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(
    data: MutableList<T>?
) : BaseQuickAdapter<T, K>(0, data) {

    private val layouts = SparseIntArray()

    protected fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    /**
     * Takes the type straight from the item at this position, with none of the header offsets the
     * library applies.
     */
    override fun getItemViewType(position: Int): Int = data[position].itemType

    override fun getLayoutId(viewType: Int): Int {
        val layoutResId = layouts.get(viewType, 0)
        check(layoutResId != 0) { "No layout registered for item type $viewType" }
        return layoutResId
    }
}

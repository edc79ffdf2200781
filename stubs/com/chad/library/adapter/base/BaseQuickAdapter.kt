// Stand-in for BaseRecyclerViewAdapterHelper 2.x, which no registry serves: only the members this app calls.
package com.chad.library.adapter.base

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>?
) : RecyclerView.Adapter<K>() {

    interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int)
    }

    private var items: MutableList<T> = data ?: ArrayList()
    private var onItemClickListener: OnItemClickListener? = null

    @get:JvmName("dataList")
    val data: MutableList<T>
        get() = items

    fun getData(): MutableList<T> = items

    fun setNewData(data: MutableList<T>?) {
        items = data ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    protected abstract fun convert(helper: K, item: T)

    protected open fun getLayoutId(viewType: Int): Int = layoutResId

    override fun getItemCount(): Int = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        // Always builds a plain BaseViewHolder and casts it to K, whereas the library creates the
        // BaseViewHolder subclass named as K.
        return BaseViewHolder(view) as K
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: K, position: Int) {
        convert(holder, items[position])
        holder.itemView.setOnClickListener { view ->
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener?.onItemClick(this as BaseQuickAdapter<Any, BaseViewHolder>, view, adapterPosition)
            }
        }
    }
}

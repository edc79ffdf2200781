/*
 * Binds conversation rows for the message list through the BaseRecyclerViewAdapterHelper
 * multi-type adapter.
 */
package com.selnerio.bttle

import android.text.format.DateFormat
import android.widget.ImageView
import app.user.MessageData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The conversation rows of the message list: head, name, last message, its time and the unread
 * count.
 */
class MessageAdapter(messages: ArrayList<MessageData>) :
    BaseMultiItemQuickAdapter<MessageData, BaseViewHolder>(messages) {

    init {
        // Items whose item type is 2439 use item_message. Items of any other type have no
        // registered layout.
        addItemType(2439, R.layout.item_message)
    }

    override fun convert(helper: BaseViewHolder, item: MessageData) {
        helper.setText(R.id.tvName, item.targetUserName)
            .setText(R.id.tvMessage, item.message)
            .setText(R.id.tvTime, DateFormat.format("MM-dd HH:mm", item.msgTime))
            .setText(R.id.tvUnread, item.unreadCount.toString())
            .setVisible(R.id.tvUnread, item.unreadCount > 0)
        // A missing or failed head URL shows icon_def_head.
        Glide.with(helper.itemView.context).load(item.targetUserIcon)
            .apply(RequestOptions().placeholder(R.mipmap.icon_def_head).error(R.mipmap.icon_def_head))
            .into(helper.getView<ImageView>(R.id.ivIcon))
    }
}

/*
 * Backs the chat RecyclerView. updateData replaces everything, for example with the stored
 * history, and addData appends one line. A line's type doubles as its view type, so own and other
 * lines never share recycled holders.
 */
package com.selnerio.bttle

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.user.ChatData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The lines of one chat: my own lines (type 290) on the right, the other side's with its head on
 * the left.
 */
class ChatAdapter : RecyclerView.Adapter<ChatAdapter.ChatHolder>() {
    private val chats = ArrayList<ChatData>()

    class ChatHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Clears the list before refilling it, so repeated loads do not duplicate lines.
     */
    fun updateData(data: ArrayList<ChatData>) {
        chats.clear()
        chats.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(chat: ChatData) {
        chats.add(chat)
        // Only the new last position is announced, so existing rows are not rebound.
        notifyItemInserted(chats.size - 1)
    }

    override fun getItemCount() = chats.size

    /**
     * Any type other than 290, not only 291, gets the other side's layout.
     */
    override fun getItemViewType(position: Int) = chats[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHolder {
        // Holders are created per view type, so a holder inflated with item_chat_own only ever
        // binds own lines.
        val layout = if (viewType == 290) R.layout.item_chat_own else R.layout.item_chat_other
        return ChatHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ChatHolder, position: Int) {
        val chat = chats[position]
        holder.itemView.findViewById<TextView>(R.id.tvMsg).text = chat.message
        // Only other-side lines load a head into ivIcon; a missing or failed URL shows
        // icon_def_head.
        if (chat.type != 290) {
            Glide.with(holder.itemView.context).load(chat.headUrl)
                .apply(RequestOptions().placeholder(R.mipmap.icon_def_head).error(R.mipmap.icon_def_head))
                .into(holder.itemView.findViewById<ImageView>(R.id.ivIcon))
        }
    }
}

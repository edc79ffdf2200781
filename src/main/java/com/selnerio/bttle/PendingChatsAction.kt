package com.selnerio.bttle

/**
 * Holds the callback that receives the collected chat lines.
 */
internal class PendingChatsAction(val func: (ArrayList<String>) -> Unit)

/*
 * Singleton factory that returns a new ExpressionShowFragment on every call.
 */
package com.selnerio.bttle

import com.mabeijianxi.jianxiexpression.ExpressionShowFragment

object ExpressionFragmentProvider : () -> ExpressionShowFragment {
    override fun invoke() = ExpressionShowFragment.newInstance()
}

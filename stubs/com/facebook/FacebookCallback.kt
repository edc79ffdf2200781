// Stand-in for the Facebook login SDK (com.facebook), a sign-in service: only the members this app calls.
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(loginResult: RESULT)

    fun onCancel()

    fun onError(exception: FacebookException)
}

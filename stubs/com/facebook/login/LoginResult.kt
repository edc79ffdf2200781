// Stand-in for the Facebook login SDK (com.facebook), a sign-in service: only the members this app calls.
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(val accessToken: AccessToken)

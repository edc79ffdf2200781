// Stand-in for the Facebook login SDK (com.facebook), a sign-in service: only the members this app calls.
package com.facebook

class GraphResponse(val error: FacebookException?)

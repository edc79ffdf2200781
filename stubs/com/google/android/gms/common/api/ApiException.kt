// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service: only the members this app calls.
package com.google.android.gms.common.api

class ApiException(val statusCode: Int) : Exception("Google API status code $statusCode")

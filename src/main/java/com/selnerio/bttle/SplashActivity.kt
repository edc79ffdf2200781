/*
 * Launch screen that signs the user in and then hands over to MainActivity. onCreate builds the
 * Google client, resets local data when the user id is zero or less, starts the config fetch and
 * bottle load, and checks for a live Facebook token. Without one it falls back to a saved Google
 * account and, failing both, shows the sign-in buttons. A restored or completed sign-in stores the
 * token on CustomApplication, switches to the loading state and calls saveUserData, whose callback
 * receives this activity. navigated keeps MainActivity from being opened twice.
 */
package com.selnerio.bttle

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import app.user.User
import com.bttle.grab.R
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.GraphRequest
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.startActivity

class SplashActivity : AppCompatActivity() {
    /**
     * Set on the first openMainActivity call. Later calls do nothing, so MainActivity is started
     * and this screen finished only once.
     */
    private var navigated = false
    /**
     * Starts false, and this class only reads it. saveUserData sends nothing until other code
     * holding this activity sets it to true.
     */
    var apiInfoLoaded = false
    var signedIn = false
    /**
     * Request code for the Google sign-in intent (1021 - 730 = 291), which onActivityResult
     * matches on.
     */
    private val googleSignInRequestCode = 1021 - 730
    /**
     * Login type strings passed to saveUserData and stored as CustomApplication.loginType: "2" for
     * Facebook, "1" for Google.
     */
    val facebookLoginType = "2"
    private val googleLoginType = "1"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the shared callback manager first, so a Facebook login
        // started from loginButton reaches its registered callback; only the Google request code
        // is handled here.
        CustomApplication.callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == googleSignInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setupSignIn()
    }

    /**
     * restoreGoogleSignIn also runs from checkFacebookToken when no valid Facebook token exists;
     * once a sign-in is under way it is not run again, so it doesn't show the buttons over it.
     */
    override fun onStart() {
        super.onStart()
        if (!signedIn) restoreGoogleSignIn()
    }

    private fun clearLocalData() {
        MessageStore.clearAll()
    }

    fun loadChatRecords() {
        ApiClient.fetchChatRecords(httpCall = ParseChatRecordsCallback)
    }

    private fun fetchApiInfo() {
        ApiClient.getApiInfo(ApiInfoCallback(this))
    }

    fun refreshData() {
        MessageStore.loadUserCount(BottleCountChecker)
    }

    /**
     * Uses the Google account already cached on the device, with no user interaction. With none,
     * it shows the sign-in buttons and wires up the Facebook button.
     */
    private fun restoreGoogleSignIn() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account == null) {
            showSignInButtons()
            setupFacebookLogin()
        } else {
            signedIn = true
            CustomApplication.token = account.idToken ?: "null"
            showLoading()
            CustomApplication.loginType = googleLoginType
            saveUserData(googleLoginType)
        }

        // Logs on both branches; with no account, each field prints as null.
        Logger.log(javaClass.name,
            "personName=" + account?.displayName + "&" +
                    "personEmail=" + account?.email + "&" +
                    "personId=" + account?.id)
    }

    private fun setupSignIn() {
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        CustomApplication.googleSignInClient = GoogleSignIn.getClient(this , googleSignInOptions)
        // With a user id of zero or less, local messages are cleared and the store is reset before
        // the config fetch and bottle load start.
        if (CustomApplication.instance.userId <= 0) {
            clearLocalData()
            MessageStore.resetStore()
        }
        // The config fetch is asynchronous, and checkFacebookToken below runs without waiting for
        // it.
        fetchApiInfo()
        MessageStore.loadBottles(LoadBottlesCallback(this))

        checkFacebookToken()
        // Clicks on the Google button go to SignInClickListener, which receives this activity.
        signInButton.setOnClickListener(SignInClickListener(this))
    }

    private fun checkFacebookToken() {
        val token = AccessToken.getCurrentAccessToken()
        // An expired token is treated like no token and falls back to the Google account check.
        if (token == null || token.isExpired) {
            restoreGoogleSignIn()
        } else {
            CustomApplication.token = token.token ?: "null"
            CustomApplication.loginType = facebookLoginType
            signedIn = true
            showLoading()
            saveUserData(facebookLoginType)
        }
    }

    private fun randomNumber(max: Int): Int {
        val r = Math.random()
        // Math.random is below 1, so the result lies in 0 until max; for example, max 10 and r
        // 0.73 give 7.
        val i = (r * max).toInt()
        Logger.log("random", i)
        return i
    }

    private fun setupFacebookLogin() {
        // A fresh CallbackManager replaces the shared one each time this runs, and
        // onActivityResult forwards to whichever one is current.
        CustomApplication.callbackManager = CallbackManager.Factory.create();
        loginButton.setPermissions(listOf("public_profile", "user_birthday"))
        loginButton.registerCallback(CustomApplication.callbackManager, SplashLoginCallback(this))
    }

    /**
     * The two view states are exclusive: either the sign-in buttons are shown and clickable with
     * the progress bar gone, or the reverse, as in showLoading.
     */
    fun showSignInButtons() {
        signInButton.visibility = View.VISIBLE
        loginButton.visibility = View.VISIBLE
        signInButton.isClickable = true
        loginButton.isClickable = true
        pbLoad.visibility = View.GONE
    }

    fun showLoading() {
        signInButton.visibility = View.GONE
        loginButton.visibility = View.GONE
        signInButton.isClickable = false
        loginButton.isClickable = false
        pbLoad.visibility = View.VISIBLE
    }

    /**
     * Stores the Facebook token and requests the user's own Graph profile with the listed fields.
     * FacebookProfileCallback receives the result asynchronously, along with this activity, the
     * user id and the token.
     */
    fun fetchFacebookProfile(accessToken: AccessToken) {
        val userId = accessToken.userId
        CustomApplication.token = accessToken.token ?: "null"
        val request = GraphRequest.newMeRequest(
            accessToken, FacebookProfileCallback(this, userId, accessToken))
        val parameters = Bundle()
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday")
        request.parameters = parameters
        request.executeAsync()
    }

    fun saveUserData(type: String) {
        // The upload happens only once apiInfoLoaded is true; otherwise this call does nothing.
        if (apiInfoLoaded) {
            ApiClient.saveUserData(type, SendUserDataCallback(this))
        }

    }

    fun openMainActivity() {
        if (!navigated) {
            startActivity<MainActivity>()
            // finish removes the splash screen from the back stack, so Back from MainActivity does
            // not return here.
            finish()
            navigated = true
        }
    }

    fun startGoogleSignIn() {
        // The result comes back through onActivityResult under googleSignInRequestCode.
        val signInIntent = CustomApplication.googleSignInClient.getSignInIntent()
        startActivityForResult(signInIntent, googleSignInRequestCode)
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. In that case
            // only a toast is shown and the buttons stay visible.
            val account = completedTask.getResult(ApiException::class.java)
            signedIn = true
            CustomApplication.token = account?.idToken ?: "null"
            Logger.log(
                javaClass.name,
                "personName=" + account?.displayName + "&" +
                        "personEmail=" + account?.email + "&" +
                        "personId=" + account?.id)
            // Profile fields are saved locally before the server upload, with empty strings in
            // place of missing values.
            val user = User()
            user.longId = account?.id ?: ""
            user.token = account?.idToken ?: ""
            user.name = account?.displayName ?: ""
            user.email = account?.email ?: ""
            user.picture = account?.photoUrl?.toString() ?: ""
            user.givenName = account?.givenName ?: ""
            user.familyName = account?.familyName ?: ""
            MessageStore.saveMyInfo(user)
            showLoading()
            saveUserData(googleLoginType)
            CustomApplication.loginType = googleLoginType

        } catch (e: ApiException) {
            Logger.log(
                SplashActivity::class.java.getName(),
                "signInResult:failed code=" + e.statusCode
            )
            Toast.makeText(this, getString(R.string.signin_failed), Toast.LENGTH_SHORT).show()
        }

    }
}

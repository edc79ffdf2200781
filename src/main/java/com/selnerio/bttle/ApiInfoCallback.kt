/*
 * Handles the config request's reply on the splash screen. A successful reply sets apiInfoLoaded
 * and starts saving the user data when signedIn is already true. A failed reply changes nothing.
 * The save needs both the config and the profile, so whichever of the two arrives second starts
 * it.
 */
package com.selnerio.bttle

class ApiInfoCallback(private val activity: SplashActivity) : (String, Boolean) -> Unit {
    override fun invoke(json: String, isLoaded: Boolean) {

        if (isLoaded) {

            try {

                // The flag is only ever set to true here, because this branch runs only when
                // isLoaded is true.
                activity.apiInfoLoaded = isLoaded

                // The save starts here only if the Facebook profile already arrived. Otherwise
                // FacebookProfileCallback starts it.
                if (activity.signedIn){
                    activity.saveUserData(CustomApplication.loginType)
                }


            } catch (ignore: Exception) {
            }
        }


    }
}

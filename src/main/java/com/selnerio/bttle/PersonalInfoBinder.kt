/*
 * Fills the personal screen's ID and name text views from a User, looking up both views on every
 * call.
 */
package com.selnerio.bttle

import android.widget.TextView
import com.bttle.grab.R
import app.user.User

class PersonalInfoBinder(private val activity: PersonalActivity) : Function1<User, Unit> {
    override fun invoke(user: User) {
        activity.findViewById<TextView>(R.id.tvID).text = user.longId
        activity.findViewById<TextView>(R.id.tvName).text = user.name
    }
}

/*
 * Shows the signed-in user's details on their own screen. The account is read asynchronously and
 * bound by PersonalInfoBinder once it arrives.
 */
package com.selnerio.bttle

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.bttle.grab.R
import kotlinx.android.synthetic.main.activity_personal.*

/**
 * Shows my id and name from the saved sign-in account.
 */
class PersonalActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal)
        // Back is handled by PersonalBackClickListener.
        ivBack.setOnClickListener(PersonalBackClickListener(this))
        MessageStore.loadUser(PersonalInfoBinder(this))
    }
}

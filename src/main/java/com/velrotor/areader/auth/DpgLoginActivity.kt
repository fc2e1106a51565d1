/*
 * Hosts a DpgLoginFragment in the content frame and passes each activity result straight to
 * whichever fragment currently fills that frame.
 */
package com.velrotor.areader.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class DpgLoginActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adding only on first creation matters, because after recreation the fragment manager
        // restores the old fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(android.R.id.content, DpgLoginFragment()).commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fragmentManager.findFragmentById(android.R.id.content).onActivityResult(requestCode, resultCode, data)
    }
}

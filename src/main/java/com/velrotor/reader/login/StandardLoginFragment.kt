/*
 * Base login fragment: a LoginViewModel records a provisional item and the signed-in user, and a
 * plain field holds an optional alternative input.
 */
package com.velrotor.reader.login

import android.app.Fragment
import com.velrotor.reader.base.model.ProvisionalItem

open class StandardLoginFragment : Fragment() {
    val viewModel = LoginViewModel()
    var alternativeInput: String? = null
    /**
     * Reads the host activity's resources on every access, so it works only while attached.
     */
    val appResources get() = activity.resources

    fun setAlternativeInputFromIntent(input: String?) {
        alternativeInput = input
    }
}

class LoginViewModel {
    var provisionalItem: ProvisionalItem? = null
    /**
     * Stays null until signIn, which stores (email, username).
     */
    var user: Pair<String?, String?>? = null

    fun setProvisional(item: ProvisionalItem?) {
        provisionalItem = item
    }

    fun signIn(email: String?, username: String?) {
        user = email to username
    }
}

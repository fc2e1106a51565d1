/*
 * Shows a login screen with a sign-in button and an optional external purchase button, and hands
 * the actual sign-in to a separate web-view activity. onCreateView reads a provisional item and an
 * alternative input from the activity intent or saved state and passes them to the inherited view
 * model and base class. signIn starts DpgPipLoginWebViewActivity with request code PIP_AUTH. When
 * onActivityResult gets that code with RESULT_OK, it decodes the returned ID token as a JWT,
 * stores its sub claim in DpgPipPref and signs in with the email and sub claims.
 */
package com.velrotor.areader.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import be.humo.mobile.reader.R
import com.auth0.android.jwt.JWT
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.login.StandardLoginFragment
import com.velrotor.reader.ui.WebActivity
import com.velrotor.reader.utilities.ActivityUtility
import org.json.JSONException

class DpgLoginFragment : StandardLoginFragment() {
    private val TAG = "DpgLoginFragment"
    private var mLoginButton: Button? = null
    private var externalBuyButton: Button? = null
    private lateinit var loginFragmentView: View
    /**
     * Request code that links the start in signIn to the check in onActivityResult, so both must
     * use this same value.
     */
    private val PIP_AUTH = 4200

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        loginFragmentView = inflater.inflate(R.layout.fragment_dpg_login, container, false)
        val provisionalItem = ActivityUtility.get(activity?.intent, savedInstanceState, "loginbuy.provisional_key") as ProvisionalItem?
        viewModel.setProvisional(provisionalItem)
        setAlternativeInputFromIntent(ActivityUtility.get(activity?.intent, savedInstanceState, "loginbuy.alternative_input_key") as String?)
        return loginFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mLoginButton = view.findViewById(dk.velrotor.webview.R.id.sign_in_button)
        mLoginButton?.setOnClickListener { signIn() }
        externalBuyButton = view.findViewById(R.id.external_buy_button)
        // A blank or whitespace-only URL resource hides the button, so a click can only reach
        // handleExternalBuyClick when a URL is configured.
        externalBuyButton?.visibility = if (appResources.getString(R.string.loginbuy_external_buy_url).isNotBlank()) View.VISIBLE else View.GONE
        externalBuyButton?.setOnClickListener {
            handleExternalBuyClick()
        }
    }

    private fun handleExternalBuyClick() {
        val url = appResources.getString(R.string.loginbuy_external_buy_url)
        // A boolean resource picks the target: true opens the in-app WebActivity titled with the
        // sign-up string, false hands the URL to the external browser.
        if (appResources.getBoolean(R.bool.loginbuy_external_buy_should_open_webview)) {
            WebActivity.openWebActivity(activity, url, appResources.getString(dk.velrotor.webview.R.string.sign_up))
        } else {
            WebActivity.startExternalBrowser(activity, url)
        }
    }

    private fun signIn() {
            val pipActivityIntent = Intent(context, DpgPipLoginWebViewActivity::class.java)
            // The launch goes through the host activity, not the fragment, so the result is
            // delivered to the activity's onActivityResult first.
            activity?.startActivityForResult(pipActivityIntent, PIP_AUTH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request code, a cancelled result, null data or a missing or blank token ends
        // here without signing in.
        if (requestCode == PIP_AUTH && resultCode == Activity.RESULT_OK) {
            data?.let {
                val idToken = it.getStringExtra("pip_idtoken")
                if (!idToken.isNullOrBlank()) {
                    try{
                        // Only JSONException is caught. In that case the failure is logged and no
                        // sign-in happens.
                        val jwtDecoded = JWT(idToken)
                        val email = jwtDecoded.getClaim("email").asString()
                        val username = jwtDecoded.getClaim("sub").asString()
                        // The sub claim is saved before signIn is called. asString can yield null
                        // for a missing claim, and that value is passed on unchanged.
                        DpgPipPref.instance().sub = username
                        viewModel.signIn(email, username)
                    } catch (e: JSONException) {
                        L.d(TAG, "decode exception: "+e.localizedMessage)
                    }
                }
            }
        }
    }



}

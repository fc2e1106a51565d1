/*
 * Hosts the PIP OIDC SDK login web view and returns the result to the screen that started it.
 * onCreate configures the SDK, inflates the layout and inserts the SDK's login web view into a
 * frame layout. On success the ID token goes back under "pip_idtoken" with RESULT_OK. On an error,
 * or when the back button or home item closes the screen, the caller gets RESULT_CANCELED.
 */
package com.velrotor.areader.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import be.humo.mobile.reader.R
import net.persgroep.pipoidcsdk.PipOidc

class DpgPipLoginWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK is initialised before getLoginWebView, so the web view uses this client id and
        // base URL.
        setupPipSdk()
        setContentView(R.layout.pip_login_webview_activity)

        val loginWebView = PipOidc.getLoginWebView(
                this, ::onLoginSuccess, ::onLoginError)

        val webLayoutFrame = findViewById<FrameLayout>(R.id.pip_framelayout)
        webLayoutFrame.addView(loginWebView)

        findViewById<View>(R.id.pip_back_button).setOnClickListener {
            // Finishing without setResult leaves Android's default RESULT_CANCELED, so the
            // fragment does not sign in.
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupPipSdk() {
        PipOidc.init {
            setClientId(resources.getString(R.string.pip_client_id))
            setBaseUrl(resources.getString(R.string.pip_base_url))
        }
    }

    private fun onLoginSuccess(idToken: String) {
        val intent = Intent()
        // This key must match the one DpgLoginFragment.onActivityResult reads.
        intent.putExtra("pip_idtoken", idToken)
        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    private fun onLoginError(error: Throwable) {
        Log.d("DPGLoginFragment", "errormessage: ${error.localizedMessage}")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}

/*
 * Robolectric tests that drive DpgLoginActivity from end to end: starting it with extras, tapping
 * buy, and running PIP sign-in in the web view through a redirect or a back press. signIn links
 * the login screen, the web activity it starts for result, and the result sent back, then returns
 * the user the view model recorded.
 */
package com.velrotor.areader.auth

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import be.humo.mobile.reader.R
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.ui.WebActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DpgLoginTest {
    /**
     * setup() runs create, start and resume, so the fragment is attached and its views exist
     * before a test touches them.
     */
    private fun start(intent: Intent = Intent()) = buildActivity(DpgLoginActivity::class.java, intent).setup().get()

    private fun Activity.view(id: Int) = findViewById<View>(id)!!

    private fun Activity.fragment() = fragmentManager.findFragmentById(android.R.id.content) as DpgLoginFragment

    private fun signIn(redirect: String?): Pair<String?, String?>? {
        val login = start()
        login.view(R.id.sign_in_button).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        // The login fragment must start the web view with request code 4200, because the result is
        // later delivered under that same request.
        assertEquals(4200, request.requestCode)
        val pip = buildActivity(DpgPipLoginWebViewActivity::class.java, request.intent).setup().get()
        val web = pip.findViewById<FrameLayout>(R.id.pip_framelayout).getChildAt(0) as WebView
        // A null redirect presses back instead. Otherwise the stub client parses the query, so
        // id_token calls onSuccess and error calls onError.
        if (redirect == null) pip.view(R.id.pip_back_button).performClick()
        else shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://localhost/done?$redirect")
        assertTrue(pip.isFinishing)
        // Hands the web activity's result code and intent back to the login activity, which
        // forwards them to the fragment.
        shadowOf(login).receiveResult(request.intent, shadowOf(pip).resultCode, shadowOf(pip).resultIntent)
        return login.fragment().viewModel.user
    }

    @Test
    fun opensLoginScreenWithProvisionalItem() {
        val item = ProvisionalItem()
        val login = start(Intent().putExtra("loginbuy.provisional_key", item).putExtra("loginbuy.alternative_input_key", "code"))
        assertSame(item, login.fragment().viewModel.provisionalItem)
        assertEquals("code", login.fragment().alternativeInput)
        assertTrue(login.view(R.id.sign_in_button).isShown && login.view(R.id.external_buy_button).isShown)
    }

    @Test
    fun buyOpensBuyUrlInWebActivity() {
        val login = start()
        login.view(R.id.external_buy_button).performClick()
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component?.className)
        assertEquals(login.getString(R.string.loginbuy_external_buy_url), intent.dataString)
    }

    @Test
    fun signInWithIdTokenSignsInUser() {
        val encode = { json: String -> Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP) }
        val token = encode("{}") + "." + encode("{\"email\":\"a@b.be\",\"sub\":\"u7\"}") + ".x"
        assertEquals("a@b.be" to "u7", signIn("id_token=$token"))
        // The shared singleton keeps the sub after sign-in.
        assertEquals("u7", DpgPipPref.instance().sub)
    }

    @Test
    fun errorOrBackSignsInNobody() {
        assertNull(signIn("error=denied"))
        // Each call starts a fresh login activity, so the error case and the back case do not
        // share a view model.
        assertNull(signIn(null))
    }
}

// Stand-in for the PIP OpenID Connect sign-in SDK.
package net.persgroep.pipoidcsdk

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

object PipOidc {
    private var clientId = ""
    private var baseUrl = ""

    fun init(setup: PipOidc.() -> Unit) = setup()

    fun setClientId(id: String) { clientId = id }

    fun setBaseUrl(url: String) { baseUrl = url }

    fun getLoginWebView(context: Context, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) = WebView(context).apply {
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                uri.getQueryParameter("id_token")?.let { onSuccess(it); return true }
                uri.getQueryParameter("error")?.let { onError(Exception(it)); return true }
                return false
            }
        }
        loadUrl("$baseUrl?client_id=$clientId")
    }
}

/*
 * Shows a URL in a WebView titled from the intent, or sends it to an outside app. openWebActivity
 * puts the URL in the intent data and the title in EXTRA_TITLE for onCreate to read.
 */
package com.velrotor.reader.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView

class WebActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(Intent.EXTRA_TITLE)
        // The !! throws if the intent has no data URI, so callers must set one, as openWebActivity
        // does.
        setContentView(WebView(this).apply { loadUrl(intent.dataString!!) })
    }

    companion object {
        fun openWebActivity(activity: Activity, url: String, title: String) = activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url), activity, WebActivity::class.java).putExtra(Intent.EXTRA_TITLE, title))

        /**
         * No component is set, so any app that handles ACTION_VIEW for this URL can open it.
         */
        fun startExternalBrowser(activity: Activity, url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

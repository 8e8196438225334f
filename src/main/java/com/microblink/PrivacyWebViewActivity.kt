/*
 * Shows the privacy policy: the content view is a bare WebView that loads the URL held in the
 * string resource privacy_policy_url.
 */
package com.microblink

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import mobi.evnerio.R

class PrivacyWebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply { loadUrl(getString(R.string.privacy_policy_url)) })
    }
}

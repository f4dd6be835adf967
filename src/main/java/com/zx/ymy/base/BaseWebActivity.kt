/*
 * Shows one web page in a toolbar screen, with the title and the address taken from the launching
 * intent.
 */
package com.zx.ymy.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.zx.ymy.R
import kotlinx.android.synthetic.main.activity_base_web.*
import kotlinx.android.synthetic.main.layout_toolbar.*

/** A web page screen: extras "title" (toolbar text) and "url" (the page to load). */
class BaseWebActivity : BaseActivity() {

    override fun getContentId(): Int = R.layout.activity_base_web

    override fun getToolbar(): Toolbar? = toolbar

    @SuppressLint("SetJavaScriptEnabled")
    override fun onContentCreate(savedInstanceState: Bundle?) {
        ImmersionBar(R.color.white)
        mTextTitle.text = intent.getStringExtra("title")
        // Pages that use scripts or local storage need these two settings.
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.webViewClient = WebViewClient()
        // With no url extra, nothing is loaded.
        intent.getStringExtra("url")?.let { mWebView.loadUrl(it) }
    }
}

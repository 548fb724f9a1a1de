/*
 * Shows a web page whose URL comes from the KEY_HTML extra, with a title from KEY_TITLE or a fixed
 * fallback. initViews builds a BridgeWebView in code, adds it to rlWebViewContent and configures
 * it. initData then loads the URL, unwrapping the view with !!, so it needs initViews to have
 * created the view first. A chrome client drives the progress bar and consumes console messages.
 * onDestroy clears the cache, detaches and destroys the view, and drops the reference.
 */
package com.lorsara.kefu.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    // Created in initViews and set back to null in onDestroy; every other use unwraps it with !!.
    private var mWebView: BridgeWebView? = null
    private var mWebUrl: String? = null


    override fun initViews() {
        super.initViews()
        // Built in code and added to the container, which is why onDestroy removes it from
        // rlWebViewContent itself.
        mWebView = BridgeWebView(this)
        mWebView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rlWebViewContent.addView(mWebView)
        val settings = mWebView!!.settings
        settings.cacheMode = WebSettings.LOAD_NO_CACHE// 不使用缓存:
        settings.javaScriptEnabled = true // 设置支持javascript脚本
        settings.domStorageEnabled = true // 设置可以使用localStorage
        settings.setSupportZoom(true)
        settings.javaScriptCanOpenWindowsAutomatically = true // 支持通过JS打开新窗口
        settings.displayZoomControls = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mWebView!!.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                if (title == "React App" ||

                        title == "标题" || mWebView!!.url.contains(title)) {
                } else {
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Hidden at 100 and shown with the current value for anything lower, so each new
                // page load brings the bar back.
                if (newProgress == 100) {
                    progress!!.visibility = View.GONE
                } else {
                    progress!!.visibility = View.VISIBLE
                    progress!!.progress = newProgress
                }
            }

            // Returning true marks each message as handled, so the WebView does not pass console
            // output to its default logging.
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                return true
            }
        }
    }

    val clickableSpan = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE //设置文字颜色
            ds.isUnderlineText = false //设置下划线
        }

        override fun onClick(widget: View) {
        }
    }

    override fun getTitles(): String {
        // If the extra is missing or empty, the title falls back to the fixed default string.
        return if (!TextUtils.isEmpty(intent.getStringExtra(KEY_TITLE))) intent.getStringExtra(KEY_TITLE) else "详情"
    }

    override fun createLayout(): Int {
        return R.layout.activity_web
    }

    override fun initData() {
        // The URL is read from the intent on each call and passed to loadUrl as given.
        mWebUrl = intent.getStringExtra(KEY_HTML)

        mWebView!!.loadUrl(mWebUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check keeps a second teardown from touching a view that is already gone, since
        // the field is nulled at the end.
        if (mWebView != null) {
            mWebView!!.clearCache(true)
            // On LOLLIPOP and later the view is detached from its parent before being destroyed;
            // on older versions it is destroyed first and detached after. Both paths call
            // removeAllViews before destroy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (rlWebViewContent != null) {
                    rlWebViewContent!!.removeView(mWebView)
                }
                mWebView!!.removeAllViews()
                mWebView!!.destroy()
            } else {
                mWebView!!.removeAllViews()
                mWebView!!.destroy()
                if (rlWebViewContent != null) {
                    rlWebViewContent!!.removeView(mWebView)
                }
            }

            // Dropping the field leaves the activity holding no reference to the destroyed view.
            mWebView = null
        }
    }


    // Callers put the URL under KEY_HTML and the page title under KEY_TITLE in the starting
    // intent.
    companion object {

        private const val TAG = "WebViewActivity"

        const val KEY_HTML = "webHtml"

        const val KEY_TITLE = "title"
    }
}

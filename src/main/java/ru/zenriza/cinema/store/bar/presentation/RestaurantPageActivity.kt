/*
 * Shows a web page, given by a URL passed in the starting intent, in a WebView that fills this
 * screen. JavaScript is enabled and mixed content runs in compatibility mode; without the extra,
 * the WebView stays empty.
 */
package ru.zenriza.cinema.store.bar.presentation

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import ru.zenriza.cinema.payment.R

class RestaurantPageActivity : AppCompatActivity() {

    companion object {

        /**
         * The intent extra under which the page URL is read.
         */
        private const val EXTRA_PARAM_RESTAURANT_URL = "restaurant_url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bar_restaurant)
        val restaurantUrl = intent.getStringExtra(EXTRA_PARAM_RESTAURANT_URL)
        val webview = findViewById<WebView>(R.id.bar_restaurant_webview)
        with(webview.settings) {
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            javaScriptEnabled = true
        }
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webview.webViewClient = WebViewClient()
        if (restaurantUrl != null) {
            webview.loadUrl(restaurantUrl)
        }
    }
}

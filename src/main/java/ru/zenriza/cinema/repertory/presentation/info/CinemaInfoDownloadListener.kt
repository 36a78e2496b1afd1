/*
 * Hands a WebView download to whatever installed app can view its url, started from the fragment's
 * context. A null url or a fragment without a context starts nothing.
 */
package ru.zenriza.cinema.repertory.presentation.info

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import androidx.fragment.app.Fragment

internal class CinemaInfoDownloadListener(private val fragment: Fragment) : DownloadListener {

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
        try {
            url?.let { fragment.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this url, so nothing is started.
        }
    }
}

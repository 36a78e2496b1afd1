package ru.zenriza.cinema.photo

import androidx.appcompat.widget.Toolbar
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.photo.presentation.FullscreenPhotosActivity
import ru.zenriza.cinema.photo.presentation.MultiplePhotos
import ru.zenriza.cinema.photo.presentation.PhotoMode
import ru.zenriza.cinema.photo.presentation.SinglePhoto

@RunWith(RobolectricTestRunner::class)
class FullscreenPhotosTest {
    private fun open(mode: PhotoMode) = AppRun.launch(FullscreenPhotosActivity::class.java,
        FullscreenPhotosActivity.createIntent(RuntimeEnvironment.getApplication(), mode))

    private fun title(mode: PhotoMode) = open(mode).findViewById<Toolbar>(R.id.toolbar_fullscreen_photos)!!.title.toString()

    @Test
    fun singlePhotoShowsItsTitleAndASetCountsFromTheOffset() {
        // The address points at the test backend, so loading the photo leaves a GET in the backend
        // log.
        val url = "${AppRun.backend.url}/images/release/101/shot1.png"
        val single = open(SinglePhoto(url, "Постер"))
        assertEquals("Постер", single.findViewById<Toolbar>(R.id.toolbar_fullscreen_photos)!!.title.toString())
        assertTrue(AppRun.backend.log.contains("GET /images/release/101/shot1.png"))
        assertTrue(single.findViewById<View>(R.id.photo_fullscreen_photo)!!.isShown)
        assertFalse(single.findViewById<View>(R.id.text_error_fullscreen_photo)!!.isShown)
        // The offset is zero-based: offset 1 of two untitled photos gives position 1 + 1 = 2,
        // shown as "2 из 2".
        assertEquals("2 из 2", title(MultiplePhotos(listOf(SinglePhoto(url), SinglePhoto(url)), 1)))
        // A photo at the offset that has its own title shows that title instead of the counter.
        assertEquals("Кадр", title(MultiplePhotos(listOf(SinglePhoto(url), SinglePhoto(url, "Кадр")), 1)))
    }
}

/*
 * Bottom sheet that shows a ticket's order number and a QR code drawn locally from the string
 * passed in its arguments. onCreate reads a TicketQrViewModel under the "viewModel" key, then
 * injects Picasso through a Dagger component built from the application's screen component. While
 * the sheet is shown, the activity window is forced to full brightness.
 */
package ru.zenriza.cinema.ticket.presentation

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.squareup.picasso.Picasso
import javax.inject.Inject
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.ticket.R
import ru.zenriza.cinema.ticket.di.DaggerTicketQrComponent
import ru.zenriza.cinema.widget.BaseBottomSheetFragment

class TicketQrDialogFragment : BaseBottomSheetFragment(), AppConfigProvider {

    lateinit var picasso: Picasso
        @Inject set

    override var title: String? = null

    private var viewModel: TicketQrViewModel? = null

    override val peekHeight: Int get() = 3

    override val isScrollable: Boolean get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments and the host activity are required: missing arguments or a missing
        // "viewModel" entry throws, and the application must implement HasScreenComponent.
        viewModel = arguments!!.getParcelable<TicketQrViewModel>("viewModel") ?: throw IllegalStateException("You must provide viewModel to start fragment")
        DaggerTicketQrComponent.builder()
            .screenComponent((activity!!.application as HasScreenComponent).component)
            .build().inject(this)
    }

    override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
        inflater.inflate(R.layout.ticket_dialog_qr, bottomSheetContainer, true)
    }

    override fun onStart() {
        super.onStart()
        // Brightness is pushed to full on start and again on resume, so it comes back after a
        // pause.
        setWindowBrightness(1f)
    }

    override fun onResume() {
        super.onResume()
        setWindowBrightness(1f)
    }

    override fun onPause() {
        super.onPause()
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the user's setting, so the activity
        // does not stay bright once the sheet pauses.
        setWindowBrightness(BRIGHTNESS_OVERRIDE_NONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there is no view model, the order label is left empty and no QR image is set.
        view.findViewById<TextView>(R.id.ticket_dialog_qr_order).text = viewModel?.orderId?.let {
            getFormattedString(R.string.ticket_dialog_qr_order_format, it)
        } ?: ""
        viewModel?.qrCode?.let { view.findViewById<ImageView>(R.id.ticket_dialog_qr_image).setImageBitmap(qrImage(it)) }
    }

    /**
     * The order's code drawn as a 512 px QR image.
     */
    private fun qrImage(code: String): Bitmap {
        // 512 by 512 is the requested size, but the bitmap uses the matrix's own width and height;
        // set modules become black pixels and the rest white.
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 512, 512)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }

    private fun setWindowBrightness(screenBrightness: Float) {
        val window = activity?.window
        val layoutParams = window?.attributes
        layoutParams?.screenBrightness = screenBrightness
        // Assigning the attributes back is what makes the window apply the new brightness; with no
        // activity, nothing changes.
        window?.attributes = layoutParams
    }

    companion object
}

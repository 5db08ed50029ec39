// Stand-in for Glide, whose AAR needs an androidx.fragment that no registry here serves. It holds
// only the calls this project makes, and loads on the calling thread: the image at a file: or
// http: URL is read, decoded and shown center-cropped; one that can't be read leaves the view as
// it was.
package com.bumptech.glide

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import java.net.URL

object Glide {
    @JvmStatic
    fun with(view: View): RequestBuilder = RequestBuilder()
}

class RequestBuilder internal constructor() {
    private var url: String? = null
    private var scaleType: ImageView.ScaleType? = null

    fun load(url: String?): RequestBuilder = apply { this.url = url }

    fun centerCrop(): RequestBuilder = apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    fun into(view: ImageView) {
        val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull() ?: return
        scaleType?.let { view.scaleType = it }
        view.setImageBitmap(bitmap)
    }
}

/*
 * Loads a bitmap by URL in a suspend call, possibly getting null, and displays it in an ImageView.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

interface ImageLoader {
    suspend fun loadBitmap(context: Context, url: String): Bitmap?
    fun showBitmap(bitmap: Bitmap, imageView: ImageView, isShortVideo: Boolean)
}

package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.allen.library.shape.ShapeButton
import kotlin.math.roundToInt

/**
 * Shows [text], null as empty.
 */
internal fun setText(view: TextView, text: String?) {
    // A rebind with null clears the previous text.
    view.text = text.orEmpty()
}

/**
 * Sets the colour that [parseColor] gives. Null leaves the colour unchanged.
 */
internal fun setTextColor(view: TextView, color: String?) {
    // A null or unparsable colour keeps the earlier one.
    parseColor(color)?.let { view.setTextColor(it) }
}

/**
 * The colour of a string such as "#FF8800", or null for null, empty or unparsable input.
 */
internal fun parseColor(color: String?): Int? = color?.let { runCatching { Color.parseColor(it) }.getOrNull() }

/**
 * Sets the fill and border of a button's shape. An attribute that is not set stays as it was.
 */
internal class ShapeStyleBuilder(private val shape: GradientDrawable, private val strokeWidth: Int) {
    fun setSolidColor(color: Int) = shape.setColor(color)

    /**
     * setStroke sets width and colour together on every call.
     */
    fun setStrokeColor(color: Int) = shape.setStroke(strokeWidth, color)
}

/**
 * Runs [configure] on the button's shape background (a new one when it has none) and shows the
 * result. The border is 1dp wide.
 */
internal fun applyStyle(button: ShapeButton, configure: (ShapeStyleBuilder) -> Unit) {
    // mutate() keeps the change from reaching other views sharing this drawable. A background that
    // is not a GradientDrawable is replaced.
    val shape = button.background?.mutate() as? GradientDrawable ?: GradientDrawable()
    // The border is the density rounded: 2.75 gives 3px, 1.5 gives 2px.
    configure(ShapeStyleBuilder(shape, button.resources.displayMetrics.density.roundToInt()))
    button.background = shape
}

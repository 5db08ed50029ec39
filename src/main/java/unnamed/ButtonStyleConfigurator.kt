/*
 * Applies an InsertBean's button fill and border colors to a shape style builder, skipping any
 * color for which parseColor returns null.
 */
package unnamed

import com.hncj.android.ad.repository.model.InsertBean

internal class ButtonStyleConfigurator(private val data: InsertBean) : (ShapeStyleBuilder) -> Unit {
    override fun invoke(styleBuilder: ShapeStyleBuilder) {
        parseColor(data.buttonColor)?.let { styleBuilder.setSolidColor(it) }
        parseColor(data.buttonBorderColor)?.let { styleBuilder.setStrokeColor(it) }
    }
}

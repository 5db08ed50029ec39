// Stand-in for the ShapeButton of com.allen.library, which is not on Maven Central: a plain Button
// that a layout can inflate.
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

open class ShapeButton(context: Context, attrs: AttributeSet?) : Button(context, attrs)

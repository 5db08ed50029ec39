/*
 * Inflates an ad layout, keeps references to its title, intro, button, platform label and logo
 * views, and fills them from an InsertBean. createView must run before bind. bind works only
 * through the stored nullable views, so it skips any view that was not found or never looked up.
 * In bind, the button click routes to the jump URL, and the platform label and logo are shown or
 * hidden depending on the data.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.allen.library.shape.ShapeButton
import com.bumptech.glide.Glide
import com.hncj.android.ad.core.R
import com.hncj.android.ad.repository.model.InsertBean

class AdViewHolder {
    private var titleView: TextView? = null
    private var introView: TextView? = null
    private var button: ShapeButton? = null
    private var platformView: TextView? = null
    private var logoView: ImageView? = null

    fun createView(inflater: LayoutInflater, @LayoutRes layoutId: Int): View {
        // The layout is inflated without a parent, so the caller must attach the returned view.
        // The views found inside it are cached in the fields that bind uses.
        return inflater.inflate(layoutId, null).apply {
            button = findViewById(R.id.g)
            platformView = findViewById(R.id.c)
            introView = findViewById(R.id.a)
            titleView = findViewById(R.id.b)
            logoView = findViewById(R.id.m)
        }
    }

    fun bind(context: Context, data: InsertBean) {
        titleView?.let {
            setText(it, data.title)
        }
        introView?.let {
            setText(it, data.intro)
        }
        button?.let {
            setText(it, data.buttonText)
            setTextColor(it, data.buttonTextColor)
            applyStyle(it, ButtonStyleConfigurator(data))
            it.setOnClickListener {
                val jumpUrl = data.jumpUrl
                // The URL is read when the button is clicked. A null or empty URL makes the click
                // do nothing, and a null jumpType is passed on as an empty string.
                if (!jumpUrl.isNullOrEmpty()) {
                    JumpRouter.route(context, data.jumpType.orEmpty(), jumpUrl)
                }
            }
        }

        // 配置平台图标
        val icon = when(data.adPlatform) {
            "1" -> R.drawable.b
            "3" -> R.drawable.c
            "5" -> R.drawable.a
            "7" -> R.drawable.d
            else -> -1
        }
        // -1 means the platform code has no icon. Any code other than the four listed, including
        // null, hides the label: "3" shows an icon, while "2" hides it.
        if (icon != -1) {
            platformView?.visibility = View.VISIBLE
            platformView?.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        } else {
            platformView?.visibility = View.GONE
        }

        // 图片
        if (data.logoUrl.isNullOrEmpty()) {
            logoView?.visibility = View.GONE
        } else {
            logoView?.visibility = View.VISIBLE
            logoView?.let {
                Glide.with(it)
                    .load(data.logoUrl)
                    .centerCrop()
                    .into(it)
            }
        }
    }
}

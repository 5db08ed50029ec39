/*
 * Checks how AdViewHolder.bind turns an InsertBean into views and how a tap on the button opens
 * the ad. JUnit builds a new instance for each test, so each test inflates its own layout with a
 * fresh holder and finds the views by id. Colours are read from the shadow of the button's
 * GradientDrawable, and started activities from the application's shadow.
 */
package unnamed

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.shape.ShapeButton
import com.hncj.android.ad.core.R
import com.hncj.android.ad.repository.model.InsertBean
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdViewHolderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val holder = AdViewHolder()
    private val root = holder.createView(LayoutInflater.from(app), R.layout.ad_insert)
    private val button = root.requireViewById<ShapeButton>(R.id.g)
    private val platform = root.requireViewById<TextView>(R.id.c)
    private val logo = root.requireViewById<ImageView>(R.id.m)
    private val url = "https://example.invalid/ad"

    private fun shape() = shadowOf(button.background as GradientDrawable)

    @Test
    fun bindShowsTheAdAndTapOpensItsUrl() {
        // A real 4 by 2 PNG, so loading its file: URI decodes an image whose width of 4 is checked
        // below.
        val image = File.createTempFile("logo", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", image)
        // Makes the VIEW intent for url resolvable, so the tap has an app to start.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        )
        // Arguments follow field order: text colour #FF8800, fill #112233, border #445566,
        // jumpType null, adPlatform 1.
        holder.bind(app, InsertBean("Title", "Intro", "Open", "#FF8800", "#112233", "#445566", url, null, "1", image.toURI().toString()))

        assertEquals("Title", root.requireViewById<TextView>(R.id.b).text.toString())
        assertEquals("Intro", root.requireViewById<TextView>(R.id.a).text.toString())
        assertEquals("Open", button.text.toString())
        assertEquals(Color.parseColor("#FF8800"), button.currentTextColor)
        assertEquals(Color.parseColor("#112233"), shape().lastSetColor)
        assertEquals(Color.parseColor("#445566"), shape().strokeColor)
        assertEquals(View.VISIBLE, logo.visibility)
        assertEquals(4, (logo.drawable as BitmapDrawable).bitmap.width)

        button.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)
        // Only the NEW_TASK bit is compared, as other flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun platformIconFollowsAdPlatform() {
        for ((adPlatform, icon) in listOf("1" to R.drawable.b, "3" to R.drawable.c, "5" to R.drawable.a, "7" to R.drawable.d)) {
            // The same holder is rebound each round, so this also checks that a new platform
            // replaces the old icon; createdFromResId names the drawable's resource.
            holder.bind(app, InsertBean(adPlatform = adPlatform))
            assertEquals(View.VISIBLE, platform.visibility)
            assertEquals(icon, shadowOf(platform.compoundDrawablesRelative[0]).createdFromResId)
        }
        // Platform 2 has no icon, so the label is expected to be gone.
        holder.bind(app, InsertBean(adPlatform = "2"))
        assertEquals(View.GONE, platform.visibility)
    }

    @Test
    fun missingValuesLeaveTheirPartsAlone() {
        holder.bind(app, InsertBean(buttonColor = "#112233", buttonBorderColor = "#445566", buttonTextColor = "#FF8800"))
        // The second bean leaves the text colour unset and gives a border that can't be parsed, so
        // both keep the first bind's values while the fill changes; the text is emptied, the logo
        // hidden and, with no jumpUrl, a tap starts nothing.
        holder.bind(app, InsertBean(buttonColor = "#00FF00", buttonBorderColor = "not a colour"))

        assertEquals(Color.parseColor("#00FF00"), shape().lastSetColor)
        assertEquals(Color.parseColor("#445566"), shape().strokeColor)
        assertEquals(Color.parseColor("#FF8800"), button.currentTextColor)
        assertEquals("", button.text.toString())
        assertEquals(View.GONE, logo.visibility)
        button.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

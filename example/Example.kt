// The example that the README starts: under Robolectric, it plays the Flutter engine for
// CalendarNfcPlugin and a caller of AdViewHolder and runBlocking, and prints what comes back. It
// asserts nothing and is not among the tests.
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import com.hncj.android.ad.core.R
import com.hncj.android.ad.repository.model.InsertBean
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class Example {
    private val app = RuntimeEnvironment.getApplication()

    /** Installs an app for [action] on [scheme] URLs, as a device has a calendar, a browser, settings. */
    private fun install(scheme: String?, action: String = Intent.ACTION_VIEW) {
        // The action serves as package and the scheme as class name, so each install gets its own
        // component; a null scheme becomes the string "null".
        val viewer = ComponentName(action, "$scheme")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        // DEFAULT is added because implicit starts only match filters with that category; with no
        // scheme the filter matches intents without data, such as the settings action.
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(action).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            scheme?.let(::addDataScheme)
        })
    }

    private fun printStarted() {
        // nextStartedActivity takes the next start not yet read, so each call prints at most one;
        // null means the last step launched nothing.
        val started = shadowOf(app).nextStartedActivity ?: return println("  started nothing")
        // A start with only FLAG_ACTIVITY_NEW_TASK prints flags=0x10000000.
        println("  started: ${started.action} ${started.dataString.orEmpty()} flags=0x${Integer.toHexString(started.flags)}")
    }

    @Test
    fun run() {
        install("content")
        install("https")
        // These cover the targets used below: a VIEW of content: for the calendar, a VIEW of
        // https: for the ad's URL, and the NFC settings action, which carries no data.
        install(null, Settings.ACTION_NFC_SETTINGS)

        println("Flutter plug-in")
        val messenger = BinaryMessenger()
        // Attaching registers the handler on this messenger; without it every send below would
        // answer notImplemented.
        CalendarNfcPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, messenger))
        val printAnswer = object : MethodChannel.Result {
            override fun success(result: Any?) = println("  success: $result")
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = println("  error: $errorCode $errorMessage")
            override fun notImplemented() = println("  not implemented")
        }
        val calls = listOf(
            "getPlatformVersion" to null,
            "openSystemCalendar" to mapOf("year" to 2024, "month" to 3, "day" to 1),
            "openNfcSettings" to null
        )
        for ((method, arguments) in calls) {
            println("$method ${arguments ?: ""}")
            // The messenger calls the handler on this thread, so the answer prints before
            // printStarted runs.
            messenger.send("sample_plugin", MethodCall(method, arguments), printAnswer)
            printStarted()
        }

        println("Ad view holder: bind, then tap the button")
        val holder = AdViewHolder()
        val view = holder.createView(LayoutInflater.from(app), R.layout.ad_insert)
        holder.bind(app, InsertBean(title = "Title", intro = "Intro", buttonText = "Open", buttonColor = "#1976D2", jumpUrl = "https://example.com/ad", adPlatform = "1"))
        // The tap is expected to start a VIEW of jumpUrl in a new task, which the https app
        // installed above resolves.
        view.requireViewById<View>(R.id.g).performClick()
        printStarted()

        // The block suspends in delay and hops to Default, yet runBlocking returns its value, 42,
        // on this thread.
        println("runBlocking: " + runBlocking(EmptyCoroutineContext) { delay(10); withContext(Dispatchers.Default) { 6 * 7 } })
    }
}

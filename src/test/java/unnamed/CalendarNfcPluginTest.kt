/*
 * Drives CalendarNfcPlugin the way Dart would, through a messenger it attaches to in the field
 * initializers, so each test has a fresh plug-in. send collects every answer to one call. register
 * makes an implicit intent resolvable by adding an activity with a matching filter, and the start
 * is then read back from the application's shadow.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Settings
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalendarNfcPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val messenger = BinaryMessenger()
    private val binding = FlutterPlugin.FlutterPluginBinding(app, messenger)
    private val plugin = CalendarNfcPlugin().apply { onAttachedToEngine(binding) }
    private val date = mapOf("year" to 2024, "month" to 3, "day" to 1)

    /**
     * The messenger runs the handler on this thread, so the list is complete when returned; an
     * empty list means no answer came synchronously.
     */
    private fun send(method: String, arguments: Any? = null): List<String> {
        val answers = mutableListOf<String>()
        messenger.send("sample_plugin", MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { answers += "success $result" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers += "error $errorCode" }
            override fun notImplemented() { answers += "notImplemented" }
        })
        return answers
    }

    private fun register(filter: IntentFilter) {
        // The first action names the activity, keeping each filter's component apart; DEFAULT is
        // needed for implicit starts to match.
        val activity = ComponentName("app", filter.getAction(0))
        shadowOf(app.packageManager).addActivityIfNotPresent(activity)
        shadowOf(app.packageManager).addIntentFilterForActivity(activity, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun registerCalendar() = register(IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("content") })

    @Test
    fun getPlatformVersionAnswersTheRelease() {
        assertEquals(listOf("success Android ${Build.VERSION.RELEASE}"), send("getPlatformVersion"))
    }

    @Test
    fun openSystemCalendarStartsTheDayView() {
        registerCalendar()
        assertEquals(listOf("success null"), send("openSystemCalendar", date))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // The data must be the calendar's time URI ending in one millisecond segment.
        assertEquals("content://com.android.calendar/time", started.dataString!!.substringBeforeLast('/'))
        // Local midnight of the requested day; month 3 in the map must reach Calendar as its
        // zero-based month 2.
        val midnight = Calendar.getInstance().apply { clear(); set(2024, Calendar.MARCH, 1) }.timeInMillis
        // The start time may lie up to 999 ms past that midnight.
        assertTrue(started.data!!.lastPathSegment!!.toLong() - midnight in 0 until 1000)
    }

    @Test
    fun openSystemCalendarStartsNothingWithoutACalendarOrAnArgument() {
        // With no calendar installed this call starts nothing; its answer is not checked.
        send("openSystemCalendar", date)
        registerCalendar()
        // Without the day key the call fails with INVALID_ARGUMENT, even though a calendar is now
        // installed.
        assertEquals(listOf("error INVALID_ARGUMENT"), send("openSystemCalendar", date - "day"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun openNfcSettingsStartsTheSettingsScreen() {
        register(IntentFilter(Settings.ACTION_NFC_SETTINGS))
        assertEquals(listOf("success null"), send("openNfcSettings"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_NFC_SETTINGS, started.action)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun otherMethodsAndDetachedChannelsAreNotImplemented() {
        assertEquals(listOf("notImplemented"), send("unknown"))
        // Detaching is expected to remove the handler, so the messenger itself answers
        // notImplemented.
        plugin.onDetachedFromEngine(binding)
        assertEquals(listOf("notImplemented"), send("getPlatformVersion"))
    }
}

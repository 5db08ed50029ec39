/*
 * A Flutter plugin that answers calls on the "sample_plugin" method channel: it reports the
 * Android release, opens the system calendar at a given date, or opens NFC settings.
 * onAttachedToEngine must run first, because it sets the application context and the channel that
 * the handlers and onDetachedFromEngine use. Both intents start only when some activity resolves
 * them. If none does, the call still reports success.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Calendar

class CalendarNfcPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "sample_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "openSystemCalendar" -> {
                // All three arguments must be present as Int, or the call answers
                // INVALID_ARGUMENT. For example, month 3 from Dart becomes 2 here.
                val year = call.argument<Int>("year")
                val month = call.argument<Int>("month")?.minus(1) // Calendar months are 0-indexed
                val day = call.argument<Int>("day")
                if (year != null && month != null && day != null) {
                    openSystemCalendar(year, month, day)
                    result.success(null)
                } else {
                    result.error("INVALID_ARGUMENT", "Invalid date arguments", null)
                }
            }
            "openNfcSettings" -> {
                openNfcSettings()
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    private fun dateToMillis(year: Int, month: Int, day: Int): Long {
        val cal = Calendar.getInstance()
        // Uses the device's default time zone. Calendar is lenient by default, so out-of-range
        // days roll over: year 2024, month 1, day 30 becomes March 1.
        cal.set(year, month, day, 0, 0, 0)
        return cal.timeInMillis
    }

    private fun openSystemCalendar(year: Int, month: Int, day: Int) {
        val startMillis = dateToMillis(year, month, day)
        val builder = Uri.parse("content://com.android.calendar/time").buildUpon()
        builder.appendPath(startMillis.toString())
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setData(builder.build())
            // NEW_TASK is required because startActivity is called on the application context, not
            // on an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    private fun openNfcSettings() {
        val intent = Intent(Settings.ACTION_NFC_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only detaches the handler; the context and channel fields stay set.
        channel.setMethodCallHandler(null)
    }
}

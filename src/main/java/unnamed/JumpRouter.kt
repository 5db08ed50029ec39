package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens an ad's jump URL. No jump type is told apart, so every type opens the URL in the app that
 * views it.
 */
object JumpRouter {
    /**
     * Uri.parse does not validate, so whether a handler resolves decides if anything opens.
     */
    fun route(context: Context, jumpType: String, jumpUrl: String) {
        // The context may be the application, so the activity starts in a new task. When no app
        // handles the URL, nothing is launched.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
}

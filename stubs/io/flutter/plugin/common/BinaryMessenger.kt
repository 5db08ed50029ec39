// Stand-in for the Flutter engine's messenger: it keeps the handler of each channel and hands it
// the method calls sent on that channel, as the engine does when Dart invokes a method.
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** A call on a channel that has no handler is answered notImplemented, as Dart's missing plug-in. */
    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}

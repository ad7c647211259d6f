/*
 * Replays touch events from a Flutter method channel as Android MotionEvents on one registered
 * view. A "touch" call carries a 14-element argument list, which touch() casts into a
 * PlatformViewTouch. onTouchEvent then builds the pointer arrays through the parse helpers,
 * scaling logical-pixel values by display density, and dispatches the event to the target view.
 * The target view is companion state shared by every instance, so touches only reach a view after
 * setTargetView has been called.
 */
package app.plugin.touchbridge

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import android.view.View
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class TouchEventBridgePlugin(context: Context) : MethodCallHandler {

  private val context: Context = context

  /**
   * Holds one touch's fields in the order MotionEvent.obtain takes them; pointer properties and
   * coords stay as raw lists until onTouchEvent parses them.
   */
  inner class PlatformViewTouch(
    val downTime: Number,
    val eventTime: Number,
    val action: Int,
    val pointerCount: Int,
    val pointerProperties: Any?,
    val pointerCoords: Any?,
    val metaState: Int,
    val buttonState: Int,
    val xPrecision: Float,
    val yPrecision: Float,
    val deviceId: Int,
    val edgeFlags: Int,
    val source: Int,
    val flags: Int)

  companion object {

    const val channelName = "plugins.flutter.didiglobal.com/touch_event_bridge"

    /**
     * While this is null, incoming touches are acknowledged but dropped.
     */
    private var targetView : View? = null

    fun setTargetView(receiver: View) {
      targetView = receiver
    }

    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val channel = MethodChannel(registrar.messenger(), "plugins.flutter.didiglobal.com/touch_event_bridge")
      channel.setMethodCallHandler(TouchEventBridgePlugin(registrar.context()))
    }

    /**
     * Clears only when the same view is passed, so a view already replaced by a later
     * setTargetView call cannot clear the newer one.
     */
    fun clearTargetView(receive: View) {
      if (targetView == receive)
        targetView = null
    }
  }

  // Sizes and positions arrive in logical pixels and are scaled by the screen density.
  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  private fun parsePointerCoords(rawCoords: Any?, density: Float): PointerCoords {
    // Expects nine doubles in fixed order; an Int entry or a shorter list throws. Orientation,
    // pressure and size stay unscaled. Example: x of 100.0 at density 2.75 becomes 275 px.
    val coords = rawCoords as List<*>

    return PointerCoords().apply {
      orientation = (coords[0] as Double).toFloat()
      pressure = (coords[1] as Double).toFloat()
      size = (coords[2] as Double).toFloat()
      toolMajor = (coords[3] as Double).toFloat() * density
      toolMinor = (coords[4] as Double).toFloat() * density
      touchMajor = (coords[5] as Double).toFloat() * density
      touchMinor = (coords[6] as Double).toFloat() * density
      x = (coords[7] as Double).toFloat() * density
      y = (coords[8] as Double).toFloat() * density
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private fun parsePointerProperties(rawProperties: Any?): PointerProperties {
    // Expects two Ints: pointer id, then tool type.
    val properties = rawProperties as List<*>

    return PointerProperties().apply {
      id = properties[0] as Int
      toolType = properties[1] as Int
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private fun onTouchEvent(touch: PlatformViewTouch) {
    // With no target view, no event is built at all.
    if (targetView != null) {

      val pixelsPerLocalLogicalPixel =
        context.resources.displayMetrics.density
      val event = MotionEvent.obtain(
        touch.downTime.toLong(),
        touch.eventTime.toLong(),
        touch.action,
        touch.pointerCount,
        parsePointerPropertiesList(touch.pointerProperties).toTypedArray(),
        parsePointerCoordsList(touch.pointerCoords, pixelsPerLocalLogicalPixel).toTypedArray(),
        touch.metaState,
        touch.buttonState,
        touch.xPrecision,
        touch.yPrecision,
        touch.deviceId,
        touch.edgeFlags,
        touch.source,
        touch.flags)

      targetView!!.dispatchTouchEvent(event)
    }
  }
  private fun touch(call: MethodCall, result: Result) {
    // Any malformed entry throws here, so result.success is never reached and the exception leaves
    // onMethodCall. Indices 8 and 9 must be doubles.
    val args = call.arguments as List<*>
    val touch = PlatformViewTouch(
      args[0] as Number,
      args[1] as Number,
      args[2] as Int,
      args[3] as Int,
      args[4],
      args[5],
      args[6] as Int,
      args[7] as Int,
      (args[8] as Double).toFloat(),
      (args[9] as Double).toFloat(),
      args[10] as Int,
      args[11] as Int,
      args[12] as Int,
      args[13] as Int)

    onTouchEvent(touch)
    // Replies null after dispatch, whether or not a target view was set.
    result.success(null)
  }

  private fun parsePointerPropertiesList(rawPropertiesList: Any?): List<PointerProperties> {
    val rawProperties = rawPropertiesList as List<*>
    // Mapping keeps order, so entry i here pairs with entry i of the coords list in
    // MotionEvent.obtain.
    return rawProperties.map { item -> parsePointerProperties(item) }
  }

  private fun parsePointerCoordsList(rawCoordsList: Any?, density: Float): List<PointerCoords> {
    val rawCoords = rawCoordsList as List<*>
    return rawCoords.map { item -> parsePointerCoords(item, density) }
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if (call.method == "touch") {
      touch(call, result)
    } else {
      // Any other method name gets notImplemented.
      result.notImplemented()
    }
  }
}

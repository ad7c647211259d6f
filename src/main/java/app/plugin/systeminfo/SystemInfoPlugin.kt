/*
 * Answers calls on a Flutter method channel with device, network and app details, plus emulator
 * and root checks. initChannel must run before any call arrives, because it sets up SystemUtil and
 * MapController with the plugin's context, and onMethodCall reads from both. onMethodCall maps
 * each method name to one value and returns it through result.success. Unknown names get
 * notImplemented instead.
 */
package app.plugin.systeminfo

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import com.didi.sdk.util.SystemUtil

import app.flutter.base.FlutterPluginBase
import app.util.DeviceUuid
import app.device.MapController
import app.network.NetworkUtil

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodCodec
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMethodCodec

import java.io.File
import java.util.HashMap

class SystemInfoPlugin : FlutterPluginBase() {

    // A zeroed IMEI, the qemu kernel property or a known emulator model marks an emulator.
    // If the IMEI or property lookup fails, only the IMEI result counts.
    private fun isEmulator(context: Context): Boolean {
        var imeiZero = false
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val imei: String? = tm.deviceId
            var qemu = false
            if(imei != null && imei == "000000000000000") { imeiZero = true }
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getDeclaredMethod("get", String::class.java)
            method.isAccessible = true
            // Only the exact property value "1" sets qemu; a missing class or method throws and
            // falls to the outer catch.
            qemu = "1" == method.invoke(null, "ro.kernel.qemu")
            var sdkModel = false
            var droid4xModel = false
            // Each model check has its own try, so a failure here still lets the other checks and
            // the final result run.
            try {
                // The true argument ignores case, so "SDK" also matches.
                if(Build.MODEL.equals("sdk", true) || Build.MODEL.equals("google_sdk", true)) { sdkModel = true }
            } catch(e: Exception) { } catch (e: Error) { }
            try {
                // The false argument makes this case-sensitive, so only the exact spelling
                // "Droid4X" inside the model matches.
                if(Build.MODEL.contains("Droid4X", false)) { droid4xModel = true }
            } catch(e: Exception) { } catch (e: Error) { }
            return qemu || sdkModel || droid4xModel || imeiZero
        } catch(e: Exception) {
            imeiZero
        } catch (e: Error) {
            imeiZero
        }
    }

    /**
     * Root is judged only by an su binary at one of two fixed paths, and any error counts as not
     * rooted.
     */
    private fun isRooted(): Boolean {
        return try {
            File("/system/bin/su").exists() || File("/system/xbin/su").exists()
        } catch(e: Exception) {
            false
        } catch (e: Error) {
            false
        }
    }

    override fun initChannel(messenger: BinaryMessenger?) {
        super.initChannel(messenger)
        // Both utilities get the context here, after the base setup, because later channel calls
        // depend on them.
        SystemUtil.init(context)
        MapController.init(context)
    }

    override fun getChannelName(): String = "plugins.flutter.didiglobal.com/system_info"

    override fun getMethodCodec(): MethodCodec = StandardMethodCodec.INSTANCE

    fun getScreenPixels() : String? {
        val w = SystemUtil.getScreenWidth()
        val h = SystemUtil.getScreenHeight()
        // Joins width and height with an asterisk, so 1080 and 1920 give "1080*1920".
        return StringBuffer().append(w).append("*").append(h).toString()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val ret = when(call.method) {
            "getSUUID" -> MapController.getSuuid()
            "getUuid" -> MapController.getUuid()
            "getAndroidID" -> MapController.getAndroidId()
            "getSSUUID" -> DeviceUuid.loadOrCreateUuid()
            "getWifiMacAddress" -> SystemUtil.getWifiInfo(context)?.macAddress ?: "empty"
            "getWifiSsid" -> SystemUtil.getWifiInfo(context)?.ssid ?: ""
            "getWifiBssid" -> SystemUtil.getWifiInfo(context)?.bssid ?: ""
            "getOsVersion" -> Build.VERSION.RELEASE
            "getBrand" -> Build.BRAND
            "getModel" -> Build.MODEL
            "getImei" -> SystemUtil.getIMEI()
            "getImsi" -> SystemUtil.getIMSI()
            "getVersionCode" -> SystemUtil.getVersionCode()
            "getVersionName" -> SystemUtil.getVersionName(context)
            "getChannelId" -> SystemUtil.getChannelId()
            "getPixels" -> getScreenPixels()
            "getCellId" -> SystemUtil.getCellID(context)
            "getLac" -> SystemUtil.getLac(context)
            "getNetworkType" -> {
                // The Dart side receives a map with the network type under "type" and a connected
                // flag under "connect".
                val map: MutableMap<String?, Any?> = HashMap()
                map.put("type", SystemUtil.getNetworkType())
                map.put("connect", NetworkUtil.isConnected(context))
                map
            }
            "isRunningInEmulator" -> isEmulator(context)
            "isRoot" -> isRooted()
            else -> {
                result.notImplemented()
                // Returning here skips result.success, so each call is answered exactly once.
                return
            }
        }
        result.success(ret)
    }

    companion object {
        /**
         * Holds the same text as getChannelName, but as a separate literal, so renaming the
         * channel means changing both.
         */
        const val CHANNEL_NAME = "plugins.flutter.didiglobal.com/system_info"

        /**
         * Every registerWith call attaches this one shared plugin object.
         */
        private val instance = SystemInfoPlugin()

        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            instance.attachToRegistrar(registrar)
        }
    }
}

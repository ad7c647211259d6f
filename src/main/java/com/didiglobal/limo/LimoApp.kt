/*
 * Sets up the application process in two phases that share three flags. attachBaseContext works
 * out whether this is the main process, gives each process its own WebView data directory on
 * Android P and above, and starts the privacy-consent flow, recording the results in the flags.
 * onCreate reads those flags and either returns before any setup or initialises preferences,
 * configuration, logging, location, login and payment. The privacy process and a main process
 * without consent skip all of onCreate's setup. Payment requests reach the two nested launcher
 * objects only through the actions registered with PayManager, and Alipay results flow back
 * through PayManager's result handler.
 */
package com.didiglobal.limo

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import com.alipay.sdk.app.PayTask
import com.didiglobal.limo.privacy.PrivacyActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import vendor.business.common.bridge.ApolloKeys
import app.location.map.LocationManager2 as LocationInitializer
import app.sign2.SignHelper
import app.util.SharedPrefs
import app.container.init.AppInitializer
import vendor.pay.core.PayManager
import app.checkout.result.ResultCode
import login.facade.OneLoginFacade
import app.privacy.PrivacyManager
import app.privacy.PrivacyManager.Callback
import app.privacy.PrivacyManager.Config
import app.config.ConfigSource
import app.config.AppConfig as ConstantHolder
import mapbusiness.info.InfoProvider
import mapbusiness.info.InfoSource
import app.location2.LocationManager2
import app.log.LoggerConfig
import app.log.LoggerFactory
import app.log.ValueSupplier
import java.io.File
import java.io.RandomAccessFile
import java.lang.reflect.Method
import java.nio.channels.FileChannel
import java.nio.channels.FileLock

class LimoApp : MultiDexApplication() {

    private val logger = LoggerFactory.getLogger("LimoApp")
    /**
     * Set true in attachBaseContext when no signing is needed, or later by the privacy callback;
     * while it is false, onCreate stops early in the main process.
     */
    private var isAgreePermission = false
    private var isMainProcess = false
    /**
     * True only in the package's ":privacy" process, where onCreate does nothing at all.
     */
    private var isPrivacy = false

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // Computed before the try block, so this flag is set even if the privacy setup below
        // throws.
        isMainProcess = checkMainProcess(this, Process.myPid())

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = Application.getProcessName()
                try {
                    var lockFile: File? = null
                    // Since Android P, processes of one app cannot share a WebView data directory,
                    // so each process gets a directory suffixed with its name. The lock file there
                    // is probed first: if tryLock returns null and the file exists, the file is
                    // deleted; if the lock is free it is released at once. Any failure is only
                    // logged and does not stop the suffix from being set.
                    try {
                        val dir: File = base.getDir("webview_$processName", MODE_PRIVATE)
                        lockFile = File(dir, "webview_data.lock")
                        val lockFileExists = lockFile.exists()
                        logger.i(TAG, "WebView lock file " + lockFile + " exists? " + lockFileExists)
                        val lockFileChannel: FileChannel =
                            RandomAccessFile(lockFile, "rw").channel
                        val lock: FileLock? = lockFileChannel.tryLock()
                        val success = lock != null
                        logger.i(TAG, "Try lock file " + lockFile + " success? " + success)
                        if (lock != null) {
                            lock.release()
                            lock.close()
                            logger.i(TAG, "Release file lock $lockFile")
                        } else if (lockFileExists) {
                            lockFile.delete()
                        }
                        lockFileChannel.close()
                    } catch (e: Exception) {
                        logger.i(TAG, "Failed to create lock file $lockFile", e)
                    }
                    // setDataDirectorySuffix must run before the process first uses WebView, which
                    // is why this happens in attachBaseContext.
                    WebView.setDataDirectorySuffix(processName)
                } catch (e: Exception) {
                    logger.i(TAG, "WebView.setDataDirectorySuffix error", e)
                }
            }

            val mainProcessName = base.packageName
            val privacyProcessName = base.packageName + ":privacy"

            //隐私
            PrivacyManager.init(
                this,
                Config(
                    base, mainProcessName, privacyProcessName, 
                    launcherActivityClass = MainActivity::class.java
                )
            )
            // The privacy screen is started with FLAG_ACTIVITY_NEW_TASK because it is launched
            // from a non-Activity context; the consent flag then comes from the callback.
            if (PrivacyManager.isNeedSignPrivacy()) {
                val privacyIntent = Intent(base, PrivacyActivity::class.java)
                privacyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                base.startActivity(privacyIntent)
                PrivacyManager.waitForPrivacySigned(object : Callback {
                    override fun onResult(signed: Boolean) {
                        setAgreePermission(signed)
                    }
                })
            } else isAgreePermission = true

            isPrivacy =
                (base.packageName + ":privacy") == PrivacyManager.getCurrentProcessName(base)
        } catch (e: Throwable) {
            return
        }
    }

    /**
     * Tries, in order, Application.getProcessName on P and above, a reflective call on
     * ActivityThread below P with the method name chosen by SDK level, and finally a scan of
     * running processes for this pid. Returns null if every step fails or yields nothing.
     */
    private fun currentProcessName(context: Context): String? {
        var processName: String? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName()
        } else {
            try {
                val activityThread: Class<*> =
                    Class.forName("android.app.ActivityThread")
                val methodName =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) "currentProcessName" else "currentPackageName"
                val getProcessName: Method =
                    activityThread.getDeclaredMethod(methodName)
                processName = getProcessName.invoke(null) as String
            } catch (ignored: Exception) {
            }
        }

        if (!TextUtils.isEmpty(processName)) {
            return processName
        }

        try {
            val pid = Process.myPid()
            val am =
                context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (info in am.runningAppProcesses) {
                if (info.pid == pid) {
                    return info.processName
                }
            }
        } catch (ignored: Exception) {
        }

        return null
    }

    /**
     * An unknown process name counts as main: a null or empty result from currentProcessName
     * returns true.
     */
    private fun checkMainProcess(context: Context, pid: Int): Boolean {
        val mainProcessName = context.packageName
        val currentProcessName: String? =
            currentProcessName(context)

        return TextUtils.equals(mainProcessName, currentProcessName) || 
        TextUtils.isEmpty(currentProcessName)
    }

    fun setAgreePermission(agreePermission: Boolean) {
        isAgreePermission = agreePermission
    }

    fun setMainProcess(mainProcess: Boolean) {
        isMainProcess = mainProcess
    }

    fun isAgreePermission(): Boolean {
        return isAgreePermission
    }

    fun isMainProcess(): Boolean {
        return isMainProcess
    }

    override fun onCreate() {
        if (isPrivacy) return

        // A non-main process without consent still runs the setup below; only the main process
        // waits for consent.
        if (!isAgreePermission && isMainProcess) return

        super.onCreate()

        // The shared preferences store that DeviceUuid and the device ids read.
        SharedPrefs.getInstance().init(this)

        //全局配置
        ConstantHolder.getInstance().setConfig(ApolloKeyProvider)
        //语言
        InfoProvider.getInstance().setSource(LocaleProvider)
        AppInitializer.init(this)

        // Logs go to file only, not the console, with the phone number supplied by PhoneSupplier.
        LoggerFactory.init(this, LoggerConfig.builder()
            .setPhoneSupplier(PhoneSupplier)
            .setFileLogEnabled(true)
            .setConsoleLogEnabled(false)
            .build())

        logger.i("onCreate")

        LocationManager2.getInstance().init(this)

        initApollo()
        SignHelper.ensureInit(this)

        LocationInitializer.init(this)

        //支付宝
        PayManager.setAliPayAction { payString, activity -> PayLauncher.launchPay(payString, activity) }
        //微信
        PayManager.setWeChatPayAction { parameter, context -> WeChatPayLauncher.payWithWeChat(parameter, context) }

        // Login uses the test environment unless the build sets login_test_environment to false.
        OneLoginFacade.getLoginActions().setTestEnvironment(resources.getBoolean(R.bool.login_test_environment));
    }

    /**
     * Always reports zh-CN, whatever the device locale.
     */
    object LocaleProvider : InfoSource {
        override fun getText(): String {
            return "zh-CN"
        }
    }

    object ApolloKeyProvider : ConfigSource {
        override fun getKeys(): Array<String> {
            return ApolloKeys.KEYS
        }
    }

    /**
     * Reads the phone number from the login info on each call rather than once.
     */
    object PhoneSupplier : ValueSupplier<String> {
        override fun get(): String {
            return OneLoginFacade.getLoginInfo().phone
        }
    }

    private fun initApollo() {
    }

    object PayLauncher {
        /**
         * Starts a new thread per payment because payV2 blocks until the payment ends.
         */
        fun launchPay(payString: String, activity: Activity) {
            val payRunnable = PayRunnable(activity, payString)
            val payThread = Thread(payRunnable)
            payThread.start()
        }

        class PayRunnable(
            private val activity: Activity,
            private val payString: String
        ) : Runnable {
            /**
             * Maps resultStatus "9000" to success and "6001" to cancel. Any other value, including
             * a missing key, becomes an error. The code is then posted as a message with what=1 to
             * PayManager's result handler.
             */
            override fun run() {
                val alipay = PayTask(activity)
                // 调用支付接口，获取支付结果
                val result: Map<String, String> = alipay.payV2(payString, true)

                var resultCode = ResultCode.ResultCodeError
                val resultStatus: String? = result["resultStatus"]
                if (resultStatus != null) {
                    when (resultStatus) {
                        "9000" -> resultCode = ResultCode.ResultCodeSuccess
                        "6001" -> resultCode = ResultCode.ResultCodeCancel
                    }
                }

                val msg: android.os.Message = android.os.Message()
                msg.what = 1;
                msg.obj = resultCode;

                PayManager.getResultHandler().sendMessage(msg);
            }
        }
    }

    object WeChatPayLauncher {
        /**
         * Returns false without sending if appId is null or empty, the app is not installed,
         * registration fails, or any of the six required keys is missing. Otherwise it returns
         * sendReq's result. For example, a map lacking "sign" passes registration and then returns
         * false at the sign line.
         */
        fun payWithWeChat(parameter: Map<String, String>, context: Context): Boolean {
            val appId = parameter["appId"]
            if (!appId.isNullOrEmpty()) {
                val api = WXAPIFactory.createWXAPI(context, appId)
                if (api != null) {
                    if (api.isWXAppInstalled) {
                        if (api.registerApp(appId)) {
                            val  req = PayReq()
                            req.appId = appId;
                            req.partnerId = parameter["partnerId"] ?: return false;
                            req.prepayId = parameter["prepayId"] ?: return false;
                            req.packageValue = parameter["package"] ?: return false;
                            req.nonceStr = parameter["nonceStr"] ?: return false;
                            req.timeStamp = parameter["timestamp"] ?: return false;
                            req.sign = parameter["sign"] ?: return false;
                            return api.sendReq(req)
                        }
                    }
                }
            }
            return false
        }
    }

    companion object Companion {
        private const val TAG = "BaseApplication"
        const val ENGINE_ID = "limo_app_engine_id"
    }
}

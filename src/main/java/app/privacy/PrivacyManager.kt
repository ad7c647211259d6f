package app.privacy

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.Timer
import java.util.TimerTask
import kotlin.system.exitProcess

/**
 * 隐私管理器
 */
object PrivacyManager {

    private const val TAG = "PrivacyManager"

    private const val DEFAULT_KEY_PRIVACY_POLICY = "privacy_policy_ok"

    /**
     * Command bytes are sent one per connection from the privacy process to the main process.
     * GRANTED (1) and DENIED (0) match Boolean.asInt, so notifyPrivacySigned can send
     * signed.asInt() directly.
     */
    private const val CMD_PRIVACY_DENIED = 0
    private const val CMD_PRIVACY_GRANTED = 1
    private const val CMD_PROCESS_CONNECTED = 2
    private const val CMD_PROCESS_STOP = 3

    /**
     * PrivacyManager 配置
     */
    data class Config(
        val context: Context? = null,
        /** 主进程名 */
        val mainProcessName: String,
        /** 隐私界面所在进程名 */
        val privacyProcessName: String,
        /** SharePreference文件名，默认 $package_preferences */
        val preferenceName: String? = null,
        /** 隐私政策: PreferenceKey，default: privacy_policy_ok */
        val preferenceKeyName: String? = null,
        /** 主界面的Activity，隐私确认后若主进程已退出，会重新启动主界面 */
        val launcherActivityClass: Class<out Activity>? = null
    )

    /**
     * 收集隐私确认结果的回调
     */
    interface Callback {
        /**
         * 收集隐私确认结果
         *
         * @param result 隐私确认结果
         */
        fun onResult(result: Boolean)
    }

    /**
     * On a positive result, the flag is saved to preferences before the callback runs, so
     * isPrivacySigned already returns true inside onResult.
     */
    private fun invokeCallback(callback: Callback?, result: Boolean) {
        if (result) {
            markPrivacySigned()
        }

        callback?.onResult(result)
    }

    private fun log(msg: String, e: Throwable? = null) {
        Log.println(Log.INFO, TAG, msg + if (e == null) "" else "\n" + Log.getStackTraceString(e))
    }


    /**
     * Connects to the main process's server socket and writes one command byte. Returns true only
     * when the connect succeeded. False means nothing is listening, which notifyPrivacySigned
     * treats as the main process being gone.
     */
    private fun sendMessageToMainProcess(cmd: Int): Boolean {
        val threadPolicy = StrictMode.getThreadPolicy()
        // Local socket I/O is counted as network by StrictMode, so network is allowed temporarily
        // and the caller's policy is restored afterwards.
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().permitNetwork().build()
        )
        var succeed = false
        val socket = LocalSocket()
        // The abstract namespace needs no file; both processes build the same name in init, and
        // socketAddress is unset until init runs.
        val address = LocalSocketAddress(socketAddress, LocalSocketAddress.Namespace.ABSTRACT)
        try {
            socket.connect(address)
            succeed = true
        } catch (e: Exception) {
            log("socket connect error", e)
        }

        if (succeed) {
            val output = DataOutputStream(socket.outputStream)
            output.writeByte(cmd)
            runCatching {
                output.close()
                socket.close()
            }
        }
        StrictMode.setThreadPolicy(threadPolicy)
        return succeed
    }

    /**
     * true becomes 1 and false becomes 0, matching CMD_PRIVACY_GRANTED and CMD_PRIVACY_DENIED.
     */
    private fun Boolean.asInt(): Int {
        return if (this) 1 else 0
    }


    /**
     * 通知主进程：隐私进程已启动
     */
    private fun sendProcessConnected() {
        sendMessageToMainProcess(CMD_PROCESS_CONNECTED)
    }

    /**
     * 通知主进程：隐私进程已退出
     */
    private fun sendProcessStop() {
        log("notifyChildProcessStop")
        sendMessageToMainProcess(CMD_PROCESS_STOP)
    }

    /**
     * Tries three sources in turn: Application.getProcessName on API 28 and above, then a
     * reflective call on ActivityThread, then a scan of running processes for this pid. Returns
     * null if all three fail.
     */
    fun getCurrentProcessName(context: Context): String? {
        var processName: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName()
        } else {
            try {
                val activityThread = Class.forName("android.app.ActivityThread")
                val methodName =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) "currentProcessName" else "currentPackageName"
                val getProcessName = activityThread.getDeclaredMethod(methodName)
                processName = getProcessName.invoke(null) as String
            } catch (e: Exception) {
                //ignore
            }
        }
        // TextUtils.isEmpty covers both null and an empty name, so either case moves on to the
        // process scan.
        if (!TextUtils.isEmpty(processName))
            return processName
        try {
            val myPid = Process.myPid()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfoList = activityManager.runningAppProcesses
            for (info in processInfoList) {
                if (info.pid == myPid) {
                    return info.processName
                }
            }
        } catch (e: Exception) {
            //ignore
        }

        return null
    }

    /**
     * A null config means init has not run; the public methods check it and throw
     * IllegalStateException.
     */
    private var config: Config? = null
    private lateinit var currentProcessName: String
    private lateinit var sp: SharedPreferences
    private lateinit var application: Application
    private lateinit var socketAddress: String
    private var activityLifecycleCallback: Application.ActivityLifecycleCallbacks? = null

    /**
     * 初始化管理器
     */
    @Synchronized
    fun init(application: Application, conf: Config) {
        // Later calls are ignored even if they pass a different conf; @Synchronized keeps two
        // racing calls from both initialising.
        if (config != null) {
            return
        }

        log("init conf:" + conf)
        this.application = application
        val packageName = application.packageName
        // Missing fields get defaults. With no context and package "com.example", the file becomes
        // "com.example_preferences" and the key becomes "privacy_policy_ok".
        config = conf.copy(
            context = conf.context ?: application,
            preferenceName = conf.preferenceName ?: "${conf.context?.packageName ?: packageName}_preferences",
            preferenceKeyName = conf.preferenceKeyName ?: DEFAULT_KEY_PRIVACY_POLICY
        )

        // Throws if the process name cannot be resolved, because both process-name comparisons
        // depend on it.
        currentProcessName = getCurrentProcessName(config!!.context!!)!!

        sp = config!!.context!!.getSharedPreferences(
            config!!.preferenceName,
            Context.MODE_PRIVATE
        )

        // For example, mainProcessName "com.example" gives the socket name
        // "com.example:PrivacyManager".
        socketAddress = config!!.mainProcessName + ":PrivacyManager"
        // auto kill
        if (currentProcessName == config!!.privacyProcessName) {
            activityLifecycleCallback = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    sendProcessConnected()
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                    sendProcessStop()
                }
            }
            application.registerActivityLifecycleCallbacks(activityLifecycleCallback)
        }
    }

    /**
     * 等待隐私确认。
     *
     * @param callback 隐私确认结果回调。在调用 [PrivacyManager.notifyPrivacySigned] 时触发。
     */
    fun waitForPrivacySigned(callback: Callback? = null) {
        // Blocks the calling thread until the privacy process reports a decision, so it must not
        // run where blocking matters. If the flag is already saved, it answers true at once
        // without opening a socket.
        if (config == null) throw IllegalStateException("Not initial")

        log("waitForPrivacySigned")
        if (isPrivacySigned()) {
            callback?.onResult(true)
            return
        }

        // 10秒内隐私进程未连接则杀死自身
        val timer = Timer()
        // The delay is 5 * 2000 = 10,000 ms. The task runs on the Timer's own thread and kills
        // this process unless CONNECTED arrives first and cancels it.
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    Process.killProcess(Process.myPid())
                }
            },
            5 * 2000L
        )

        var localSocket: LocalSocket? = null
        var localServerSocket: LocalServerSocket? = null
        var dataInputStream: DataInputStream? = null
        val threadPolicy = StrictMode.getThreadPolicy()
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().permitNetwork().build()
        )

        try {
            // The server must be bound before the privacy process sends anything; otherwise its
            // connect fails and sendMessageToMainProcess returns false.
            localServerSocket = LocalServerSocket(socketAddress)
            log("wait for socket accept")
            // Each accepted connection carries one byte. CONNECTED and unrecognised bytes fall
            // through, and the loop waits for the next connection until a grant or denial arrives.
            while (true) {
                localSocket = localServerSocket.accept()

                // Only peers with this app's uid are accepted, since both processes run under it;
                // other connections are closed and skipped.
                if (localSocket.peerCredentials.uid != Process.myUid()) {
                    log("reject socket from uid ${localSocket.peerCredentials.uid}")
                    runCatching { localSocket.close() }
                    localSocket = null
                    continue
                }

                dataInputStream = DataInputStream(localSocket.inputStream)
                // If the peer closes before writing, readByte throws, the catch below ends the
                // wait, and the callback is never invoked.
                val result = dataInputStream.readByte()
                log("read result $result")

                when (result.toInt()) {
                    CMD_PRIVACY_GRANTED -> {
                        invokeCallback(callback, true)
                        break
                    }
                    CMD_PROCESS_CONNECTED -> {
                        log("cancel self kill task")
                        timer.cancel()
                    }
                    // The privacy activity was destroyed without a decision, so the main process
                    // ends itself too.
                    CMD_PROCESS_STOP -> {
                        Process.killProcess(Process.myPid())
                        exitProcess(0)
                    }
                    CMD_PRIVACY_DENIED -> {
                        invokeCallback(callback, false)
                        break
                    }
                }
            }

        } catch (e: Exception) {
            log("socket connect server error", e)

        } finally {
            // These close whichever streams and sockets are still open on every path out of the
            // loop, including exceptions.
            dataInputStream?.apply { close() }
            localServerSocket?.apply { close() }
            localSocket?.apply { close() }
        }
        StrictMode.setThreadPolicy(threadPolicy)
    }

    /**
     * 通知隐私确认结果
     */
    fun notifyPrivacySigned(signed: Boolean) {
        if (config == null) throw IllegalStateException("Not initial")

        log("notifyPrivacySigned $signed")
        // Unregistering first keeps the later destruction of the privacy activity from sending
        // STOP, which would kill a main process that has just been granted.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallback)
        activityLifecycleCallback = null
        val result = sendMessageToMainProcess(signed.asInt())
        // The flag is also written here so it is saved even when the main process is not
        // listening.
        if (signed) {
            markPrivacySigned()
        }
        // A failed send plus a grant means the main process has exited, so the launcher activity
        // is started. FLAG_ACTIVITY_NEW_TASK is set because the context may be the Application
        // rather than an Activity.
        if (!result && signed) {
            val launcherActivityClass = config!!.launcherActivityClass
            if (launcherActivityClass != null) {
                log("launch activity $launcherActivityClass for main process dead")
                try {
                    val intent = Intent(config!!.context!!, launcherActivityClass)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    config!!.context!!.startActivity(intent)
                } catch (e: Exception) {
                    log("launch activity $launcherActivityClass error", e)
                }

            }
        }
    }

    /**
     * 是否需要触发隐私协议
     */
    fun isNeedSignPrivacy(): Boolean {
        if (config == null) throw IllegalStateException("Not initial")

        // Only the main process ever needs to ask; in any other process, including the privacy
        // process, this returns false.
        return currentProcessName == config!!.mainProcessName && !isPrivacySigned()
    }

    /**
     * 隐私协议是否已确认
     *
     * @return true 已确认，false 未确认
     */
    fun isPrivacySigned(): Boolean {
        if (config == null) throw IllegalStateException("Not initial")
        return sp.getBoolean(config!!.preferenceKeyName, false)
    }

    /**
     * Unlike the other public methods, this does not check config, so calling it before init fails
     * on config!!; apply() writes to disk asynchronously.
     */
    fun markPrivacySigned() {
        log("markPrivacySigned")
        sp.edit().putBoolean(config!!.preferenceKeyName, true).apply()
    }
}

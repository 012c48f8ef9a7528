/*
 * Coordinates privacy consent between an app's main process and a separate privacy process. init
 * fills in Config defaults, finds the current process name, and registers ActivityWatcher only in
 * the privacy process. The main process calls waitForPrivacySigned, which blocks on a local server
 * socket and reads one-byte commands sent by the privacy process through sendCommand. Byte 0 or 1
 * carries the consent result, 2 cancels the ten-second self-kill timer, and 3 makes the main
 * process exit. The signed flag lives in SharedPreferences, so later launches skip the wait.
 */
package com.didi.app.privacy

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
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import com.didichuxing.security.safecollector.h
import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.Timer
import kotlin.system.exitProcess

object PrivacyManager {
    internal lateinit var config: Config
    private lateinit var prefs: SharedPreferences
    private lateinit var application: Application

    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private lateinit var currentProcessName: String
    /**
     * Built only from mainProcessName, so both processes must pass the same value to agree on the
     * socket name.
     */
    private lateinit var socketAddress: String

    // 初始化
    @Synchronized
    fun init(application: Application, conf:Config) {
        // A second call returns here, even if it passes a different Config.
        if (this::config.isInitialized) {
            return
        }
        log("init conf:$conf")
        this.application = application
        val packageName = h.d(conf.context ?: application)
        this.config = Config(
            context = conf.context ?: application,
            mainProcessName = conf.mainProcessName,
            privacyProcessName = conf.privacyProcessName,
            preferenceName = conf.preferenceName
                ?: "${packageName}_preferences",
            preferenceKeyName = conf.preferenceKeyName
                ?: "privacy_policy_ok",
            launcherActivityClass = conf.launcherActivityClass
        )
        // Throws if getProcessName finds nothing, because it returns null in that case.
        this.currentProcessName = getProcessName(this.config.context!!)!!
        this.prefs = this.config.context!!.getSharedPreferences(this.config.preferenceName, Context.MODE_PRIVATE)
        this.socketAddress = "${this.config.mainProcessName}:PrivacyManager"
        // Only the privacy process watches its activities; other processes never register the
        // watcher.
        if (currentProcessName == this.config.privacyProcessName) {
            lifecycleCallbacks = ActivityWatcher()
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    // 当前是否为主进程且隐私条款未通过
    fun needSignPrivacy(): Boolean {
        if (!this::config.isInitialized) {
            throw IllegalStateException("Not initial")
        }
        // In any process other than the main one this is false, even when consent is missing.
        return currentProcessName == config.mainProcessName && !isPrivacySigned()
    }
    // 隐私条款是否通过
    fun isPrivacySigned(): Boolean {
        if (!this::config.isInitialized) {
            throw IllegalStateException("Not initial")
        }
        // A missing key reads as false, so a fresh install counts as not signed.
        return prefs.getBoolean(config.preferenceKeyName, false)
    }
    // 阻塞当前进程，等待隐私同意结果，通过 callback 返回
    fun waitForPrivacySigned(callback: PrivacyCallback?) {
        if (!this::config.isInitialized) {
            throw IllegalStateException("Not initial")
        }
        log("waitForPrivacySigned")
        if (isPrivacySigned()) {
            callback?.onResult(true)
            return
        }
        // If command 2 does not arrive within 10000 ms, SelfKillTask ends this process; the
        // privacy process sends 2 when its first activity is created.
        val timer = Timer()
        timer.schedule(SelfKillTask(), 10000L)
        val oldPolicy = StrictMode.getThreadPolicy()
        // Swaps in a policy that permits network for the socket work below; oldPolicy is put back
        // after the loop.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitNetwork().build())
        var serverSocket: LocalServerSocket? = null
        var localSocket: LocalSocket? = null
        var inputStream: DataInputStream? = null
        try {
            // If another server already holds the name, this throws into the catch and the method
            // returns without calling the callback.
            serverSocket = LocalServerSocket(socketAddress)
            log("wait for socket accept")
            while (true) {
                localSocket = serverSocket.accept()
                val peerUid = localSocket.peerCredentials.uid
                // Connections from another uid are closed unread, and the loop goes on to accept
                // the next one.
                if (peerUid != Process.myUid()) {
                    log("ignore connection from uid $peerUid")
                    localSocket.close()
                    continue
                }
                inputStream = DataInputStream(localSocket.inputStream)
                // Each connection carries one byte; afterwards its stream and socket are closed
                // and the next connection is accepted.
                val result = inputStream.readByte().toInt()
                log("read result $result")
                // Example: bytes 2 then 1 on two connections first cancel the timer, then store
                // consent and call back with true, ending the loop; other byte values are ignored.
                when(result) {
                    1, 0 -> {
                        val signed = result == 1
                        handleSignResult(callback, signed)
                        // Leaves the loop without closing this connection; the finally block
                        // closes it.
                        break
                    }
                    2 -> {
                        log("cancel self kill task")
                        timer.cancel()
                    }
                    // The privacy process sends 3 when its last activity stops.
                    3 -> {
                        Process.killProcess(Process.myPid())
                        exitProcess(0)
                    }
                }
                inputStream.close()
                localSocket.close()
            }
        } catch (e: Exception) {
            // On any error the callback is never called, and an uncancelled timer still fires.
            log("socket connect server error", e)
        } finally {
            inputStream?.close()
            serverSocket?.close()
            localSocket?.close()
        }
        StrictMode.setThreadPolicy(oldPolicy)
    }
    // 处理隐私同意结果
    private fun handleSignResult(callback: PrivacyCallback?, signed: Boolean) {
        if (signed) {
            // Stored before the callback, so isPrivacySigned already returns true inside onResult.
            markPrivacySigned()
        }
        callback?.onResult(signed)
    }
    // 记录隐私条款已同意
    fun markPrivacySigned() {
        log("markPrivacySigned")
        prefs.edit()
            .putBoolean(config.preferenceKeyName, true)
            .apply()
    }
    // 发送命令
    private fun sendCommand(i: Int): Boolean {
        // Tracks only whether connect worked; an exception from the write leaves the method after
        // the finally block runs.
        var sendSuccess = false
        val oldPolicy = StrictMode.getThreadPolicy()
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitNetwork().build())
        val socket = LocalSocket()
        // The abstract namespace matches the name that waitForPrivacySigned binds.
        val address = LocalSocketAddress(socketAddress, LocalSocketAddress.Namespace.ABSTRACT)
        try {
            socket.connect(address)
            sendSuccess = true
        } catch (e: Exception) {
            log("socket connect error", e)
        }
        try {
            if (sendSuccess) {
                val outputStream = DataOutputStream(socket.outputStream)
                outputStream.writeByte(i)
            }
        } finally {
            try {
                socket.close()
            } catch (e: Throwable) {
                // 关闭失败时忽略
            }
            // Restored in finally so the relaxed policy never outlives this call, even when the
            // write throws.
            StrictMode.setThreadPolicy(oldPolicy)
        }
        return sendSuccess
    }
    // 发送取消定时kill的指令
    internal fun notifyCancelSelfKill() {
        sendCommand(2)
    }
    // 发送kill进程的指令
    internal fun notifyChildProcessStop() {
        log("notifyChildProcessStop")
        sendCommand(3)
    }
    // 隐私政策结果
    fun notifyPrivacySigned(signed: Boolean) {
        if (!this::config.isInitialized) {
            throw IllegalStateException("Not initial")
        }
        log("notifyPrivacySigned $signed")
        // Unregisters the watcher first, so stopping this process's activities afterwards no
        // longer sends 3 or kills this process.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        lifecycleCallbacks = null
        // Sends 1 or 0, which ends the main process's wait loop.
        val sendSuccess = sendCommand(boolToInt(signed))
        if (signed) {
            // Also stored here, so consent is recorded even when no main process is listening.
            markPrivacySigned()
        }
        // A failed connect means no server is waiting on the socket; only with consent given, and
        // only when a launcher class is set, is that activity started.
        if (!sendSuccess) {
            if (signed) {
                // 如果发送回调指令失败，启动 launcherActivityClass
                val activityClass = config.launcherActivityClass
                if (activityClass != null) {
                    log("launch activity $activityClass for main process dead")
                    try {
                        val intent = Intent(config.context!!, activityClass)
                        // Needed because the context may be the application rather than an
                        // Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        config.context!!.startActivity(intent)
                    } catch (e: Exception) {
                        log("launch activity $activityClass error", e)
                    }
                }
            }
        }
    }
    // 日志
    private fun log(message: String, throwable: Throwable? = null) {
        var finalMessage = message
        if (throwable != null) {
            finalMessage += "\n${Log.getStackTraceString(throwable)}"
        }
        Log.println(Log.INFO, "PrivacyManager", finalMessage)
    }

    // 以下函数为工具类函数

    // 获取当前进程名，获取不到时从 ActivityManager 的运行进程中查找
    fun getProcessName(context: Context): String? {
        var processName: String? = null
        // API 28 and later read the name directly; older versions call an ActivityThread method by
        // reflection, with the method name chosen by API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName()
        } else {
            try {
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                val method = activityThreadClass.getDeclaredMethod(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) "currentProcessName"
                    else "currentPackageName"
                )
                processName = method.invoke(null) as String
            } catch (ignored: Exception) {
            }
        }
        // A null or empty name falls through to scanning running processes for this pid.
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }
        try {
            val myPid = Process.myPid()
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null list throws inside the loop; the catch swallows it and the method returns
            // null.
            val processes = activityManager.runningAppProcesses
            for (process in processes) {
                if (process.pid == myPid) {
                    return process.processName
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
        return null
    }
    // boolean转int，true:1,false:0
    private fun boolToInt(result: Boolean): Int = if (result) 1 else 0

    // Config，初始化配置
    data class Config(
        val context: Context?,               // 为空时使用 application
        val mainProcessName: String,         // 主进程名称
        val privacyProcessName: String,      // 同意隐私政策的进程
        val preferenceName: String?,         // 隐私条款存放的SharedPreferences名称，为空时使用 "${packageName}_preferences"
        val preferenceKeyName: String?,      // 隐私条款同意状态的key，为空时使用 "privacy_policy_ok"
        val launcherActivityClass: Class<out Activity>? // 发送结果失败时启动的Activity
    )
    // 阻塞等待用户隐私同意结果回调
    interface PrivacyCallback {
        /**
         * Called on the thread that called waitForPrivacySigned, only when already signed or when
         * byte 0 or 1 arrives.
         */
        fun onResult(signed: Boolean)
    }
}

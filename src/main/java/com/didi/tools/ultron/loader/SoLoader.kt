/*
 * Loads native libraries for an Android app, first through the platform loader and then through
 * library files kept by SoFileManager, which are downloaded and checked by MD5 when a JSON asset
 * lists them. preInit must run first: it stores the application context, reporter, controller and
 * event key from UltronInitializer, and starts a background job that prepares files and parses
 * ultron_so_config.json into records. install waits for that job and hands the records to
 * SoFileManager by mode. loadLibraryRemote and its suspend twin try the app's native library
 * directory, then a fallback loader or the record-driven download path, reporting events and
 * calling the LoadCallback.
 */
package com.didi.tools.ultron.loader

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.JsonReader
import com.logging.core.api.Logger
import com.didi.tools.ultron.loader.model.SoRecord
import com.didi.tools.ultron.loader.elf.ElfDependencyParser
import com.didi.tools.ultron.loader.checksum.IoUtils
import com.didi.tools.ultron.loader.linker.ReLinkerHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * A single process-wide object, so state set by preInit and the config job is shared by every
 * later load call on any thread.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate", "SpellCheckingInspection", "StaticFieldLeak")
@SuppressLint("StaticFieldLeak")
object SoLoader {
    private val tag = Logger.create("SoLoader")

    // Platform libraries that are skipped when loading dependencies
    private val systemLibs = arrayOf(
        "m",
        "amidi",
        "android",
        "mediandk",
        "binder_ndk",
        "c",
        "neuralnetworks",
        "stdc++",
        "EGL",
        "camera2ndk",
        "GLESv1_CM",
        "compiler_rt-extras",
        "sync",
        "GLESv2",
        "GLESv3",
        "dl",
        "vulkan",
        "z",
        "OpenMAXAL",
        "jnigraphics",
        "OpenSLES",
        "log",
        "aaudio",
    )

    /**
     * Holds names after a successful load, exactly as passed to loadLibrary or loadLibraryFile, so
     * loadLibrary and doLoadLibrary can return early for names already seen; copy-on-write so
     * reads from other threads see the additions.
     */
    private val loadedLibraries = CopyOnWriteArrayList<String>()

    /**
     * Assigned only in preInit, and its initialization also serves as the "initialized" flag
     * checked by isInitialized.
     */
    private lateinit var context: Context

    /**
     * The background preparation started by preInit; install joins it before reading records.
     */
    private lateinit var initJob: Job

    /**
     * Becomes true only after the whole config object is read, and together with isInitialized it
     * decides whether the remote loaders may use the download path.
     */
    private var configLoaded: Boolean = false

    /**
     * Read from the config; when true, a failed download-path load falls back to
     * System.loadLibrary instead of failing.
     */
    private var experimental: Boolean = false

    /**
     * Filled only by loadConfig and looked up by name in doLoadLibrary; stays empty when the asset
     * is missing, so every doLoadLibrary call then fails with "Couldn't find record".
     */
    private val records = ArrayList<SoRecord>()

    /**
     * Optional reporter; when null, the track methods send nothing.
     */
    private var tracker: EventReporter? = null

    private lateinit var eventKey: String

    private fun isInitialized() = ::context.isInitialized

    /**
     * Optional gate; when null, the remote loaders treat loading as allowed.
     */
    private var featureSwitch: LoadController? = null

    fun preInit(ctx: Context) {
        // A second call returns at once, so the first context and configuration stay in use.
        if (isInitialized()) {
            return
        }

        Logger.getInstance().info(tag, "preInit")

        // The application context is stored rather than the caller's, so the object does not keep
        // an activity or service alive.
        context = ctx.applicationContext
        val configuration = UltronInitializer.getConfiguration()
        tracker = configuration.reporter
        featureSwitch = configuration.controller
        eventKey = configuration.soLoaderEventKey
        // File preparation runs before config parsing on the IO dispatcher; any exception from
        // loadConfig ends this job rather than reaching the caller of preInit.
        initJob = GlobalScope.launch(Dispatchers.IO) {
            SoFileManager.prepare(context)
            loadConfig()
        }
    }

    private fun loadConfig() {
        // A missing asset is not an error: configLoaded stays false and remote loads use the
        // fallback path.
        val stream = try {
            context.assets.open("ultron_so_config.json")
        } catch (e: FileNotFoundException) {
            Logger.getInstance().warn(tag, "Config file ultron_so_config.json not exits")
            configLoaded = false
            return
        }
        try {
            val reader = JsonReader(InputStreamReader(stream))
            reader.beginObject()
            while (reader.hasNext()) {
                // Only the keys "experimental" and "records" are read at the top level; any other
                // value is skipped whatever its type.
                when (reader.nextName()) {
                    "experimental" -> experimental = reader.nextBoolean()
                    "records" -> {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            reader.beginObject()
                            var name: String? = null
                            var md5: String? = null
                            var url: String? = null
                            // Defaults to 1 when absent, which install treats as optional; install
                            // treats 0 as essential.
                            var mode: Int = 1
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "name" -> name = reader.nextString()
                                    "md5" -> md5 = reader.nextString()
                                    "url" -> url = reader.nextString()
                                    "mode" -> mode = reader.nextInt()
                                    else -> reader.skipValue()
                                }
                            }
                            // name, url and md5 are required, so a missing one throws
                            // NullPointerException, which the catch below wraps; records added
                            // before that entry stay in the list.
                            records.add(SoRecord(name!!, url!!, md5!!, mode))
                            reader.endObject()
                        }
                        reader.endArray()
                    }
                    else -> reader.skipValue()
                }
            }
            configLoaded = true
            reader.endObject()
        } catch (e: Exception) {
            // Any read or format error becomes IllegalStateException, which ends initJob with that
            // failure.
            throw IllegalStateException("Failed to parse config", e)
        } finally {
            stream.close()
        }
    }
    /**
     * 加载内置的lib库文件
     * @param libraryName 库文件名称（不需要包括前缀，后缀）
     */
    @JvmStatic
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    fun loadLibrary(libraryName: String) {
        Logger.getInstance().info(tag, "Load library '$libraryName'")

        if (TextUtils.isEmpty(libraryName)) {
            throw java.lang.IllegalArgumentException("Library name $libraryName is empty")
        }

        // Already-loaded names return silently, which also stops repeated work when several
        // libraries share a dependency.
        if (loadedLibraries.contains(libraryName)) {
            return;
        }

        // The platform loader is tried first; only its UnsatisfiedLinkError leads to the managed
        // file, and then only after preInit has run and SoFileManager reports an existing file,
        // otherwise the original error is rethrown.
        try {
            System.loadLibrary(libraryName)
            Logger.getInstance().info(tag, "Library '$libraryName' loaded normally")
            loadedLibraries.add(libraryName)
        } catch (e: UnsatisfiedLinkError) {
            if (isInitialized()) {
                val file = SoFileManager.getFile(libraryName)
                if (file.exists()) {
                    loadLibraryFile(file, libraryName)
                    return
                }
            }
            throw e
        }

    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private fun loadLibraryFile(file: File, libraryName: String) {
        try {
            val dependencies = ElfDependencyParser(file).use { parser ->
                parser.parseNeededDependencies()
            }
            dependencies.forEach {
                val loadName = stripLibPrefixAndSuffix(it)
                if (loadName !in systemLibs) {
                    Logger.getInstance().info(
                        tag,
                        "Load dependency library '$it' for '$libraryName'"
                    )
                    loadLibrary(loadName)
                }
            }
        } catch (e: Throwable) {
            Logger.getInstance().error(tag, "Load dependency library for $libraryName err", e)
            throw e
        }
        Logger.getInstance().info(tag, "System load '$libraryName' with file $file")
        // Loading by absolute path happens only after all dependencies, and the name is recorded
        // only if System.load returns normally.
        System.load(file.absolutePath)
        Logger.getInstance().info(tag, "System load '$libraryName' success")
        loadedLibraries.add(libraryName)
    }

    @JvmStatic
    fun loadLibraryRemote(libraryName: String, callback: LoadCallback) {
        Logger.getInstance().info(tag, "Load library remote '$libraryName'")

        if (TextUtils.isEmpty(libraryName)) {
            throw java.lang.IllegalArgumentException("Library name $libraryName is empty")
        }

        // Milliseconds since process start on API 24 and above, otherwise -1; it is reported as
        // "start" in every event.
        val proc = if (Build.VERSION.SDK_INT >= 24) {
            android.os.SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis()
        } else {
            -1L
        }
        val start = System.currentTimeMillis()

        trackStartEvent(libraryName, proc)

        // The download path needs both a stored context and a fully parsed config.
        val downloadable = isInitialized() && configLoaded

        if (!downloadable) {
            Logger.getInstance().warn(tag, "SoLoader is not initialized properly, use fallback load")
        }

        var allowed = featureSwitch ?.shouldLoad("loadLibraryRemote") ?: true
        if (!allowed) {
            Logger.getInstance().warn(tag, "SoLoader loadLibraryRemote is not allowed, use fallback load")
        }

        // Before preInit, the native library directory is not checked and the load counts as "not
        // found there".
        val localLoad = if (isInitialized()) loadFromNativeDir(context, libraryName) else Result.success(false)
        if (localLoad.isSuccess) {
            if (localLoad.getOrThrow()) {
                trackSuccessEvent(libraryName, proc, start)
                callback.onLoaded()
                return
            }

            // Without download permission, fallbackLoadWith uses ReLinker when preInit has run,
            // even if the config was not parsed, and System.loadLibrary otherwise.
            if (!downloadable || !allowed) {
                val result = fallbackLoadWith(libraryName, true)
                if (result.isSuccess) {
                    trackSuccessEvent(libraryName, proc, start)
                    callback.onLoaded()
                }
                result.exceptionOrNull()?.let {
                    trackFailureEvent(libraryName, it, proc)
                    callback.onError(it)
                }
                return
            }

            // If doLoadLibrary fails and experimental is set, a successful System.loadLibrary
            // fallback makes this result a success, and the callback reports a load; otherwise the
            // original failure is passed on.
            val result = runCatching {
                runBlocking {
                    val result = doLoadLibrary(libraryName)
                    result.exceptionOrNull()?.let {
                        if (experimental) {
                            fallbackLoadWith(libraryName, false).getOrThrow()
                        } else {
                            throw it
                        }
                    }
                    result
                }
            }
            if (result.isSuccess) {
                trackSuccessEvent(libraryName, proc, start)
                callback.onLoaded()
            }
            result.exceptionOrNull()?.let {
                trackFailureEvent(libraryName, it, proc)
                callback.onError(it)
            }
        }
        // A library found in the native directory that fails to load goes straight to onError,
        // with no fallback tried.
        localLoad.exceptionOrNull()?.let {
            trackFailureEvent(libraryName, it, proc)
            callback.onError(it)
        }
    }

    /**
     * Makes the same decisions as loadLibraryRemote but suspends instead of blocking, and delivers
     * callbacks on Dispatchers.Main through callbackSuccess and callbackFailure.
     */
    suspend fun loadLibraryRemoteAsync(libraryName: String, callback: LoadCallback) {
        Logger.getInstance().info(tag, "Load library remote async '$libraryName'")

        if (TextUtils.isEmpty(libraryName)) {
            throw java.lang.IllegalArgumentException("Library name $libraryName is empty")
        }

        val proc = if (Build.VERSION.SDK_INT >= 24) {
            android.os.SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis()
        } else {
            -1L
        }
        val start = System.currentTimeMillis()

        trackStartEvent(libraryName, proc)

        val downloadable = isInitialized() && configLoaded

        if (!downloadable) {
            Logger.getInstance().warn(tag, "SoLoader is not initialized properly, use fallback load")
        }

        // Uses its own controller key, so the blocking and suspending variants can be switched
        // separately.
        var allowed = featureSwitch ?.shouldLoad("loadLibraryRemoteAsync") ?: true
        if (!allowed) {
            Logger.getInstance().warn(tag, "SoLoader loadLibraryRemoteAsync is not allowed, use fallback load")
        }

        val localLoad = if (isInitialized()) loadFromNativeDir(context, libraryName) else Result.success(false)
        if (localLoad.isSuccess) {
            if (localLoad.getOrThrow()) {
                trackSuccessEvent(libraryName, proc, start)
                callbackSuccess(callback)
                return
            }
        } else {
            localLoad.exceptionOrNull()?.let {
                trackFailureEvent(libraryName, it, proc)
                callbackFailure(callback, it)
            }
            return
        }

        if (!downloadable || !allowed) {
            val result = fallbackLoadWith(libraryName, true)
            if (result.isSuccess) {
                trackSuccessEvent(libraryName, proc, start)
                callbackSuccess(callback)
            }
            result.exceptionOrNull()?.let {
                trackFailureEvent(libraryName, it, proc)
                callbackFailure(callback, it)
            }
            return
        }
        val result = runCatching {
            val result = doLoadLibrary(libraryName)
            result.exceptionOrNull()?.let {
                if (experimental) {
                    fallbackLoadWith(libraryName, false).getOrThrow()
                } else {
                    throw it
                }
            }
            result
        }
        if (result.isSuccess) {
            trackSuccessEvent(libraryName, proc, start)
            callbackSuccess(callback)
        }
        result.exceptionOrNull()?.let {
            trackFailureEvent(libraryName, it, proc)
            callbackFailure(callback, it)
        }
    }

    /**
     * Requires preInit, waits for the config job, then hands records to SoFileManager: mode 0 to
     * loadEssential and mode 1 to loadOptional; records with any other mode are not passed to
     * either.
     */
    suspend fun install() {
        Logger.getInstance().info(tag, "install")

        require(isInitialized()) { "SoLoader is not initialized properly" }

        if (initJob.isActive) {
            initJob.join()
        }

        // Runs after the join, so SoFileManager.prepare has already finished when verification
        // starts.
        SoFileManager.verify()
        Logger.getInstance().info(tag, "init job done records=$records")
        if (records.isNotEmpty()) {
            val essentialRecords = records.filter { it.mode == 0 }
            if (essentialRecords.isNotEmpty()) {
                SoFileManager.loadEssential(essentialRecords)
            }
            val optionalRecords = records.filter { it.mode == 1 }
            if (optionalRecords.isNotEmpty()) {
                SoFileManager.loadOptional(optionalRecords)
            }
        }
    }

    /**
     * Returns a Result rather than throwing. It maps the name to a file name, then to a record
     * name, and needs a matching record. When the local file is missing or its MD5 differs from
     * the record, the file is downloaded once and checked again; a second mismatch fails. For
     * example, "foo" maps to "libfoo.so", and the record found through getRecordName supplies the
     * expected md5.
     */
    internal suspend fun doLoadLibrary(libraryName: String) = runCatching {
        if (loadedLibraries.contains(libraryName)) {
            Logger.getInstance().warn(tag, "Library '$libraryName' already loaded")
            return@runCatching
        }
        val soFile = SoFileManager.getFile(libraryName)
        val soFileName = toSoFileName(libraryName)
        val recordName = SoFileManager.getRecordName(soFileName)
        val record = records.find { it.name == recordName }
            ?: throw LibraryLoadException(libraryName, "Couldn't find record")

        val exists = soFile.exists()
        // A null MD5 never equals the record's value, so a missing file always leads to a
        // download.
        val md5 = if (exists) IoUtils.md5(soFile) else null

        if (!exists || md5 != record.md5) {
            Logger.getInstance().info(tag, "Invalid $libraryName file exits=$exists md5=$md5")
            // A throw inside onFailure escapes to the surrounding runCatching and becomes this
            // method's failed Result.
            SoFileManager.downloadRecord(record).onFailure {
                throw LibraryLoadException(libraryName, "Couldn't download library file:" + (it.message ?: it.toString()))
            }
            val downloadedMd5 = if (soFile.exists()) IoUtils.md5(soFile) else null
            if (downloadedMd5 != record.md5) {
                throw LibraryLoadException(libraryName, "Downloaded library file md5 mismatch md5=$downloadedMd5")
            }
        }
        Logger.getInstance().info(tag, "Trying load library '$libraryName' with file $soFile")
        loadLibraryFile(soFile, libraryName)
    }

    /**
     * ReLinker needs the stored context, so it is used only after preInit and when the caller
     * passes true; every other case uses System.loadLibrary, with errors captured in the Result.
     */
    private fun fallbackLoadWith(libraryName: String, downloadable: Boolean) = runCatching {
        if (isInitialized() && downloadable) {
            Logger.getInstance().info(tag, "Fallback load '$libraryName' with ReLinker")
            ReLinkerHelper.load(context, libraryName)
        } else {
            Logger.getInstance().info(tag, "Fallback load '$libraryName' with System")
            System.loadLibrary(libraryName)
        }
    }

    /**
     * Returns success(true) when the file in nativeLibraryDir loaded, success(false) when no such
     * file exists, and failure when loading it threw.
     */
    private fun loadFromNativeDir(context: Context, libraryName: String): Result<Boolean> {
        val soFile = File(context.applicationInfo.nativeLibraryDir, toSoFileName(libraryName))
        if (soFile.exists()) {
            // Only the leading "lib" is removed before recording, so "libfoo" is recorded as
            // "foo", the same form loadLibrary receives.
            val loadName = if (libraryName.startsWith("lib")) {
                libraryName.substring(3, libraryName.length)
            } else {
                libraryName
            }
            kotlin.runCatching {
                loadLibraryFile(soFile, loadName)
            }.onSuccess {
                return Result.success(true)
            }.onFailure {
                return Result.failure(it)
            }
        }
        return Result.success(false)
    }

    /**
     * A null callback is ignored, and otherwise the call switches to the main dispatcher, so this
     * suspends until the callback returns.
     */
    internal suspend fun callbackFailure(callback: LoadCallback?, throwable: Throwable) {
        callback ?.let {
            withContext(Dispatchers.Main) {
                callback.onError(throwable)
            }
        }
    }

    internal suspend fun callbackSuccess(callback: LoadCallback?) {
        callback ?.let {
            withContext(Dispatchers.Main) {
                callback.onLoaded()
            }
        }
    }

    /**
     * Fire-and-forget on GlobalScope with the default dispatcher, so reporting never delays or
     * fails the load itself.
     */
    private fun trackStartEvent(libraryName: String, proc: Long) {
        tracker ?.let {
            GlobalScope.launch {
                it.report(
                    eventKey, mapOf(
                        "event" to "start",
                        "lib" to libraryName,
                        "start" to proc.toString(),
                    )
                )
            }
        }
    }

    /**
     * "info" carries the exception message, or its toString when the message is null.
     */
    private fun trackFailureEvent(libraryName: String, throwable: Throwable, proc: Long) {
        tracker ?.let {
            GlobalScope.launch {
                it.report(
                    eventKey,
                    mapOf(
                        "event" to "failure",
                        "lib" to libraryName,
                        "start" to proc.toString(),
                        "info" to (throwable.message ?: throwable.toString())
                    ),
                )
            }
        }
    }

    /**
     * The elapsed "time" is computed inside the launched coroutine, so it also includes any delay
     * before that coroutine runs.
     */
    private fun trackSuccessEvent(libraryName: String, proc: Long, start: Long) {
        tracker ?.let {
            GlobalScope.launch {
                it.report(
                    eventKey,
                    mapOf(
                        "event" to "success",
                        "lib" to libraryName,
                        "start" to proc.toString(),
                        "time" to (System.currentTimeMillis() - start).toString()
                    ),
                )
            }
        }
    }

    /**
     * Example: "libfoo" drops its prefix to "foo" and maps to "libfoo.so". "foo" maps to
     * "libfoo.so" through the last branch. Any name starting with "lib" and not ending with ".so"
     * takes the first branch.
     */
    private fun toSoFileName(libraryName: String): String {
        return if (libraryName.startsWith("lib") && !libraryName.endsWith(".so")) {
            // startsWith has already matched, so indexOf returns 0 and j is 3; "libfoo" yields
            // "foo", which mapLibraryName turns back into "libfoo.so".
            val j = libraryName.indexOf("lib", 0) + 3
            val ss = libraryName.substring(j, libraryName.length)
            System.mapLibraryName(ss)
        } else if (libraryName.startsWith("lib") && libraryName.endsWith(".so")) {
            libraryName
        } else {
            System.mapLibraryName(libraryName)
        }
    }

    /**
     * Assumes the form "lib<name>.so", so "libfoo.so" gives "foo"; a name shorter than six
     * characters throws StringIndexOutOfBoundsException.
     */
    private fun stripLibPrefixAndSuffix(libraryName: String): String {
        return libraryName.substring(3, libraryName.length - 3)
    }

}

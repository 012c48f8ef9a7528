/*
 * Handles the native library files after prepare has set the context and created the folder.
 * Essential records are downloaded one at a time on the IO dispatcher, and the first failure is
 * thrown, so later records are not attempted. Optional records become unique WorkManager jobs,
 * with the folder, file name, url and md5 as input data.
 */
package com.didi.tools.ultron.loader

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.didi.tools.ultron.loader.download.DownloadWorker
import com.didi.tools.ultron.loader.download.FileDownloader
import com.didi.tools.ultron.loader.model.SoRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Owns the folder of downloaded libraries: a record's file is <files>/ultron_so/<record file name>.
 */
@SuppressLint("StaticFieldLeak")
internal object SoFileManager {
    /**
     * Both are lateinit: any other member called before prepare throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var dir: File

    fun prepare(ctx: Context) {
        context = ctx.applicationContext
        dir = File(context.filesDir, "ultron_so")
        dir.mkdirs()
    }

    /** "foo", "libfoo" and "libfoo.so" all name the file libfoo.so. */
    fun getFile(lib: String): File {
        // Example: "foo" maps to "libfoo.so"; for "libfoo" the prefix is stripped first, so it
        // does not become "liblibfoo.so"; "libfoo.so" is kept as is.
        val name = if (lib.startsWith("lib") && lib.endsWith(".so")) lib
        else System.mapLibraryName(lib.removePrefix("lib"))
        return File(dir, name)
    }

    fun getRecordName(soFileName: String): String = soFileName

    /** Drops the partial files that an interrupted download left behind. */
    fun verify() {
        // listFiles returns null if the folder can't be listed; the safe call then does nothing.
        dir.listFiles { f -> f.name.endsWith(".tmp") }?.forEach { it.delete() }
    }

    suspend fun loadEssential(records: List<SoRecord>) {
        // getOrThrow rethrows the failure held in the Result and stops the loop.
        records.forEach { downloadRecord(it).getOrThrow() }
    }

    fun loadOptional(records: List<SoRecord>) {
        val workManager = WorkManager.getInstance(context)
        records.forEach {
            val data = Data.Builder()
                .putString("dir", dir.absolutePath)
                .putString("filename", it.fileName)
                .putString("url", it.url)
                .putString("md5", it.md5)
                .build()
            val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java).setInputData(data).build()
            // The job name is built from the file name, and KEEP leaves an existing job for that
            // file in place rather than queueing another.
            workManager.enqueueUniqueWork("ultron_so_" + it.fileName, ExistingWorkPolicy.KEEP, request)
        }
    }

    suspend fun downloadRecord(record: SoRecord): Result<Boolean> = withContext(Dispatchers.IO) {
        FileDownloader.downloadWithRetry(FileDownloader.TaskInfo(dir, record.fileName, record.url, record.md5))
    }
}

/*
 * Runs one file download as a WorkManager job: the input data supplies the dir, filename, url and
 * md5, FileDownloader.downloadFile fetches and verifies the file, and the file's permissions are
 * then widened. An exception inside the download step becomes a retry until the attempt limit is
 * passed, and after that a failure whose output data carries the error message.
 */
package com.didi.tools.ultron.loader.download

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.RestrictTo
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.common.log.core.Logger
import java.io.File

@RestrictTo
class DownloadWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    private val tag = Logger.createTag("DownloadWorker")

    private val maxAttempts = 30

    @SuppressLint("SetWorldReadable")
    override fun doWork(): Result {
        val logger = Logger.getInstance()
        logger.debug(tag, "doWork: $inputData")
        val dir = File(inputData.getString("dir")!!)
        val filename = inputData.getString("filename")!!
        val url = inputData.getString("url")!!
        val md5 = inputData.getString("md5")!!
        val ret = kotlin.runCatching {
            FileDownloader.downloadFile(url, md5, dir, filename)
            val file = File(dir, filename)
            // The file becomes readable and executable by every user, while setWritable(true)
            // keeps write access for the owner only.
            file.setReadable(true, false)
            file.setExecutable(true, false)
            file.setWritable(true)
        }
        return if (ret.isSuccess) {
            Result.success()
        } else {
            // runAttemptCount starts at 0, so runs 0 to 30 return retry and the 32nd run returns
            // failure.
            if (runAttemptCount <= maxAttempts) {
                Result.retry()
            } else {
                Result.failure(
                    Data.Builder()
                        .put("err", ret.exceptionOrNull()?.message)
                        .build()
                )
            }
        }
    }
}

/*
 * Fetches a file through a URL connection into a "<name>.tmp" file in the target directory, checks
 * its MD5 against the expected value, and only then renames it to the final name. downloadFile
 * skips all of this when the destination already exists with a matching MD5; otherwise it wraps
 * the work in a DownloadCallable that RetryExecutor runs. downloadWithRetry adds up to five outer
 * attempts and returns a Result. The low-level download streams in 10 KiB chunks with 15-second
 * connect and read timeouts and can report progress to a listener.
 */
package com.didi.tools.ultron.loader.download

import androidx.annotation.RestrictTo
import com.common.log.core.Logger
import com.didi.tools.ultron.loader.checksum.IoUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Callable

@RestrictTo
object FileDownloader {

    private val TAG = Logger.createTag("FileDownloader")

    fun download(
        address: URL,
        destination: File,
        listener: ProgressListener? = null
    ) {
        var output: OutputStream? = null
        var stream: InputStream? = null
        try {
            val connection = address.openConnection()
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            output = BufferedOutputStream(FileOutputStream(destination))
            stream = connection.getInputStream()
            val data = ByteArray(1024 * 10)
            var total: Long = 0
            var gap: Long = 0
            val fileLength = connection.contentLength.toLong()
            var count: Int
            while (stream.read(data).also { count = it } != -1) {
                // This is checked once per chunk, so interrupting the thread stops the download
                // with an IOException after the current read returns.
                if (Thread.currentThread().isInterrupted) {
                    throw IOException("Download was interrupted.")
                }
                if (listener != null) {
                    total += count.toLong()
                    gap += count.toLong()
                    // report roughly once per downloaded megabyte, and when complete
                    if (gap / (1024 * 1024) > 0 || total == fileLength) {
                        // Subtracting instead of zeroing carries the overflow forward: at 10,240
                        // bytes per read, the 103rd read brings gap to 1,054,720, a report fires,
                        // and 6,144 bytes carry over.
                        gap -= (1024 * 1024).toLong()
                        listener.onProgress(address, fileLength, total)
                    }
                }
                output.write(data, 0, count)
            }
        } finally {
            // This runs on success and failure alike, and a partly written destination file is
            // left in place.
            IoUtils.closeQuietly(stream)
            IoUtils.closeQuietly(output)
        }
    }


    fun downloadFile(url: String, md5: String, dir: File, name: String) {
        val destination = File(dir, name)
        when {
            destination.exists() && md5 == IoUtils.md5(destination) -> {
                Logger.getInstance().info(TAG, "Download $url success, file exist")
            }
            else -> {
                // Downloading into a separate temp file means the destination name only appears
                // after the MD5 check passes.
                val tempFile = File(dir, "$name.tmp")
                Logger.getInstance().info(TAG, "Trying download $url $name")
                val executor =
                    RetryExecutor(IoUtils.secondsToMillis(30), 200)
                executor.execute(
                    tempFile,
                    DownloadCallable(
                        url,
                        destination,
                        tempFile,
                        name,
                        md5
                    )
                )
            }
        }
    }

    private fun deleteAll(vararg files: File) {
        files.forEach(File::delete)
    }

    data class TaskInfo(
        val dir: File,
        val filename: String,
        val url: String,
        val md5: String
    )

    fun downloadWithRetry(info: TaskInfo): Result<Boolean> {
        var err: Throwable? = null
        var retryCount = 0
        /**
         * The post-increment makes this five attempts (retryCount 0 to 4). err is non-null
         * afterwards because the loop only exits without returning after a caught throwable.
         */
        while (retryCount++ < 5) {
            try {
                downloadFile(info.url, info.md5, info.dir, info.filename)
                return Result.success(true)
            } catch (e: Throwable) {
                err = e
            }
        }
        return Result.failure(err!!)
    }

    interface ProgressListener {
        /**
         * update download progress
         */
        fun onProgress(url: URL, total: Long, downloaded: Long)
    }

    private class DownloadCallable(
        private val url: String,
        private val destination: File,
        private val tempFile: File,
        private val name: String,
        private val md5: String
    ) : Callable<Unit> {

        @Throws(MalformedURLException::class)
        override fun call() {
            download()
        }

        @Throws(MalformedURLException::class)
        fun download() {
            Logger.getInstance().info(
                TAG,
                "Start downloading " + url + " to " + destination
            )
            // This resolves to the outer object's download(URL, File), since this class's own
            // download takes no arguments, and no listener is passed.
            download(URL(url), tempFile)
            val fileMD5 = IoUtils.md5(tempFile)
            Logger.getInstance().info(
                TAG,
                "Url $url download success ($fileMD5) （$name）"
            )
            if (fileMD5 != md5) {
                deleteAll(tempFile, destination)
                throw RuntimeException(
                    "Verification of download file $name failed! expect md5 $md5 but was $fileMD5"
                )
            }
            tempFile.renameTo(destination)
        }

    }
}

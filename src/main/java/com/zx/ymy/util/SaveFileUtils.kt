/*
 * Writes files to shared or app storage. addPictureToAlbum puts a bitmap in a gallery album under
 * DCIM, and saveApkFile streams an HTTP download into a fixed APK file while advancing a progress
 * dialog.
 */
package com.zx.ymy.util

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

object SaveFileUtils {
    private const val ALBUM = "YouMiYou"

    /** Saves the bitmap as a PNG in DCIM/YouMiYou; false when there is no bitmap or writing fails. */
    fun addPictureToAlbum(context: Context, bitmap: Bitmap?, fileName: String): Boolean {
        if (bitmap == null) return false
        return try {
            // From Android Q the image is inserted through MediaStore with a relative path; older
            // versions write the file directly and then ask the media scanner to index it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + ALBUM)
                }
                // insert returns null when the resolver refuses the row, and a null stream from
                // openOutputStream also gives false.
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
                context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
            } else {
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ALBUM).apply { mkdirs() }
                val file = File(dir, fileName)
                // compress reports whether encoding succeeded, and the scan is requested either
                // way.
                val ok = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                ok
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Downloads the APK (blocking; call off the main thread), showing KB progress in pd; returns its path. */
    fun saveApkFile(context: Context, url: String, pd: ProgressDialog): String {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 15000
        // This falls back to the internal files dir when external storage is unavailable, and the
        // fixed name means each download overwrites the one before.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir, "ymy_update.apk")
        try {
            // contentLength is -1 when the server sends no length, and integer division then gives
            // max 0.
            pd.max = conn.contentLength / 1024
            var done = 0L
            conn.inputStream.use { input ->
                FileOutputStream(file).use { out ->
                    val buf = ByteArray(8192)
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        // Progress is counted in whole KB to match max, so 1,536,000 bytes read
                        // gives 1500.
                        pd.progress = (done / 1024).toInt()
                    }
                }
            }
        } finally {
            conn.disconnect()
        }
        return file.absolutePath
    }
}

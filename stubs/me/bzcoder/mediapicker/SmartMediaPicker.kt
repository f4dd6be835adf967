// Stand-in for the bzcoder SmartMediaPicker library, written for this app: reads picked paths from a result intent.
package me.bzcoder.mediapicker

import android.app.Activity
import android.content.Intent

object SmartMediaPicker {
    const val EXTRA_RESULT_PATHS = "smart_media_picker_paths"

    @JvmStatic
    fun getResultData(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): List<String> =
        data?.getStringArrayListExtra(EXTRA_RESULT_PATHS) ?: emptyList()
}

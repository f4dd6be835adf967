/*
 * Exposes saving as a plain () -> Unit function object bound to one ResPosterDialog, so it can be
 * passed wherever a no-argument callback is expected.
 */
package com.zx.ymy.dialog

import android.graphics.Bitmap
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.view.drawToBitmap

import com.zx.ymy.R
import com.zx.ymy.util.SaveFileUtils

/**
 * Renders the dialog's content layout to a bitmap and saves it to the album.
 */
internal class SaveLayoutAction(private val dialog: ResPosterDialog) : () -> Unit {
    override fun invoke() {
        val context = dialog.context
        val content = dialog.findViewById<LinearLayout>(R.id.mLinearContent)
        // Nothing is cached here: each call redraws mLinearContent and picks a new
        // millisecond-timestamp file name.
        if (SaveFileUtils.addPictureToAlbum(context, content.drawToBitmap(Bitmap.Config.ARGB_8888), "${System.currentTimeMillis()}.png")) {
            Toast.makeText(dialog.context, "海报已保存到DCIM/YouMiYou", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(dialog.context, "保存失败", Toast.LENGTH_LONG).show()
        }
    }
}

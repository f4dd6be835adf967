package com.zx.ymy.dialog

import android.view.Window
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ScreenUtils

/** Base of the app's dialog fragments: mWindow is the dialog's window, width the screen width. */
abstract class BaseDialogFragment : DialogFragment() {
    val mWindow: Window? get() = dialog?.window
    val width: Int get() = ScreenUtils.getScreenWidth()
}

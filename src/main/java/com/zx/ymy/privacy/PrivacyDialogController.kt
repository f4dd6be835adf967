/*
 * Shows a confirmation dialog that cannot be cancelled and passes the user's choice to the
 * callback as a boolean. An empty message skips the dialog and reports true at once.
 */
package com.zx.ymy.privacy

import android.app.Activity
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

class PrivacyDialogController {
	companion object {
		fun showPermissionHintDialog(act: Activity?, hintMsg: String?, callback: PrivacyExecutor.IPrivacyRequestCallback?) {
			// A null message does not take this shortcut and still shows the dialog.
			if (hintMsg != null && hintMsg.isEmpty()) {
				callback?.onResult(true)
				return
			}
			// The activity must be non-null here.
			val build = AlertDialog.Builder(act!!)
				.setTitle("温馨提示")
				.setMessage(hintMsg)
				.setCancelable(false)
				.setNeutralButton("拒绝") { dialog, _ ->
					dialog.dismiss()
					callback?.onResult(false)
				}
				.setPositiveButton("同意") { dialog, _ ->
					dialog.dismiss()
					callback?.onResult(true)
				}
			val privacyDialog = build.create()
			privacyDialog.setOnShowListener { dialog ->
				privacyDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
			}
			privacyDialog.show()
		}
	}
}

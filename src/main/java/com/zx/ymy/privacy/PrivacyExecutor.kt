/*
 * Declares the callback through which a privacy prompt reports its outcome.
 */
package com.zx.ymy.privacy

class PrivacyExecutor {
	interface IPrivacyRequestCallback {
		fun onResult(success: Boolean)
	}

}

/*
 * Fragment base that runs requests through its host BaseActivity and drops the results once the
 * fragment is detached.
 */
package com.zx.ymy.base

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.Observable

/**
 * A screen part hosted by a BaseActivity; its requests go through the host's runRx and
 * runRxLoading.
 */
abstract class BaseFragment : Fragment() {

    lateinit var mBaseContext: BaseActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity; any other host makes this cast throw.
        mBaseContext = context as BaseActivity
    }

    fun <T> runRx(observable: Observable<BaseResponse<T>>, success: (T?) -> Unit) = runRx(observable, success, null)

    fun <T> runRx(observable: Observable<BaseResponse<T>>, success: (T?) -> Unit, failed: (() -> Unit)?) {
        // The host still hides its dialog and shows any error; only the fragment's own callbacks
        // are skipped when isAdded is false.
        mBaseContext.runRx(observable, { if (isAdded) success(it) }, { if (isAdded) failed?.invoke() })
    }

    fun <T> runRxLoading(observable: Observable<BaseResponse<T>>, success: (T?) -> Unit) = runRxLoading(observable, success, null)

    fun <T> runRxLoading(observable: Observable<BaseResponse<T>>, success: (T?) -> Unit, failed: (() -> Unit)?) {
        mBaseContext.runRxLoading(observable, { if (isAdded) success(it) }, { if (isAdded) failed?.invoke() })
    }
}

/*
 * Base screen that fixes the setup order and runs server requests for its subclasses. onCreate
 * calls onContentCreateBefore, sets the layout, wires the toolbar, then calls onContentCreate, so
 * subclass views exist by that step. Every runRx variant ends in request, which subscribes on the
 * IO scheduler, delivers on the main thread and keeps the subscription in a CompositeDisposable
 * that onDestroy clears.
 */
package com.zx.ymy.base

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Every screen: sets its layout and toolbar (the navigation button goes back), then hands over to
 * onContentCreate. runRx and runRxLoading send a request and hand the answer's data to success;
 * a failed answer or request shows its message and calls failed.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Holds every live request so onDestroy can cancel them and no callback touches a destroyed
     * screen.
     */
    private val disposables = CompositeDisposable()
    private var progressDialog: ProgressDialog? = null

    abstract fun getContentId(): Int

    abstract fun getToolbar(): Toolbar?

    abstract fun onContentCreate(savedInstanceState: Bundle?)

    open fun onContentCreateBefore() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so a subclass can prepare the window before any layout is
        // set.
        onContentCreateBefore()
        setContentView(getContentId())
        getToolbar()?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            it.setNavigationOnClickListener { onBackPressed() }
        }
        onContentCreate(savedInstanceState)
    }

    fun ImmersionBar(colorRes: Int) {
        ImmersionBar.with(this).statusBarColor(colorRes).fitsSystemWindows(true).statusBarDarkFont(true).init()
    }

    fun showError(msg: String?) {
        hidProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showSuccess(msg: String?) {
        hidProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).apply {
                setMessage("加载中...")
                setCancelable(false)
            }
        }
        // Skipped while the activity is finishing, since a dialog cannot be attached to a closing
        // window.
        if (!isFinishing) progressDialog?.show()
    }

    fun hidProgress() {
        progressDialog?.dismiss()
    }

    fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()

    // Overloads rather than a default for failed, so that a trailing lambda is the success one.
    fun <T> runRx(observable: Observable<BaseResponse<T>>, success: (T?) -> Unit) {
        request(observable, false, success, null)
    }

    fun <T> runRx(observable: Observable<BaseResponse<T>>, success: (T?) -> Unit, failed: (() -> Unit)?) {
        request(observable, false, success, failed)
    }

    fun <T> runRxLoading(observable: Observable<BaseResponse<T>>, success: (T?) -> Unit) {
        request(observable, true, success, null)
    }

    fun <T> runRxLoading(observable: Observable<BaseResponse<T>>, success: (T?) -> Unit, failed: (() -> Unit)?) {
        request(observable, true, success, failed)
    }

    /**
     * Once the receiver becomes a parameter, this extension and the member
     * runRxLoading(observable, success) have the same JVM signature, so this one takes another JVM
     * name.
     */
    @JvmName("runRxLoadingOn")
    fun <T> Observable<BaseResponse<T>>.runRxLoading(success: (T?) -> Unit) {
        this@BaseActivity.runRxLoading(this, success)
    }

    private fun <T> request(observable: Observable<BaseResponse<T>>, loading: Boolean, success: (T?) -> Unit, failed: (() -> Unit)?) {
        // The dialog is shown before subscribing and hidden in both the success and the error
        // branch.
        if (loading) showProgress()
        disposables.add(observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (loading) hidProgress()
                // A delivered answer with a non-success code shows the server's message and runs
                // failed instead of success.
                if (it.isSuccess()) {
                    success(it.data)
                } else {
                    showError(it.message)
                    failed?.invoke()
                }
            }, {
                // Any error from the observable lands here and shows a fixed network message
                // rather than the exception's text.
                if (loading) hidProgress()
                showError("网络异常，请稍后重试")
                failed?.invoke()
            }))
    }

    override fun onDestroy() {
        // Cancels pending requests before the activity goes, and dismisses the dialog so its
        // window is not left attached.
        disposables.clear()
        progressDialog?.dismiss()
        super.onDestroy()
    }
}

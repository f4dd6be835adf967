/*
 * Sends payment requests and share messages to WeChat through one IWXAPI instance, registered with
 * the app id when the object is built and normally reached through the getInstance singleton.
 * doPay stores its two callbacks in fields, checks the install and the parameters, then sends a
 * PayReq. onResp, called with WeChat's result code, dispatches to whichever callbacks were stored
 * last. Web page and mini-program shares go straight through the SDK, while shareH5 goes through
 * Umeng's ShareAction. Image sharing writes the bitmap to a JPEG on the IO scheduler, then on the
 * main thread turns it into a FileProvider URI readable by WeChat and sends it.
 */
package com.zx.ymy.util.weixin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log

import androidx.core.content.FileProvider

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.entity.WXPayParam
import com.zx.ymy.util.DataStoreUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * appId is used only once, to register the API in init; the context property is later reused for
 * Umeng images and file paths.
 */
class WXPay(var context: Context, appId: String = "YOUR_WX_APP_ID"){
    companion object {
        /**
         * Set on the first getInstance call and never cleared.
         */
        private var mWXPay: WXPay? = null

        @Synchronized
        fun getInstance(context: Context, appId: String = "YOUR_WX_APP_ID"): WXPay {
            // Only the first call builds the instance. Later calls ignore their context and appId,
            // so only the application context is kept for the app's lifetime.
            return mWXPay ?: WXPay(context.applicationContext, appId).also { mWXPay = it }
        }
        /**
         * Builds the singleton with the default app id if none exists yet, then compares WeChat's
         * reported API level against the threshold.
         */
        fun checkVersionValid(context: Context):Boolean{
            val wxpay = getInstance(context)
            val supportWXPay = wxpay.mWXApi.wxAppSupportAPI
            // 微信支持通过 FileProvider 分享文件的最低版本
            return supportWXPay >= 654314752
        }
        /**
         * True only when the device runs API level 30 (R) or higher; for example, 29 gives false
         * and 30 gives true.
         */
        fun checkAndroidNotBelowR(): Boolean {
            val currentApiVersion = Build.VERSION.SDK_INT
            return if (currentApiVersion >= Build.VERSION_CODES.R) {
                true
            } else {
                false
            }
        }
    }

    /**
     * The first access in init creates the API from the application context, so it always exists
     * once construction ends.
     */
    val mWXApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(context.applicationContext,null)
    }

    /**
     * Both callbacks outlive the call that set them, so a later onResp or shareMini reports
     * through the last ones passed to doPay.
     */
    private var onSuccess: (() -> Unit)? = null
    private var onError: ((errorCode: Int, errStr: String) -> Unit)? = null

    init {
        mWXApi.registerApp(appId)
    }


    /**
     * 0 calls onSuccess, -1 and -2 call onError with a fixed message, and any other code calls
     * neither.
     */
    fun onResp(errorCode: Int, errMsg: String?){
        when (errorCode) {
            0 -> onSuccess?.invoke()
            -1 -> onError?.invoke(errorCode, "支付错误")
            -2 -> onError?.invoke(errorCode, "取消支付")
        }
    }

    //分享外链模式
    fun shareWebUrl(url: String, title: String?, desc: String?, thumb: Bitmap){
        val webpageObject = WXWebpageObject()
        webpageObject.webpageUrl = url
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        val msg = WXMediaMessage(webpageObject)
        msg.title = title
        msg.description = desc
        msg.setThumbImage(thumb)
        // 构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = "webpage"
        req.message = msg
        // WXSceneSession sends the page to a chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession
        // 调用api接口，发送数据到微信
        mWXApi.sendReq(req)
    }

    /**
     * type 1 targets WeChat chat, and any other value, such as 0 or 2, targets Moments; the
     * listener bodies are empty, so the result never reaches the caller.
     */
    fun shareH5 (activity: BaseActivity, shareIcon: String?, webUrl: String, title: String, desc: String, type: Int) {
        // The thumbnail is built from this object's context rather than the passed activity.
        val image = UMImage(context, shareIcon)
        val web = UMWeb(webUrl)
        web.title = title
        web.setThumb(image)
        web.description = desc
        activity.let {
            var shareAction = ShareAction(it)
                .setPlatform(if (type == 1) SHARE_MEDIA.WEIXIN else SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(object : UMShareListener {
                    override fun onStart(platform: SHARE_MEDIA?) {
                    }

                    override fun onResult(platform: SHARE_MEDIA?) {
                    }

                    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                    }

                    override fun onCancel(platform: SHARE_MEDIA?) {
                    }
                })
            shareAction.share()
        }
    }
    //分享小程序
    fun shareMini(path: String, title: String?, desc: String?, thumb: Bitmap, userName:String = "gh_YOUR_MINI_PROGRAM_ID"){
        if (!mWXApi.isWXAppInstalled) {
            // Reports through the onError stored by the last doPay, so nothing is reported if
            // doPay was never called.
            onError?.invoke(-100, "手机未安装微信")
            return
        }
        val userId = DataStoreUtil.getUserInfo()?.id
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com"

        miniProgramObj.userName = userName
        // path must already carry a query string; for example, "pages/a?id=5" with user id 7
        // becomes "pages/a?id=5&uid=7", and a missing user gives "uid=null".
        miniProgramObj.path = "$path&uid=$userId"
        miniProgramObj.miniprogramType = DataStoreUtil.getMiniWx()
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title
        msg.description = desc
        msg.setThumbImage(thumb)

            // 封装一个SendMessageToWX.Req请求
        val req = SendMessageToWX.Req()
        req.transaction = "miniProgram"
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        // 调用api接口，发送数据到微信
        mWXApi.sendReq(req)
    }

    fun doPay(
        param: WXPayParam?,
        onSuccess: (() -> Unit)? = null,
        onError: ((errorCode: Int, errStr: String) -> Unit)? = null
    ){
        // Stored before any check, so the failure paths below and a later onResp all use these
        // callbacks.
        this.onSuccess = onSuccess
        this.onError = onError
        if (!check()) {
            onError?.invoke( -100, "未安装微信")
            return
        }

        // Every field except sign must be non-empty; sign is copied as is without being checked.
        if(param == null || param.appid.isNullOrEmpty() || param.noncestr.isNullOrEmpty() || param.packageValue.isNullOrEmpty() || param.partnerid.isNullOrEmpty() || param.timestamp.isNullOrEmpty() || param.prepayid.isNullOrEmpty()){
            Log.d("WXPay", "WXPay Param==="+param)
            onError?.invoke(-101, "微信支付参数错误")
        }else {
            val req = PayReq()
            req.appId = param.appid
            req.partnerId = param.partnerid
            req.prepayId = param.prepayid
            req.packageValue = param.packageValue
            req.nonceStr = param.noncestr
            req.timeStamp = param.timestamp
            req.sign = param.sign
            mWXApi.sendReq(req)
        }
    }

    private fun check(): Boolean {
        // Requires WeChat to be installed and to report an API level at least the SDK's payment
        // minimum.
        return mWXApi.isWXAppInstalled && mWXApi.wxAppSupportAPI >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT
    }

    @SuppressLint("CheckResult")
    fun sendImageToWeiXinOs11(bitmap: Bitmap?, scene: Int) {
        if(bitmap == null) return
        try {
            bitmapSaveFile(context,bitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({file->
                    val uri = getFileUri(context,file)
                    val imgObj = WXImageObject()
                    imgObj.setImagePath(uri)
                    val msg = WXMediaMessage(imgObj)
                    // The thumbnail must be scaled before the next line recycles the source
                    // bitmap.
                    val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
                    bitmap.recycle()
                    val baos = ByteArrayOutputStream()
                    // A 150×150 JPEG at quality 100 is sent as thumbData next to the full image
                    // path.
                    thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    Log.d("chh", " baos :" + baos.toByteArray().size)
                    msg.thumbData = baos.toByteArray()
                    val req = SendMessageToWX.Req()
                    req.transaction = "supplier"
                    req.message = msg
                    req.scene = scene
                    mWXApi.sendReq(req)
                }, { e -> e.printStackTrace() })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A cold Observable: nothing is written until subscription, and it then emits one File and
     * completes, or emits the IOException.
     */
    fun bitmapSaveFile(context: Context, bitmap: Bitmap): Observable<File> {
        return Observable.create { emitter ->
            var os: OutputStream? = null
            try {
                val file_name = "img_" + System.currentTimeMillis() + ".jpg"
                val dir = File(context.getExternalFilesDir(null), "shareData/")
                if (!dir.exists()) {
                    dir.mkdirs()
                } else {
                    // Regular files from earlier shares are deleted first, so the folder holds
                    // only the newest image; the timestamp name keeps names distinct between
                    // calls.
                    for (file in dir.listFiles()) {
                        if (file.isFile) {
                            file.delete()
                        }
                    }
                }
                val file = File(dir, file_name)
                os = BufferedOutputStream(FileOutputStream(file))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)
                os.flush()
                emitter.onNext(file)
                emitter.onComplete()
            } catch (e: IOException) {
                emitter.onError(e)
            } finally {
                // Closing in finally releases the stream on both success and IOException, and a
                // close failure is only logged.
                try {
                    os?.close()
                } catch (e: IOException) {
                    Log.e("chh", "Failed to close OutputStream.")
                }
            }
        }
            .subscribeOn(Schedulers.io())
    }

    fun getFileUri(context: Context, file: File?): String? {
        // Returns null for a null or deleted file instead of throwing.
        if (file == null || !file.exists()) {
            return null
        }
        // The authority must match a FileProvider declared with this name suffix, or getUriForFile
        // throws.
        val providerName = context.packageName + ".fileprovider"
        val uri = FileProvider.getUriForFile(context, providerName, file)
        val packageName = "com.tencent.mm" //这里填微信包名
        // Read access is granted to WeChat's package alone, so it can open the content URI without
        // storage permission.
        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uri.toString()
    }


}

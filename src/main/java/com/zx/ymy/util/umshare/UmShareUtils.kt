/*
 * Shares content from an activity through the Umeng social SDK. shareH5 first loads the share icon
 * with Glide as a 196 by 196 bitmap and shows the activity's progress indicator until the load
 * ends. It then builds a web link that carries the cached user id and shares it to the chosen
 * platform. shareImage sends a bitmap through WXPay when both of its version checks pass, and
 * through Umeng otherwise. The context must be a BaseActivity, since both sharing paths cast it.
 */
package com.zx.ymy.util.umshare

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.weixin.WXPay

class UmShareUtils(var context: Context) {

    // webUrl后需要拼接用户id
    // shareType 分享的平台
    fun shareH5(shareIcon: String?, webUrl: String, title: String, desc: String, shareType: SHARE_MEDIA) {
        (context as BaseActivity).showProgress()
        // The bitmap is not taken from the memory cache, and the placeholder icon shows while it
        // loads. Sharing starts only in onResourceReady, after the progress is hidden.
        Glide.with(context as BaseActivity).asBitmap()
            .load(shareIcon)
            .apply(RequestOptions().placeholder(R.mipmap.icon)
                .override(196, 196)
                .skipMemoryCache(true)
            )
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    (context as BaseActivity).hidProgress()
                    val userInfo = DataStoreUtil.getUserInfo()
                    val userId = userInfo?.id
                    val umImage = UMImage(context, resource)
                    // The id is appended with an ampersand, so webUrl should already hold a query
                    // string: page?a=1 with id 7 becomes page?a=1&uid=7. With no cached user, the
                    // text reads uid=null.
                    val url = "$webUrl&uid=$userId"
                    val web = UMWeb(url)
                    web.title = title// 标题
                    web.setThumb(umImage)
                    web.description = desc// 描述

                    ShareAction(context as BaseActivity)
                        .setPlatform(shareType)
                        .withMedia(web)
                        .setCallback(object : UMShareListener {
                            // Share outcomes are ignored, because each callback is empty.
                            override fun onStart(platform: SHARE_MEDIA?) {}
                            override fun onResult(platform: SHARE_MEDIA?) {}
                            override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {}
                            override fun onCancel(platform: SHARE_MEDIA?) {}
                        }).share()
                }

                // A failed load hides the progress too; nothing is shared.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    (context as BaseActivity).hidProgress()
                }
            })
    }

    fun shareImage(bitmap: Bitmap, shareType: SHARE_MEDIA) {
        // Exceptions from either path are only printed, so a failed share ends without notice. In
        // the Umeng branch, a context that is not a BaseActivity also ends up here.
        try {
            // 微信版本和系统版本满足条件时直接通过微信SDK分享图片
            if (WXPay.checkVersionValid(context) && WXPay.checkAndroidNotBelowR()) {
                // SHARE_MEDIA.WEIXIN passes 0 to sendImageToWeiXinOs11, and every other platform
                // passes 1.
                if (shareType == SHARE_MEDIA.WEIXIN)
                    WXPay(context).sendImageToWeiXinOs11(bitmap, 0)
                else
                    WXPay(context).sendImageToWeiXinOs11(bitmap, 1)
            } else {
                val umImage = UMImage(context, bitmap)
                // The image serves as its own thumbnail.
                umImage.setThumb(umImage)
                ShareAction(context as BaseActivity).setPlatform(shareType)
                    .withMedia(umImage)
                    .setCallback(object : UMShareListener {
                        override fun onStart(platform: SHARE_MEDIA?) {}
                        override fun onResult(platform: SHARE_MEDIA?) {}
                        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {}
                        override fun onCancel(platform: SHARE_MEDIA?) {}
                    }).share()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareMini(title: String, desc: String) {
        val min = UMMin("") //兼容低版本的网页链接
        min.setThumb(UMImage(context, "")) //小程序消息封面图片
        min.title = title //小程序消息title
        min.description = desc //小程序消息描述
        min.setPath("pages/page10007/xxxxxx") //小程序页面路径
        min.setUserName("gh_xxxxxxxxxxxx") // 小程序原始id,在微信平台查询
    }
}

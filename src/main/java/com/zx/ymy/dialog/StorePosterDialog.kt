/*
 * Full-screen poster popup for a studio owner: it fills in the avatar, QR image, name, sex icon,
 * role, company, tags and profile, then can render the card layout to a bitmap and store it in the
 * album.
 */
package com.zx.ymy.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.drawToBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.impl.FullScreenPopupView
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.util.SaveFileUtils

/** 工作室海报: the owner's card with the mini-program code (qrCode is its image URL); 保存图片 saves the card to the album. */
@SuppressLint("ViewConstructor")
class StorePosterDialog(
    context: Context,
    private val roleZh: String?,
    private val company: String?,
    private val avatar: String?,
    private val nickname: String?,
    private val sex: Int,
    private val profile: String?,
    private val qrCode: String,
    private val tags: ArrayList<String>
) : FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_store_poster

    override fun onCreate() {
        super.onCreate()
        Glide.with(context).load(avatar).apply(RequestOptions().placeholder(R.mipmap.mine_default_photo)).into(findViewById<ImageView>(R.id.mCircleImage))
        Glide.with(context).load(qrCode).apply(RequestOptions().placeholder(R.mipmap.default_img)).into(findViewById<ImageView>(R.id.mImageQRCode))
        findViewById<TextView>(R.id.mTextName).text = nickname
        findViewById<ImageView>(R.id.mImageSex).apply {
            // Only sex 1 or 2 shows the icon; 2 picks the female image and 1 the male one, and any
            // other value hides it.
            visibility = if (sex == 1 || sex == 2) View.VISIBLE else View.GONE
            setImageResource(if (sex == 2) R.mipmap.female else R.mipmap.male)
        }
        findViewById<TextView>(R.id.mTextRole).text = roleZh
        findViewById<TextView>(R.id.mTextCompany).text = company
        findViewById<TextView>(R.id.mTextTags).text = tags.joinToString("　")
        findViewById<TextView>(R.id.mTextProfile).text = profile
        findViewById<View>(R.id.mTextCancel).setOnClickListener { dismiss() }
        // The result toast appears only when the popup's context is a BaseActivity; showSuccess
        // also hides that activity's progress dialog.
        findViewById<View>(R.id.mTextSave).setOnClickListener {
            // drawToBitmap captures mRelativeLayout as it is currently laid out; the file name is
            // the current millisecond count plus .png.
            val saved = SaveFileUtils.addPictureToAlbum(context, findViewById<View>(R.id.mRelativeLayout).drawToBitmap(), "${System.currentTimeMillis()}.png")
            (context as? BaseActivity)?.showSuccess(if (saved) "保存成功" else "保存失败")
        }
    }
}

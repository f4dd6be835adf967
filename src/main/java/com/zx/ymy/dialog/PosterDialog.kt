/*
 * Shows a full-screen product poster popup filled with an avatar, name, title, description, price,
 * cover image and QR code, and offers buttons to share to WeChat, share to WeChat friends, save,
 * copy promotion text or cancel. onCreate binds the text fields, starts three Glide loads and
 * routes every button to onClick, which dispatches by view id. Sharing and saving capture
 * mRelativeLayout into the bitmap field on first use and pass that same bitmap to every later
 * share callback or save.
 */
package com.zx.ymy.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast

import androidx.core.view.drawToBitmap

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.impl.FullScreenPopupView
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.util.SaveFileUtils

import kotlinx.android.synthetic.main.dialog_poster.view.*

class PosterDialog(
        context: Context,
        var avatar: String?,
        var name: String?,
        var title: String?,
        var price: String?,
        var coverImage: String?,
        var wxMiniUrl: String,
        var description: String,
        var weChatExtension: String,
        var shareWx: (bitmap: Bitmap) -> Unit,
        var shareWXFriend: (bitmap: Bitmap) -> Unit
) : FullScreenPopupView(context) , View.OnClickListener {
    /**
     * 记录生成的bitmap，避免重复生成
     */
    private var bitmap: Bitmap? = null

    override fun onCreate() {
        super.onCreate()

        mTextWX.setOnClickListener(this)
        mTextWXFriends.setOnClickListener(this)
        mTextSave.setOnClickListener(this)
        mTextCancel.setOnClickListener(this)
        mTextCopy.setOnClickListener(this)

        // The avatar shows the ic_circle placeholder while loading, while the cover and QR code
        // use default_img.
        Glide.with(context)
                .load(avatar)
                .apply(RequestOptions().placeholder(R.mipmap.ic_circle))
                .into(mCircleImage)

        mTextName.text = name
        mTextTitle.text = title
        mTextContent.text = description
        // The currency sign is prepended before the emptiness check, so the text is set even when
        // the row is hidden just below.
        mTextPrice.text = "￥" + price
        // Only an exactly empty price hides the price row; a null price is not equal to "" and
        // leaves the row visible.
        if (price == ""){
            mLlprice.visibility = View.GONE
        }

        // Center-crop runs before the 5dp rounded corners, so the corners are cut on the cropped
        // cover image.
        Glide.with(context)
                .load(coverImage)
                .apply(RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(5f)))
                        .placeholder(R.mipmap.default_img))
                .into(mImagePicture)

        Glide.with(context)
                .load(wxMiniUrl)
                .apply(RequestOptions().placeholder(R.mipmap.default_img))
                .into(mImageQRCode)

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_poster
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextCancel -> {
                dismiss()
            }
            R.id.mTextCopy -> {
                //获取剪贴板管理器：
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val clipData = ClipData.newPlainText("Label", weChatExtension)
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(clipData)
                // The success message is shown only when the host context is a BaseActivity; in
                // any other context the copy happens silently.
                if (context is BaseActivity) {
                    (context as BaseActivity).showSuccess("推广语复制成功!")
                }
            }
            R.id.mTextSave -> {
                save()
            }
            R.id.mTextWX -> {
                // The layout is drawn only if no earlier share or save produced a bitmap; both
                // share buttons and save therefore hand out the same Bitmap instance.
                bitmap ?: let {
                    bitmap = mRelativeLayout.drawToBitmap(Bitmap.Config.ARGB_8888)
                }
                shareWx.invoke(bitmap!!)
            }
            R.id.mTextWXFriends -> {
                bitmap ?: let {
                    bitmap = mRelativeLayout.drawToBitmap(Bitmap.Config.ARGB_8888)
                }
                shareWXFriend.invoke(bitmap!!)
            }
        }
    }

    private fun save() {
        // A millisecond timestamp names the PNG, so repeated saves write distinct file names.
        val filename = System.currentTimeMillis().toString()
        bitmap ?: let {
            bitmap = mRelativeLayout.drawToBitmap(Bitmap.Config.ARGB_8888)
        }
        // Success or failure is reported solely from addPictureToAlbum's Boolean result.
        if (SaveFileUtils.addPictureToAlbum(context, bitmap, "$filename.png")) {
            Toast.makeText(context, "海报已保存到DCIM/YouMiYou", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show()
        }
    }

}

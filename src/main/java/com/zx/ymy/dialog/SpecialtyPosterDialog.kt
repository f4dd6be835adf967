/*
 * Shows a full-screen poster popup filled with the avatar, name, title, description, price, cover
 * image and QR code, and offers share, save, copy and cancel actions. Glide loads the three images
 * asynchronously into the layout when the popup is created. The first share or save renders the
 * poster layout into a bitmap and caches it, and every later action reuses that bitmap. The share
 * actions pass the bitmap to the lambdas supplied by the caller, save writes it to the album, and
 * copy puts the promotion text on the clipboard.
 */
package com.zx.ymy.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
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

import de.hdodenhof.circleimageview.CircleImageView

class SpecialtyPosterDialog(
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
) : FullScreenPopupView(context), View.OnClickListener {

    /**
     * Stays null until the first share or save. Once captured it is never redrawn, so an image
     * that finishes loading after the capture will not appear in later shares or saves.
     */
    private var bitmap: Bitmap? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextWX).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextWXFriends).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextSave).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCopy).setOnClickListener(this)

        Glide.with(context)
            .load(avatar)
            .apply(RequestOptions().placeholder(R.mipmap.ic_circle))
            .into(findViewById<CircleImageView>(R.id.mCircleImage))
        findViewById<TextView>(R.id.mTextName).text = name
        findViewById<TextView>(R.id.mTextTitle).text = title
        findViewById<TextView>(R.id.mTextContent).text = description
        // A null price leaves only the currency sign.
        findViewById<TextView>(R.id.mTextPrice).text = "￥${price ?: ""}"

        // The cover is cropped to fill the view, then its corners are rounded by 5dp converted to
        // pixels.
        Glide.with(context)
            .load(coverImage)
            .apply(
                RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(5F)))
                    .placeholder(R.mipmap.default_img)
            )
            .into(findViewById<ImageView>(R.id.mImagePicture))

        Glide.with(context)
            .load(wxMiniUrl)
            .apply(RequestOptions().placeholder(R.mipmap.default_img))
            .into(findViewById<ImageView>(R.id.mImageQRCode))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_specialty_poster
    }

    /**
     * 保存
     */
    private fun save() {
        val time = System.currentTimeMillis()
        // The name is the current time in milliseconds, so a time of 123 gives "123.png".
        val fileName: String = "$time.png"

        if (bitmap == null) {
            // drawToBitmap throws if the layout has not been laid out yet.
            bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout).drawToBitmap()
        }

        // The returned boolean chooses between the success toast and the failure toast.
        if (SaveFileUtils.addPictureToAlbum(
                context,
                bitmap,
                fileName
            )
        ) {
            Toast.makeText(context, "海报已保存到DCIM/YouMiYou", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextWX -> {
                if (bitmap == null) {
                    bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout).drawToBitmap()
                }
                // bitmap is non-null here because the branch above has just assigned it.
                shareWx(bitmap!!)
            }
            R.id.mTextWXFriends -> {
                if (bitmap == null) {
                    bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout).drawToBitmap()
                }
                shareWXFriend(bitmap!!)
            }
            R.id.mTextSave -> {
                save()
            }
            R.id.mTextCancel -> {
                dismiss()
            }
            R.id.mTextCopy -> {
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", weChatExtension))
                // The success hint appears only when the context is a BaseActivity. With any other
                // context the text is still copied, but no message is shown.
                if (context is BaseActivity) {
                    (context as BaseActivity).showSuccess("推广语复制成功!")
                }
            }
        }
    }
}

/*
 * Full-screen poster popup that fills its layout with avatar, name, title, price, cover image and
 * QR image (loaded by Glide), then lets the user share, save or copy. The poster is the
 * mRelativeLayout drawn into a bitmap on the first share or save tap and kept in bitmap, so later
 * taps reuse that capture. Sharing is handed to the shareWx and shareWXFriend lambdas. Saving goes
 * through SaveFileUtils, and copying puts weChatExtension on the system clipboard.
 */
package com.zx.ymy.dialog

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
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

@SuppressLint("ViewConstructor")
class ShopPosterDialog(
    context: Context,
    var avatar: String?,
    var name: String?,
    var title: String?,
    var price: String?,
    var coverImage: String?,
    var wxMiniUrl: String,
    var description: String,
    var weChatExtension: String,
    var shareWx: (Bitmap) -> Unit,
    var shareWXFriend: (Bitmap) -> Unit
) : FullScreenPopupView(context), View.OnClickListener {

    /**
     * Stays null until the first share or save tap; it is only assigned while null, so the view is
     * drawn at most once per popup instance.
     */
    private var bitmap: Bitmap? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextWX).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextWXFriends).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextSave).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCopy).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextName).text = name
        findViewById<AppCompatTextView>(R.id.mTextTitle).text = title
        // The yuan sign is prefixed to the raw string, so "9.90" shows as "¥9.90".
        findViewById<TextView>(R.id.mTextPrice).text = "¥${price}"
        Glide.with(context).load(avatar).apply(
            RequestOptions().placeholder(R.mipmap.ic_circle)
        ).into(findViewById<CircleImageView>(R.id.mCircleImage))

        // The cover is center-cropped and given 5 dp corners converted to pixels, with default_img
        // shown while it loads.
        Glide.with(context).load(coverImage).apply(
            RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(5f)))
                .placeholder(R.mipmap.default_img)
        ).into(findViewById<ImageView>(R.id.mImagePicture))
        //二维码
        Glide.with(context).load(wxMiniUrl).apply(
            RequestOptions().placeholder(R.mipmap.default_img)
        ).into(findViewById<ImageView>(R.id.mImageQRCode))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.shop_dialog_poster
    }

    /**
     * Unlike the share bottom dialog, only mTextCancel dismisses here, so the popup stays open
     * after sharing, saving or copying.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextWX -> {
                // drawToBitmap needs a laid-out view, which holds here because clicks can only
                // arrive once the popup is showing.
                if(null == bitmap) {bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout).drawToBitmap()}
                shareWx?.let { it(bitmap!!) }
            }
            R.id.mTextWXFriends -> {
                if(null == bitmap) {bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout).drawToBitmap()}
                shareWXFriend?.let { it(bitmap!!) }
            }
            R.id.mTextCopy -> {
                val cm: ClipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板中
                val mClipData: ClipData = ClipData.newPlainText("Label", weChatExtension)
                cm.setPrimaryClip(mClipData)
                // The success message appears only when the popup's context is a BaseActivity; in
                // any other context the copy happens without feedback.
                if(context is BaseActivity){(context as BaseActivity).showSuccess("推广语复制成功!")}
            }
            R.id.mTextSave -> {
                save()
            }
            R.id.mTextCancel -> {
                dismiss()
            }
        }
    }

    private fun save() {
        // The current time in milliseconds becomes the file name, so a save at millisecond value N
        // writes "N.png".
        val filename = System.currentTimeMillis().toString()
        if(null == bitmap) {bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout).drawToBitmap()}
        // Only the boolean result decides which of the two toasts is shown.
        val isSuccess = SaveFileUtils.addPictureToAlbum(context, bitmap, "$filename.png")

        if (isSuccess) {
            Toast.makeText(context, "海报已保存到DCIM/YouMiYou", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show()
        }
    }

}

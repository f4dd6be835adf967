/*
 * Builds a full-screen share poster for a vote event. It reuses the video poster's flow: a lazily
 * rendered, cached bitmap of the poster container goes to the two share callbacks or to the album.
 * It adds one more button that copies the promotional text to the clipboard. onCreate registers
 * five click targets and loads only the cover and QR images, so the poster's other text comes from
 * the layout itself. The bitmap is captured on the first share or save, so images still loading
 * then keep their placeholders in every later share.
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

@SuppressLint("ViewConstructor")
class VotePosterDialog(
    context: Context,
    var avatar: String?,  //用户头像
    var name: String?,  //用户昵称
    var title: String?,  //标题
    var price: String?,  //价格
    var coverImage: String?,  //封面照片
    var wxMiniUrl: String, //微信二维码地址
    var description: String, //活动描述
    var weChatExtension: String, //推广语
    var shareWx: (Bitmap) -> Unit,
    var shareWXFriend: (Bitmap) -> Unit

) : FullScreenPopupView(context),
    View.OnClickListener {

    /**
     * Render of the poster container, created on first use and reused afterwards; copying the
     * promotional text never touches it.
     */
    private var bitmap: Bitmap? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextWX -> {
                if (bitmap == null)
                    // Rendering needs the container to be laid out, which holds once the popup is
                    // visible and clickable.
                    bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout)
                        .drawToBitmap(Bitmap.Config.ARGB_8888)
                bitmap?.let {
                    shareWx.invoke(
                        it
                    )
                }
            }
            R.id.mTextWXFriends -> {
                if (bitmap == null)
                    bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout)
                        .drawToBitmap(Bitmap.Config.ARGB_8888)
                bitmap?.let {
                    shareWXFriend.invoke(
                        it
                    )
                }
            }
            R.id.mTextSave -> save()
            R.id.mTextCancel -> dismiss()
            // Copies weChatExtension as plain text; the label is only metadata attached to the
            // clip.
            R.id.mTextFriendCircle ->{
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText("Label", weChatExtension)
                cm.setPrimaryClip(mClipData)
                // The success message appears only when the popup's context is a BaseActivity;
                // otherwise the copy still happens but without feedback.
                if (context is BaseActivity)
                    (context as BaseActivity).showSuccess("推广语复制成功!")
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextWX).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextWXFriends).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextSave).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextFriendCircle).setOnClickListener(this)
        // The cover is center-cropped first and then rounded, so the corners are cut on the
        // cropped image rather than the original.
        Glide.with(context).load(coverImage).apply(
            RequestOptions().transforms(
                CenterCrop(),
                RoundedCorners(SizeUtils.dp2px(5F))
            )
                .placeholder(R.mipmap.default_img)
        )
            .into(findViewById<ImageView>(R.id.mImagePicture))
        Glide.with(context).load(wxMiniUrl).apply(RequestOptions().placeholder(R.mipmap.default_img))
            .into(findViewById<ImageView>(R.id.mImageQRCode))
    }


    /**
     * 保存海报
     */
    private fun save() {
        // A 13-digit millisecond timestamp becomes the PNG file name.
        val filename = System.currentTimeMillis().toString()
        if (bitmap == null)
            bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout)
                .drawToBitmap(Bitmap.Config.ARGB_8888)
        // The bitmap was filled just above, so the album helper gets the render that the share
        // buttons also use.
        val isSuccess = SaveFileUtils.addPictureToAlbum(context, bitmap, "$filename.png")
        if (isSuccess)
            Toast.makeText(
                context,
                "海报已保存到DCIM/YouMiYou",
                Toast.LENGTH_LONG
            )
                .show()
        else
            Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show()
    }


    /**
     * The layout must contain all five clickable ids plus the container, cover and QR views used
     * above.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_vote_poster
    }
}

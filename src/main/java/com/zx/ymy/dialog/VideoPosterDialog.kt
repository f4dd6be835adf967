/*
 * Builds a full-screen share poster for a piece of content from the constructor values, then lets
 * the user share it through one of two callbacks, save it to the album, or close it. onCreate
 * binds click listeners and fills the poster views, loading the avatar, cover and QR code
 * asynchronously with Glide. The first share or save renders the poster container into one cached
 * bitmap, and every later share or save reuses it. An image that has not finished loading at that
 * moment stays in the bitmap as its placeholder.
 */
package com.zx.ymy.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.drawToBitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.impl.FullScreenPopupView
import com.zx.ymy.R
import com.zx.ymy.util.SaveFileUtils

import de.hdodenhof.circleimageview.CircleImageView

@SuppressLint("ViewConstructor")
class VideoPosterDialog(
    context: Context,
    var type: String, //视频
    var avatar: String?,  //用户头像
    var name: String?,  //用户昵称
    var title: String?,  //视频标题
    var coverImage: String?,  //封面照片
    var wxMiniUrl: String, //微信二维码地址
    var shareWx: (Bitmap) -> Unit,
    var shareWXFriend: (Bitmap) -> Unit

) : FullScreenPopupView(context),
    View.OnClickListener {

    /**
     * Cached render of the poster container. It stays null until the first share or save, then it
     * is reused, so later view changes never reach it.
     */
    private var bitmap: Bitmap? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextWX -> {
                if (bitmap == null)
                    // drawToBitmap throws if the view has not been laid out. This only runs from a
                    // click, by which point the popup is shown and laid out.
                    bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout)
                        .drawToBitmap(Bitmap.Config.ARGB_8888)
                // Always non-null here; let only unwraps the mutable property for the callback.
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
            // Saving uses the same cached bitmap, so a share followed by a save stores the
            // identical image.
            R.id.mTextSave -> save()
            R.id.mTextCancel -> dismiss()
            else -> {
            }
        }

    }

    /**
     * The base popup inflates getImplLayoutId before this runs, so the findViewById calls in
     * initView resolve.
     */
    override fun onCreate() {
        super.onCreate()
        initView()


    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        findViewById<TextView>(R.id.mTextWX).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextWXFriends).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextSave).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener(this)
        // Each load shows its placeholder until the remote image arrives; a null URL keeps the
        // placeholder.
        Glide.with(context).load(avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle))
            .into(findViewById<CircleImageView>(R.id.mCircleImage))
        findViewById<TextView>(R.id.mTextName).text = name
        findViewById<TextView>(R.id.mTextTitle).text = title
        // The type value is spliced into the fixed sentence shown above the poster.
        findViewById<TextView>(R.id.mTextShareType).text = "给您分享了一个${type}"
        Glide.with(context).load(coverImage).apply(RequestOptions().placeholder(R.mipmap.default_img))
            .into(findViewById<ImageView>(R.id.mImagePicture))
        Glide.with(context).load(wxMiniUrl).apply(RequestOptions().placeholder(R.mipmap.default_img))
            .into(findViewById<ImageView>(R.id.mImageQRCode))
    }


    /**
     * 保存海报
     */
    private fun save() {
        // The file name is the current millisecond count, a 13-digit number, followed by .png.
        val filename = System.currentTimeMillis().toString()
        if (bitmap == null)
            bitmap = findViewById<RelativeLayout>(R.id.mRelativeLayout)
                .drawToBitmap(Bitmap.Config.ARGB_8888)
        // The returned flag decides which of the two toasts appears.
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
     * Tells the base popup which layout to inflate; every view id looked up in this class must
     * exist in it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_video_poster
    }
}

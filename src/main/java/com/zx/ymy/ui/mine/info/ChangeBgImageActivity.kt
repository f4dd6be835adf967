/*
 * Lets the user manage three banner image slots and choose one as their cover image. On start it
 * fetches the three banner URLs, shows them, and marks the slot whose URL equals the stored user's
 * cover_image. An Add row opens a camera or gallery picker. The picked file is uploaded, its
 * returned URL goes into that slot, and all three URLs are saved back. A Select row marks a slot
 * and sends its URL as the new cover image, and the user info returned by that call is stored
 * locally.
 */
package com.zx.ymy.ui.mine.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.dialog.BottomSheetDialog
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.UserInfoApi
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.MyUtils

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ChangeBgImageActivity : BaseActivity(),View.OnClickListener {
    /**
     * Slot being replaced. It is remembered across the picker round trip so onActivityResult knows
     * which slot the picked file belongs to.
     */
    private var changePosition = 0
    /**
     * Slot currently used as the cover image, or -1 when none matches. It changes only after the
     * initial match or a successful selection call.
     */
    private var selectPosition = -1

    /**
     * URLs of the three slots. They are always sent together to setMyBanner, so a change to one
     * slot re-sends the other two unchanged.
     */
    private var image1 = ""
    private var image2 = ""
    private var image3 = ""

    override fun getContentId() = R.layout.activity_change_bg_image

    override fun getToolbar() = findViewById<Toolbar>(R.id.toolbar)

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initListener()

       getBanners()
    }

    private fun initView() {
        ImmersionBar(R.color.white)
        findViewById<TextView>(R.id.mTextTitle).text = "更换广告图"
        findViewById<Toolbar>(R.id.toolbar).background =
            ContextCompat.getDrawable(this, R.color.white)
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.mLinearFirstAdd).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearSecondAdd).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearThreeAdd).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.mLinearFirstSelect).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearSecondSelect).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearThreeSelect).setOnClickListener(this)
    }

    private fun getBanners() {
        runRxLoading(
            NetWorkHelper.instance().createApi(UserInfoApi::class.java).getMyBanner()
        ) { data ->
            if (data != null) {
                image1 = MyUtils.NoEmptyString(data.image1)
                image2 = MyUtils.NoEmptyString(data.image2)
                image3 = MyUtils.NoEmptyString(data.image3)
                setImage(image1,0)
                setImage(image2,1)
                setImage(image3,2)

                // Mark the banner that matches the user's current cover image
                val userInfo = DataStoreUtil.getUserInfo()
                userInfo?.let {
                    val imagePicUrl = it.cover_image
                    if (!imagePicUrl.isNullOrEmpty()){
                        // The first matching branch wins. If the cover equals both image1 and
                        // image2, selectPosition becomes 0. If nothing matches it stays -1 and no
                        // slot is marked.
                        when(imagePicUrl){
                            image1 -> selectPosition = 0
                            image2 -> selectPosition = 1
                            image3 -> selectPosition = 2
                        }
                        if (selectPosition != -1){
                            // Passes true so only the icons change and the existing selection is
                            // not sent to the server again.
                            setBackgroundImage(selectPosition,true)
                        }
                    }
                }


            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLinearFirstAdd -> openPhoto(0)
            R.id.mLinearSecondAdd -> openPhoto(1)
            R.id.mLinearThreeAdd -> openPhoto(2)

            R.id.mLinearFirstSelect -> setBackgroundImage(0)
            R.id.mLinearSecondSelect -> setBackgroundImage(1)
            R.id.mLinearThreeSelect -> setBackgroundImage(2)
        }
    }

    /**
     * Stores the slot first, because the picker result arrives later in onActivityResult.
     */
    private fun openPhoto(position: Int) {
        changePosition = position

        val selectData = arrayListOf("拍照", "相册")
        BottomSheetDialog<String>()
            .setData(selectData)
            .callback { _, i ->
                selectMediaType = i
                // Index 0 is the first sheet entry and opens the camera. Any other index opens the
                // gallery.
                val isCamera = i == 0
                PictureSelector.create(this)
                    .run { if (isCamera) openCamera(PictureMimeType.ofImage()) else openGallery(PictureMimeType.ofImage()) }
                    .selectionMode(PictureConfig.SINGLE)
                    .isCamera(isCamera)
                    .compress(true)
                    .enableCrop(false)
                    .circleDimmedLayer(true)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .withAspectRatio(1, 1)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
            .show(supportFragmentManager, "cover_image")
    }

    /**
     * Sends the picked file as a multipart form with a file part and a domain flag. A null
     * response leaves the slot unchanged and saves nothing.
     */
    private fun updateImage(path: String, position: Int) {
        val file = File(path)
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/*"), file))
            .addFormDataPart("domain", "true")
            .build()

        val updateImg = NetWorkHelper.instance().createApi(UserInfoApi::class.java).uploadUserAvatar(body)
        runRxLoading(updateImg) {
            it?.let { data ->
                when (position) {
                    0 -> image1 = data.full_path.toString()
                    1 -> image2 = data.full_path.toString()
                    2 -> image3 = data.full_path.toString()
                }
                // Saving happens only after the upload returns, so the slot already holds the
                // server URL rather than the local path.
                updateBanners(position)
            }
        }
    }

    private fun updateBanners(position: Int) {
        val setBanner = NetWorkHelper.instance().createApi(UserInfoApi::class.java).setMyBanner(image1, image2, image3)
        runRxLoading(setBanner) {
            // If the replaced slot is the current cover, the cover is re-sent with the new URL.
            // For example, with selectPosition 1, replacing slot 1 posts the new image2.
            if (selectPosition == position){
                selectBackgroundImage(position)
            }
        }
    }

    /**
     * Any position other than 0 or 1 maps to image3.
     */
    private fun selectBackgroundImage(position: Int) {
        val image = when(position){
            0 -> image1
            1 -> image2
            else -> image3
        }

        val upImgPic = NetWorkHelper.instance().createApi(UserInfoApi::class.java).upMineDateUserInfoPic(image)
        runRx(upImgPic) {
            // The slot is recorded only on success, and the returned user info is saved so its
            // cover_image matches on the next getBanners.
            selectPosition = position
            DataStoreUtil.saveUserInfo(it)
        }
    }

    /**
     * Exactly one of the three icons is marked for positions 0 to 2; any other value leaves all
     * three at the default. Unless isInitImage is set, the icons change before the selection
     * request is sent.
     */
    private fun setBackgroundImage(position: Int, isInitImage: Boolean = false) {
        findViewById<ImageView>(R.id.mImageSelect01)
            .setBackgroundResource(if (position == 0) R.mipmap.ic_selected else R.mipmap.ic_select_default)
        findViewById<ImageView>(R.id.mImageSelect02)
            .setBackgroundResource(if (position == 1) R.mipmap.ic_selected else R.mipmap.ic_select_default)
        findViewById<ImageView>(R.id.mImageSelect03)
            .setBackgroundResource(if (position == 2) R.mipmap.ic_selected else R.mipmap.ic_select_default)
        if (!isInitImage){
            selectBackgroundImage(position)
        }

    }


    /**
     * Loads the image center-cropped with 5dp rounded corners, showing a placeholder until it
     * arrives. Any position other than 0 or 1 targets the third view.
     */
    private fun setImage(url: String, position: Int) {
        Glide.with(this)
            .load(url)
            .apply(
                RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(5f)))
                    .placeholder(R.mipmap.default_img)
            )
            .into(
                when (position) {
                    0 -> findViewById<ImageView>(R.id.mImageFirst)
                    1 -> findViewById<ImageView>(R.id.mImageSecond)
                    else -> findViewById<ImageView>(R.id.mImageThree)
                }
            )
    }

    private var selectMediaType = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectMediaList = PictureSelector.obtainMultipleResult(data)
            // Only the first picked item is read, which fits the single selection mode set in
            // openPhoto.
            val selectMedia = selectMediaList[0]
            val imagePath = selectMedia.path
            updateImage(imagePath,changePosition)
            // The local file is shown right away as a preview, while the upload that updates the
            // slot URL runs separately.
            setImage(imagePath, changePosition)
        }
    }

}

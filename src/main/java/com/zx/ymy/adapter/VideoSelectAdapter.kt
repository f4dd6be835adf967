/*
 * Binds each selectable video row. The thumbnail is loaded from the item's local file path into a
 * square-ish cell sized from the screen width. The duration is shown as formatted text, and the
 * pick icon reflects the item's `isSelect` flag.
 */
package com.zx.ymy.adapter

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.util.MyUtils
import com.zx.ymy.util.localFile.bean.VideoItem
import java.io.File

class VideoSelectAdapter (layoutResId: Int) : BaseQuickAdapter<VideoItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: VideoItem?) {
        item?.let {
            val iMagePhoto = helper?.getView<ImageView>(R.id.mImagePhoto)

            iMagePhoto?.apply {
                // The cell is one third of the screen width tall. For example, a 1080 px wide
                // screen gives 360 px rows, while the width fills the parent.
                layoutParams = layoutParams.apply { height = ScreenUtils.getScreenWidth() / 3
                width = ViewGroup.LayoutParams.MATCH_PARENT}

                // The local path is wrapped in a file Uri for Glide. The placeholder drawable
                // shows until the frame is decoded.
                Glide.with(mContext).load(Uri.fromFile(File(item.path)))
                    .apply(RequestOptions().placeholder(R.drawable.image_placeholder))
                    .into(iMagePhoto!!)

            }

            helper?.setText(R.id.mTextDuration, MyUtils.formatMillis(item.duration))

            // Both branches set the icon, so a recycled row never keeps the previous item's pick
            // state.
            if (item.isSelect){
                helper?.setImageResource(R.id.mImagePick, R.mipmap.ic_selected)
            }else{
                helper?.setImageResource(R.id.mImagePick, R.mipmap.ic_select_default)
            }
        }
    }
}

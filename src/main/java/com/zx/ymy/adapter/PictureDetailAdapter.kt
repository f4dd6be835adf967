/*
 * Renders a list of strings as a mixed detail page. The multi-type delegate picks an image or text
 * row for each string, and convert then binds the row according to that view type. Image rows load
 * the string as a bitmap through Glide, with a placeholder shown while loading. Text rows parse
 * the string as HTML.
 */
package com.zx.ymy.adapter

import android.graphics.Bitmap
import android.text.Html
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.zx.ymy.R

class PictureDetailAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(data) {

	companion object {
		const val TYPE_IMG = 1
		const val TYPE_TEXT = 2
	}

	init {
		// image links are shown as pictures, everything else as HTML text
		multiTypeDelegate = object : MultiTypeDelegate<String>() {
			override fun getItemType(t: String?): Int {
				return if (t != null && t.startsWith("http")) TYPE_IMG else TYPE_TEXT
			}
		}
		multiTypeDelegate.registerItemType(TYPE_IMG, R.layout.item_tavel_detail_image)
		multiTypeDelegate.registerItemType(TYPE_TEXT, R.layout.item_travel_detail_text)
	}

	override fun convert(helper: BaseViewHolder?, item: String?) {
		if (item != null) {
			when (helper?.itemViewType) {
				TYPE_IMG -> {
					val mImageView = helper.getView<ImageView>(R.id.mImageView)
					Glide.with(mContext).asBitmap().load(item).apply(RequestOptions()
						.placeholder(R.mipmap.default_img_no_circle)).into(object : BitmapImageViewTarget(mImageView) {
						// Sets the decoded bitmap directly on the ImageView taken from this
						// holder.
						override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
							mImageView.setImageBitmap(resource)
						}
					})
				}
				TYPE_TEXT -> {
					helper.setText(R.id.mTextView, Html.fromHtml(item))
				}
			}
		}
	}


}

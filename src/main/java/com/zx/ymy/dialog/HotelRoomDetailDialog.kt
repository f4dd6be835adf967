/*
 * A bottom sheet that shows one HotelRoomModel: the title, a one-line summary, policy, facility
 * and bathroom text, and a rounded cover image. The summary lists breakfast, bed type, area,
 * window and no smoking, separated by divider drawables. The sheet's height is capped at two
 * thirds of the screen. The booking button calls the callback passed to the constructor and then
 * dismisses. The close icon only dismisses.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.core.BottomPopupView
import com.zx.ymy.R
import com.zx.ymy.entity.HotelRoomModel
import com.zx.ymy.util.MyUtils

/**
 *
 *酒店房间详情
 */
class HotelRoomDetailDialog(context: Context,var hotelRoomModel: HotelRoomModel,var bookingCallBack:()->Unit): BottomPopupView(context),View.OnClickListener {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_hotel_room_detail
    }

    override fun getMaxHeight(): Int {
        // Integer division happens before the multiplication. For a height of 2000, 2000/3 = 666,
        // and 666*2 = 1332.
        return ScreenUtils.getScreenHeight() /3* 2
    }
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.mImageClose).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextBookingRoom).setOnClickListener(this)
        // The area text may lack a unit. The summary appends ㎡ unless the text already contains ㎡,
        // m² or 平米, so "25" becomes "25㎡".
        val capacity= MyUtils.NoEmptyString(hotelRoomModel.capacity)     //面积
        // Left un-normalised, so the summary shows the no-breakfast label when this is null, empty
        // or "无".
        val breakfast= hotelRoomModel.breakfast      //早餐
        // Bed types longer than 10 characters are cut to their first 10 characters plus "..." in
        // the summary.
        var bedType=MyUtils.NoEmptyString(hotelRoomModel.bed_type)

        // create() builds the spanned text and sets it on the TextView passed to with().
        SpanUtils.with(findViewById(R.id.mTextSpecification))
                .append("${if (breakfast.isNullOrEmpty() || breakfast=="无")"无早餐" else breakfast}  ")  //早餐
                .appendImage(R.drawable.shape_e1e1e1_v_h10)
                .append("  ${if (bedType.length>10) bedType.substring(0,10)+"..." else bedType}  ")                    //床型
                .appendImage(R.drawable.shape_e1e1e1_v_h10)
                .append("  ${if (capacity.contains("㎡") ||capacity.contains("m²")||capacity.contains("平米"))  capacity else "${capacity}㎡"}  ")    //房间面积
                .appendImage(R.drawable.shape_e1e1e1_v_h10)
                .append("  ${hotelRoomModel.is_have_window_zh()}  ")
                .appendImage(R.drawable.shape_e1e1e1_v_h10)
                .append("  禁烟")
                .create()
        findViewById<TextView>(R.id.mTextRoomTitle).text=hotelRoomModel.title
        findViewById<TextView>(R.id.mTextPolicyContent).text=hotelRoomModel.description
        findViewById<TextView>(R.id.mTextFacilityContent).text=hotelRoomModel.facility.toString()
        findViewById<TextView>(R.id.mTextBathroomContent).text=hotelRoomModel.bathroom
        // The placeholder shows until the image loads. The image is centre-cropped before its
        // corners are rounded, so the 4dp radius applies to the cropped image.
        Glide.with(getContext())
                .load(hotelRoomModel.cover_image)
                .apply( RequestOptions()
                        .placeholder(R.mipmap.default_img)
                        .transforms(CenterCrop(),RoundedCorners(SizeUtils.dp2px(4f)))
                )
                .into(findViewById<ImageView>(R.id.mImagePicture))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mImageClose->{
                dismiss()
            }
            R.id.mTextBookingRoom->{
                // The booking callback runs before dismissal starts.
                bookingCallBack.invoke()
                dismiss()
            }
        }
    }


}

/*
 * Renders one coupon row: its title, expiry text and denomination, then styles the use button and
 * the status label. The status decides their text and colours and whether taps on the use button
 * reach the host. module_en then decides the row background and the button shape for hotel, life
 * and tour coupons. Because each holder is reused for other coupons, every branch sets all the
 * views it touches rather than relying on layout defaults.
 */
package com.zx.ymy.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.CouponsItemData

class CouponItemAdapter(layoutResId: Int) : BaseQuickAdapter<CouponsItemData, BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder?, item: CouponsItemData?) {
        if (helper==null||item==null){
            return
        }
        helper.setText(R.id.mTvCounpName,item.title)
        // expired_at and denomination are shown exactly as received, after a fixed prefix; no date
        // or number formatting happens here.
        helper.setText(R.id.mTvExpriedDate,"有效期至："+item.expired_at)
        helper.setText(R.id.mTvPrice,"￥"+item.denomination)
        // Only status 1 counts as unused and registers the use-button click. Every other status
        // shows both labels as used and drops a click a recycled row registered.
        if (item.status==1){
            helper.addOnClickListener(R.id.mTvUseBtn)
            helper.setText(R.id.mTvUseBtn,"立即使用")
            helper.setTextColor(R.id.mTvLabelTitle,ContextCompat.getColor(mContext,R.color.white))
            helper.setText(R.id.mTvLabelTitle,"未使用")
            helper.setTextColor(R.id.mTvLabelTitle,ContextCompat.getColor(mContext,R.color.colorFF6600))
            helper.setBackgroundRes(R.id.mTvLabelTitle,R.drawable.shape_unuse_title_raidus2_5)
        }else{
            helper.getView<View>(R.id.mTvUseBtn).apply { setOnClickListener(null); isClickable = false }
            helper.setText(R.id.mTvUseBtn,"已使用")
            helper.setText(R.id.mTvLabelTitle,"已使用")
            helper.setTextColor(R.id.mTvLabelTitle,ContextCompat.getColor(mContext,R.color.color999999))
            helper.setBackgroundRes(R.id.mTvLabelTitle,R.drawable.shape_useed_title_raidus2_5)

            // This is the used-button shape for every used coupon. The module blocks below set the
            // same shape again for hotel, life and tour.
            helper.setBackgroundRes(R.id.mTvUseBtn,R.drawable.shape_useed_raidus2_5)
        }
        // The module checks run after the status branch, so their backgrounds replace any set
        // above. Each module pairs one row image and button shape with status 1 and another pair
        // with every other status.
        if (item.module_en=="hotel"){
            if (item.status==1){
                helper.setBackgroundRes(R.id.mRlBg,R.mipmap.hotel_coupon_bg)
                helper.setBackgroundRes(R.id.mTvUseBtn,R.drawable.shape_hotel_touse_raidus2_5)
            }else{
                helper.setBackgroundRes(R.id.mRlBg,R.mipmap.hotel_coupons_use)
                helper.setBackgroundRes(R.id.mTvUseBtn,R.drawable.shape_useed_raidus2_5)
            }

        }
        if (item.module_en=="life"){
            if (item.status==1) {
                helper.setBackgroundRes(R.id.mRlBg, R.mipmap.life_coupons)
                helper.setBackgroundRes(R.id.mTvUseBtn, R.drawable.shape_tour_touse_raidus2_5)
            }else{
                helper.setBackgroundRes(R.id.mRlBg, R.mipmap.life_coupons_use)
                helper.setBackgroundRes(R.id.mTvUseBtn, R.drawable.shape_useed_raidus2_5)
            }

        }
        if (item.module_en=="tour"){
            if (item.status==1) {
                helper.setBackgroundRes(R.id.mRlBg, R.mipmap.trip_coupons)
                helper.setBackgroundRes(R.id.mTvUseBtn, R.drawable.shape_life_touse_raidus2_5)
            }else{
                helper.setBackgroundRes(R.id.mRlBg, R.mipmap.trip_coupons_use)
                helper.setBackgroundRes(R.id.mTvUseBtn, R.drawable.shape_useed_raidus2_5)
            }

        }

    }
}

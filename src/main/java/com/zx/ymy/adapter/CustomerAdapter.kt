/*
 * Binds one person card: name, intro, service area, years, sex icon, rating, a rounded avatar and
 * a line of feature tags. Views that have no data are either removed from the layout or left as
 * blank space, as noted below.
 */
package com.zx.ymy.adapter

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.CustomerData
import com.zx.ymy.util.MyUtils
import android.widget.ImageView

class CustomerAdapter(layoutResId: Int) : BaseQuickAdapter<CustomerData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: CustomerData?) {
        if (helper==null||item==null){
            return
        }
        // The name falls back to username when nickname is null or empty. The service area goes
        // GONE when empty, but the years view only turns INVISIBLE and keeps its space. The sex
        // icon shows only for sex 1 or 2. A rating with no dot gets ".0" added, so "4" becomes
        // "4.0" and "4.5" stays.
        val builder = helper.setText(
            R.id.mTextName,
            if (item.nickname.isNullOrEmpty()) item.username else item.nickname
        )
            .setText(R.id.mTextOpenWord, MyUtils.NoEmptyString(item.profile))
            .setText(R.id.mTextServiceAirPot, MyUtils.NoEmptyString(item.service_area))
            .setText(R.id.mTextServiceYear, MyUtils.NoEmptyString(item.guide_years_zh))
            .setGone(R.id.mTextServiceAirPot,!item.service_area.isNullOrEmpty())
            .setVisible(R.id.mTextServiceYear,!item.guide_years_zh.isNullOrEmpty())
            .setImageResource(R.id.mImageSexFlag, if (item.sex==1) R.mipmap.male else if (item.sex==2) R.mipmap.female else R.mipmap.views_white)
            .setGone(R.id.mImageSexFlag,item.sex==1||item.sex==2)
            .setText(R.id.mTextScore, if (item.rating.contains(".")) item.rating else item.rating+".0")


        val view = helper.getView<ImageView>(R.id.mImageView)
        // The avatar is center-cropped first and then given 4dp corners, which SizeUtils converts
        // to pixels for the current screen density.
        Glide.with(mContext).load(item.avatar).apply(RequestOptions()
            .placeholder(R.mipmap.default_img)
            .transforms(CenterCrop(),RoundedCorners(SizeUtils.dp2px(4f))))
            .into(view)

        val service_feature_tag = item.service_feature_tag
        val mTextAuthenList = helper.getView<TextView>(R.id.mTextAuthenList)
        // With no tags the view goes INVISIBLE and keeps its space. Otherwise each tag becomes
        // "#tag#" followed by two spaces, so ["a","b"] gives "#a#  #b#  ".
        if (service_feature_tag.isNullOrEmpty()){
            mTextAuthenList.visibility = View.INVISIBLE
        }else{
            mTextAuthenList.visibility = View.VISIBLE
            var authenStr: String? = ""
            for (str in service_feature_tag){
                authenStr += "#$str#  "
            }
            mTextAuthenList.text = authenStr
        }


    }


}

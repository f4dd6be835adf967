/*
 * Routes taps on child views of a row in MyResFragment's list to actions on that row's ResData.
 * The state icon opens an attached popup whose choice goes to ResOptionSelectListener. Delete
 * sends deleteRes through the fragment's runRxLoading with DeleteResCallback. The edit area opens
 * one of two detail screens. The cart area calls the fragment's addToshopcart. Taps on any other
 * child id are ignored.
 */
package com.zx.ymy.ui.mine.bClient.distribution.other

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.entity.ResData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.DistributionApi
import com.zx.ymy.ui.mine.bClient.distribution.ResDetailActivity
import com.zx.ymy.ui.mine.bClient.distribution.SightResDetailActivity

// 分销商分享素材列表Item子视图点击
class ItemChildClickListener(private val fragment: MyResFragment) : BaseQuickAdapter.OnItemChildClickListener{

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
        // Every item in the adapter's data must be a ResData; position indexes that list directly.
        val resData = adapter.data[position] as ResData
        when(view?.id) {
            R.id.mImageState -> {
                val imageClassify = view.findViewById<ImageView>(R.id.mImageState)
                XPopup.Builder(fragment.mBaseContext)
                    .atView(imageClassify)
                    .asAttachList(arrayOf("再次编辑","成为公共资源"), intArrayOf(), ResOptionSelectListener(fragment,resData))
                    .show()
            }
            R.id.delete -> {
                // The request carries both id and type. The callback receives the same adapter and
                // position along with the fragment.
                fragment.runRxLoading(
                    NetWorkHelper.instance().createApi(DistributionApi::class.java).deleteRes(
                        resData.id,
                        resData.type
                    ), DeleteResCallback(fragment,adapter,position)
                )
            }
            R.id.mLinearEdit -> {
                // Only items with type sight and source_type tty open SightResDetailActivity,
                // which also gets ticket_id and price. Every other item opens ResDetailActivity
                // with only id and type.
                if (resData.type == "sight" && resData.source_type == "tty")
                    fragment.startActivity(
                        Intent(
                            fragment.mBaseContext,
                            SightResDetailActivity::class.java
                        ).putExtra("id", resData.id).putExtra(
                            "type",
                            resData.type
                        ).putExtra(
                            "ticket_id",
                            resData.ticket_id
                        ).putExtra(
                            "price",
                            resData.price
                        )
                    )
                else
                    fragment.startActivity(
                        Intent(
                            fragment.mBaseContext,
                            ResDetailActivity::class.java
                        ).putExtra("id", resData.id).putExtra(
                            "type",
                            resData.type
                        )
                    )
            }
            R.id.mRlToshopcart ->{
                // Adds this item by id with a quantity of 1.
                fragment.addToshopcart(resData.id, 1)
            }
        }
    }
}

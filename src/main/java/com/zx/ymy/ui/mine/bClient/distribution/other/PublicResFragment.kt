/*
 * Lists public materials for the type and city held in OtherTypeActivity, on top of
 * ResListFragment's paging and broadcasts. Outside batch mode a tap opens the material's detail.
 * In batch mode, signalled by OtherTypeActivity.radioBtnIsVisible, a tap ticks or unticks the row,
 * and a batch-add broadcast sends the ticked ids to batchAddToStore.
 */
package com.zx.ymy.ui.mine.bClient.distribution.other

import android.content.Intent
import com.zx.ymy.R
import com.zx.ymy.adapter.ResAdapter
import com.zx.ymy.entity.ResData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.ResourceApi
import com.zx.ymy.ui.mine.bClient.distribution.ResDetailActivity

/** 公共资源: public materials of the screen's type and city, paged; in batch mode rows are ticked and added to the store. */
class PublicResFragment : ResListFragment() {
    companion object {
        var refreshAreaData = false
    }

    override val adapter = ResAdapter(R.layout.item_res, true).apply {
        setOnItemClickListener { _, _, position ->
            val res = data[position]
            if (OtherTypeActivity.radioBtnIsVisible) {
                // A row whose is_distribute() is 1 cannot be ticked, but it is redrawn either way.
                if (res.is_distribute() != 1) res.isSelect = !res.isSelect
                notifyItemChanged(position)
            } else startActivity(Intent(mBaseContext, ResDetailActivity::class.java).putExtra("id", res.id).putExtra("type", res.type))
        }
    }
    override val actions = listOf("action.update.distribution.group", "action.click.batch.button", "action.click.finish.batch", "action.batch.add.store")

    override fun onReceive(intent: Intent) {
        // A batch-add broadcast is acted on only when its type extra is 0; without the extra it
        // reads -1 and is ignored.
        when (intent.action) {
            "action.update.distribution.group" -> { q = intent.getStringExtra("key") ?: ""; refresh() }
            "action.batch.add.store" -> if (intent.getIntExtra("type", -1) == 0) addToStore()
            else -> {
                // Finishing batch mode clears every tick; this action and the batch-button action
                // both redraw all rows for the new mode.
                if (intent.action == "action.click.finish.batch") adapter.data.forEach { it.isSelect = false }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * refreshAreaData is cleared when the request is built, before any answer arrives.
     */
    override fun request(api: ResourceApi) = api.getResList(page, 10, OtherTypeActivity.titleType, q, OtherTypeActivity.cityCode, "")
        .also { refreshAreaData = false }

    private fun addToStore() {
        val ids = adapter.data.filter(ResData::isSelect).mapTo(ArrayList()) { it.id }
        if (ids.isEmpty()) return mBaseContext.showError("请选择要加入店铺的资源")
        // On success, other screens get action.finish.add.store and this list reloads from page 1.
        runRxLoading(NetWorkHelper.instance().createApi(ResourceApi::class.java).batchAddToStore(OtherTypeActivity.titleType, ids), {
            mBaseContext.showSuccess("加入店铺成功")
            mBaseContext.sendBroadcast(Intent("action.finish.add.store"))
            refresh()
        })
    }
}

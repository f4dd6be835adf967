/*
 * Bottom popup offering two price choices, reporting 1 for the purchase option or 2 for the sale
 * option through selectType.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.zx.ymy.R

class SelectSharePriceDialog(context: Context, var selectType:(content:Int)->Unit) : BottomPopupView(context), View.OnClickListener {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_price
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextPurchasePrice).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextSalePrice).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Cancel leaves selectType uncalled, so the caller gets no value.
            R.id.mTextCancel->{
            }
            R.id.mTextPurchasePrice->{
                selectType.invoke(1)
            }
            R.id.mTextSalePrice->{
                selectType.invoke(2)
            }
        }
        // Runs after the callback for every registered view, so any tap closes the popup.
        dismiss()
    }
}

/*
 * A bottom popup that collects a service rating, a plan rating and a free-text remark, and passes
 * them to a callback set by the caller. Tapping save checks the service rating and then the plan
 * rating. If either is zero, it shows an error through the hosting activity and the popup stays
 * open. Otherwise it invokes the callback and dismisses. The close icon only dismisses. If no
 * callback was set, a valid save still closes the popup but reports nothing.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity

/**
 *
 *评标 弹窗
 */
class CustomTravelEvaluationDailog(context: Context) : BottomPopupView(context),View.OnClickListener{
    private var evaluationCallBack: ((service: Float, plan: Float, content: String) -> Unit)? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dilaog_custom_travel_evaluation
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.mImageClose).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextSave).setOnClickListener(this)
    }

    /**
     * Clicks are routed by view id, so only the close icon and save text registered in onCreate do
     * anything here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mImageClose->{
                dismiss()
            }
            R.id.mTextSave->{
                val content=findViewById<EditText>(R.id.mEditRemark).text.toString()
                // A RatingBar at 0 means the user never rated. Showing the error requires the
                // popup's context to be a BaseActivity, or the cast throws.
                if (findViewById<RatingBar>(R.id.mRatingBarService).rating==0f){
                    (context as BaseActivity).showError("请对服务进行评分")
                    return
                }
                if (findViewById<RatingBar>(R.id.mRatingBarPlan).rating==0f){
                    (context as BaseActivity).showError("请对方案进行评分")
                    return
                }
                // The ratings are read again from the views at this moment, so the callback gets
                // whatever the user last set.
                evaluationCallBack?.invoke(findViewById<RatingBar>(R.id.mRatingBarService).rating,findViewById<RatingBar>(R.id.mRatingBarPlan).rating,content)
                dismiss()
            }
        }
    }


    /**
     * Returns this so the setter can be chained after the constructor before the popup is shown.
     */
    fun setEvaluationCallBack(callback:(service:Float,plan:Float,content:String)->Unit):CustomTravelEvaluationDailog{
        evaluationCallBack=callback
        return this
    }

}

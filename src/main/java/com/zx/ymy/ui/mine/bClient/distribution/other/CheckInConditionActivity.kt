/*
 * Lets the user set room, people and child counts with add and reduce buttons, then sends them
 * back to the caller. The counts start from the launching intent's extras, are kept in three
 * fields, and are copied into their TextViews after each change. Finish writes them into that same
 * intent under the same keys and returns it with result code 3001 before closing. Callers
 * therefore read roomNum, peopleNum and childNum from the result, checking for 3001 rather than
 * RESULT_OK.
 */
package com.zx.ymy.ui.mine.bClient.distribution.other

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity

class CheckInConditionActivity : BaseActivity(), View.OnClickListener{

    companion object{
        /**
         * This is the custom result code passed to setResult on Finish. The activity never sets
         * RESULT_OK.
         */
        const val ResultCode = 3001
    }

    /**
     * onClick keeps rooms and people at 1 or more and children at 0 or more. Add buttons have no
     * upper limit.
     */
    private var roomNum = 1
    private var peopleNum = 1
    private var childNum = 0
    override fun getContentId(): Int {
        return R.layout.activity_check_in_condition
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView(){
        ImmersionBar(R.color.white)
        findViewById<TextView>(R.id.mTextTitle).text = "入住条件"
        findViewById<TextView>(R.id.mTextRoomReduce).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextRoomAdd).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextPeopleReduce).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextPeopleAdd).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextChildReduce).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextChildAdd).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextFinish).setOnClickListener(this)

        // Missing extras fall back to 1, 1 and 0, the same values the fields start with.
        roomNum = intent.getIntExtra("roomNum",1)
        peopleNum = intent.getIntExtra("peopleNum",1)
        childNum = intent.getIntExtra("childNum",0)
        findViewById<TextView>(R.id.mTextRoomNum).text = "$roomNum"
        findViewById<TextView>(R.id.mTextPeopleNum).text = "$peopleNum"
        findViewById<TextView>(R.id.mTextChildNum).text = "$childNum"
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.mTextRoomReduce -> {
                // At 1 a reduce tap is ignored, so a room count of 1 stays 1 and its text is not
                // rewritten.
                if (roomNum > 1) {
                    roomNum--
                    findViewById<TextView>(R.id.mTextRoomNum).text = "$roomNum"
                }
            }
            R.id.mTextRoomAdd -> {
                roomNum++
                findViewById<TextView>(R.id.mTextRoomNum).text = "$roomNum"
            }
            R.id.mTextPeopleReduce -> {
                if (peopleNum > 1) {
                    peopleNum--
                    findViewById<TextView>(R.id.mTextPeopleNum).text = "$peopleNum"
                }
            }
            R.id.mTextPeopleAdd -> {
                peopleNum++
                findViewById<TextView>(R.id.mTextPeopleNum).text = "$peopleNum"
            }
            R.id.mTextChildReduce -> {
                // Children may reach 0, unlike rooms and people. From 1, one reduce gives 0, and a
                // second tap does nothing.
                if (childNum > 0) {
                    childNum--
                    findViewById<TextView>(R.id.mTextChildNum).text = "$childNum"
                }
            }
            R.id.mTextChildAdd -> {
                childNum++
                findViewById<TextView>(R.id.mTextChildNum).text = "$childNum"
            }
            R.id.mTextFinish -> {
                // These extras are written into the activity's own launching intent, so any other
                // extras it carried go back to the caller as well.
                intent.putExtra("roomNum",roomNum)
                intent.putExtra("peopleNum",peopleNum)
                intent.putExtra("childNum",childNum)
                setResult(ResultCode,intent)
                finish()
            }
        }
    }
}

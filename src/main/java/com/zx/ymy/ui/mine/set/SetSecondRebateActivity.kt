/*
 * Screen for entering and saving the second-level rebate percentage. The field and inputContent
 * start from stored user info. A text watcher keeps inputContent as the last accepted value and
 * rolls back any entry above 100. The save button checks the field is not empty and then sends its
 * text to upSecondRebate.
 */
package com.zx.ymy.ui.mine.set

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.UserInfoApi
import com.zx.ymy.util.DataStoreUtil

class SetSecondRebateActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the last accepted value, used to roll back rejected input. It stays 0 if no user info
     * is stored.
     */
    private var inputContent = 0

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun getContentId(): Int {
        return R.layout.activity_set_second_rebate
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initListener()
    }

    private fun initView() {
        ImmersionBar(R.color.color_window_bg)
        findViewById<TextView>(R.id.mTextSave).setOnClickListener(this)
        findViewById<Toolbar>(R.id.toolbar).background = ContextCompat.getDrawable(this, R.color.color_window_bg)
        findViewById<TextView>(R.id.mTextTitle).text ="设置二级返佣比例"

        DataStoreUtil.getUserInfo()?.let {
            findViewById<EditText>(R.id.mEditRebate).setText(it.distribution_rate.toString())
            inputContent = it.distribution_rate
        }
    }

    private fun initListener() {
        findViewById<EditText>(R.id.mEditRebate).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                val toString = s.toString()
                // An empty field is skipped here, so clearing the text keeps the previous
                // inputContent.
                if (toString.isNotEmpty()) {
                    val toInt = toString.toInt()
                    // Values above 100% are rejected and the last valid value is restored
                    if (toInt > 100) {
                        showError("请设置返佣比例在0%-100%范围内")
                        // setText calls this watcher again with the restored value, which is 100
                        // or less, so that second pass only sets inputContent again. For example,
                        // with 20 stored, typing 150 shows the error, puts back 20 and moves the
                        // cursor to position 2.
                        findViewById<EditText>(R.id.mEditRebate).setText(inputContent.toString())
                        findViewById<EditText>(R.id.mEditRebate).setSelection(inputContent.toString().length)
                    } else {
                        inputContent = toInt
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextSave -> {
                val rebateInput = findViewById<EditText>(R.id.mEditRebate).text.toString()
                // Only an empty field is blocked here. Any other text is sent as typed.
                if (rebateInput.isEmpty()) {
                    showError("请设置分佣比例")
                } else {
                    setRebate()
                }
            }
        }
    }

    private fun setRebate() {
        // The field's current text is sent, not inputContent. The stored user info is not changed
        // here.
        NetWorkHelper.instance().createApi(UserInfoApi::class.java).upSecondRebate(findViewById<EditText>(R.id.mEditRebate).text.toString())
            .runRxLoading({
                showSuccess("设置成功")
            })

    }


}

/*
 * Shows the user's questions and answers as two pages of a ViewPager under a pair of header tabs.
 * initView, run from onContentCreate, builds both fragments once and wires a single adapter that
 * also listens for page changes. Tab clicks restyle the headers through setChangeTab and then move
 * the pager, while swipes reach the same styling through onPageSelected, so the headers and the
 * pager stay in step either way.
 */
package com.zx.ymy.ui.mine.cClient.myQuestion

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.util.MyUtils
import kotlinx.android.synthetic.main.activity_my_question_answer.*

class MyQuestionAnswerActivity : BaseActivity(), View.OnClickListener {
    // Holds the page fragments in page order; getItem hands back these same instances instead of
    // making new ones.
    private var fragments = ArrayList<Fragment>()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLinearMyQuestion -> {
                setChangeTab(0)
                // Index 0 is the question page because MyQuestionFragment is added first in
                // initView.
                mViewPager.currentItem = 0
            }

            R.id.mLinearMyAnswer -> {
                setChangeTab(1)
                mViewPager.currentItem = 1
            }

        }
    }

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        ImmersionBar(R.color.colorAccent)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorAccent)

        mTextTitle.text = resources.getString(R.string.my_question)
        mTextTitle.setTextColor(ContextCompat.getColor(this, R.color.white))

        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.mipmap.back_white)

        mLinearMyQuestion.setOnClickListener(this)
        mLinearMyAnswer.setOnClickListener(this)


        // The order here fixes the page indices that onClick and setChangeTab assume: 0 for
        // questions, 1 for answers.
        fragments.add(MyQuestionFragment())
        fragments.add(MyAnswerFragment())

        // With BEHAVIOR_SET_USER_VISIBLE_HINT, off-screen fragments are still resumed.
        val myAdapter = MyViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
        mViewPager.adapter = myAdapter
        // Registering the adapter as its own page listener lets swipes restyle the tabs, which the
        // click handler alone would not cover.
        mViewPager.addOnPageChangeListener(myAdapter)
    }

    private inner class MyViewPagerAdapter(fm: FragmentManager, flag: Int) :
            FragmentPagerAdapter(fm, flag), ViewPager.OnPageChangeListener {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            setChangeTab(position)
        }
    }

    // Any value other than 0 selects the answer tab. The selected tab shows its underline view,
    // white text and text type 1, while the other hides its underline and uses the faded color and
    // type 0.
    private fun setChangeTab(type: Int) {
        if (type == 0) {
            mViewMyQuestion.visibility = View.VISIBLE
            mViewMyAnswer.visibility = View.INVISIBLE
            mTextMyQuestion.setTextColor(ContextCompat.getColor(this, R.color.white))
            mTextMyAnswer.setTextColor(ContextCompat.getColor(this, R.color.transparent_whiteBB))
            MyUtils.setTextType(mTextMyQuestion, 1)
            MyUtils.setTextType(mTextMyAnswer, 0)
        } else {
            mViewMyQuestion.visibility = View.INVISIBLE
            mViewMyAnswer.visibility = View.VISIBLE
            mTextMyQuestion.setTextColor(ContextCompat.getColor(this, R.color.transparent_whiteBB))
            mTextMyAnswer.setTextColor(ContextCompat.getColor(this, R.color.white))
            MyUtils.setTextType(mTextMyQuestion, 0)
            MyUtils.setTextType(mTextMyAnswer, 1)
        }
    }

    override fun getContentId(): Int {
        return R.layout.activity_my_question_answer
    }
}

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
    // List order is tab order: index 0 is questions and 1 is answers, matching the ids in onClick
    // and the branches of setChangeTab.
    private var fragments = ArrayList<Fragment>()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLinearMyQuestion -> {
                // The tab is restyled here as well as in onPageSelected, because setting
                // currentItem to the page already shown fires no selection event.
                setChangeTab(0)
                this.mViewPager.currentItem = 0
            }

            R.id.mLinearMyAnswer -> {
                setChangeTab(1)
                this.mViewPager.currentItem = 1
            }

        }
    }

    override fun getToolbar(): Toolbar? {
        return this.toolbar
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        ImmersionBar(R.color.colorAccent)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorAccent)

        this.mTextTitle.text = this.resources.getString(R.string.my_question)
        this.mTextTitle.setTextColor(ContextCompat.getColor(this, R.color.white))

        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.mipmap.back_white)

        this.mLinearMyQuestion.setOnClickListener(this)
        this.mLinearMyAnswer.setOnClickListener(this)


        // The fragments are added once here and kept for the life of the activity; getItem returns
        // these same instances.
        this.fragments.add(MyQuestionFragment())
        this.fragments.add(MyAnswerFragment())

        // Flag 0 is BEHAVIOR_SET_USER_VISIBLE_HINT, so off-screen fragments are still resumed.
        val myAdapter = MyViewPagerAdapter(this.supportFragmentManager, 0)
        this.mViewPager.adapter = myAdapter
        // The adapter also listens for page changes, so swiping restyles the tabs just like
        // tapping them.
        this.mViewPager.addOnPageChangeListener(myAdapter)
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

    // Only 0 selects the question tab; every other value styles the answer tab as selected.
    private fun setChangeTab(type: Int) {
        if (type == 0) {
            this.mViewMyQuestion.visibility = View.VISIBLE
            this.mViewMyAnswer.visibility = View.INVISIBLE
            this.mTextMyQuestion.setTextColor(ContextCompat.getColor(this, R.color.white))
            this.mTextMyAnswer.setTextColor(ContextCompat.getColor(this, R.color.transparent_whiteBB))
            MyUtils.setTextType(this.mTextMyQuestion, 1)
            MyUtils.setTextType(this.mTextMyAnswer, 0)
        } else {
            this.mViewMyQuestion.visibility = View.INVISIBLE
            this.mViewMyAnswer.visibility = View.VISIBLE
            this.mTextMyQuestion.setTextColor(ContextCompat.getColor(this, R.color.transparent_whiteBB))
            this.mTextMyAnswer.setTextColor(ContextCompat.getColor(this, R.color.white))
            MyUtils.setTextType(this.mTextMyQuestion, 0)
            MyUtils.setTextType(this.mTextMyAnswer, 1)
        }
    }

    override fun getContentId(): Int {
        return R.layout.activity_my_question_answer
    }
}

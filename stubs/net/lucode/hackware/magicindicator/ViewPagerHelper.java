// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator) ViewPagerHelper, written for this app.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int offsetPixels) { indicator.onPageScrolled(position, offset, offsetPixels); }
            public void onPageSelected(int position) { indicator.onPageSelected(position); }
            public void onPageScrollStateChanged(int state) { indicator.onPageScrollStateChanged(state); }
        });
    }
}

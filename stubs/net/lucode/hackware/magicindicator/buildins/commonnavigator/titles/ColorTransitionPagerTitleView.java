// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator) ColorTransitionPagerTitleView, written for this app (switches colour on selection, no blending).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) { super(context); }
}

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator) SimplePagerTitleView, written for this app: a tab title that takes selectedColor when selected, normalColor otherwise.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Has only onSelected and onDeselected, while the library's title views also get onEnter and
 * onLeave calls as the page scrolls.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor, mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public int getSelectedColor() { return mSelectedColor; }
    public void setSelectedColor(int color) { mSelectedColor = color; }
    public int getNormalColor() { return mNormalColor; }
    public void setNormalColor(int color) { mNormalColor = color; }

    public void onSelected(int index, int totalCount) { setTextColor(mSelectedColor); }
    public void onDeselected(int index, int totalCount) { setTextColor(mNormalColor); }
}

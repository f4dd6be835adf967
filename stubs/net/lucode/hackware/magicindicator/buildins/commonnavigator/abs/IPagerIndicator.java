// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator) IPagerIndicator, written for this app: told the title views and the page position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;
import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
    void onPositionDataProvide(List<View> titleViews);
}

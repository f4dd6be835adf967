// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator) LinePagerIndicator, written for this app: a line under the current title, sliding with the page offset.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1, MODE_EXACTLY = 2;
    private int mode = MODE_MATCH_EDGE, position;
    private float yOffset, lineWidth, offset;
    private final float lineHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> titles = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() { return mode; }
    /**
     * Unlike MagicIndicator, which throws IllegalArgumentException for any mode other than the
     * three constants, this stub stores any value unchecked.
     */
    public void setMode(int mode) { this.mode = mode; invalidate(); }
    public float getYOffset() { return yOffset; }
    public void setYOffset(float yOffset) { this.yOffset = yOffset; invalidate(); }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; invalidate(); }
    /**
     * Only the first colour is used here, while MagicIndicator's LinePagerIndicator blends between
     * the given colours as the pages scroll.
     */
    public void setColors(Integer... colors) { if (colors.length > 0) paint.setColor(colors[0]); invalidate(); }

    private float[] edges(View v) {
        float l = v.getLeft(), r = v.getRight(), c = (l + r) / 2;
        if (mode == MODE_EXACTLY) return new float[]{c - lineWidth / 2, c + lineWidth / 2};
        if (mode == MODE_WRAP_CONTENT && v instanceof TextView) {
            float w = ((TextView) v).getPaint().measureText(String.valueOf(((TextView) v).getText()));
            return new float[]{c - w / 2, c + w / 2};
        }
        return new float[]{l, r};
    }

    @Override protected void onDraw(Canvas canvas) {
        if (titles.isEmpty()) return;
        int i = Math.max(0, Math.min(position, titles.size() - 1));
        float[] a = edges(titles.get(i)), b = edges(titles.get(Math.min(i + 1, titles.size() - 1)));
        float left = a[0] + (b[0] - a[0]) * offset, right = a[1] + (b[1] - a[1]) * offset;
        float bottom = getHeight() - yOffset;
        canvas.drawRect(left, bottom - lineHeight, right, bottom, paint);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {}

    public void onPositionDataProvide(List<View> titleViews) { titles = titleViews; invalidate(); }
}

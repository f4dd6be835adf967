// Stand-in for Banner 1.x (com.youth.banner) Banner, written for this app: pages through its images (shown by the ImageLoader), auto-plays, reports taps, centred dots below (indicator gravity is always centre).
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000, bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private final Runnable next = new Runnable() {
        public void run() {
            // Going from the last image to the first scrolls back across every page in this stub,
            // unlike Banner, which pads its pages so auto-play keeps moving forward.
            if (images.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) { this(context, null); }
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { markDot(position); }
        });
    }

    private int dp(float v) { return (int) (v * getResources().getDisplayMetrics().density); }

    public Banner setBannerStyle(int style) { bannerStyle = style; return this; }
    /**
     * The gravity is ignored in this stub, so the dots are always centred, unlike Banner, which
     * can place them left, centre or right.
     */
    public Banner setIndicatorGravity(int gravity) { return this; }
    public Banner setImageLoader(ImageLoader loader) { imageLoader = loader; return this; }
    public Banner setDelayTime(int delay) { delayTime = delay; return this; }
    public Banner setImages(List<?> list) { images.clear(); if (list != null) images.addAll(list); return this; }
    public Banner setOnBannerListener(OnBannerListener l) { listener = l; return this; }

    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return images.size(); }
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) { return view == o; }
            @NonNull public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) { if (listener != null) listener.OnBannerClick(position); }
                });
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (imageLoader != null) imageLoader.displayImage(getContext(), images.get(position), image);
                return image;
            }
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) { container.removeView((View) o); }
        });
        dots.removeAllViews();
        // Any style other than 0 draws dots in this stub, unlike Banner, which shows a page number
        // or a title for its other styles.
        if (bannerStyle != 0 && images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                dots.addView(dot, lp);
            }
        }
        markDot(0);
        startAutoPlay();
        return this;
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(d);
        }
    }

    /**
     * Touching the pager does not pause auto-play in this stub, unlike Banner, which stops it on
     * touch down and restarts it on release.
     */
    public void startAutoPlay() {
        removeCallbacks(next);
        postDelayed(next, delayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }
}

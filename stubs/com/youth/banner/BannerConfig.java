// Stand-in for Banner 1.x (com.youth.banner) BannerConfig, written for this app.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}

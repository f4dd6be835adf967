// Stand-in for Banner 1.x (com.youth.banner) OnBannerListener, written for this app.
package com.youth.banner.listener;

public interface OnBannerListener { void OnBannerClick(int position); }

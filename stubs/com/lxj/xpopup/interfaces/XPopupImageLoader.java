// Stand-in for XPopup (com.lxj.xpopup) XPopupImageLoader, written for this app.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader { void loadImage(int position, Object uri, ImageView imageView); }

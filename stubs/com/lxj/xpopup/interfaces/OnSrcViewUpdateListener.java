// Stand-in for XPopup (com.lxj.xpopup) OnSrcViewUpdateListener, written for this app: told the image viewer's page on each change.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface OnSrcViewUpdateListener { void onSrcViewUpdate(BasePopupView popupView, int position); }

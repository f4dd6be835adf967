// Stand-in for XPopup (com.lxj.xpopup) OnSelectListener, written for this app.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener { void onSelect(int position, String text); }

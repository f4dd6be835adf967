// Stand-in for Android-PickerView wheel (com.contrarywind) WheelAdapter, written for this app.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();
    T getItem(int index);
    int indexOf(T o);
}

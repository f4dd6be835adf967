package com.zx.ymy.plans;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;

/** Helpers for the tour, hotel search, plan and release screens: the users, fragment lists, search. */
public abstract class TripTestBase extends ScreenTestBase {
    protected static final String GENERAL = "13800000001", PLANNER = "13800000002", AGENCY = "13800000003",
            HOTEL = "13800000004", LIN = "13800000005", PWD = "123456";

    protected static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.mRecycleView);
    }

    /** Types a word into the screen's search box and presses the keyboard's search key. */
    protected static void imeSearch(Activity screen, String key) {
        EditText box = screen.findViewById(R.id.mTextSearch);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }
}

package com.zx.ymy.plans;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;

/** Helpers for the tour, hotel search, plan and release screens: opening screens, list rows, popups. */
public abstract class TripTestBase extends ScreenTestBase {
    protected static final String GENERAL = "13800000001", PLANNER = "13800000002", AGENCY = "13800000003",
            HOTEL = "13800000004", LIN = "13800000005", PWD = "123456";

    protected static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.mRecycleView);
    }
}

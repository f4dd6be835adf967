/*
 * Signs in as one of three accounts, opens the mine tab and checks that the header, counters and
 * tool grids match that account's role. A business account with customizer rights sees business
 * figures and grab-order entries. A second business account sees the same header without the
 * grab-order row. A general user sees the client header, a nine-item grid and a message dot.
 * mineTabOf must run first in each test, since it performs the sign-in, launch and tab tap the
 * assertions depend on.
 */
package com.zx.ymy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.adapter.MineCenterToolAdapter;
import com.zx.ymy.entity.ManageData;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.ui.mine.bClient.plan.transfer.PlanActivity;
import com.zx.ymy.ui.mine.bClient.vieForOrder.guide.GuideToVieForOrderActivity;
import com.zx.ymy.ui.mine.bClient.vieForOrder.travel.CustomTravelVieForOrderActivity;
import com.zx.ymy.ui.mine.cClient.myIntegral.IntegralActivity;
import com.zx.ymy.ui.mine.info.ChangeBgImageActivity;
import com.zx.ymy.ui.mine.msg.MessageCenterActivity;
import com.zx.ymy.ui.mine.set.SetActivity;

import org.junit.Before;
import org.junit.Test;

public class MineFragmentTest extends ScreenTestBase {

    @Before
    public void freshProcess() {
        // HomeActivity keeps its selected position in its companion, which outlives a single
        // activity, so it is reset to 0 before each test.
        HomeActivity.Companion.setPosition(0);
    }

    /**
     * All accounts share the password "123456"; only the phone number picks the user, and the
     * returned activity already shows the mine tab.
     */
    private HomeActivity mineTabOf(String phone) {
        signIn(phone, "123456");
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.mLinearMine);
        return home;
    }

    /**
     * Reads the entry behind a grid position straight from MineCenterToolAdapter's data, so a name
     * can be checked without going through the item's views.
     */
    private static ManageData item(RecyclerView grid, int position) {
        return ((MineCenterToolAdapter) grid.getAdapter()).getData().get(position);
    }

    @Test
    public void customizerSeesBusinessHeaderCountersAndGrabOrders() {
        HomeActivity home = mineTabOf("13800000002");
        assertTrue(home.findViewById(R.id.mRelativeCustomer).isShown());
        assertEquals("阿杰定制", text(home, R.id.mTextName_B));
        assertEquals("定制师", text(home, R.id.mTextIDType_B));
        assertEquals("56", text(home, R.id.mTextVisitorNumber_B));
        assertEquals("41", text(home, R.id.mTextGetPraise_B));
        assertEquals("当前钱包合计金额1000元", text(home, R.id.mTextWalletMoney));
        RecyclerView tools = home.findViewById(R.id.mRecycleCustomTravel);
        assertEquals("抢单", item(tools, 0).getName());
        // Position 0 is the "抢单" entry checked just above and opens the custom-travel grab-order
        // screen; position 2 opens PlanActivity.
        click(tools.findViewHolderForAdapterPosition(0).itemView);
        assertStarted(CustomTravelVieForOrderActivity.class, nextStarted());
        click(tools.findViewHolderForAdapterPosition(2).itemView);
        assertStarted(PlanActivity.class, nextStarted());
        assertTrue(home.findViewById(R.id.mRelativeGuideVieForOrder).isShown());
        click(home, R.id.mRelativeGuideVieForOrder);
        assertStarted(GuideToVieForOrderActivity.class, nextStarted());
    }

    @Test
    public void businessUserWhoIsNoRealCustomizerSeesNoGrabOrders() {
        HomeActivity home = mineTabOf("13800000003");
        assertTrue(home.findViewById(R.id.mRelativeCustomer).isShown());
        // This account also gets the business header, but its grab-order row is GONE rather than
        // merely off screen.
        assertEquals(View.GONE, home.findViewById(R.id.mLinearVieForOrder).getVisibility());
    }

    @Test
    public void generalUserSeesTheirHeaderGridAndMessageDot() {
        HomeActivity home = mineTabOf("13800000001");
        assertTrue(home.findViewById(R.id.mRelativeClient).isShown());
        // The business tool area exists in the layout but is not shown for a general user.
        assertFalse(home.findViewById(R.id.mLinearTool).isShown());
        assertEquals("小游", text(home, R.id.mTextName));
        assertEquals("喜欢说走就走的旅行", text(home, R.id.mTextProfile));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mImageMsgNum).getVisibility());
        RecyclerView grid = home.findViewById(R.id.mRecycleViewManager);
        assertEquals(9, grid.getAdapter().getItemCount());
        // Position 3 of the nine-item grid opens IntegralActivity.
        click(grid.findViewHolderForAdapterPosition(3).itemView);
        assertStarted(IntegralActivity.class, nextStarted());
    }

    @Test
    public void headerButtonsOpenTheirScreens() {
        HomeActivity home = mineTabOf("13800000001");
        // buttons and screens are parallel arrays: button i must start screen i, so both need the
        // same length and order.
        int[] buttons = {R.id.mImageSet, R.id.mImageMessage, R.id.mLinearCoverImage};
        Class<?>[] screens = {SetActivity.class, MessageCenterActivity.class, ChangeBgImageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertStarted(screens[i], nextStarted());
        }
    }
}

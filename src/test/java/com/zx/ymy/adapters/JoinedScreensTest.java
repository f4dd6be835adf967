/*
 * Launches whole screens that list their records in a RecyclerView and reads rows back through the
 * row helper. It checks the tutorial list and the wallet's frozen-amount list, both filled and
 * empty. The wallet tests sign in first, so the account used decides whether records or the empty
 * row appear.
 */
package com.zx.ymy.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.ui.mine.bClient.tutorial.TutorialActivity;
import com.zx.ymy.ui.mine.bClient.wallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The plain screens that now list their data through an adapter of this area. */
public class JoinedScreensTest extends ScreenTestBase {

    /**
     * Returns the item view at an adapter position of the screen's mRecyclerView. The list is laid
     * out first because a view holder exists only for positions that layout has placed.
     */
    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        PartTestBase.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tutorialsListTheServersGuides() {
        Activity screen = launch(TutorialActivity.class);
        assertEquals("使用教程", text(screen, R.id.mTextTitle));
        assertEquals("如何制作方案", PartTestBase.text(row(screen, 0), R.id.mTextTitle));
        assertEquals("在分销中心选择产品，一键加入店铺。", PartTestBase.text(row(screen, 1), R.id.mTextContext));
    }

    @Test
    public void walletListsTheUsersFrozenAmounts() {
        signIn("13800000002", "123456");
        // Launching with the isBClient extra must leave the companion flag set, as the next
        // assertion checks before the rows are compared.
        Activity screen = launch(MyWalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class).putExtra("isBClient", true));
        assertTrue(MyWalletActivity.Companion.isBClient());
        assertEquals("杭州周末定制", PartTestBase.text(row(screen, 0), R.id.mTextTitle));
        assertEquals("YMY20240003", PartTestBase.text(row(screen, 0), R.id.mTextOrderNumber));
        assertEquals("冻结88.5元", PartTestBase.text(row(screen, 1), R.id.mTextFee));
    }

    @Test
    public void walletWithoutFrozenAmountsSaysSo() {
        signIn("13800000001", "123456");
        Activity screen = launch(MyWalletActivity.class);
        // With no frozen records the list still has a row at position 0: the empty-state row that
        // carries mTextEmpty.
        assertEquals("暂无冻结记录", PartTestBase.text(row(screen, 0), R.id.mTextEmpty));
    }
}

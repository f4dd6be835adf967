/*
 * Opens the small-shop screen with a userId extra and checks its home sections, the screen and
 * extras each goods tile starts, and the poster and share popups from the top-right menu. The
 * second test shows that a shop screen keeps its own user after another shop screen opens, and
 * that the share progress dialog closes when the backend is stopped. The third test registers a
 * fresh user to open a shop that has no banner or goods.
 */
package com.zx.ymy.orders;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.zx.ymy.R;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.LoginApi;
import com.zx.ymy.ui.mine.bClient.store.SmallShopHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** 店铺管理: the planner's small shop (user 2 has one group, one nearby and one special tour in it). */
public class SmallShopTest extends OrdersTestBase {

    @Test
    public void shopShowsItsGoodsOpensThemAndMakesAPoster() {
        signIn(PLANNER, PWD);
        SmallShopHomeActivity shop = open(SmallShopHomeActivity.class, "userId", 2, "isMyselfCheck", true);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.mLltour).getVisibility());
        assertEquals("云南昆明大理丽江6日跟团游", text(shop, R.id.mTvtour1));
        assertEquals("千岛湖2日周边游", text(shop, R.id.mTvNear1));
        assertEquals("西湖夜游特色体验", text(shop, R.id.mTvspecialstour1));
        // With only one group tour, the second tour image is INVISIBLE rather than GONE, so it
        // still keeps its place in the layout.
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.mIvtour2).getVisibility());
        assertEquals("1个精选酒店", text(shop, R.id.mTvhotel2));

        // The tour tile passes the distribution id, the tour type and the shop's userId to
        // WithTheGroupDetailActivity.
        click(shop, R.id.mIvtour1);
        Intent goods = nextStarted();
        assertEquals("WithTheGroupDetailActivity", startedClass(goods));
        assertEquals(1, goods.getIntExtra("distribution_id", 0));
        assertEquals("tour-group", goods.getStringExtra("travelType"));
        assertEquals(2, goods.getIntExtra("userId", 0));

        click(shop, R.id.mIvHotel);
        Intent hotels = nextStarted();
        assertEquals("PlayRecommendActivityTogether", startedClass(hotels));
        assertEquals("酒店", hotels.getStringExtra("title"));
        assertEquals("定制师", hotels.getStringExtra("roleZh"));
        assertEquals("阿杰定制", hotels.getStringExtra("nickname"));
        assertEquals(2, hotels.getIntExtra("userId", 0));

        // The poster popup is reached through the menu popup; it shows the shop owner's name and
        // role, with the tags joined by a full-width space.
        click(shop, R.id.mImageRight);
        click(popup(shop).findViewById(R.id.mTextPoster));
        BasePopupView poster = popup(shop);
        assertEquals("阿杰定制", ((android.widget.TextView) poster.findViewById(R.id.mTextName)).getText().toString());
        assertEquals("定制师", ((android.widget.TextView) poster.findViewById(R.id.mTextRole)).getText().toString());
        assertEquals("亲子游　深度游", ((android.widget.TextView) poster.findViewById(R.id.mTextTags)).getText().toString());
    }

    @Test
    public void aShopKeepsItsUserWhenAnotherOpensAndAFailedAvatarEndsTheShareProgress() throws InterruptedException {
        signIn(PLANNER, PWD);
        SmallShopHomeActivity shop = open(SmallShopHomeActivity.class, "userId", 2, "isMyselfCheck", true);
        // Opening a second shop screen for user 5 must leave the first unchanged: its hotel tile
        // still passes userId 2.
        open(SmallShopHomeActivity.class, "userId", 5);
        click(shop, R.id.mIvHotel);
        assertEquals(2, nextStarted().getIntExtra("userId", 0));

        // With the backend stopped, the share request from mTextWX cannot succeed; waitUntil
        // passes once the progress dialog is no longer showing.
        backend().stop();
        click(shop, R.id.mImageRight);
        click(popup(shop).findViewById(R.id.mTextWX));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    @Test
    public void aShopWithoutBannerOrGoodsStillOpens() {
        LoginApi api = NetWorkHelper.Companion.instance().createApi(LoginApi.class);
        // Registers a new user with a phone code read from the backend's reply; that user's shop
        // has no goods, so the group-tour section is GONE while the hotel count still shows.
        String code = (String) ((Map<?, ?>) api.getPhoneCode(1, "13900000009").blockingFirst().getData()).get("code");
        api.userRegister("13900000009", code, "123456", "123456", "").blockingFirst();
        signIn("13900000009", "123456");
        SmallShopHomeActivity shop = open(SmallShopHomeActivity.class, "userId", 6, "isMyselfCheck", true);
        assertEquals(View.GONE, shop.findViewById(R.id.mLltour).getVisibility());
        assertEquals("1个精选酒店", text(shop, R.id.mTvhotel2));
    }
}

package com.norsarix.xiaoyeguo;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.activity.GoodsDetailsActivity;
import com.norsarix.xiaoyeguo.activity.MainTabActivity_;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;

import org.junit.Test;

/**
 * The README's start command: launches MainTabActivity_ under Robolectric against the replacement
 * shop server and prints what the home screen shows. Not part of the test suite (its name does not
 * end in Test); run it with `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
public class StartApp extends AppTestBase {
	@Test
	public void start() {
		MainTabActivity_ main = start(MainTabActivity_.class);
		ListView goods = (ListView) main.findViewById(R.id.lvHomeGoods);
		ViewPager banners = (ViewPager) main.findViewById(R.id.vpCommon);
		// The list fills only once the server's reply has come, so counts read earlier would be
		// zero.
		waitFor("the home page", () -> goods.getAdapter().getCount() > 0);
		System.out.println("小野果 home page, served by " + SERVER.baseUrl());
		System.out.println("city: " + ((TextView) main.findViewById(R.id.tvHomeLocation)).getText());
		System.out.println("banners: " + banners.getAdapter().getCount());
		// Each row's image has the row index as its view id, which the click below relies on.
		for (int i = 0; i < goods.getAdapter().getCount(); i++) {
			// each row is the goods' image; its tap opens the goods page with the goods' data
			goods.getAdapter().getView(i, null, goods).findViewById(i).performClick();
			// next(main) gives the intent the tap started; the goods data is read from its extra.
			GoodsDetailsData data = next(main).getParcelableExtra(GoodsDetailsActivity.GOODS_DETAILS);
			System.out.println("goods " + (i + 1) + ": " + data.getTitle() + " ￥" + data.getSalePrice()
					+ " (" + data.getSpec() + "), image " + data.getHomeImgUrl());
		}
	}
}

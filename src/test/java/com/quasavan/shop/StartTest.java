/*
 * Starts the app through its launcher, checks that it opens on ss_Home, then calls each tab's
 * switch method in turn and checks which Activity is current after settle. The 发现 tab holds an
 * ActivityGroup, so its screen is checked one level down. The 我的 tab is tapped while signed out,
 * which leads to ss_Signin, before signIn lets MakeMy reach ss_PersonCenter.
 */
package com.quasavan.shop;

import android.app.ActivityGroup;
import android.widget.TabHost;

import com.quasavan.shop.ss_views.ss_Find;
import com.quasavan.shop.ss_views.ss_Home;
import com.quasavan.shop.ss_views.ss_PersonCenter;
import com.quasavan.shop.ss_views.ss_Project;
import com.quasavan.shop.ss_views.ss_Shopping;
import com.quasavan.shop.ss_views.ss_Signin;
import com.quasavan.shop.ss_views.ss_subhometab;
import com.quasavan.shop.ss_views.ss_submytab;
import com.quasavan.shop.views.MainActivity;

import com.pribebex.quasavan.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The start: the launcher and its four tabs, with the stand-in's seed data. */
public class StartTest extends AppCase {
	@Test
	public void launcherOpensOnHomeAndEachTabShowsItsScreen() throws Exception {
		MainActivity main = startApp();
		assertEquals(ss_Home.class, current(main).getClass());
		assertShows(main, "首页", "美发", "发现", "我的");

		main.MakeHair();
		settle();
		assertEquals(ss_Project.class, current(main).getClass());
		assertShows(main, "吹洗", "烫发造型", "日式数码烫，自然卷度");

		main.MakeFriends();
		settle();
		assertEquals(ss_subhometab.class, current(main).getClass());
		// The current tab screen is itself an ActivityGroup, so the visible screen is that group's
		// current Activity, not main's.
		assertEquals(ss_Find.class, current((ActivityGroup) current(main)).getClass());

		main.MakeShopping();
		settle();
		assertEquals(ss_Shopping.class, current((ActivityGroup) current(main)).getClass());
		assertShows(main, "控油清爽洗发水");

		// 我的 needs a sign-in
		((TabHost) main.findViewById(R.id.screen_main_tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		next(main, ss_Signin.class);
		signIn("13800000001", "123456");
		main.MakeMy();
		settle();
		assertEquals(ss_submytab.class, current(main).getClass());
		assertEquals(ss_PersonCenter.class, current((ActivityGroup) current(main)).getClass());

		main.MakeHome();
		// This is checked without settle, so it expects MakeHome to switch the current Activity at
		// once.
		assertEquals(ss_Home.class, current(main).getClass());
	}
}

/*
 * Covers the hair-service tab of the main screen: its category grid, banners, stylist strip and
 * service rows. It also covers category lists paged by pulling up, service details with
 * collocations, collecting, sharing and buying, and evaluations with their pictures. Helpers reach
 * the tab through the tab bar, find a grid cell by row and column, take a row's picture, and
 * simulate a pull-up by scrolling to the end and sending touch events. Results that the detail
 * screen gets from other screens are passed back by hand with receiveResult.
 */
package com.quasavan.shop;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quasavan.shop.adbanner.ViewFlow;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_views.*;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.views.common.AcWebView;
import com.quasavan.shopserver.ShopServer;
import com.pribebex.quasavan.R;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Hair services: the 美发 tab, categories, details, collections and evaluations. */
public class ProjectsTest extends AppCase {
	/** The 美发 tab, opened from the tab bar. */
	static ss_Project projects(MainActivity main) throws InterruptedException {
		((TabHost) main.findViewById(R.id.screen_main_tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		// The tab's activity is hosted inside the main screen and is read from it once the click
		// has settled.
		settle();
		return (ss_Project) current(main);
	}

	/** A category cell of the tab's grid (4 a row). */
	static View cell(ss_Project p, int i) {
		// The grid is laid out as rows of four: cell 5 is row 1, column 1, and cell 6 is row 1,
		// column 2.
		return ((ViewGroup) ((ViewGroup) p.findViewById(R.id.ss_project_gv)).getChildAt(i / 4)).getChildAt(i % 4);
	}

	/** A row's picture of a list, which opens the row's service. */
	static View rowImg(ViewGroup rows, int i) {
		// getChildAt counts only the rows that currently have views, so the row must be on screen.
		return rows.getChildAt(i).findViewById(R.id.ss_project_hairimg);
	}

	/** Scrolls the list to its end and drags it up, as the user asks for more. */
	static void pullUp(Activity a, PullToRefreshListView l) throws InterruptedException {
		ListView lv = l.getRefreshableView();
		// Moves to the last row and lets a few frames lay it out, so the pull starts from the
		// list's end.
		lv.setSelection(lv.getCount() - 1);
		frames(a, 5);
		// The drag starts at 80% of the list's height and goes up 40, then 300 pixels before
		// release. All four events share one timestamp.
		float x = l.getWidth() / 2f, y = l.getHeight() * 0.8f;
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, -40 },
				{ MotionEvent.ACTION_MOVE, -300 }, { MotionEvent.ACTION_UP, -300 } })
			l.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], x, y + e[1], 0));
		settle();
	}

	static String title(ListView lv, int i) {
		// The adapter's items are Ss_ItemsData, which holds the title shown in the row.
		return ((Ss_ItemsData) lv.getAdapter().getItem(i)).getItem_Title();
	}

	@Test
	public void tabShowsCategoriesStylistsItemsAndBanners() throws Exception {
		ss_Project p = projects(startApp());
		assertShows(p, "吹洗", "(38.0元)", "头皮理疗", "(168.0元)", "洗发按摩加吹风造型，约40分钟", "￥38.0", "320人做过",
				"针对受损发质的深层修护");
		// the banners go round by themselves: one opens service 105, the other its web page
		ViewFlow banners = p.findViewById(R.id.ss_project_viewflowheader);
		String seen = "";
		Intent web = null;
		// Clicks the current banner twice, letting 240 frames pass between clicks so the banner
		// moves on. It records each started screen with its item_id and keeps the intent that has
		// a "url" extra.
		for (int i = 0; i < 2; i++, frames(p, 240)) {
			banners.getSelectedView().performClick();
			Intent in = shadowOf(p).getNextStartedActivity();
			seen += in.getComponent().getShortClassName() + " " + in.getStringExtra("item_id") + ";";
			web = in.hasExtra("url") ? in : web;
		}
		assertTrue(seen, seen.contains("ss_project_detail 105;") && seen.contains("AcWebView null;"));
		WebView page = open(AcWebView.class, web).findViewById(R.id.screen_webview);
		assertEquals(server.base() + "page/summer", shadowOf(page).getLastLoadedUrl());

		((ViewFlow) p.findViewById(R.id.ss_project_viewflow)).getSelectedView().performClick();
		ss_personalhomepage home = next(p, ss_personalhomepage.class);
		String uid = home.getIntent().getStringExtra("cuid");
		// gid "1" marks the stylist whose home page was opened from the stylist strip.
		assertEquals("1", server.user(uid).getString("gid"));
		assertShows(home, server.user(uid).getString("nick_name"));

		click(p, R.id.ss_project_selecthair);
		// The works screen is started with the "IsZuoPin" extra.
		assertEquals("IsZuoPin", next(p, ss_works.class).getIntent().getStringExtra("IsZuoPin"));
		click(p, R.id.ss_project_selecthairer);
		next(p, ss_hairdresser.class);
	}

	@Test
	public void categoryListsItsItemsPageByPage() throws Exception {
		// ten more services in 头皮理疗, each sold less than the seed's two
		for (int i = 0; i < 10; i++) {
			JSONObject it = ShopServer.copy(server.item("111"));
			it.put("item_id", "90" + i);
			it.put("item_title", "疗程" + i);
			it.put("order_count", String.valueOf(i));
			server.table("items").add(it);
		}
		ss_Project p = projects(startApp());
		cell(p, 5).performClick();
		ss_project_class c = next(p, ss_project_class.class);
		assertShows(c, "头皮理疗", "SCALP", "头皮清洁理疗", "￥168.0", "95人做过");
		PullToRefreshListView list = c.findViewById(R.id.ss_project_classlist);
		ListView lv = list.getRefreshableView();
		// The first page holds ten rows sorted by sales: the two seeded services, then 疗程9 down to
		// 疗程2.
		assertEquals(10, lv.getCount());
		assertEquals("头皮清洁理疗", title(lv, 0));
		assertEquals("防脱养护疗程", title(lv, 1));
		assertEquals("疗程9", title(lv, 2));
		pullUp(c, list);
		// The second pull adds the last two rows, 疗程1 and 疗程0, for twelve in all.
		assertEquals(12, lv.getCount());
		assertEquals("疗程0", title(lv, 11));
		pullUp(c, list);
		// A third pull finds nothing more and leaves the count at twelve.
		assertEquals("已全部加载!", toast());
		assertEquals(12, lv.getCount());

		// Scrolls back to the top so that row 0 has a view for rowImg.
		lv.setSelection(0);
		frames(c, 5);
		rowImg(lv, 0).performClick();
		assertShows(next(c, ss_project_detail.class), "头皮清洁理疗");
	}

	@Test
	public void detailCollocationsCollectShareAndBuy() throws Exception {
		MainActivity main = startApp();
		signIn("13800000004", "654321");
		ss_Project p = projects(main);
		rowImg(p.findViewById(R.id.ss_project_hairs), 1).performClick();
		ss_project_detail d = next(p, ss_project_detail.class);
		assertShows(d, "洗剪吹套餐", "¥ 68.00", "¥ 98.00", "发型师", "高级发型师", "艺术总监", "查看全部评价(0)", "¥ 128.00",
				"￥168.00", "￥28.00");
		// The button shows the number of collocations the service has.
		assertEquals("2", ((TextView) d.findViewById(R.id.ss_project_showdetail)).getText().toString());
		d.findViewById(R.id.ss_project_detail_buycount).findViewById(R.id.ss_imgadd).performClick();
		// The plus button raises the quantity to 2, which doubles the total and the saving: 168.00
		// × 2 = 336.00 and 28.00 × 2 = 56.00.
		assertShows(d, "￥336.00", "￥56.00");

		// the collocations: the other one chosen, for two
		click(d, R.id.ss_project_showdetail);
		// Peeks at the intent without consuming it, so that the result can be delivered against it
		// below.
		Intent toCol = shadowOf(d).peekNextStartedActivityForResult().intent;
		ss_project_detail_collocation col = next(d, ss_project_detail_collocation.class);
		assertShows(col, "洗剪吹套餐", "套餐价格:168.00元", "套餐价格:238.00元", "深层修护护理", "时尚染发", "￥336.00");
		ViewGroup groups = col.findViewById(R.id.ss_detail_col_items);
		groups.getChildAt(1).findViewById(R.id.ss_detail_collocationselect).performClick();
		// With the second collocation chosen, 238.00 × 2 = 476.00, and the saving stays 56.00.
		assertShows(col, "￥476.00", "￥56.00");
		col.finish();
		// Finishing the collocation screen sets its result, which is then passed back to the
		// detail screen.
		shadowOf(d).receiveResult(toCol, shadowOf(col).getResultCode(), shadowOf(col).getResultIntent());
		assertShows(d, "￥476.00", "¥ 198.00");

		// collect, un-collect, collect: the stand-in keeps it for the user
		click(d, R.id.ss_project_collectlayout);
		assertEquals("收藏成功!", toast());
		assertShows(d, "已收藏");
		// Collections are kept per user in a map keyed by "1", holding the ids of the collected
		// services.
		assertEquals("[\"103\"]", server.user("4").getJSONObject("collect").getString("1"));
		click(d, R.id.ss_project_collectlayout);
		assertEquals("已取消收藏!", toast());
		assertEquals("[]", server.user("4").getJSONObject("collect").getString("1"));
		// Collects again; a fresh detail screen for the same service shows it as collected because
		// the server keeps it.
		click(d, R.id.ss_project_collectlayout);
		rowImg(p.findViewById(R.id.ss_project_hairs), 1).performClick();
		assertShows(next(p, ss_project_detail.class), "已收藏");

		click(d, R.id.ss_project_detail_shareImg);
		assertEquals("分享取消", toast());

		click(d, R.id.ss_p_d_paybuy);
		Intent buy = shadowOf(d).getNextStartedActivity();
		assertEquals(ss_project_submitorders.class.getName(), buy.getComponent().getClassName());
		// The order screen gets the service as JSON in "detaildata", with quantity 2, and the
		// collocations in "relitems", where the chosen one is marked isdefault "1".
		Ss_ItemsDetail_Detail bought = JSON.parseObject(buy.getStringExtra("detaildata"), Ss_ItemsDetail_Detail.class);
		assertEquals("103", bought.getItem_id());
		assertEquals(2, bought.getBuyCount());
		assertEquals("1", JSON.parseArray(buy.getStringExtra("relitems")).getJSONObject(1).getString("isdefault"));

		// the collections screen (我的 → 我的收藏) reads the collection
		main.MakeMy();
		settle();
		ss_PersonCenter pc = (ss_PersonCenter) current((ActivityGroup) current(main));
		click(pc, R.id.ss_personcenter_mycollect);
		assertShows(next(pc, ss_mycollect.class), "洗剪吹套餐", "￥68.0");
	}

	@Test
	public void evaluationsWithTheirPictures() throws Exception {
		ss_Project p = projects(startApp());
		cell(p, 3).performClick();
		ss_project_class c = next(p, ss_project_class.class);
		ListView lv = ((PullToRefreshListView) c.findViewById(R.id.ss_project_classlist)).getRefreshableView();
		rowImg(lv, 0).performClick();
		ss_project_detail d = next(c, ss_project_detail.class);
		assertShows(d, "时尚染发", "查看全部评价(1)", "阿杰", "颜色很正，Lina老师很专业！");
		GridView pics = d.findViewById(R.id.ss_project_evalnitems_img);
		// The evaluation carries two pictures. Opening the second shows 2/2, and opening the first
		// from the evaluation screen shows 1/2 with its URL first in "images".
		assertEquals(2, pics.getCount());
		pics.getChildAt(1).findViewById(R.id.ss_h_img).performClick();
		ss_picturesshow show = next(d, ss_picturesshow.class);
		assertShows(show, "2/2");

		click(d, R.id.ss_project_detail_evaluationbtn);
		ss_project_evaluation e = next(d, ss_project_evaluation.class);
		assertShows(e, "全部评论(1)", "阿杰", "颜色很正，Lina老师很专业！");
		pics = e.findViewById(R.id.ss_project_evalnitems_img);
		pics.getChildAt(0).findViewById(R.id.ss_h_img).performClick();
		show = next(e, ss_picturesshow.class);
		assertEquals(server.base() + "img/eval_1a.png", show.getIntent().getStringArrayListExtra("images").get(0));
		assertShows(show, "1/2");
	}

	@Test
	public void signedOutCollectNoCollocationsAndEmptyCategory() throws Exception {
		// Category 7 is copied from category 6 but has no services, so cell 6 opens an empty list.
		JSONObject cate = ShopServer.copy(server.find("cates", "cate_id", "6"));
		cate.put("cate_id", "7");
		cate.put("cate_name", "造型设计");
		server.table("cates").add(cate);
		ss_Project p = projects(startApp());
		cell(p, 6).performClick();
		ss_project_class c = next(p, ss_project_class.class);
		assertShows(c, "造型设计", "没有数据~");

		// 基础洗吹 has no collocations: the total is its price, the saving its market price less it
		rowImg(p.findViewById(R.id.ss_project_hairs), 0).performClick();
		ss_project_detail d = next(p, ss_project_detail.class);
		// No collocations: the total is the price, 38.00, and the saving is 20.00, its market
		// price less that price.
		assertEquals("0", ((TextView) d.findViewById(R.id.ss_project_showdetail)).getText().toString());
		assertShows(d, "基础洗吹", "￥38.00", "￥20.00");
		click(d, R.id.ss_project_showdetail);
		assertShows(next(d, ss_project_detail_collocation.class), "基础洗吹", "￥38.00", "￥20.00");

		// signed out, collect asks for a sign-in first; then it is kept for the user
		click(d, R.id.ss_project_collectlayout);
		// Signed out, collecting starts the sign-in screen for a result, which is delivered back
		// by hand after signing in.
		Intent toSignin = shadowOf(d).peekNextStartedActivityForResult().intent;
		ss_Signin s = next(d, ss_Signin.class);
		type(s, R.id.ss_signin_phone, "13800000004");
		type(s, R.id.ss_signin_psw, "654321");
		click(s, R.id.ss_signin_btnSignin);
		shadowOf(d).receiveResult(toSignin, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		click(d, R.id.ss_project_collectlayout);
		assertEquals("收藏成功!", toast());
		// The second click collects service 101 for user 4.
		assertEquals("[\"101\"]", server.user("4").getJSONObject("collect").getString("1"));
	}
}

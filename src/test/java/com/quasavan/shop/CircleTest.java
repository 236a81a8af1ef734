/*
 * Robolectric tests for the discover tab and the social screens: circle feed, post detail,
 * publishing, forwarding, mention list, friends pages, works and picture viewer. They drive the
 * screens through inherited helpers and check both what is shown and the rows of the server's
 * tables (posts, users). The view helpers walk the view tree. text joins the visible texts
 * depth-first, one a line. first finds the first view of a type, optionally by a text prefix. post
 * finds and scrolls to a post's row by share id. Most actions are followed by settle, so that
 * posted tasks and server replies are handled before the asserts run. The gallery fixture writes
 * two PNG files before each test for the photo picker.
 */
package com.quasavan.shop;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.ui.ChatStandInActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.PhotoPickerActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.ss_bean.Ss_CircleBean;
import com.quasavan.shop.ss_views.ss_Find;
import com.quasavan.shop.ss_views.ss_My;
import com.quasavan.shop.ss_views.ss_buddylist;
import com.quasavan.shop.ss_views.ss_personalhomepage;
import com.quasavan.shop.ss_views.ss_Shopping;
import com.quasavan.shop.ss_views.ss_Signin;
import com.quasavan.shop.ss_views.ss_circle;
import com.quasavan.shop.ss_views.ss_circle_detail;
import com.quasavan.shop.ss_views.ss_circle_removedialog;
import com.quasavan.shop.ss_views.ss_commentForwarding;
import com.quasavan.shop.ss_views.ss_confirmdialog;
import com.quasavan.shop.ss_views.ss_friendcomment;
import com.quasavan.shop.ss_views.ss_friendslist;
import com.quasavan.shop.ss_views.ss_hairauth;
import com.quasavan.shop.ss_views.ss_hairdresser;
import com.quasavan.shop.ss_views.ss_nearbystores;
import com.quasavan.shop.ss_views.ss_picturesshow;
import com.quasavan.shop.ss_views.ss_works;
import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab, the circle, friends, works and pictures. */
public class CircleTest extends AppCase {
	/** Two small pictures in the device's gallery, where the photo picker finds them. */
	@Before
	public void gallery() throws Exception {
		// The public pictures folder of Robolectric's emulated external storage, created if
		// absent.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// Two plain 40x30 images, enough for the picker to list two picture cells.
		for (String name : new String[] { "a.png", "b.png" })
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
	}

	/**
	 * MakeFriends switches the main tab host to discover. The tab's content is an ActivityGroup,
	 * whose current child is the discover screen.
	 */
	static ss_Find discover(MainActivity main) throws InterruptedException {
		main.MakeFriends();
		settle();
		return (ss_Find) current((ActivityGroup) current(main));
	}

	/** The circle feed as the user opens it: 发现, then 朋友圈. */
	static ss_circle circle(MainActivity main) throws InterruptedException {
		// Signed out, tapping the circle entry still opens ss_circle.
		ss_Find find = discover(main);
		click(find, R.id.ss_find_friend);
		return next(find, ss_circle.class);
	}

	static MainActivity signedIn() throws InterruptedException {
		MainActivity main = startApp();
		signIn("13800000001", "123456");
		return main;
	}

	/**
	 * Returns a View visibility constant (VISIBLE, INVISIBLE or GONE), compared directly in the
	 * asserts.
	 */
	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** The badge of the 发现 tab. */
	static int tabDot(MainActivity main) {
		// The discover tab is the tab widget's child at index 2; its dot view is the badge.
		return ((TabHost) main.findViewById(R.id.screen_main_tabhost)).getTabWidget().getChildTabViewAt(2)
				.findViewById(R.id.screen_main_tab_dot).getVisibility();
	}

	/** The page of the pager at that position, shown. */
	static View page(ViewPager vp, int position) throws InterruptedException {
		// Jumps without smooth scrolling. ViewPager keeps neighbouring pages as children in no
		// fixed order, so the page on screen is the child whose left edge equals the pager's
		// scroll position.
		vp.setCurrentItem(position, false);
		settle();
		for (int k = 0; k < vp.getChildCount(); k++)
			if (vp.getChildAt(k).getLeft() == vp.getScrollX())
				return vp.getChildAt(k);
		throw new AssertionError("no page " + position);
	}

	static void tap(View row, int id) throws InterruptedException {
		// performClick returns false when the view has no listener, so the assert fails if the tap
		// reaches no handler.
		assertTrue(row.findViewById(id).performClick());
		settle();
	}

	static void tapDialog(int id) throws InterruptedException {
		// Always targets the latest dialog, so it must be called right after the action that
		// opened it.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		settle();
	}

	/** The row of the list showing the post, scrolled into view. */
	static View post(Activity a, int listId, String shareId) throws InterruptedException {
		// PullToRefreshListView wraps the real ListView. Its items include non-bean rows such as
		// the header, hence the instanceof check.
		ListView lv = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof Ss_CircleBean && shareId.equals(((Ss_CircleBean) lv.getItemAtPosition(i)).getShare_id())) {
				// setSelection and settle bring the row into layout. The child index is then the
				// item position minus the first visible position.
				lv.setSelection(i);
				settle();
				return lv.getChildAt(i - lv.getFirstVisiblePosition());
			}
		throw new AssertionError("no post " + shareId);
	}

	static JSONObject post(String shareId) {
		return server.find("posts", "share_id", shareId);
	}

	/** The texts shown inside a view, one a line. */
	static String text(View v) {
		// A hidden view adds nothing, and neither do its children. A visible TextView "a" with no
		// children yields "a\n".
		if (v.getVisibility() != View.VISIBLE)
			return "";
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	static <T extends View> T first(View v, Class<T> type, String text) {
		// With text null any view of the type matches. With a text, the type must be a TextView,
		// since the view is cast to one.
		if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().startsWith(text)))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = first(((ViewGroup) v).getChildAt(i), type, text);
			if (t != null)
				return t;
		}
		return null;
	}

	/** Picks the gallery's pictures in the photo picker that `from` started, and hands them back. */
	static void pick(Activity from, int count) throws InterruptedException {
		// next takes the picker activity that from started. The grid is the first GridView in its
		// window.
		PhotoPickerActivity p = next(from, PhotoPickerActivity.class);
		GridView grid = first(p.getWindow().getDecorView(), GridView.class, null);
		for (int i = 0; i < 50 && grid.getAdapter().getCount() < 3; i++) // camera and the two pictures, listed by its own thread
			settle();
		for (int i = 1; i <= count; i++) // cell 0 is the camera
			grid.performItemClick(null, i, i);
		// If the picker did not finish on its own after the picks, its done button, found by its
		// label prefix, hands the choice back.
		if (!p.isFinishing())
			first(p.getWindow().getDecorView(), Button.class, "完成").performClick();
		// back returns the picker's result to from.
		back(from, p);
	}

	@Test
	public void discoverOpensItsEntriesAndShowsNewPostsOfFollowedUsers() throws Exception {
		MainActivity main = startApp();
		ss_Find find = discover(main);
		// signed out: no certification entry, no new data
		assertEquals(View.GONE, shown(find, R.id.ss_find_hairauth));
		assertEquals(View.GONE, shown(find, R.id.btnCircledotSpacelayout));
		assertEquals(View.GONE, tabDot(main));

		signIn("13800000001", "123456");
		// Re-entering discover after sign-in lets it show the signed-in state.
		main.MakeHome();
		find = discover(main);
		// Tony老师 and Lina, whom 小雅 follows, posted since she last looked at the circle; no chat messages
		assertEquals(View.VISIBLE, shown(find, R.id.btnCircledotSpacelayout));
		assertEquals("2", ((TextView) find.findViewById(R.id.btnCircledotSpace)).getText().toString());
		assertEquals(View.VISIBLE, tabDot(main));
		assertEquals(View.GONE, shown(find, R.id.btnCircledotSpaceNews));

		click(find, R.id.ss_find_hairauth);
		next(find, ss_hairauth.class);
		click(find, R.id.ss_find_hair);
		next(find, ss_hairdresser.class);
		click(find, R.id.ss_find_works);
		// The works entry passes an extra whose value equals its key.
		assertEquals("IsZuoPin", shadowOf(find).peekNextStartedActivity().getStringExtra("IsZuoPin"));
		next(find, ss_works.class);
		click(find, R.id.ss_find_news);
		next(find, ChatStandInActivity.class);
		click(find, R.id.ss_find_Nearbystores);
		next(find, ss_nearbystores.class);
		click(find, R.id.ss_find_friend);
		assertEquals("IsCircle", shadowOf(find).peekNextStartedActivity().getStringExtra("IsCircle"));
		next(find, ss_circle.class);
		// looking at the circle clears the new data
		main.MakeHome();
		find = discover(main);
		assertEquals(View.GONE, shown(find, R.id.btnCircledotSpacelayout));
		assertEquals(View.GONE, tabDot(main));

		click(find, R.id.ss_find_shopping);
		// The shopping entry replaces the group's current child instead of starting a new
		// activity.
		assertEquals(ss_Shopping.class, current((ActivityGroup) current(main)).getClass());
	}

	@Test
	public void circleSignsInThenLikesRepliesAndDeletesOnlyOwnRepliesAndPosts() throws Exception {
		MainActivity main = startApp();
		ss_circle c = circle(main);
		assertShows(c, "朋友圈", "周末去剪了头发，清爽！", "共0条评论");
		// signed out, a post's detail asks for a sign-in first
		tap(post(c, R.id.ss_circle_list, "5"), R.id.ss_circleitem_showdetail);
		next(c, ss_Signin.class);
		// The publish button also sends a signed-out user to sign-in.
		click(c, R.id.ss_circle_take_btn);
		ss_Signin s = next(c, ss_Signin.class);
		type(s, R.id.ss_signin_phone, "13800000001");
		type(s, R.id.ss_signin_psw, "123456");
		click(s, R.id.ss_signin_btnSignin);
		back(c, s);
		assertShows(c, "小雅");

		// like and unlike 阿杰's post
		View row = post(c, R.id.ss_circle_list, "5");
		// The delete control is hidden on another user's post.
		assertEquals(View.GONE, row.findViewById(R.id.ss_circlereplyitem_del).getVisibility());
		tap(row, R.id.ss_circleitem_share_id);
		// likes is a JSON array of user ids; "1" is the signed-in user. A second tap removes the
		// id again.
		assertEquals("[\"1\"]", post("5").getString("likes"));
		assertTrue(text(row).contains("1个赞"));
		tap(row, R.id.ss_circleitem_share_id);
		assertEquals("[]", post("5").getString("likes"));
		// With zero likes the like line disappears entirely.
		assertFalse(text(row).contains("个赞"));

		// reply to it
		tap(row, R.id.ss_circleitem_publish);
		assertEquals(View.VISIBLE, shown(c, R.id.ss_circle_commnetlayout));
		type(c, R.id.ss_circle_comments, "发型真精神");
		click(c, R.id.ss_c_d_sumbitcomments);
		assertEquals("回复成功!", toast());
		assertEquals("发型真精神", post("5").getJSONArray("replies").getJSONObject(0).getString("reply_content"));
		// A row's text lists the reply count line, then the replier's name with a colon, then the
		// reply.
		assertTrue(text(post(c, R.id.ss_circle_list, "5")).contains("共1条评论\n小雅: \n发型真精神"));
		// still her own feed: the header's avatar opens her circle
		ListView feed = ((PullToRefreshListView) c.findViewById(R.id.ss_circle_list)).getRefreshableView();
		// Scrolls back to position 0 so the header and its avatar are laid out.
		feed.setSelection(0);
		settle();
		c.findViewById(R.id.ss_chi_avatar).performClick();
		assertEquals(ss_circle.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

		// Tony老师's reply on her own post cannot be deleted, her own reply on his work can
		post(c, R.id.ss_circle_list, "3").findViewById(R.id.ss_ci_reply_content).performLongClick();
		// A long press on another user's reply opens no remove dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ss_circle_removedialog);
		post(c, R.id.ss_circle_list, "1").findViewById(R.id.ss_ci_reply_content).performLongClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ss_circle_removedialog);
		tapDialog(R.id.ss_circle_remove_txt);
		assertEquals("删除成功!", toast());
		assertTrue(post("1").getJSONArray("replies").isEmpty());
		// the reply just posted is hers to delete too
		post(c, R.id.ss_circle_list, "5").findViewById(R.id.ss_ci_reply_content).performLongClick();
		tapDialog(R.id.ss_circle_remove_txt);
		assertEquals("删除成功!", toast());
		assertTrue(post("5").getJSONArray("replies").isEmpty());

		// her own post
		row = post(c, R.id.ss_circle_list, "3");
		tap(row, R.id.ss_circlereplyitem_del);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ss_confirmdialog);
		// Cancelling the confirm dialog leaves the post unchanged on the server.
		tapDialog(R.id.ss_confirm_cancel);
		assertEquals("新发型get√", post("3").getString("content"));
		tap(row, R.id.ss_circlereplyitem_del);
		tapDialog(R.id.ss_confirm_ok);
		// Confirming removes the row from the posts table and the post from the feed.
		assertNull(post("3"));
		assertFalse(texts(c).contains("新发型get√"));
	}

	@Test
	public void circleCoverPictureAndOneUsersCircle() throws Exception {
		MainActivity main = signedIn();
		ss_circle c = circle(main);
		ListView lv = ((PullToRefreshListView) c.findViewById(R.id.ss_circle_list)).getRefreshableView();
		// The feed's first child is the header holding the cover picture.
		lv.getChildAt(0).findViewById(R.id.ss_chi_circle_img).performClick();
		Intent picker = shadowOf(c).peekNextStartedActivity();
		// The cover picker is started with select_mode 0, and a single picture is picked.
		assertEquals(0, picker.getIntExtra("select_mode", -1));
		pick(c, 1);
		assertEquals("修改成功!", toast());
		// The new cover is an upload URL on the test server.
		assertTrue(server.user("1").getString("circle_img").startsWith(server.base() + "img/up"));

		// a post's avatar opens its author's circle, and there the author's page
		tap(post(c, R.id.ss_circle_list, "5"), R.id.ss_circleitem_avatarimg);
		ss_circle his = next(c, ss_circle.class);
		assertShows(his, "阿杰", "周末去剪了头发，清爽！");
		assertFalse(texts(his).contains("雾感奶茶色"));
		tap(post(his, R.id.ss_circle_list, "5"), R.id.ss_circleitem_avatarimg);
		assertEquals("4", next(his, ss_My.class).getIntent().getStringExtra("cuid"));
		// signed out, the page asks for a sign-in first
		SS_StoredData.getThis().loginOut();
		tap(post(his, R.id.ss_circle_list, "5"), R.id.ss_circleitem_avatarimg);
		next(his, ss_Signin.class);
	}

	@Test
	public void detailShowsThePostAndLikesRepliesAndDeletesThere() throws Exception {
		ss_circle c = circle(signedIn());
		tap(post(c, R.id.ss_circle_list, "1"), R.id.ss_circleitem_showdetail);
		ss_circle_detail d = next(c, ss_circle_detail.class);
		assertShows(d, "详情", "Tony老师", "今日作品：层次感短发", "2个赞", "1条评论", "小雅: ", "好看！");

		// Post 1 starts with two likes, including the signed-in user's. The first tap removes that
		// like, leaving ["4"]. The second tap appends it again at the end.
		click(d, R.id.ss_c_d_like);
		assertEquals("[\"4\"]", post("1").getString("likes"));
		assertShows(d, "1个赞");
		click(d, R.id.ss_c_d_like);
		assertEquals("[\"4\",\"1\"]", post("1").getString("likes"));

		type(d, R.id.ss_c_d_comments, "学到了");
		click(d, R.id.ss_c_d_sumbitcomments);
		assertEquals("回复成功!", toast());
		assertShows(d, "2条评论", "学到了");
		assertEquals(2, post("1").getJSONArray("replies").size());

		// The reply to delete is found by its text and long-pressed to open the remove dialog.
		first(d.getWindow().getDecorView(), TextView.class, "好看！").performLongClick();
		tapDialog(R.id.ss_circle_remove_txt);
		assertShows(d, "1条评论");
		assertEquals("学到了", post("1").getJSONArray("replies").getJSONObject(0).getString("reply_content"));

		// Going back returns to the feed, which then shows the reply added here.
		d.onBackPressed();
		back(c, d);
		assertTrue(text(post(c, R.id.ss_circle_list, "1")).contains("学到了"));
	}

	@Test
	public void publishWithPhotosEmojiAndMentionShowsOnTopAndEmptyIsRefused() throws Exception {
		ss_circle c = circle(signedIn());
		click(c, R.id.ss_circle_take_btn);
		ss_friendcomment f = next(c, ss_friendcomment.class);
		int posts = server.table("posts").size();
		// With no content, sending is refused and no posts row is added.
		click(f, R.id.btnRight);
		assertEquals("发送失败!", toast());
		assertEquals(posts, server.table("posts").size());

		GridView grid = (GridView) f.findViewById(R.id.gvimg);
		grid.performItemClick(null, 0, 0);
		// The add cell opens the picker with a limit of nine pictures.
		assertEquals(9, shadowOf(f).peekNextStartedActivity().getIntExtra("max_num", 0));
		pick(f, 2);
		// Three cells: the two picked pictures and the add cell, which was cell 0 while the grid
		// was empty.
		assertEquals(3, grid.getAdapter().getCount());
		// the second picture opens on itself
		grid.performItemClick(null, 1, 1);
		assertShows(next(f, ss_picturesshow.class), "2/2");

		click(f, R.id.ss_fc_emoji);
		// Item 4 of the emoji grid inserts one emoji into the content.
		first(f.findViewById(R.id.add_tool), GridView.class, null).performItemClick(null, 4, 4);
		click(f, R.id.ss_fc_at);
		ss_friendslist m = next(f, ss_friendslist.class);
		// The name TextView's parent is the friend's row, which holds the select box.
		View lina = (View) first(m.getWindow().getDecorView(), TextView.class, "Lina").getParent();
		tap(lina, R.id.ss_friends_select);
		click(m, R.id.ss_show_detail);
		back(f, m);
		assertShows(f, "提到:Lina");
		((TextView) f.findViewById(R.id.txtcontent)).getEditableText().insert(0, "换了新发型");
		click(f, R.id.btnRight);
		assertEquals("发送成功!", toast());
		assertTrue(f.isFinishing());

		// The new post is appended, so its index equals the row count taken before sending.
		JSONObject p = server.table("posts").getJSONObject(posts);
		assertEquals("换了新发型\uD83D\uDE04", p.getString("content"));
		// at_uids holds the mentioned user's id.
		assertEquals("3", p.getString("at_uids"));
		assertEquals(2, p.getJSONArray("imgs").size());
		assertTrue(p.getJSONArray("imgs").getString(1).startsWith(server.base() + "img/up"));
		back(c, f);
		assertTrue(text(post(c, R.id.ss_circle_list, p.getString("share_id"))).contains("换了新发型\uD83D\uDE04\n@Lina"));
		ListView lv = ((PullToRefreshListView) c.findViewById(R.id.ss_circle_list)).getRefreshableView();
		// Position 0 holds the header, so the newest post sits right after it.
		assertEquals(p.getString("share_id"), ((Ss_CircleBean) lv.getItemAtPosition(1)).getShare_id());
	}

	@Test
	public void mentionListSortsByPinyinWithLetterHeadsAndFilters() throws Exception {
		signedIn();
		ss_friendslist m = open(ss_friendslist.class);
		// Each group of friends is headed by a letter.
		assertShows(m, "A\n阿杰\nL\nLina\nT\nTony老师");
		type(m, R.id.filter_edit, "L");
		settle();
		assertShows(m, "L\nLina");
		assertFalse(texts(m).contains("阿杰"));
		// "aj" matches by pinyin initials, not by the displayed characters.
		type(m, R.id.filter_edit, "aj");
		settle();
		assertShows(m, "A\n阿杰");
		assertFalse(texts(m).contains("Lina"));
		type(m, R.id.filter_edit, "");
		settle();
		assertShows(m, "A\n阿杰\nL\nLina\nT\nTony老师");

		// a friend ticked, then hidden by the filter, is still chosen
		tap((View) first(m.getWindow().getDecorView(), TextView.class, "Lina").getParent(), R.id.ss_friends_select);
		type(m, R.id.filter_edit, "aj");
		settle();
		click(m, R.id.ss_show_detail);
		// The chosen friends come back in the result's "data" extra.
		assertTrue(shadowOf(m).getResultIntent().getStringExtra("data").contains("Lina"));
	}

	@Test
	public void forwardShowsInTheFeedWithTheForwardedPost() throws Exception {
		ss_circle c = circle(signedIn());
		tap(post(c, R.id.ss_circle_list, "2"), R.id.ss_circleitem_share1113);
		ss_commentForwarding f = next(c, ss_commentForwarding.class);
		assertShows(f, "转发", "雾感奶茶色，显白又温柔");
		type(f, R.id.txtcontent, "推荐给大家");
		click(f, R.id.btnRight);
		assertEquals("转发成功!", toast());
		// The forward is the last row of the posts table.
		JSONObject p = server.table("posts").getJSONObject(server.table("posts").size() - 1);
		// fwd_share_id points to the forwarded post.
		assertEquals("2", p.getString("fwd_share_id"));
		assertEquals("推荐给大家", p.getString("content"));
		back(c, f);
		assertTrue(text(post(c, R.id.ss_circle_list, p.getString("share_id"))).contains("推荐给大家\n雾感奶茶色，显白又温柔"));
		// Tapping the forwarded part opens the original post's detail.
		tap(post(c, R.id.ss_circle_list, p.getString("share_id")), R.id.ss_circleitem_fwd_share);
		assertEquals("2", next(c, ss_circle_detail.class).getIntent().getStringExtra("share_id"));
		// signed out, it asks for a sign-in first
		SS_StoredData.getThis().loginOut();
		tap(post(c, R.id.ss_circle_list, p.getString("share_id")), R.id.ss_circleitem_fwd_share);
		next(c, ss_Signin.class);
	}

	@Test
	public void friendsListsByTabAndUserPageFollowsRemarksAndLeadsOn() throws Exception {
		MainActivity main = signedIn();
		main.MakeMy();
		settle();
		Activity me = current((ActivityGroup) current(main));
		click(me, R.id.ss_personcenter_myfriend);
		ss_buddylist b = next(me, ss_buddylist.class);
		ViewPager vp = (ViewPager) b.findViewById(R.id.ss_b_d_pager);
		// The expected text of each tab page, visited from the last tab to the first. text ends
		// each line with a newline, so one is appended for comparison.
		String[] tabs = { "A\n阿杰\nL\nLina\nT\nTony老师", "L\nLina\nT\nTony老师", "A\n阿杰" };
		for (int i = 2; i >= 0; i--)
			assertEquals(tabs[i] + "\n", text(page(vp, i)));
		first(page(vp, 0), ListView.class, null).performItemClick(null, 2, 2);
		ss_My u = next(b, ss_My.class);
		assertShows(u, "Tony老师的主页", "取消关注");
		assertEquals("我的专属发型师", ((TextView) u.findViewById(R.id.ss_my_remark)).getText().toString());

		click(u, R.id.ss_my_attention);
		assertEquals("已取消关注!", toast());
		assertShows(u, "关  注");
		// Unfollowing removes the id; following again appends it at the end of follows.
		assertEquals("[\"3\"]", server.user("1").getString("follows"));
		click(u, R.id.ss_my_attention);
		assertEquals("关注成功!", toast());
		assertShows(u, "取消关注");
		assertEquals("[\"3\",\"2\"]", server.user("1").getString("follows"));
		type(u, R.id.ss_my_remark, "托尼");
		settle();
		// The remark is saved as typed, without a button, keyed by the viewed user's id.
		assertEquals("托尼", server.user("1").getJSONObject("remarks").getString("2"));

		click(u, R.id.ss_my_friendlist);
		assertShows(next(u, ss_circle.class), "Tony老师", "今日作品：层次感短发");
		click(u, R.id.ss_my_friendlist1);
		Intent friends = shadowOf(u).peekNextStartedActivity();
		assertEquals("2", friends.getStringExtra("uid"));
		assertShows(next(u, ss_buddylist.class), "Lina");
		click(u, R.id.ss_my_sendmsg);
		assertEquals("2", next(u, ChatStandInActivity.class).getIntent().getStringExtra(ChatStandInActivity.EXTRA_PEER));
	}

	@Test
	public void worksShowAllWorksOrOneStylists() throws Exception {
		MainActivity main = signedIn();
		ss_Find find = discover(main);
		click(find, R.id.ss_find_works);
		ss_works w = next(find, ss_works.class);
		assertShows(w, "作品", "Tony老师", "今日作品：层次感短发", "2024年05月03日", "Lina", "雾感奶茶色，显白又温柔");
		// A plain post without a work is not listed among works.
		assertFalse(texts(w).contains("新发型get√"));
		tap(post(w, R.id.ss_works_list, "2"), R.id.ss_worksitem_avatarimg);
		assertEquals("3", next(w, ss_My.class).getIntent().getStringExtra("cuid"));

		// The personal page for user 3 lists only that user's works.
		ss_personalhomepage lina = open(ss_personalhomepage.class, new Intent().putExtra("cuid", "3"));
		click(lina, R.id.ss_ph_myzuopin);
		w = next(lina, ss_works.class);
		assertShows(w, "雾感奶茶色，显白又温柔");
		assertFalse(texts(w).contains("今日作品"));
		// signed out, an author's page asks for a sign-in first
		SS_StoredData.getThis().loginOut();
		tap(post(w, R.id.ss_works_list, "2"), R.id.ss_worksitem_avatarimg);
		next(w, ss_Signin.class);
	}

	@Test
	public void picturesOpenOnTheOneTappedAndSaveToTheGallery() throws Exception {
		ss_circle c = circle(startApp());
		GridView grid = (GridView) post(c, R.id.ss_circle_list, "1").findViewById(R.id.ss_circleitem_imggv);
		// Tapping the second picture opens the viewer on it, shown as 2 of 2.
		tap(grid.getChildAt(1), R.id.ss_h_img);
		ss_picturesshow p = next(c, ss_picturesshow.class);
		assertShows(p, "2/2");
		// the picture goes into the gallery folder (Robolectric's MediaStore cannot read it back: no toast checked)
		click(p, R.id.ss_ss_picturesave);
		// IMAGE_PATH is a private static field, read by reflection to find the saved file.
		Field folder = SS_StoredData.class.getDeclaredField("IMAGE_PATH");
		folder.setAccessible(true);
		// The saved picture must exist and be non-empty.
		assertTrue(new File((String) folder.get(null), "work_1b.png").length() > 0);
		((ViewPager) p.findViewById(R.id.ss_picturepager)).setCurrentItem(0);
		settle();
		assertShows(p, "1/2");

		// a large photo of the device opens scaled down to the screen; with no pictures there is nothing to save
		File big = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "big.png");
		ImageIO.write(new BufferedImage(2000, 2600, BufferedImage.TYPE_INT_RGB), "png", big);
		// An images extra with one local path opens the viewer on that file.
		p = open(ss_picturesshow.class, new Intent(c, ss_picturesshow.class)
				.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(big.getPath()))));
		ImageView shown = (ImageView) ((ViewPager) p.findViewById(R.id.ss_picturepager)).getChildAt(0);
		assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() < 2000);
		// Opened with no images, the viewer shows 0/0, and pressing save there must not throw.
		p = open(ss_picturesshow.class);
		assertShows(p, "0/0");
		click(p, R.id.ss_ss_picturesave);
	}
}

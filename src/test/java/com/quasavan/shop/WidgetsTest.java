/*
 * Robolectric tests exercise shared widgets directly: the wheel picker through setCurrentItem and
 * synthetic drags, the wheel adapters on their own, the self-advancing banner, the title bar of
 * screens, and one coin-exchange row. Two private helpers do the low-level work. touch sends one
 * MotionEvent, and middle draws a wheel onto a bitmap canvas and reads back the text drawn nearest
 * its vertical centre. Drags and the banner's timer are timed with SystemClock and the main
 * looper, so their progress is under test control.
 */
package com.quasavan.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavan.shop.adapter.CoinExchangeAdapter;
import com.quasavan.shop.adbanner.FlowIndicator;
import com.quasavan.shop.adbanner.ViewFlow;
import com.quasavan.shop.bean.ZeroBuyBean;
import com.quasavan.shop.ss_bean.Ss_AreaItems;
import com.quasavan.shop.ss_views.ss_Project;
import com.quasavan.shop.ss_views.ss_circle_detail;
import com.quasavan.shop.ss_views.ss_dateselect;
import com.quasavan.shop.ss_views.ss_project_detail;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.views.common.AcWebView;
import com.quasavan.shop.views.usercenter.ChangePW;
import com.quasavan.shop.widget.ss_wheelview.ArrayWheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.NumericWheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.OnWheelChangedListener;
import com.quasavan.shop.widget.ss_wheelview.OnWheelScrollListener;
import com.quasavan.shop.widget.ss_wheelview.WheelView;
import com.pribebex.quasavan.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wheel, the banner, the screens' title bar and the coin-exchange rows. */
public class WidgetsTest extends AppCase {

	private static void touch(View v, long down, int action, long at, float x, float y) {
		// All events of one gesture share the same down time, while at is each event's own time.
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// obtain takes the event from a pool, so it is recycled once dispatched.
		e.recycle();
	}

	/** The text the wheel draws in its middle band. */
	private static String middle(WheelView w) {
		Canvas c = new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888));
		w.draw(c);
		// Robolectric's ShadowCanvas records drawText calls with their coordinates, so the drawn
		// texts and their y values can be read back.
		ShadowCanvas sc = Shadow.extract(c);
		String best = null;
		float dist = Float.MAX_VALUE;
		// The text whose y is nearest half the height wins. With a height of 300 and texts at y
		// 110, 160 and 210, the text at 160 is returned. The result is null if nothing was drawn.
		for (int i = 0; i < sc.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent e = sc.getDrawnTextEvent(i);
			if (Math.abs(e.y - w.getHeight() / 2f) < dist) {
				dist = Math.abs(e.y - w.getHeight() / 2f);
				best = e.text;
			}
		}
		return best;
	}

	/** The date picker's month wheel: current item after setCurrentItem and after a drag, each change told once. */
	@Test
	public void wheelKeepsItsCurrentItemAndTellsEachChangeOnce() throws Exception {
		ss_dateselect d = open(ss_dateselect.class);
		WheelView month = (WheelView) d.findViewById(R.id.id_month), day = (WheelView) d.findViewById(R.id.id_day);
		month.setCurrentItem(5);
		// Both items are set before any listener is attached, so only later changes are recorded.
		day.setCurrentItem(20);
		final List<String> changes = new ArrayList<String>(), scrolls = new ArrayList<String>();
		month.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		month.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolls.add("start");
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolls.add("end");
			}
		});
		// Repeating item 1 tells nothing, and 12 and -1 fall outside the twelve month items. Only
		// 5>1 is told, and item 1, shown as 2月, stays current.
		month.setCurrentItem(1);
		month.setCurrentItem(1);
		month.setCurrentItem(12);
		month.setCurrentItem(-1);
		assertEquals(1, month.getCurrentItem());
		assertEquals(Arrays.asList("5>1"), changes);
		assertEquals("2月", middle(month));
		assertEquals("the day wheel starts again at the 1st", 0, day.getCurrentItem());

		// the finger drags the wheel up by 2 1/3 rows (18sp text, 2.2 lines a row), then rests and lifts
		int row = (int) (18 * d.getResources().getDisplayMetrics().scaledDensity * 2.2f);
		long t = SystemClock.uptimeMillis();
		float x = month.getWidth() / 2f, y = month.getHeight() / 2f;
		touch(month, t, MotionEvent.ACTION_DOWN, t, x, y);
		// Seven moves of a third of a row each reach 7/3 rows up; the integer division rounds each
		// offset down.
		for (int i = 1; i <= 7; i++)
			touch(month, t, MotionEvent.ACTION_MOVE, t + 40 * i, x, y - i * row / 3);
		// The last move repeats the final position 860 ms later, so the finger is still when it
		// lifts.
		touch(month, t, MotionEvent.ACTION_MOVE, t + 900, x, y - 7 * row / 3);
		touch(month, t, MotionEvent.ACTION_UP, t + 1000, x, y - 7 * row / 3);
		frames(d, 40);
		// The 2 1/3 rows settle on item 3, told in single steps 1>2 and 2>3, with one scrolling
		// start and one end.
		assertEquals(3, month.getCurrentItem());
		assertEquals(Arrays.asList("5>1", "1>2", "2>3"), changes);
		assertEquals(Arrays.asList("start", "end"), scrolls);
		assertEquals("4月", middle(month));
	}

	/** The wheels' adapters: numbers through the format with the label, array items by their toString (an area's name). */
	@Test
	public void wheelAdaptersGiveTheirItemsTexts() {
		// A null context is passed. The range 1 to 12 is inclusive, and %02d pads each number
		// before the label, as in 01月.
		NumericWheelAdapter months = new NumericWheelAdapter(null, 1, 12, "%02d", "月");
		assertEquals(12, months.getItemsCount());
		assertEquals("01月", months.getItem(0));
		assertEquals("12月", months.getItem(11));
		// A null format prints the plain number; 1964 through 2024 inclusive gives 61 items.
		NumericWheelAdapter years = new NumericWheelAdapter(null, 1964, 2024, null, "年");
		assertEquals(61, years.getItemsCount());
		assertEquals("2024年", years.getItem(60));
		// The two-argument constructor adds no label.
		assertEquals("7", new NumericWheelAdapter(0, 59).getItem(7));

		Ss_AreaItems gd = new Ss_AreaItems(), bj = new Ss_AreaItems();
		gd.setName("广东省");
		bj.setName("北京市");
		// Each item's text comes from its toString, which must yield the area's name.
		ArrayWheelAdapter<Ss_AreaItems> areas = new ArrayWheelAdapter<Ss_AreaItems>(null, new Ss_AreaItems[] { gd, bj });
		assertEquals(2, areas.getItemsCount());
		assertEquals("北京市", areas.getItem(1));
	}

	/** The banner of the projects tab moves on by itself, tells its indicator, swipes back, and a tap opens the banner shown. */
	@Test
	public void bannerMovesOnAndTheTapOpensTheBannerShown() throws Exception {
		MainActivity main = startApp();
		main.MakeHair();
		settle();
		ss_Project p = (ss_Project) StartTest.current(main);
		ViewFlow flow = (ViewFlow) p.findViewById(R.id.ss_project_viewflowheader);
		final List<Integer> told = new ArrayList<Integer>();
		flow.setFlowIndicator(new FlowIndicator() {
			public void setViewFlow(ViewFlow view) {
			}

			public void onSwitched(View view, int position) {
				// Only the parity of each switched position is recorded, so a flow whose position
				// counts past its item count still reports 0 or 1.
				told.add(position % 2);
			}

			public void onScrolled(int h, int v, int oldh, int oldv) {
			}
		});
		// Before any time passes, the first banner is shown.
		flow.getSelectedView().performClick();
		assertEquals("105", next(main, ss_project_detail.class).getIntent().getStringExtra("item_id"));

		// Three seconds of looper time are expected to move the banner on exactly once; the frames
		// then finish its scroll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		frames(p, 60);
		assertEquals(Arrays.asList(1), told);
		flow.getSelectedView().performClick();
		// The second banner opens a web page instead of a project.
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(AcWebView.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/page/summer"));

		// the finger drags the banner a half page to the right: the first banner again
		long t = SystemClock.uptimeMillis();
		int w = flow.getWidth();
		// The drag runs from a quarter to three quarters of the width, half a page to the right,
		// so the flow returns to the first banner.
		touch(flow, t, MotionEvent.ACTION_DOWN, t, w / 4f, 50);
		for (int i = 1; i <= 5; i++)
			touch(flow, t, MotionEvent.ACTION_MOVE, t + 20 * i, w / 4f + i * w / 10f, 50);
		touch(flow, t, MotionEvent.ACTION_UP, t + 120, w * 3 / 4f, 50);
		frames(p, 60);
		assertEquals(Arrays.asList(1, 0), told);
		flow.getSelectedView().performClick();
		assertEquals("105", next(main, ss_project_detail.class).getIntent().getStringExtra("item_id"));
	}

	/** BaseActivity: setTitleString shows the title; the title bar's back button leaves through onBackPressed (its result). */
	@Test
	public void titleBarShowsTheTitleAndBackLeavesThroughOnBackPressed() throws Exception {
		ChangePW pw = open(ChangePW.class);
		ViewGroup center = (ViewGroup) pw.findViewById(R.id.base_title_center);
		// The title text is the first child of the centre area.
		assertEquals("密码修改", ((TextView) center.getChildAt(0)).getText().toString());

		startApp();
		signIn("13800000001", "123456");
		// The detail screen is opened only after the app has started and the user has signed in,
		// with share 1 as its extra.
		Intent i = new Intent(pw, ss_circle_detail.class);
		i.putExtra("share_id", "1");
		ss_circle_detail d = open(ss_circle_detail.class, i);
		assertShows(d, "详情", "今日作品：层次感短发");
		click(d, R.id.topbar_backlayout);
		// The back layout is expected to go through onBackPressed, which finishes with result code
		// 1.
		assertTrue(d.isFinishing());
		assertEquals(1, shadowOf(d).getResultCode());
	}

	/** The coin-exchange list: a new row is inflated and shows its item, priced after a tenth of its coins. */
	@Test
	public void coinExchangeRowShowsItsItem() {
		ZeroBuyBean b = new ZeroBuyBean();
		b.setTitle("护理套餐");
		b.setPrice("50");
		b.setCoin("120");
		b.setThumb(server.base() + "img/work_2a.png");
		b.setUserImg(server.base() + "img/work_2b.png");
		// No listener is passed. Because convertView is null and a parent is given, getView
		// inflates a new row.
		CoinExchangeAdapter a = new CoinExchangeAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(b), null);
		View row = a.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("护理套餐", ((TextView) row.findViewById(R.id.coin_exchange_title)).getText().toString());
		// The shown price ends in ￥38, which is the price 50 less a tenth of the 120 coins (12).
		assertTrue(((TextView) row.findViewById(R.id.coin_exchange_realprice)).getText().toString().endsWith("￥38"));
		// Passing the row back as convertView returns that same view, so a row is reused, even
		// with a null parent.
		assertEquals(row, a.getView(0, row, null));
	}
}

package com.quasavan.shop;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.ss_views.ss_Find;
import com.quasavan.shop.ss_views.ss_Signin;
import com.quasavan.shop.ss_views.ss_payforta;
import com.quasavan.shop.ss_views.ss_project_submitorders;
import com.quasavan.shop.ss_views.ss_recharge;
import com.quasavan.shop.ss_views.ss_shopping_submitorders;
import com.quasavan.shop.ss_views.ss_subhometab;
import com.quasavan.shop.ss_views.ss_submytab;
import com.quasavan.shop.utils.MapManager;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shopserver.ShopServer;
import com.pribebex.quasavan.R;
import com.tencent.mm.sdk.openapi.WXPayStandIn;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app's screens: one shop server stand-in for the whole run, its
 * seed loaded again before each test, and the app's singletons emptied as a new start of the app
 * would find them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppCase {
	protected static final Duration FRAME = Duration.ofMillis(16);
	protected static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = ShopServer.start();
			// The URL is set before any screen starts.
			System.setProperty("shop.api.url", server.url());
		}
	}

	@Before
	public void newStart() throws Exception {
		// frames only when the clock moves, as on a device: screens that set a size in every layout pass go on drawing
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(FRAME);
		// Reloading the seed gives every test the same users.
		server.load();
		// Resets static fields to null. Final fields are skipped because setting them throws
		// IllegalAccessException, and primitive fields because null cannot be set on them.
		for (Class<?> c : new Class<?>[] { SS_StoredData.class, StoredData.class, MapManager.class, MainActivity.class,
				ss_Find.class, ss_subhometab.class, ss_submytab.class,
				// no pay screen of an earlier test is left waiting for WeChat's answer
				ss_recharge.class, ss_project_submitorders.class, ss_shopping_submitorders.class, ss_payforta.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
		UIHelper.setNull();
		WXPayStandIn.setNextPayResult(-2); // the stand-in's own answer: unpaid
	}

	/**
	 * Runs the main looper frame by frame (16 ms of the app's clock each) until the app's requests
	 * are answered and their results handed in: no request at the server, no app thread running.
	 */
	protected static void settle() throws InterruptedException {
		// Stops after 10 quiet frames in a row, or 300 frames at most (about 6 s of real sleep).
		// The real sleep lets background threads run.
		for (int i = 0, quiet = 0; i < 300 && quiet < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(FRAME);
			Thread.sleep(20);
			// Any busy frame starts the quiet count again.
			quiet = server.busy() || appThreadRunning() ? 0 : quiet + 1;
		}
	}

	private static boolean appThreadRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getState() == Thread.State.RUNNABLE && t.getName().matches("Thread-\\d+"))
				return true;
		return false;
	}

	/** Runs n frames of the app's clock, drawing the screen in each as a device does (scrolling moves on in draw; Robolectric draws none). */
	protected static void frames(Activity a, int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(FRAME);
			// Drawing is what calls computeScroll, so flings and settles only move on here.
			a.getWindow().getDecorView().draw(new Canvas());
		}
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
		// setup() runs create, start and resume, and makes the window visible.
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return a;
	}

	protected static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The launcher, as the user starts the app. */
	protected static MainActivity startApp() throws InterruptedException {
		return open(MainActivity.class);
	}

	/** Opens the screen that `from` started last, which must be `screen`, with the Intent it was given. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", i);
		assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), screen).getClassName(), i.getComponent().getClassName());
		return open(screen, i);
	}

	/** The screen a tab host shows. */
	protected static Activity current(ActivityGroup host) {
		return host.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps the control that starts a picker, and opens the picker. */
	protected static <T extends Activity> T picker(Activity from, int id, Class<T> screen) throws InterruptedException {
		click(from, id);
		return next(from, screen);
	}

	/** Hands the result of `picker`, which `from` started, back to `from`. */
	protected static void back(Activity from, Activity picker) throws InterruptedException {
		// The picker's own Intent lets the result be matched to the request that started it.
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settle();
	}

	/** Signs in on ss_Signin as the user does (the tab host must be running). */
	protected static void signIn(String phone, String password) throws InterruptedException {
		ss_Signin s = open(ss_Signin.class);
		type(s, R.id.ss_signin_phone, phone);
		type(s, R.id.ss_signin_psw, password);
		click(s, R.id.ss_signin_btnSignin);
		assertTrue("signed in", SS_StoredData.getThis().isLogin());
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) throws InterruptedException {
		View v = a.findViewById(id);
		assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
		// performClick returns false when the view has no click listener, so a control that does
		// nothing fails here.
		assertTrue(v.performClick());
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts that the screen shows, one a line. */
	protected static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// Hidden subtrees are skipped, so their texts never count as shown.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	protected static void assertShows(Activity a, String... expected) {
		String shown = texts(a);
		for (String e : expected)
			assertTrue("screen shows \"" + e + "\" in:\n" + shown, shown.contains(e));
	}
}

package com.quasavan.shop;

import com.alibaba.fastjson.JSONObject;
import com.quasavan.shop.bean.ShareImageBean;
import com.quasavan.shop.bean.UpdateBean;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_AddressInfo;
import com.quasavan.shop.ss_bean.Ss_CircleBean;
import com.quasavan.shop.ss_bean.Ss_HairHome;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_bean.Ss_OrderDetailInfo;
import com.quasavan.shop.ss_bean.Ss_PersonalCenterBean;
import com.quasavan.shop.ss_bean.Ss_PersonalHomeBean;
import com.quasavan.shop.ss_bean.Ss_Refund_detail;
import com.quasavan.shop.ss_bean.Ss_ShopHair;
import com.quasavan.shop.ss_utils.PropertyUtil;
import com.quasavan.shop.ss_views.ss_friendslist;
import com.quasavan.shop.utils.JsonUtil;
import com.quasavan.shop.utils.SS_JsonUtil;
import com.quasavan.shop.utils.Util;
import com.pribebex.quasavan.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Rules of the own helper and bean classes that the jobs rest on. */
public class RulesTest extends AppCase {

	/** PropertyUtil.copyProperties, as ShowServiceImpl copies parsed beans into the callers' ones: no property is lost. */
	@Test
	public void copyPropertiesCopiesEveryPropertyOfTheCopiedBeans() throws Exception {
		for (Class<?> c : new Class<?>[] { Ss_ItemsDetail_Detail.class, Ss_PersonalCenterBean.class, Ss_OrderDetailInfo.class,
				Ss_Refund_detail.class, Ss_AddressInfo.class, Ss_HairHome.class, Ss_CircleBean.class, Ss_PersonalHomeBean.class,
				Ss_ShopHair.class }) {
			Object source = c.getDeclaredConstructor().newInstance(), target = c.getDeclaredConstructor().newInstance();
			int n = 0;
			for (Method m : c.getMethods())
				if (m.getName().startsWith("set") && m.getParameterTypes().length == 1)
					m.invoke(source, value(m.getParameterTypes()[0], ++n));
			PropertyUtil.copyProperties(source, target);
			for (Method g : c.getMethods())
				if (g.getParameterTypes().length == 0 && g.getName().matches("(get|is).+") && g.getDeclaringClass() != Object.class
						&& setter(c, g.getName().replaceFirst("^(get|is)", "set")))
					assertEquals(c.getSimpleName() + "." + g.getName(), g.invoke(source), g.invoke(target));
		}
	}

	private static Object value(Class<?> t, int n) throws Exception {
		if (t == String.class) return "v" + n;
		if (t == int.class || t == Integer.class) return n;
		if (t == long.class || t == Long.class) return (long) n;
		if (t == double.class || t == Double.class) return (double) n;
		if (t == float.class || t == Float.class) return (float) n;
		if (t == boolean.class || t == Boolean.class) return true;
		if (t == java.util.List.class) return new ArrayList<Object>();
		return t.getDeclaredConstructor().newInstance();
	}

	private static boolean setter(Class<?> c, String name) {
		for (Method m : c.getMethods())
			if (m.getName().equals(name) && m.getParameterTypes().length == 1)
				return true;
		return false;
	}

	/** The parse code fills the beans from the server's JSON: fastjson into ss_bean (nested lists, a forwarded share) and JsonUtil. */
	@Test
	public void serverRepliesFillTheBeans() throws Exception {
		JSONObject post = server.find("posts", "share_id", "3");
		post.put("at_uids", "2,3");
		post.put("fwd_share_id", "1");
		Ss_CircleBean c = new Ss_CircleBean();
		ShowService.Result r = ShowServiceImpl.getThis().getShareDetail(c, "1", "3");
		assertEquals(1, r.resultCode);
		assertEquals("新发型get√", c.getContent());
		assertEquals("小雅", c.getNick_name());
		assertTrue(c.getImg1().endsWith("/img/post_3a.png"));
		assertEquals("", c.getImg2());
		assertEquals("@Tony老师 @Lina", c.getAt_Users());
		assertEquals("1", c.getLike_count());
		assertEquals("2", c.getLikes().get(0).getUid());
		assertEquals("很适合你", c.getReply().get(0).getReply_content());
		assertEquals("Tony老师", c.getReply().get(0).getNick_name());
		assertEquals("今日作品：层次感短发", c.getFwd_Share().getContent());
		assertEquals("2", c.getFwd_Share().getLike_count());
		assertEquals("refused", 3, ShowServiceImpl.getThis().getShareDetail(new Ss_CircleBean(), "1", "99").resultCode);

		// JsonUtil.parseUpdate, the update check at start (Util.getAppVersion sends the manifest's 1.0)
		UpdateBean u = new UpdateBean();
		assertEquals(1, ShowServiceImpl.getThis().checkUpdate(u).resultCode);
		assertEquals("1.0", u.getNewversion());
		assertEquals(0, u.getIsupate());
		assertTrue(u.getUpdateurl(), u.getUpdateurl().endsWith("/app/quasavan-1.0.apk"));
		assertEquals("优化预约流程，修复已知问题。", u.getContent());

		// a picture without the keys of a stylist's work (price, salon, ...) keeps the fields after them
		String pic = "[{\"uid\":1,\"share_id\":2,\"content\":\"短发\",\"title\":\"作品\",\"avatar\":\"a.png\"}]";
		List<ShareImageBean> pics = new ArrayList<>();
		JsonUtil.parseImageList(new org.json.JSONArray(pic), pics);
		SS_JsonUtil.parseImageList(new org.json.JSONArray(pic), pics);
		for (ShareImageBean b : pics) {
			assertEquals("作品", b.getTitle());
			assertEquals("a.png", b.getAvatar());
		}
	}

	/** Days of a month (the date pickers' day wheel): leap years by the Gregorian rule. */
	@Test
	public void monthLengthsFollowTheLeapYearRule() {
		assertEquals(29, Util.getMaxDaybyYearAndMonth(2000, 2));
		assertEquals(28, Util.getMaxDaybyYearAndMonth(1900, 2));
		assertEquals(29, Util.getMaxDaybyYearAndMonth(2024, 2));
		assertEquals(28, Util.getMaxDaybyYearAndMonth(2023, 2));
		assertEquals(31, Util.getMaxDaybyYearAndMonth(2023, 1));
		assertEquals(30, Util.getMaxDaybyYearAndMonth(2023, 4));
		assertEquals(31, Util.getMaxDaybyYearAndMonth(2023, 12));
	}

	/** Format2 (the update download's progress reads it back with parseDouble): two decimals, rounded, a dot in any locale. */
	@Test
	public void format2GivesTwoDecimalsWithADot() {
		Locale old = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			assertEquals("0.46", Util.Format2(0.456));
			assertEquals("12.00", Util.Format2(12));
			assertEquals(0.33, Double.parseDouble(Util.Format2(1 / 3.0)), 0);
		} finally {
			Locale.setDefault(old);
		}
	}

	/** The friends to mention (ss_friendslist): by the pinyin of their names A-Z, names not starting with a letter under "#" last; the filter matches pinyin. */
	@Test
	public void friendsAreInPinyinOrderWithOthersLast() throws Exception {
		server.user("2").put("nick_name", "王小二");
		server.user("5").put("nick_name", "1号店长");
		server.user("5").getJSONArray("follows").add("1");
		startApp();
		signIn("13800000001", "123456");
		ss_friendslist f = open(ss_friendslist.class);
		String shown = texts(f);
		assertTrue(shown, shown.contains("A\n阿杰\nL\nLina\nW\n王小二\n#\n1号店长\n"));
		type(f, R.id.filter_edit, "wang");
		settle();
		shown = texts(f);
		assertTrue(shown, shown.contains("王小二"));
		assertFalse(shown, shown.contains("阿杰"));
	}
}

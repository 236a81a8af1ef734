/*
 * Lets the signed-in user link and unlink WeChat, QQ and Sina accounts. At creation it reads each
 * stored platform id from SS_StoredData and marks each row as bound or unbound. Tapping bind
 * fetches the platform profile through ShareData and calls setThird_User_Bind on a worker thread.
 * Tapping unbind runs ShareData.notbind and then setThird_Cancel_Bind. Results come back as
 * handler messages 1 to 6 (odd means bound, even means unbound; 1/2 WeChat, 3/4 QQ, 5/6 Sina).
 * Each message updates the row and rewrites the stored id. The type codes are "1" WeChat, "2" QQ
 * and "3" Sina.
 */
package com.quasavan.shop.ss_views;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.ShareData;
import com.quasavan.shop.utils.UIHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pribebex.quasavan.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//账号绑定
public class ss_accountbinding extends BaseActivity {
	private FragmentManager fm;
	RelativeLayout mBindQQ = null;
	/**
	 * Read once in onCreate from the stored login info ("" when nobody is logged in) and sent with
	 * every bind and unbind request.
	 */
	String userID = null;
	/**
	 * Shared by all three platforms. A showXXbind(true) call saves whatever this field holds, so
	 * it must hold that platform's id before the bound message is handled.
	 */
	String snsAccount_usid = "11212sss";
	String snsAccount_userName = "测试微信";
	String snsAccount_iconURL = "http://www.baidu.com";
	/**
	 * Chooses the server platform code and, in bind/unbind, which handler message is sent: "1"
	 * gives 1/2, "2" gives 3/4, "3" gives 5/6.
	 */
	String login_type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_accountbinding, 0);
		setRichTitle(R.layout.ss_topbartitle, "账号绑定", "ACCOUNT BINDING");
		userID = getUserID();
		init();
	}

	/**
	 * Each platform counts as bound when its stored id is non-null and non-empty. The id is copied
	 * into snsAccount_usid first because showXXbind(true) writes that field back to storage.
	 * Without the copy, the previous platform's id would be saved in its place.
	 */
	private void init() {

		String wxid = getWXID();
		if (wxid != null && !"".equals(wxid)) {
			snsAccount_usid = wxid;
			showWXbind(true);
		} else {
			showWXbind(false);
		}

		String qqid = getQQID();
		if (qqid != null && !"".equals(qqid)) {
			snsAccount_usid = qqid;
			showQQbind(true);
		} else {
			showQQbind(false);
		}

		String sinaid = getSinaID();
		if (sinaid != null && !"".equals(sinaid)) {
			snsAccount_usid = sinaid;
			showSinabind(true);
		} else {
			showSinabind(false);
		}

		String phone = getSinaID();
		if (phone != null && !"".equals(phone)) {

		}

		// The WeChat unbind label: after the platform confirms through notbind, the type is set to
		// "1" and the server unbind runs; errors and cancels are ignored.
		TextView wxcalbind = (TextView) findViewById(R.id.tvWXNotbind);
		wxcalbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareData.getThis().notbind(ss_accountbinding.this,
						SHARE_MEDIA.WEIXIN, new UMAuthListener() {
							@Override
							public void onError(SHARE_MEDIA arg0, int arg1,
									Throwable arg2) {

							}

							@Override
							public void onComplete(SHARE_MEDIA arg0, int arg1,
									Map<String, String> arg2) {

								login_type = "1";
								unbind();
							}

							@Override
							public void onCancel(SHARE_MEDIA arg0, int arg1) {

							}
						});

			}
		});

		final TextView wxbind = (TextView) findViewById(R.id.tvWXbind);
		wxbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the label with the exact text that showWXbind sets for a bound row, so
				// tapping an already-bound row starts nothing.
				if (!"已绑定".equals(wxbind.getText())) {
					ShareData.getThis().getPlatformInfo(
							ss_accountbinding.this, SHARE_MEDIA.WEIXIN,
							new UMAuthListener() {
								@Override
								public void onError(SHARE_MEDIA arg0, int arg1,
										Throwable arg2) {

								}

								@Override
								public void onComplete(SHARE_MEDIA arg0,
										int arg1, Map<String, String> arg2) {
									// The platform profile fills the shared fields before bind()
									// reads them on its worker thread.
									snsAccount_usid = arg2.get("openid");
									snsAccount_userName = arg2.get("nickname");
									snsAccount_iconURL = arg2.get("headimgurl");
									login_type = "1";
									bind();
								}

								@Override
								public void onCancel(SHARE_MEDIA arg0, int arg1) {

								}
							});
				}

			}
		});

		// The QQ unbind label works like the WeChat one but with type "2".
		TextView qqcalbind = (TextView) findViewById(R.id.tvQQNotbinding);
		qqcalbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareData.getThis().notbind(ss_accountbinding.this,
						SHARE_MEDIA.QQ, new UMAuthListener() {
							@Override
							public void onError(SHARE_MEDIA arg0, int arg1,
									Throwable arg2) {

							}

							@Override
							public void onComplete(SHARE_MEDIA arg0, int arg1,
									Map<String, String> arg2) {

								login_type = "2";
								unbind();
							}

							@Override
							public void onCancel(SHARE_MEDIA arg0, int arg1) {

							}
						});

			}
		});

		// QQ bind works like WeChat bind but with type "2", so success sends message 3.
		final TextView qqbind = (TextView) findViewById(R.id.tvQQbinding);
		qqbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"已绑定".equals(qqbind.getText())) {
					ShareData.getThis().getPlatformInfo(
							ss_accountbinding.this, SHARE_MEDIA.QQ,
							new UMAuthListener() {
								@Override
								public void onError(SHARE_MEDIA arg0, int arg1,
										Throwable arg2) {

								}

								@Override
								public void onComplete(SHARE_MEDIA arg0,
										int arg1, Map<String, String> arg2) {
									snsAccount_usid = arg2.get("openid");
									snsAccount_userName = arg2.get("nickname");
									snsAccount_iconURL = arg2.get("headimgurl");
									login_type = "2";
									bind();
								}

								@Override
								public void onCancel(SHARE_MEDIA arg0, int arg1) {

								}
							});
				}

			}
		});

		// The Sina unbind label works the same way with type "3".
		TextView sinacalbind = (TextView) findViewById(R.id.tvSinaNotbind);
		sinacalbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareData.getThis().notbind(ss_accountbinding.this,
						SHARE_MEDIA.SINA, new UMAuthListener() {
							@Override
							public void onError(SHARE_MEDIA arg0, int arg1,
												Throwable arg2) {

							}

							@Override
							public void onComplete(SHARE_MEDIA arg0, int arg1,
												   Map<String, String> arg2) {

								login_type = "3";
								unbind();
							}

							@Override
							public void onCancel(SHARE_MEDIA arg0, int arg1) {

							}
						});

			}
		});

		// Sina bind reads the same three profile keys as the other platforms and sends type "3".
		final TextView sinabind = (TextView) findViewById(R.id.tvSinabind);
		sinabind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"已绑定".equals(sinabind.getText())) {
					ShareData.getThis().getPlatformInfo(
							ss_accountbinding.this, SHARE_MEDIA.SINA,
							new UMAuthListener() {
								@Override
								public void onError(SHARE_MEDIA arg0, int arg1,
													Throwable arg2) {

								}

								@Override
								public void onComplete(SHARE_MEDIA arg0,
													   int arg1, Map<String, String> arg2) {
									snsAccount_usid = arg2.get("openid");
									snsAccount_userName = arg2.get("nickname");
									snsAccount_iconURL = arg2.get("headimgurl");
									login_type = "3";
									bind();
								}

								@Override
								public void onCancel(SHARE_MEDIA arg0, int arg1) {

								}
							});
				}

			}
		});
	}

	/**
	 * Reads login_type once into tmptype, so the server request and the handler message it chooses
	 * always agree. A successful call posts the matching bound message with rst.msg; a failure
	 * only shows a toast and leaves the row as it was.
	 */
	private void bind() {
		UIHelper.showProDialog(this, "绑定中...");
		new Thread() {
			public void run() {
				String tmptype = login_type;
				ShowService.Result rst = ShowServiceImpl.getThis().setThird_User_Bind(
						userID, snsAccount_usid, snsAccount_userName,
						snsAccount_iconURL, tmptype);
				// Dismissed before the result is checked, so the dialog closes whether the call
				// succeeded or not.
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					if ("1".equals(tmptype)) {
						Message msg = handler.obtainMessage(1,
								ss_accountbinding.this);
						msg.obj = rst.msg;
						handler.sendMessage(msg);
					} else if ("2".equals(tmptype)) {
						Message msg = handler.obtainMessage(3,
								ss_accountbinding.this);
						msg.obj = rst.msg;
						handler.sendMessage(msg);
					} else if ("3".equals(tmptype)) {
						Message msg = handler.obtainMessage(5,
								ss_accountbinding.this);
						msg.obj = rst.msg;
						handler.sendMessage(msg);
					}

					UIHelper.showToast("绑定成功!");
				} else {
					UIHelper.showToast("绑定失败!");
				}
			}
		}.start();
	}

	/**
	 * Sends only the user id and the type. On success it posts the matching unbound message (2, 4
	 * or 6), which hides the cancel label and clears the stored id.
	 */
	private void unbind() {
		UIHelper.showProDialog(this, "取消绑定中...");
		new Thread() {
			public void run() {
				String tmptype = login_type;
				ShowService.Result rst = ShowServiceImpl.getThis().setThird_Cancel_Bind(
						userID, tmptype);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					if ("1".equals(tmptype)) {
						Message msg = handler.obtainMessage(2,
								ss_accountbinding.this);
						msg.obj = rst.msg;
						handler.sendMessage(msg);
					} else if ("2".equals(tmptype)) {
						Message msg = handler.obtainMessage(4,
								ss_accountbinding.this);
						msg.obj = rst.msg;
						handler.sendMessage(msg);
					} else if ("3".equals(tmptype)) {
						Message msg = handler.obtainMessage(6,
								ss_accountbinding.this);
						msg.obj = rst.msg;
						handler.sendMessage(msg);
					}

					UIHelper.showToast("取消绑定成功!");
				} else {
					UIHelper.showToast("取消绑定失败!");
				}
			}
		}.start();
	}

	/**
	 * Created on the main thread with the activity, so view changes requested by the bind and
	 * unbind threads happen there.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				showWXbind(true);
				break;
			case 2:
				showWXbind(false);
				break;

			case 3:
				showQQbind(true);
				break;
			case 4:
				showQQbind(false);
				break;

			case 5:
				showSinabind(true);
				break;
			case 6:
				showSinabind(false);
				break;
			}
		}
	};

	/**
	 * Bound: shows the cancel label, sets the "bound" text that the bind click checks, and saves
	 * snsAccount_usid as the WeChat id. Unbound: the cancel label becomes INVISIBLE, so it keeps
	 * its layout space, and the stored id is set to "".
	 */
	private void showWXbind(boolean visibile) {
		TextView calbind = (TextView) findViewById(R.id.tvWXNotbind);
		TextView bind = (TextView) findViewById(R.id.tvWXbind);
		if (visibile) {
			calbind.setVisibility(View.VISIBLE);
			bind.setText("已绑定");
			setWXID(snsAccount_usid);
		} else {
			calbind.setVisibility(View.INVISIBLE);
			bind.setText("未绑定");
			setWXID("");
		}
	}

	private void showQQbind(boolean visibile) {
		TextView calbind = (TextView) findViewById(R.id.tvQQNotbinding);
		TextView bind = (TextView) findViewById(R.id.tvQQbinding);
		if (visibile) {
			calbind.setVisibility(View.VISIBLE);
			bind.setText("已绑定");
			setQQID(snsAccount_usid);
		} else {
			calbind.setVisibility(View.INVISIBLE);
			bind.setText("未绑定");
			setQQID("");
		}
	}

	private void showSinabind(boolean visibile) {
		TextView calbind = (TextView) findViewById(R.id.tvSinaNotbind);
		TextView bind = (TextView) findViewById(R.id.tvSinabind);
		if (visibile) {
			calbind.setVisibility(View.VISIBLE);
			bind.setText("已绑定");
			setSinaID(snsAccount_usid);
		} else {
			calbind.setVisibility(View.INVISIBLE);
			bind.setText("未绑定");
			setSinaID("");
		}
	}

	/**
	 * Serializes the current login bean with fastjson, parses it into an org.json JSONObject and
	 * passes it to SS_StoredData.login. It does nothing when no user is stored; a JSONException is
	 * printed and nothing is saved.
	 */
	private void saveUserInfo() {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		if (user != null) {
			JSONObject json = null;
			try {
				json = new JSONObject(JSON.toJSONString(user));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {
				SS_StoredData.getThis().login(json);
			}
		}
	}

	/**
	 * Returns "" when no user is stored, so requests still run with an empty id.
	 */
	private String getUserID() {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		if (user != null) {
			return user.getUid();
		} else {
			return "";
		}
	}

	private String getWXID() {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		if (user != null) {
			return user.getWeixin_id();
		} else {
			return "";
		}
	}

	/**
	 * Has no effect when no user is logged in; otherwise it changes the bean and saves it through
	 * saveUserInfo.
	 */
	private void setWXID(String wxind) {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		if (user != null) {
			user.setWeixin_id(wxind);
			saveUserInfo();
		}
	}

	private String getQQID() {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		if (user != null) {
			return user.getQq_id();
		} else {
			return "";
		}
	}

	private void setQQID(String qqid) {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		if (user != null) {
			user.setQq_id(qqid);
			saveUserInfo();
		}
	}

	private String getSinaID() {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		if (user != null) {
			return user.getSina_id();
		} else {
			return "";
		}
	}

	private void setSinaID(String sinaID) {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		if (user != null) {
			user.setSina_id(sinaID);
			saveUserInfo();
		}
	}

	/**
	 * Returns the stored phone, or "" when no user is stored.
	 */
	private String getTelID() {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		if (user != null) {
			return user.getPhone();
		} else {
			return "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gives ShareData the results of the platform auth screens started by getPlatformInfo and
		// notbind, so their callbacks can fire.
		ShareData.getThis().onActivityResult(this, requestCode, resultCode,
				data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Turns the back button on each time the screen comes to the front.
		showBackButton(true);
	}
}

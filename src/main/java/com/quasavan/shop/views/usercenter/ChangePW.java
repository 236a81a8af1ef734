/*
 * Lets a logged-in user change their password. Tapping the title bar's save button checks the
 * three fields on the UI thread. A background thread then sends the change request with the stored
 * user id. On success it posts message 1, so the handler closes the screen on the main thread.
 */
package com.quasavan.shop.views.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

/**
 * 修改用户密码界面
 * 
 * @ClassName: ChangePW
 */
public class ChangePW extends BaseActivity implements View.OnClickListener {

	private EditText etOldPW;
	private EditText etNewPW;
	private EditText etNewAgainPW;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.lo_change_pw, 0);

		// When the app was killed, setup stops before the save button is added or the fields are
		// bound.
		if (isAppKilled)
			return;

		setTitleString("密码修改");
		showRightButton(-1, "保 存", this);

		etOldPW = (EditText) findViewById(R.id.etOldPW);
		etNewPW = (EditText) findViewById(R.id.etNewPW);
		etNewAgainPW = (EditText) findViewById(R.id.etNewAgainPW);
	}

	/**
	 * Runs on the main thread. Message 1, sent after a successful change, closes the activity;
	 * other codes are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				finish();
				break;

			default:
				break;
			}
		};
	};

	private void changePW() {
		final String oldPW = etOldPW.getText().toString();
		final String newPW = etNewPW.getText().toString();
		String newNewAgainPW = etNewAgainPW.getText().toString();

		// Empty fields and a mismatched confirmation are rejected with a toast before any request
		// is made.
		if (oldPW.isEmpty() || newPW.isEmpty() || newNewAgainPW.isEmpty()) {
			UIHelper.showToast("数据未填写完整！");
			return;
		}
		if (!newPW.equals(newNewAgainPW)) {
			UIHelper.showToast("填写的新密码不一致！");
			return;
		}

		new Thread() {
			@Override
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().changePwd(
						StoredData.getThis().getLoginInfo().getUid(), oldPW,
						newPW, newPW);
				if (ShowService.checkAvailable(rst)) {
					UIHelper.showToast("修改成功!");
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			changePW();
			break;

		default:
			break;
		}
	}
}

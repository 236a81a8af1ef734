/*
 * The nickname update runs on a new thread, and its outcome is posted to mHandler on the main
 * thread. A resultCode of 1 becomes message 1, which returns the typed text and closes the screen.
 * Any other code becomes message 0, which the handler ignores, so the screen stays open with no
 * feedback.
 */
package com.quasavan.shop.ss_views;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.pribebex.quasavan.R;

/**
 * Screen for changing only the nickname. It sends the current uid, sex and birthday unchanged with
 * empty image and district values, and closes with RESULT_OK and the new nickname (newnickname) on success.
 */
public class ss_editNickName extends BaseActivity {

	private FragmentManager fm;

	EditText txtnickName = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_editnickname, 0);
		setRichTitle(R.layout.ss_topbartitle, "修改昵称", "EDIT NICKNAME");
		showRightButton(-1, "确定", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored user is read on the main thread at click time and captured as final
				// for the worker thread.
				final Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
				new Thread(){
					public void run() {
						// The network call runs off the main thread; it reads txtnickName, which
						// is found only in the logged-in branch below.
						ShowService.Result res = ShowServiceImpl.getThis().updateUserSetting(user.getUid().toString(),
								"", txtnickName.getText().toString(), user.getSex().toString(), user.getBirthday(), "");
						Message message = new Message();  
						  
						if (res.resultCode==1) {
							message.what = 1;  
						}else {
							message.what = 0;
						}					
						mHandler.sendMessage(message); 
					};
				}.start();
			}
		});
		// txtnickName is looked up only when logged in, yet the click and the handler both read
		// it, so the screen assumes an active login.
		if (SS_StoredData.getThis().isLogin()) {
			Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
			txtnickName = (EditText) findViewById(R.id.txtNickName);
			txtnickName.setText(user.getNick_name());
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so its messages run there, where
	 * the result is set and the EditText is read.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) { 
			
			switch (msg.what) {  
		    case 1:  
		    	try {
		    		// ss_editinformation reads this extra back under request code 1.
		    		setResult(RESULT_OK, new Intent().putExtra("newnickname", txtnickName.getText().toString()));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}	         
		        break;
		    }   
			super.handleMessage(msg); 
        }
    };
	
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
		showBackButton(true);
	}

}

/*
 * Signs a user in, either with a phone number and code through loginIn, or through a QQ or WeChat
 * profile fetched by ShareData and sent to getThird_User_Login. Both server calls run on worker
 * threads and report back through the handler, which runs on the main thread. If a third-party
 * login fails, message 3 opens ss_third_user under request 9. When that screen returns RST_OK, its
 * phone extra is stored and login() runs again through message 5. On success the screen sets
 * RST_OK and finishes, so the caller can tell the user is signed in.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_utils.ShareData;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.views.ss_usercenter.ss_retrievepassword_first;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pribebex.quasavan.R;

import java.util.Map;
import java.util.regex.Pattern;

//登录
public class ss_Signin extends BaseActivity implements View.OnClickListener {

    /**
     * Result code this screen returns on a successful sign-in; it is also the code expected back
     * from ss_third_user under request 9.
     */
    public static final int RST_OK = 1;
    Button ss_signin_btnSignin = null;

    EditText ss_signin_phone = null;
    EditText ss_signin_psw = null;
    TextView ss_signin_forgetpwd = null;
    TextView ss_signin_fastregistr = null;

    RelativeLayout footLayout = null;

    /**
     * Preset profile values that the platform callback overwrites; login() sends whatever these
     * fields hold when it runs.
     */
    String snsAccount_usid = "11212sss";
    String snsAccount_userName = "测试微信";
    String snsAccount_iconURL = "http://www.baidu.com";
    /**
     * Third-party type code sent to the server: setQQ stores "2" for QQ and "1" for any other
     * platform.
     */
    String login_type = "1";
    /**
     * Empty on the first third-party attempt; it gets a value only after ss_third_user returns
     * one, and the retry then sends it.
     */
    String phone = "";

    RelativeLayout mBtnQQ = null;
    RelativeLayout mBtnWeChat = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_signin, 0);
        setRichTitle(R.layout.ss_topbartitle, "登陆", "SIGN IN");
        ss_PersonCenter.IsModify = true;
        mBtnQQ = (RelativeLayout) findViewById(R.id.ss_signin_qq);
        mBtnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setQQ(SHARE_MEDIA.QQ);
            }
        });
        mBtnWeChat = (RelativeLayout) findViewById(R.id.ss_signin_wechat);
        mBtnWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setQQ(SHARE_MEDIA.WEIXIN);
            }
        });

        ss_signin_btnSignin = (Button) findViewById(R.id.ss_signin_btnSignin);
        ss_signin_btnSignin.setOnClickListener(this);
        ss_signin_phone = (EditText) findViewById(R.id.ss_signin_phone);
        ss_signin_psw = (EditText) findViewById(R.id.ss_signin_psw);

        ss_signin_fastregistr = (TextView) findViewById(R.id.ss_signin_fastregistr);
        ss_signin_fastregistr.setOnClickListener(this);
        ss_signin_forgetpwd = (TextView) findViewById(R.id.ss_signin_forgetpwd);
        ss_signin_forgetpwd.setOnClickListener(this);

        ss_signin_phone.requestFocus();
    }

    /**
     * Used for both QQ and WeChat: it picks login_type from the platform, asks ShareData for the
     * profile, and on success starts login(); errors and cancels only show a toast.
     */
    private void setQQ(SHARE_MEDIA qq) {
        login_type = qq == SHARE_MEDIA.QQ ? "2" : "1";
        ShareData.getThis().getPlatformInfo(this, qq, new UMAuthListener() {
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                System.out.println("");
                UIHelper.showToast(t.getMessage());
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action,
                                   Map<String, String> data) {
                // Values are read by key from the callback map; a missing key gives null, which is
                // sent to the server as it is.
                snsAccount_usid = data.get("openid");
                snsAccount_userName = data.get("nickname");
                snsAccount_iconURL = data.get("headimgurl");
                login();
                System.out.println("");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                System.out.println("");
                UIHelper.showToast("取消");
            }
        });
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
        showBackButton(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to ShareData first, so the platform auth flow started in setQQ can
        // finish before this screen checks its own request codes.
        ShareData.getThis().onActivityResult(this, requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 12) {
            UIHelper.showToast("");
        }

        // Request 9 is ss_third_user. Routing the retry through message 5 means login() is started
        // from the main-thread queue, the same way as from the platform callback.
        if (requestCode == 9 && resultCode == RST_OK) {
            phone = data.getStringExtra("phone");
            Message msg = handler.obtainMessage(5, this);
            handler.sendMessage(msg);
        }
    }

    /**
     * Shows a progress dialog, then calls getThird_User_Login on a new thread with the current
     * profile fields, login_type and phone. Success sends message 2, sets RST_OK and finishes. Any
     * other result sends message 3, which opens ss_third_user.
     */
    private void login() {
        UIHelper.showProDialog(this, "登陆中...");
        new Thread() {
            public void run() {
                String userName = ss_signin_phone.getText().toString();
                String pwd = ss_signin_psw.getText().toString();

                ShowService.Result rst = ShowServiceImpl.getThis().getThird_User_Login(snsAccount_usid, snsAccount_userName, snsAccount_iconURL, login_type, phone);
                // The dialog is dismissed before the result is checked, so it closes on both
                // branches.
                UIHelper.dismissProDialog();
                if (ShowService.checkAvailable(rst)) {
                    Message msg = handler.obtainMessage(2, ss_Signin.this);
                    msg.obj = rst.msg;
                    handler.sendMessage(msg);
                    setResult(RST_OK);
                    finish();
                    UIHelper.showToast("登录成功!");
                    //验证成功
                } else {
                    Message msg = handler.obtainMessage(3, ss_Signin.this);
                    msg.obj = rst.msg;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Created with the activity on the main thread, so messages posted from the worker threads are
     * handled there. Message 3 opens ss_third_user for request 9, 5 retries login(), 4 shows a
     * toast, and 2 does nothing.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 3:
                    Intent intent = new Intent(ss_Signin.this, ss_third_user.class);
                    startActivityForResult(intent, 9);
                    break;
                case 4:
                    UIHelper.showToast("订单确认完成!");
                    break;
                case 5:
                    login();
                    break;
                case 2:

                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ss_signin_fastregistr:
                startActivity(new Intent(ss_Signin.this, ss_register_first.class));
                break;
            case R.id.ss_signin_forgetpwd:
                startActivity(new Intent(ss_Signin.this, ss_retrievepassword_first.class));
                break;
            case R.id.ss_signin_btnSignin:
                Signin();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops. The number must not be
     * empty, must match the pattern (a 1 followed by ten digits, so "13812345678" passes while a
     * ten-digit or "2…" number fails), and the code field must not be empty.
     */
    private void Signin() {
        if (ss_signin_phone.getText().toString().isEmpty()) {
            UIHelper.showToast("请输入手机号码!");
        } else if (!Pattern.matches("^[1][0-9][0-9]{9}$",
                ss_signin_phone.getText().toString())) {
            UIHelper.showToast("请输入正确的手机号码!");
        } else if (ss_signin_psw.getText().toString().isEmpty()) {
            UIHelper.showToast("请输入验证码!");
        }
        else {

            UIHelper.showProDialog(this, "登陆中...");
            new Thread() {
                public void run() {
                    String userName = ss_signin_phone.getText().toString();
                    String pwd = ss_signin_psw.getText().toString();

                    // Sends the number and code to loginIn on the worker thread. Only a result
                    // that passes checkAvailable sets RST_OK and closes the screen; otherwise the
                    // screen stays open.
                    ShowService.Result rst = ShowServiceImpl.getThis().loginIn(userName, pwd);
                    UIHelper.dismissProDialog();
                    if (ShowService.checkAvailable(rst)) {
                        setResult(RST_OK);
                        finish();
                        UIHelper.showToast("登录成功!");
                        //验证成功
                    }
                }
            }.start();
        }
    }

}

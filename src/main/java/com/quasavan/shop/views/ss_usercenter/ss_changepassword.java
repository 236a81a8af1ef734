/*
 * Lets a logged-in user change their password. The finish button's listener checks the old, new
 * and confirmation fields, copies the old and new passwords into fields and calls setUpdate.
 * setUpdate sends them, with the phone number from the stored login record, to the service on a
 * background thread. The worker reports back to the UI-thread handler as message 1 carrying the
 * returned data or message 2 carrying the error text. On success the handler writes the returned
 * value into the user bean's password, logs out, logs back in with the bean as JSON, then closes
 * the screen.
 */
package com.quasavan.shop.views.ss_usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.ss_RandomCode;
import com.pribebex.quasavan.R;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ss_changepassword extends BaseActivity implements View.OnClickListener {
    Button btnValidate = null;
    EditText ss_RetrievePassword_Code = null;
    EditText ss_RetrievePassword_Phone =null;
    RelativeLayout footLayout=null;
    ImageView ss_RetrievePassword_ImgRandomCode =null;
    Button btnFinish =null;
    /**
     * Login record read in onCreate; the handler changes its password and passes it back to login
     * after a successful change.
     */
    Ss_UserBean user=null;
    /**
     * phone comes from the stored user; password and oldpwd are filled by the finish listener just
     * before setUpdate's worker thread reads them.
     */
    String phone="";
    String password="";
    String oldpwd="";
    EditText pwd =null;
    EditText pwd1 =null;
    EditText pwd2 =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_changepassword, 0);
        setRichTitle(R.layout.ss_topbartitle, "修改密码", "CHANGE PASSWORD");
        // Assumes someone is logged in: a null login record would throw at getPhone on the next
        // line.
        user= SS_StoredData.getThis().getLoginInfo();
        phone=user.getPhone();
        btnFinish=(Button)findViewById(R.id.btnFinish);
        // The listener is attached before pwd, pwd1 and pwd2 are looked up; it only reads them
        // when clicked, and by then onCreate has assigned them.
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks run in order and stop at the first failure, so only one toast appears;
                // with old '' and new 'a' the old-password prompt shows. The old password's value
                // is not checked here, only sent.
                if(pwd.getText().toString().isEmpty()){
                    UIHelper.showToast("请输入原登录密码!");
                }
                else if(pwd1.getText().toString().isEmpty()){
                    UIHelper.showToast("请输入新登录密码!");
                }
                else if(pwd2.getText().toString().isEmpty()){
                    UIHelper.showToast("请输入确认新登录密码!");
                }
                else if(!pwd1.getText().toString().equals(pwd2.getText().toString())){
                    UIHelper.showToast("两次输入的密码不一致!");
                }else{
                    oldpwd=pwd.getText().toString();
                    password=pwd1.getText().toString();
                    setUpdate();
                }

            }
        });

        pwd=(EditText)findViewById(R.id.ss_retrievepassword_pwd);
        pwd1=(EditText)findViewById(R.id.ss_retrievepassword_pwd1);
        pwd2=(EditText)findViewById(R.id.ss_retrievepassword_pwd2);
    }
    void setUpdate(){
        // The worker dismisses this dialog once the service call returns, whichever way it ends.
        UIHelper.showProDialog(this,"修改中...");
        new Thread() {
            public void run() {
                // Blocking call, so it runs off the UI thread; its result goes back through
                // handler, which runs on the main thread where views and the session are touched.
                ShowService.Result rst = ShowServiceImpl.getThis().setUpdatePassWord(phone, password,oldpwd);
                UIHelper.dismissProDialog();
                Message msg = new Message();
                // Success sends rst.data, which may be null, as what 1; anything checkAvailable
                // rejects sends rst.msg as what 2.
                if (ShowService.checkAvailable(rst)) {
                    msg.what = 1;
                    msg.obj=rst.data;
                    handler.sendMessage(msg);
                } else {
                    msg.obj = rst.msg;
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
    /**
     * Built as a field initializer while the activity is constructed on the main thread, so it
     * uses the main looper; dispatchMessage calls super first, whose default handleMessage does
     * nothing.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1://成功
                    UIHelper.showToast("修改成功!");
                    if(msg.obj!=null){
                        // The returned value replaces the bean's password; a null obj skips the
                        // session refresh but the screen still closes.
                        user.setPwd(msg.obj.toString());
                        JSONObject joRst= null;
                        try {
                            // fastjson turns the bean into a JSON string, which org.json parses
                            // back into the JSONObject that login takes.
                            joRst = new JSONObject(JSON.toJSONString(user));
                            // Logout runs before login so the stored session is replaced by the
                            // updated bean; if parsing throws, neither call runs, the trace is
                            // printed and finish still closes the screen.
                            SS_StoredData.getThis().Logout();//退出系统
                            SS_StoredData.getThis().login(joRst);//登陆系统
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    finish();
                    break;
                case 2:
                    // Server text is shown only when present, and the screen stays open so the
                    // user can correct the fields and retry.
                    if(msg.obj!=null){
                        UIHelper.showToast(msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnNext:
                if(ss_RetrievePassword_Phone.getText().toString().isEmpty()){
                    UIHelper.showToast("请输入已验证手机号!");
                }else if(!Pattern.matches("^[1][0-9][0-9]{9}$",ss_RetrievePassword_Phone.getText().toString())){
                    UIHelper.showToast("请输入正确的手机号码!");
                }else if(ss_RetrievePassword_Code.getText().toString().isEmpty()){
                    UIHelper.showToast("请输入右边的验证码!");
                }else if(!ss_RetrievePassword_Code.getText().toString().toLowerCase().equals(ss_RandomCode.getInstance().getCode().toLowerCase())){
                    UIHelper.showToast("请输入正确的验证码!");
                }else {
                    Intent intent = new Intent();
                    intent.setClassName(getApplicationContext(),
                            "com.quasavan.shop.views.ss_usercenter.ss_retrievepassword_second");
                    Bundle b = new Bundle();
                    b.putString("phone",ss_RetrievePassword_Phone.getText().toString());
                    intent.putExtras(b);
                    startActivity(intent);
                }
                break;
            case R.id.ss_RetrievePassword_ImgRandomCode:
                ss_RetrievePassword_ImgRandomCode.setImageBitmap(ss_RandomCode.getInstance().createBitmap());
                break;
            default:
                break;
        }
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
        // Runs on every resume so the top bar shows its back button.
        showBackButton(true);
    }

}

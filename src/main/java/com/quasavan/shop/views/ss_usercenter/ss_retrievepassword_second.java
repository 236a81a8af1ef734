/*
 * Second recovery step: requests a verification code for the phone number passed from the first
 * step and checks what the user types against it. Pressing the send button starts a countdown on
 * the button and asks the service for a code on a background thread; the code arrives in rst.msg
 * and is kept in sValidateCode. A failed request messages the handler, which ends the countdown
 * early. The next button accepts the typed code only within five minutes of the last send and only
 * on an exact match, then opens the third step with the same number.
 */
package com.quasavan.shop.views.ss_usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

public class ss_retrievepassword_second extends BaseActivity implements View.OnClickListener {
    Button btnValidate = null;
    EditText ss_register_ValidateCode = null;
    RelativeLayout footLayout=null;
    /**
     * Time of the latest send press, set in setDelay; the expiry check measures from it.
     */
    private Time dtLastGet = new Time();
    Button btnNext =null;
    TextView ss_retrievepassword_sendstatus=null;
    String phone="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_retrievepassword_second, 0);
        setRichTitle(R.layout.ss_topbartitle, "找回密码", "RETRIEVE PASSWORD");
        btnValidate=(Button)findViewById(R.id.btnValidate);
        btnValidate.setOnClickListener(this);
        ss_register_ValidateCode=(EditText)findViewById(R.id.ss_register_ValidateCode);
        ss_retrievepassword_sendstatus=(TextView)findViewById(R.id.ss_retrievepassword_sendstatus);
        btnNext=(Button)findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        phone=getIntent().getStringExtra("phone");
    }
    /**
     * Seconds left, shown on the button; the runnable lowers it and stops once it drops below
     * zero.
     */
    int secondsCountDown;
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 101:
                    btnValidate.setEnabled(true);
                    btnValidate.setAlpha(1.0f);
                    // Setting -1 makes the next pending tick lower it to -2, take the below-zero
                    // branch, stop reposting and restore the retry label.
                    secondsCountDown=-1;
                    break;
            }
        }
    };
    Runnable runnable =new Runnable(){
        public void run(){
            // Trace: setDelay shows 59, each tick one second apart lowers it, so the label reaches
            // 0 after 59 ticks and the 60th tick, at -1, re-enables the button.
            secondsCountDown--;
            btnValidate.setText("重新发送("+secondsCountDown+")");
            if(secondsCountDown < 0){
                btnValidate.setEnabled(true);
                btnValidate.setAlpha(1.0f);
                btnValidate.setText("重新获取");
                handler.removeCallbacks(runnable);
            }
            else{
                handler.postDelayed(this, 1000);
            }
        }
    };
    private void setDelay() {
        btnValidate.setEnabled(false);
        btnValidate.setAlpha(0.4f);
        dtLastGet.setToNow();
        // 59 is set before the first tick, which is posted one second later, so about 60 seconds
        // pass before the button returns.
        secondsCountDown=59;
        btnValidate.setText("重新发送("+secondsCountDown+")");
        UIHelper.dismissProDialog();
        handler.postDelayed(runnable, 1000);

    }
    private String nsPhoneNum, sValidateCode;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnValidate:
                ss_retrievepassword_sendstatus.setText("验证码已发送到"+phone+"的手机上");
                ss_retrievepassword_sendstatus.setVisibility(View.VISIBLE);
                // The countdown starts before the request, so the button stays disabled while the
                // call is in flight.
                setDelay();
                new Thread(){
                    public void run() {
                        ShowService.Result rst = ShowServiceImpl.getThis().get_code(phone,"2");
                        if (ShowService.checkAvailable(rst)) {
                            // The service's msg field carries the code; it is set on the worker
                            // thread, read later by the next button on the UI thread, and stays
                            // null until a request succeeds, so until then no typed code equals
                            // it.
                            sValidateCode = rst.msg;
                        }else{
                            handler.sendEmptyMessage(101);
                        }
                    }
                }.start();
                break;
            case R.id.btnNext:
                if(ss_register_ValidateCode.getText().toString().isEmpty()){
                    UIHelper.showToast("请输入验证码!");
                }
                else{
                    long befor= dtLastGet.toMillis(true);
                    Time tm = new Time();
                    tm.setToNow();
                    long current=tm.toMillis(true);
                    // the code is valid for five minutes
                    if(current-befor>60*5*1000){
                        UIHelper.showToast("验证码已过期!");
                    }
                    else if(!ss_register_ValidateCode.getText().toString().equals(sValidateCode)){
                        UIHelper.showToast("验证码不正确!");
                    }
                    else{
                        Intent intent = new Intent();
                        intent.setClassName(getApplicationContext(),
                                "com.quasavan.shop.views.ss_usercenter.ss_retrievepassword_three");
                        Bundle b = new Bundle();
                        b.putString("phone",phone);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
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
        showBackButton(true);
    }
}

/*
 * Final recovery step: the user enters a new password twice, and when both are filled and equal it
 * is sent, with the phone number from the second step, to the service's updatepsw on a background
 * thread. On success it shows a toast and calls Util.popTo with MainActivity; on failure the
 * progress dialog is just dismissed with no message.
 */
package com.quasavan.shop.views.ss_usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.Util;
import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

public class ss_retrievepassword_three extends BaseActivity implements View.OnClickListener {
    public final static int RST_OK=1;
    EditText ss_retrievepassword_pwd1 = null;
    EditText ss_retrievepassword_pwd2 =null;
    RelativeLayout footLayout=null;
    Button btnFinish =null;
    /**
     * Phone number from the 'phone' extra set by the second step; sent with the new password.
     */
    String phone="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_retrievepassword_three, 0);
        setRichTitle(R.layout.ss_topbartitle, "找回密码", "RETRIEVE PASSWORD");
        btnFinish=(Button)findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        ss_retrievepassword_pwd1=(EditText)findViewById(R.id.ss_retrievepassword_pwd1);
        ss_retrievepassword_pwd2=(EditText)findViewById(R.id.ss_retrievepassword_pwd2);
        phone=getIntent().getStringExtra("phone");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnFinish:
                // Checks stop at the first failure: empty first field, then empty confirmation,
                // then mismatch; there is no length rule, so 'a' and 'a' go through.
                if(ss_retrievepassword_pwd1.getText().toString().isEmpty()){
                    UIHelper.showToast("请输入新密码!");
                }
                else if(ss_retrievepassword_pwd2.getText().toString().isEmpty()){
                    UIHelper.showToast("请输入新确认密码!");
                }
                else if(ss_retrievepassword_pwd2.getText().toString().isEmpty()){
                    UIHelper.showToast("请输入新确认密码!");
                }
                else if(!ss_retrievepassword_pwd1.getText().toString().equals(ss_retrievepassword_pwd2.getText().toString())){
                    UIHelper.showToast("两次输入密码不一样!");
                }
                else {
                    UIHelper.showProDialog(this,"修改中...");
                    new Thread() {
                        public void run() {
                            // Only the first field is sent; the confirmation serves just the
                            // equality check above.
                            ShowService.Result rst = ShowServiceImpl.getThis().updatepsw(phone, ss_retrievepassword_pwd1.getText().toString());
                            // Dismissed whether or not the call succeeds.
                            UIHelper.dismissProDialog();
                            // A rejected result shows nothing, leaving the user on this screen to
                            // retry.
                            if (ShowService.checkAvailable(rst)) {
                                UIHelper.showToast("修改成功!");
                                // Passes this activity and MainActivity to Util.popTo once the
                                // change is accepted.
                                Util.popTo(ss_retrievepassword_three.this, MainActivity.class);
                            }
                        }
                    }.start();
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

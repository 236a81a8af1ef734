/*
 * First step of password recovery: the user enters a phone number and the text shown in a
 * generated image, and the next button opens the second step with that number. The image comes
 * from the ss_RandomCode singleton, and tapping it draws a new one. Validation runs in a fixed
 * order and stops at the first failure with a toast.
 */
package com.quasavan.shop.views.ss_usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.ss_RandomCode;
import com.pribebex.quasavan.R;

import java.util.regex.Pattern;

public class ss_retrievepassword_first extends BaseActivity implements View.OnClickListener {
    Button btnValidate = null;
    EditText ss_RetrievePassword_Code = null;
    EditText ss_RetrievePassword_Phone =null;
    RelativeLayout footLayout=null;
    ImageView ss_RetrievePassword_ImgRandomCode =null;
    Button btnNext =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_retrievepassword_first, 0);
        setRichTitle(R.layout.ss_topbartitle, "找回密码", "RETRIEVE PASSWORD");
        // All setup shares one try, so an exception in any step leaves the later views unassigned
        // and their listeners unregistered; the catch only prints the singleton's current code.
        try{
            ss_RetrievePassword_ImgRandomCode=(ImageView)findViewById(R.id.ss_RetrievePassword_ImgRandomCode);
            ss_RetrievePassword_ImgRandomCode.setOnClickListener(this);


            ss_RetrievePassword_Code=(EditText)findViewById(R.id.ss_RetrievePassword_Code);
            ss_RetrievePassword_Phone=(EditText)findViewById(R.id.ss_RetrievePassword_Phone);

            // Draws the first image; the typed text is later compared with getCode from the same
            // singleton.
            ss_RetrievePassword_ImgRandomCode.setImageBitmap(ss_RandomCode.getInstance().createBitmap());
            btnNext=(Button)findViewById(R.id.btnNext);
            btnNext.setOnClickListener(this);
        }catch(Exception e){
            System.out.println( "验证码："+ss_RandomCode.getInstance().getCode());
        }
    }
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
                    // The target is named by class string, and the number travels as the 'phone'
                    // extra that the second step reads.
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
                    // Replaces the image the user was reading, so they must type the text of the
                    // new one.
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
        showBackButton(true);
    }
}

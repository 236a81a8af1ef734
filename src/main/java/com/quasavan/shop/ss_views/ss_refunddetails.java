/*
 * Shows a submitted refund's details, parsed with fastjson from the "refunddetail" JSON extra that
 * ss_refund sends after a successful request. Two buttons return to MainActivity: each brings it
 * to the front, closes this screen, then calls MakeHome or MakeMy on the static
 * MainActivity.instance.
 */
package com.quasavan.shop.ss_views;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.ss_bean.Ss_Refund_detail;
import com.quasavan.shop.utils.Util;
import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

public class ss_refunddetails extends BaseActivity implements OnClickListener {

    Ss_Refund_detail mRefundDetail = null;

    TextView mrefund_amount = null;
    TextView mrefund_amount1 = null;
    TextView mcreate_time = null;
    TextView mrefund_type = null;
    TextView mrefund_reason = null;
    TextView mrefund_desc = null;
    TextView mrefund_no = null;
    TextView mrefundhome = null;
    TextView mrefundmy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ss_refunddetails, 0);
        setRichTitle(R.layout.ss_topbartitle, "退款明细", "REFUND DETAILS");
        mrefundhome = (TextView) findViewById(R.id.ss_refund_home);
        // Closing this screen before the call leaves MainActivity in front when MakeHome runs;
        // both buttons depend on MainActivity.instance being set.
        mrefundhome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.popToFront(ss_refunddetails.this, MainActivity.class);
                finish();
                MainActivity.instance.MakeHome();
            }
        });
        mrefundmy = (TextView) findViewById(R.id.ss_refund_my);
        mrefundmy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.popToFront(ss_refunddetails.this, MainActivity.class);
                finish();
                MainActivity.instance.MakeMy();
            }
        });
        // Parsing and view binding share one try block, so a bad or missing extra only prints a
        // stack trace and leaves the layout's default text.
        try {
            String refunddetail = getIntent().getStringExtra("refunddetail");
            mRefundDetail = JSON.parseObject(refunddetail,
                    Ss_Refund_detail.class);

            // When parsing yields null, no field is filled.
            if (mRefundDetail != null) {
                // The same amount is shown in two views, each with the 元 suffix appended to the
                // value.
                mrefund_amount = (TextView) findViewById(R.id.ss_refund_amount);
                mrefund_amount
                        .setText(mRefundDetail.getRefund_amount() + "元");

                mrefund_amount1 = (TextView) findViewById(R.id.ss_refund_amount1);
                mrefund_amount1
                        .setText(mRefundDetail.getRefund_amount() + "元");
                mcreate_time = (TextView) findViewById(R.id.ss_refund_create_time);
                // The remaining fields are copied as given, with no formatting.
                mcreate_time.setText(mRefundDetail.getCreate_time());
                mrefund_type = (TextView) findViewById(R.id.ss_refund_type);
                mrefund_type.setText(mRefundDetail.getRefund_type());
                mrefund_reason = (TextView) findViewById(R.id.ss_refund_reason);
                mrefund_reason.setText(mRefundDetail.getRefund_reason());
                mrefund_desc = (TextView) findViewById(R.id.ss_refund_desc);
                mrefund_desc.setText(mRefundDetail.getRefund_desc());
                mrefund_no = (TextView) findViewById(R.id.ss_refund_no);
                mrefund_no.setText(mRefundDetail.getRefund_no());
            }
        } catch (Exception e) {
            e.printStackTrace();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_layout_btn_order: {

            }
            default:
                break;
        }
    }
}

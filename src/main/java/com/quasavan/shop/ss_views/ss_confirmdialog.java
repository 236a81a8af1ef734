/*
 * A two-button confirm dialog that sends "ok" or "cancel" to its OnCListener, depending on which
 * TextView was tapped, and closes itself after either.
 */
package com.quasavan.shop.ss_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribebex.quasavan.R;

public class ss_confirmdialog extends Dialog implements View.OnClickListener {


    private View mCircleRemove;
    private OnCListener onClickListener;
    private Context context;
    TextView mRemoveTxt = null;
    TextView mCancel = null;
    TextView mOK = null;
    LinearLayout chile = null;

    public interface OnCListener {
        void onClick(Object value);
    }

    /**
     * This uses the ShareDialog style. Views are bound in onCreate, while setOnCListener only
     * stores the field, so the listener may be set before or after show().
     */
    public ss_confirmdialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_confirmdialog);

        mCancel = (TextView) findViewById(R.id.ss_confirm_cancel);
        mOK = (TextView) findViewById(R.id.ss_confirm_ok);
        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        chile = (LinearLayout) findViewById(R.id.ss_circle_remove_child);
    }

    public void setOnCListener(OnCListener onCListener) {
        this.onClickListener = onCListener;
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one value. With no listener set, a tap only closes the dialog.
        if (v.getId() == R.id.ss_confirm_ok) {
            if (onClickListener != null) {
                onClickListener.onClick("ok");
            }
        }
        if (v.getId() == R.id.ss_confirm_cancel) {
            if (onClickListener != null) {
                onClickListener.onClick("cancel");
            }
        }
        // Dismissal comes after the callback, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }


}

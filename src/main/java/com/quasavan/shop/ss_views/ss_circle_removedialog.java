/*
 * A removal prompt dialog: tapping its text or its child row sends the string "删除" to the
 * registered OnCListener. Tapping the ss_circle_remove view only closes the dialog, and every
 * click dismisses it.
 */
package com.quasavan.shop.ss_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribebex.quasavan.R;

public class ss_circle_removedialog extends Dialog implements View.OnClickListener {


    private View mCircleRemove;
    private OnCListener onClickListener;
    private Context context;
    TextView mRemoveTxt = null;
    LinearLayout chile = null;

    /**
     * The callback receives the chosen action as a String, typed as Object.
     */
    public interface OnCListener {
        void onClick(Object value);
    }

    public ss_circle_removedialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_circle_removedialog);
        setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
        chile = (LinearLayout) findViewById(R.id.ss_circle_remove_child);
        chile.setOnClickListener(this);

        mCircleRemove = findViewById(R.id.ss_circle_remove);
        mCircleRemove.setOnClickListener(this);

        mRemoveTxt = (TextView) findViewById(R.id.ss_circle_remove_txt);
        mRemoveTxt.setOnClickListener(this);
    }

    /**
     * This only stores the field, so it may be called before or after show(). If it stays null,
     * clicks still dismiss the dialog but report nothing.
     */
    public void setOnCListener(OnCListener onCListener) {
        this.onClickListener = onCListener;
    }

    @Override
    public void onClick(View v) {
        // Only the text and the child layout count as a remove choice; the ss_circle_remove view
        // falls through to dismissal with no callback.
        if (v.getId() == R.id.ss_circle_remove_txt || v.getId() == R.id.ss_circle_remove_child) {
            if (onClickListener != null) {
                onClickListener.onClick("删除");
            }
        }
        // This runs for every registered view, so the dialog never stays open after a tap.
        dismiss();
    }


}

/*
 * A RadioGroup whose checked button can be unchecked by clicking it again. setChildOnClick must
 * run after the buttons are added, since only RadioButton children present at that moment get this
 * listener.
 */
package com.quasavan.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MyRadioGroup extends RadioGroup implements View.OnClickListener {
    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int currentId=0;
    public void setChildOnClick(){
        int childCount=getChildCount();
        for(int i=0;i<childCount;i++){
            View aView=getChildAt(i);
            if(aView instanceof RadioButton){
                aView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        // Click A and currentId becomes A's id; click A again and check(-1) clears the group and
        // resets currentId to 0.
        if(currentId==id){
            check(-1);
            currentId=0;
        }else{
            currentId=view.getId();
        }
    }

}

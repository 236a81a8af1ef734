/*
 * Displays a number between a minus and a plus button, and only the attribute-set constructor
 * inflates the ss_addandsub layout. Each tap parses the shown text as an integer and writes the
 * changed value back. It then notifies the string callback with the new text and the object
 * callback with this view, in that order. The minus button stops at mminValue, which starts at 0.
 */
package com.quasavan.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribebex.quasavan.R;

public class ss_AddAndSubView extends  LinearLayout{
	ICoallBack icallBack=null;
	ICoallBackObj icallBackobj=null;
	TextView ss_imgsub=null;
	TextView ss_imgadd=null;
	TextView ss_addsubview=null;
	Integer mminValue=0;
	public ss_AddAndSubView(Context context) {
		super(context);
	}
	public void setonClick(ICoallBack iBack){
		icallBack=iBack;
	}
	public void setonClickObj(ICoallBackObj iBack){
		icallBackobj=iBack;
	}
	public void setMinValue(int minvalue){
		mminValue=minvalue;
	}
	public ss_AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View vi=LayoutInflater.from(context).inflate(R.layout.ss_addandsub, this, true);
		ss_imgsub=(TextView)vi.findViewById(R.id.ss_imgsub);
		ss_imgadd=(TextView)vi.findViewById(R.id.ss_imgadd);
		ss_addsubview=(TextView)vi.findViewById(R.id.ss_addsubview);
		ss_imgadd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Integer.valueOf throws NumberFormatException unless the text is an integer, so
				// the text view must hold one.
				int i=Integer.valueOf((String) ss_addsubview.getText());
				ss_addsubview.setText(String.valueOf(i+1));
				if(icallBack!=null){
					icallBack.onClickButton(ss_addsubview.getText().toString());
				}
				if(icallBackobj!=null){
					icallBackobj.onClickButton(ss_AddAndSubView.this);
				}
			}
		});
		ss_imgsub.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int i=Integer.valueOf((String) ss_addsubview.getText());
				// The test is strictly greater: with minimum 1, text "1" stays 1 and neither
				// callback fires.
				if((i>mminValue)){
				ss_addsubview.setText(String.valueOf(i-1));
				if(icallBack!=null){
					icallBack.onClickButton(ss_addsubview.getText().toString());
				}
				if(icallBackobj!=null)
					icallBackobj.onClickButton(ss_AddAndSubView.this);
				}
			}
		});
	}
	public interface ICoallBack {  
         public void onClickButton(String value);
    } 
	public interface ICoallBackObj {  
        public void onClickButton(Object obj);
   } 
	public void setValue(int  value){
		// With the one-argument constructor no layout is inflated and the text view stays null, so
		// this call then does nothing.
		if(ss_addsubview!=null)
		ss_addsubview.setText(String.valueOf(value));
	}
	public int getValue(){
		return Integer.valueOf(ss_addsubview.getText().toString());
	}
}

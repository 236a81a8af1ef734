/*
 * Shows a dialog that lists payment methods and reports the chosen one through an OnCListener.
 * SetData turns a list of method names into rows with an image, a name and a description, and
 * binds them to the list view found in onCreate. Because of that, the dialog must be created
 * before SetData is called. Tapping a row passes that row's name to the listener and dismisses the
 * dialog; a click on the view registered in onCreate also dismisses it.
 */
package com.quasavan.shop.ss_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ss_pay_select_dialog extends Dialog implements View.OnClickListener
{
	/**
	 * Kept from the constructor because SetData needs it to build the SimpleAdapter.
	 */
	private Context context;
	TextView mRemoveTxt = null;
	ListView mListView = null;
	LinearLayout chile=null;
	private OnCListener onClickListener;
	private View mPlaySelect;
	List<String> mDatas=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_pay_select_dialog);
		setCanceledOnTouchOutside(false);
		mPlaySelect=findViewById(R.id.ss_play_select);
		mPlaySelect.setOnClickListener(this);
		mListView=(ListView)findViewById(R.id.ss_pay_list);
		
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (onClickListener != null) {
							// The listener gets the payment name shown in the tapped row,
							// and the dialog is dismissed afterwards.
							onClickListener
									.onClick(((Map<?, ?>) parent.getItemAtPosition(position)).get("Name"));
							ss_pay_select_dialog.this.dismiss();
						}
					}
				});
	}

	

	/**
	 * Builds one row map for each of the four known names found in mDatas, always in the fixed
	 * order below, whatever order mDatas has. Unknown names are ignored, and a name listed twice
	 * still gives one row. For example, data of 余额支付 then 微信支付 yields two rows, with 微信支付 first.
	 * mDatas must be non-null.
	 */
	private List<Map<String, Object>> getData() {
		
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		Map<String, Object> map;
		if(mDatas.contains("微信支付")){
			map= new HashMap<String, Object>();
			map.put("img", R.drawable.ss_paytype_wx);
			map.put("Name", "微信支付");
			map.put("Desc", "使用微信支付,安全便捷");
			list.add(map);
		}
		if(mDatas.contains("支付宝支付")){
			map= new HashMap<String, Object>();
			map.put("img", R.drawable.ss_paytype_zfb);
			map.put("Name", "支付宝支付");
			map.put("Desc", "使用支付宝支付,安全便捷");
			list.add(map);
		}
		if(mDatas.contains("余额支付")){
			map= new HashMap<String, Object>();
			map.put("img", R.drawable.ss_paytype_ye);
			map.put("Name", "余额支付");
			map.put("Desc", "使用余额支付,安全便捷");
			list.add(map);
		}
		if(mDatas.contains("拼单支付")){
			map= new HashMap<String, Object>();
			map.put("img", R.drawable.ss_pin_pay);
			map.put("Name", "拼单支付");
			map.put("Desc", "和好友拼单支付");
			list.add(map);
		}
		return list;
	}
	public void SetData(List<String> data){
		mDatas=data;
		// The key array and the id array pair up by index: img goes to the image view, and Name
		// and Desc go to the two text views.
		SimpleAdapter adapter=new SimpleAdapter(context, getData(), R.layout.ss_pay_selectitem,
				new String[]{"img","Name","Desc"}, new int[]{R.id.ss_p_s_itempayimg,R.id.ss_p_s_itempayname,R.id.ss_p_s_itempaydesc});
		mListView.setAdapter(adapter);
	}

	public ss_pay_select_dialog(Context context) {

		super(context, R.style.ShareDialog);
		this.context = context;
	}

	public void setOnCListener(OnCListener onListener) {
		this.onClickListener = onListener;
	}


	@Override
	public void onClick(View view) {
		// Every click dismisses the dialog, but the listener gets 删除 only when the clicked view
		// has one of the two remove ids.
		if (view.getId() == R.id.ss_circle_remove_txt
				|| view.getId() == R.id.ss_circle_remove_child) {
			if (onClickListener != null) {
				onClickListener.onClick("删除");
			}
		}
		this.dismiss();
	}

	/**
	 * Receives the Name value of the tapped row, or 删除.
	 */
	public interface OnCListener {
		public void onClick(Object name);
	}
}

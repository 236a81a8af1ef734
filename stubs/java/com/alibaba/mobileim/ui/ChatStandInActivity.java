/*
 * Stand-in for the chat service SDK (com.alibaba.mobileim), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 * The screen the conversation list and chat intents open: the title (the peer's id in a chat) and
 * "聊天服务不可用". In a chat, tapping the title hands the peer to the contact head-click callback.
 */
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;

public class ChatStandInActivity extends Activity {
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_PEER = "peer";
	public static IYWContactHeadClickCallback headClickCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String peer = getIntent().getStringExtra(EXTRA_PEER);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		TextView title = new TextView(this);
		title.setTextSize(20);
		title.setText(getIntent().getStringExtra(EXTRA_TITLE));
		root.addView(title);
		TextView info = new TextView(this);
		info.setText("聊天服务不可用");
		root.addView(info);
		setContentView(root);
		if (peer != null) {
			title.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (headClickCallback == null)
						return;
					Intent profile = headClickCallback.onShowProfileActivity(peer, null);
					if (profile != null)
						startActivity(profile);
				}
			});
		}
	}
}

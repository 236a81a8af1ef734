/*
 * Stand-in for the chat service SDK (com.alibaba.mobileim), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 * The kit object (MainActivity.mIMKit), made with new YWIMKit(context). Login succeeds for any
 * non-empty user id and keeps it as the logged-in user; logout clears it. No messages: the unread
 * count is 0, and the conversation list and chat intents open ChatStandInActivity. The kit is the
 * pointcut of the notification customisation registered with setNotification.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.ui.ChatStandInActivity;

public class YWIMKit implements Pointcut {
	private Context context;
	private String loginUserId;
	private IMNotification notification;

	public YWIMKit(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The logged-in user id, null when logged out. */
	public String getLoginUserId() {
		return loginUserId;
	}

	public IYWLoginService getLoginService() {
		return new IYWLoginService() {
			public void login(YWLoginParam param, IWxCallback callback) {
				if (param.userId == null || param.userId.length() == 0) {
					callback.onError(1, "用户名为空");
					return;
				}
				// Any non-empty id logs in and the password is never checked, unlike the SDK,
				// which checks both with its server.
				loginUserId = param.userId;
				callback.onSuccess();
			}

			public void logout(IWxCallback callback) {
				loginUserId = null;
				callback.onSuccess();
			}
		};
	}

	public YWIMCore getIMCore() {
		return new YWIMCore();
	}

	/** Registers the customisation of new-message notices (kept; the stand-in receives no messages to ask it about). */
	public void setNotification(IMNotification notification) {
		this.notification = notification;
	}

	public int getUnreadCount() {
		return 0;
	}

	public Intent getConversationActivityIntent() {
		return new Intent(context, ChatStandInActivity.class).putExtra(ChatStandInActivity.EXTRA_TITLE, "消息");
	}

	public Intent getChattingActivityIntent(String target) {
		return new Intent(context, ChatStandInActivity.class).putExtra(ChatStandInActivity.EXTRA_TITLE, target)
				.putExtra(ChatStandInActivity.EXTRA_PEER, target);
	}

	public static class YWIMCore {
		public IYWContactService getContactService() {
			return new IYWContactService() {
				public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
					ChatStandInActivity.headClickCallback = callback;
				}
			};
		}
	}
}

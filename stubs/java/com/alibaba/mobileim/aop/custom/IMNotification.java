/*
 * Stand-in for the chat service SDK (com.alibaba.mobileim), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 * The stand-in never receives messages, so these hooks are not called by it.
 */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public abstract class IMNotification {
	protected final Pointcut pointcut;

	public IMNotification(Pointcut pointcut) {
		this.pointcut = pointcut;
	}

	public boolean needVibrator(YWConversation conversation, YWMessage message) {
		return true;
	}

	public boolean needSound(YWConversation conversation, YWMessage message) {
		return true;
	}
}

/*
 * Stand-in for the chat service SDK (com.alibaba.mobileim), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
	/** Success through onSuccess; an empty user id fails through onError. */
	void login(YWLoginParam param, IWxCallback callback);

	void logout(IWxCallback callback);
}

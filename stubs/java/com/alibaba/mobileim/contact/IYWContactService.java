/*
 * Stand-in for the chat service SDK (com.alibaba.mobileim), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 */
package com.alibaba.mobileim.contact;

public interface IYWContactService {
	/** The callback runs when the peer's name is tapped in the chat screen. */
	void setContactHeadClickCallback(IYWContactHeadClickCallback callback);
}

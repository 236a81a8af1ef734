/*
 * Stand-in for the chat service SDK (com.alibaba.mobileim), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 */
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactHeadClickCallback {
	/** Returns the profile screen to start, or null when the callback started one itself. */
	Intent onShowProfileActivity(String userId, String appKey);
}

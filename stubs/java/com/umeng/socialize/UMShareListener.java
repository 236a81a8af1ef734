/*
 * Stand-in for the third-party sign-in and share SDK (com.umeng.socialize), which is not rebuilt: this
 * project's own plain stand-in, written from the calls in this app's code, not the SDK's source.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable t);

	void onCancel(SHARE_MEDIA platform);
}

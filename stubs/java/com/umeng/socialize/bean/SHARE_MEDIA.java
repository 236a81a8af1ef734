/*
 * Stand-in for the third-party sign-in and share SDK (com.umeng.socialize), which is not rebuilt: this
 * project's own plain stand-in, written from the calls in this app's code, not the SDK's source.
 */
package com.umeng.socialize.bean;

/**
 * Only three platforms here; the SDK's enum lists many more.
 */
public enum SHARE_MEDIA {
	QQ, WEIXIN, SINA
}

/*
 * Stand-in for the WeChat pay SDK (com.tencent.mm.sdk), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	/** Type of a pay request and of its response. */
	int COMMAND_PAY_BY_WX = 5;
}

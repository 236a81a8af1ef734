/*
 * Stand-in for the location device SDK (com.baidu.location), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 * The stand-in gives one fixed fix, so the options change nothing.
 */
package com.baidu.location;

public class LocationClientOption {
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int millis) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}

	public void setProdName(String prodName) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPriority(int priority) {
	}
}

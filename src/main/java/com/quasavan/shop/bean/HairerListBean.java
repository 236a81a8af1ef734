package com.quasavan.shop.bean;

import java.util.List;

/**
 * 发型师列表项: only its share_list is kept (JsonUtil.parseHairerList).
 */
public class HairerListBean {
	/**
	 * Only share_list is kept, and it stays null until set.
	 */
	private List<ShareImageBean> share_list;

	public void setShare_list(List<ShareImageBean> share_list) { this.share_list = share_list; }
}

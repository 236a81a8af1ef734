/*
 * Declares the show and hide pair that dropdown panels implement.
 */
package com.quasavan.shop.expandorder;

public interface ViewBaseAction {

	//显示视图
	public void show();
	
	//隐藏视图
	public void hide();
	
	
}

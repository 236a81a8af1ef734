// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// one action of the API, as ShopServer dispatches it by the request's "action" key.
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONObject;

public interface Action {
	/** Does the action's work on s's stored data and returns the reply object (sent as JSON). */
	Object handle(ShopServer s, JSONObject vars);
}

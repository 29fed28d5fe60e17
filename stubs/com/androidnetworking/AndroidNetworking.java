// Stand-in for Fast Android Networking's entry point (com.androidnetworking.AndroidNetworking),
// which is not served: only get(String), the one call the app makes.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

	public static ANRequest.GetRequestBuilder get(String url) {
		return new ANRequest.GetRequestBuilder(url);
	}
}

// Stand-in for Fast Android Networking's request (not served): an uncached HTTP GET on a
// background thread whose result (2xx body, else an ANError) is delivered on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each getAsString gets its own new thread; setTag and setPriority are ignored, so tag and
 * priority have no effect.
 */
public class ANRequest {

	private final String url;

	private ANRequest(String url) {
		this.url = url;
	}

	public void getAsString(final StringRequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				ANError error = null;
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setUseCaches(false);
					int code = connection.getResponseCode();
					if (code >= 200 && code < 300) {
						InputStream in = connection.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) != -1; ) {
							out.write(buffer, 0, n);
						}
						in.close();
						body = out.toString("UTF-8");
					} else {
						// A non-2xx status gives only a message; the error code and body that the
						// library's ANError carries are left unset.
						error = new ANError("HTTP " + code);
					}
				} catch (Exception e) {
					error = new ANError(e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				final String response = body;
				final ANError failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							listener.onResponse(response);
						} else {
							listener.onError(failure);
						}
					}
				});
			}
		}).start();
	}

	public static class GetRequestBuilder {

		private final String url;

		public GetRequestBuilder(String url) {
			this.url = url;
		}

		public GetRequestBuilder setTag(Object tag) {
			return this;
		}

		public GetRequestBuilder doNotCacheResponse() {
			return this;
		}

		public GetRequestBuilder setPriority(Priority priority) {
			return this;
		}

		public ANRequest build() {
			return new ANRequest(url);
		}
	}
}

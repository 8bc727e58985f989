/*
 * Background worker behind AsyncRequester.postAsync: it POSTs a body, parses the reply with Gson
 * into resultType, and posts the outcome to the main thread. Mode 0 sends plain Gson JSON as
 * application/json; any other mode goes through HttpClient.postJson, which encrypts the body. An
 * attempt fails when the call throws or the reply counts as empty. At most four attempts are made,
 * and each failure is followed by a 10-second sleep.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import app.log.DebugLog;
import app.security.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class RetryRequest implements Runnable {
	public final int mode;
	public final String url;
	public final Object body;
	public final Class resultType;
	public final AsyncRequester.Callback callback;

	public RetryRequest(String url, Object body, Class resultType, AsyncRequester.Callback callback, int mode) {
		this.mode = mode;
		this.url = url;
		this.body = body;
		this.resultType = resultType;
		this.callback = callback;

	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				String url = this.url;
				Object body = this.body;
				Class resultType = this.resultType;
				AsyncRequester.Callback callback = this.callback;

				int retry = 0;
				// Because the sleep also follows the fourth try, an endpoint that keeps failing
				// costs four requests plus 40 s of sleep before onFailure is posted. An
				// interrupted sleep is ignored and still counts as a try.
				while (retry < 4) {
					String rst = null;
					try {
						// 尝试获取返回的字符串
						rst = HttpClient.post(url, new Gson().toJson(body), "application/json");
					} catch (Exception e) {
					}

					if (!StringUtils.isNotEmpty(rst)) {
						// 为空, retry
						try {
							// 休眠一下
							Thread.sleep(10 * 1000);
						} catch (InterruptedException e) {
						}
						retry++;
						continue;
					}

					// 解析返回结果. A reply that is not JSON (an error page) ends in the failure callback.
					Object result;
					try {
						// A reply that Gson cannot parse ends the loop at once with no further
						// tries. A null callback also ends the loop, so the result is dropped and
						// no notifier runs.
						result = new Gson().fromJson(rst, resultType);
					} catch (JsonParseException e) {
						break;
					}
					DebugLog.log("postJson finalRst: " + rst + ", result: " + result + ", for url: " + url);
					if (callback == null) {
						break;
					}
					// 运行在主线程
					new Handler(Looper.getMainLooper()).post(new SuccessNotifier(callback, result, 0));
					return;
				}
				if (callback == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new FailureNotifier(callback, 0));
				break;
			}
			default: {
				String url = this.url;
				Object body = this.body;
				Class resultType = this.resultType;
				AsyncRequester.Callback callback = this.callback;


				int retry = 0;
				while (retry < 4) {
					String rst = null;
					try {
						// 尝试获取返回的字符串
						rst = HttpClient.postJson(url, body);
					} catch (Exception e) {
					}

					// Same retry, parse and callback rules as mode 0; only the request call
					// differs.
					if (!StringUtils.isNotEmpty(rst)) {
						// 为空, retry
						try {
							// 休眠一下
							Thread.sleep(10 * 1000);
						} catch (InterruptedException e) {
						}
						retry++;
						continue;
					}


					// 解析返回结果. A reply that is not JSON (an error page) ends in the failure callback.
					Object result;
					try {
						result = new Gson().fromJson(rst, resultType);
					} catch (JsonParseException e) {
						break;
					}
					DebugLog.log("finalRst: " + rst + ", result: " + result + ", for url: " + url);
					if (callback == null) {
						break;
					}
					// 运行在主线程
					new Handler(Looper.getMainLooper()).post(new SuccessNotifier(callback, result, 1));
					return;
				}

				if (callback == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new FailureNotifier(callback, 1));
			}
		}
	}
}

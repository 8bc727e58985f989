/*
 * Runs one POST on a new thread for each call, through RetryRequest in mode 1 (the encrypted
 * path), and reports the outcome to the Callback on the main thread.
 */
package app.network;

public class AsyncRequester {


    // callback接口用于处理请求回调
	public interface Callback<T> {
		void onSuccess(T content);
		void onFailure();

	}


	public static <T> void postAsync(String url, Object body, Class<T> resultType, Callback<T> callback) {
		new Thread(new RetryRequest(url, body, resultType, callback, 1)).start();

	}
}

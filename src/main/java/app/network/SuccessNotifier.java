/*
 * Main-thread runnable that RetryRequest posts with the parsed reply; both mode branches call the
 * callback's onSuccess with that result.
 */
package app.network;

public final class SuccessNotifier implements Runnable {
	public final int mode;
	public final Object result;
	public final AsyncRequester.Callback callback;

	public SuccessNotifier(AsyncRequester.Callback callback, Object result, int mode) {
		this.mode = mode;
		this.callback = callback;
		this.result = result;

	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				callback.onSuccess(result);
				break;
			}
			default: {
				callback.onSuccess(result);
			}
		}
	}
}

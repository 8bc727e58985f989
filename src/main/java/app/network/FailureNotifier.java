/*
 * Main-thread runnable that RetryRequest posts once every attempt has failed; whatever the mode,
 * it calls the callback's onFailure.
 */
package app.network;

public final class FailureNotifier implements Runnable {
	public final int mode;
	public final AsyncRequester.Callback callback;

	public FailureNotifier(AsyncRequester.Callback callback, int mode) {
		this.mode = mode;
		this.callback = callback;

	}

	@Override
	public final void run() {
		switch (mode) {
			default: {
				callback.onFailure();
			}
		}
	}
}

// Stand-in for the TeleListener phone-state watcher, which no registry serves: it touches no device,
// so asking it to watch the phone state does nothing.
package org.TeleListener;

public class TelephoneListener {

	private static final TelephoneListener INSTANCE = new TelephoneListener();

	private TelephoneListener() {
	}

	public static TelephoneListener getInstance() {
		return INSTANCE;
	}

	/** Would watch the phone state for the given milliseconds; the stand-in does nothing. */
	public void listener(int millis) {
	}
}

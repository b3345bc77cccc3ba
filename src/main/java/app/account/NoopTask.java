/*
 * Runnable whose run does nothing; CountryListCallback posts it before parsing.
 */
package app.account;

public final class NoopTask implements Runnable {
	@Override
	public final void run() {
	}
}

package desktop;

import game.GameSession;

/**
 * Stand-in for the phone's store and ad services, which are not rebuilt on the desktop: each call
 * prints a line, and Rate gets a fixed store page address.
 */
public class DesktopSession implements GameSession {

	public static final String RATE_URL = "https://play.google.com/store/apps/details?id=app.puzzle";

	@Override
	public void setLoading(boolean loading, boolean visible) {
		System.out.println("platform: setLoading " + loading + ", " + visible);
	}

	@Override
	public void configure(boolean playing, boolean visible) {
		System.out.println("platform: configure " + playing + ", " + visible);
	}

	@Override
	public void updateState(boolean finished, boolean visible) {
		System.out.println("platform: updateState " + finished + ", " + visible);
	}

	@Override
	public void onLevelComplete() {
		System.out.println("platform: onLevelComplete");
	}

	@Override
	public String getRateUrl() {
		System.out.println("platform: getRateUrl");
		return RATE_URL;
	}
}

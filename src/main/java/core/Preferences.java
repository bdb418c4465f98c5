package core;

/**
 * A named settings store of the running backend, kept from one run to the next.
 */
public class Preferences {

	private final com.badlogic.gdx.Preferences prefs;

	public Preferences(com.badlogic.gdx.Preferences prefs) {
		this.prefs = prefs;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
	}

	public void flush() {
		prefs.flush();
	}
}

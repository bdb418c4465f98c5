package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import sound.Sound;

/**
 * Static handles to the running backend. Each call reaches libGDX's Gdx.* when it is made, since
 * those exist only once the application has started.
 */
public final class AppContext {

	public static final App app = new App();
	public static final Audio audio = new Audio();
	public static final Files files = new Files();
	public static final Input input = new Input();
	public static final Gl gl = new Gl();
	public static final Browser browser = new Browser();

	private AppContext() {
	}

	public static class App {
		public Preferences getPreferences(String name) {
			return new Preferences(Gdx.app.getPreferences(name));
		}

		public void exit() {
			Gdx.app.exit();
		}
	}

	public static class Audio {
		public Sound newSound(FileHandle file) {
			return new Sound(Gdx.audio.newSound(file));
		}
	}

	public static class Files {
		public FileHandle internal(String path) {
			return Gdx.files.internal(path);
		}
	}

	public static class Input {
		public void setInputProcessor(com.badlogic.gdx.InputProcessor processor) {
			Gdx.input.setInputProcessor(processor);
		}

		public void setCatchBackKey(boolean catchBack) {
			Gdx.input.setCatchKey(com.badlogic.gdx.Input.Keys.BACK, catchBack);
		}
	}

	public static class Gl {
		public void glClearColor(float red, float green, float blue, float alpha) {
			Gdx.gl.glClearColor(red, green, blue, alpha);
		}

		public void glClear(int mask) {
			Gdx.gl.glClear(mask);
		}
	}

	public static class Browser {
		public void openUrl(String url) {
			Gdx.net.openURI(url);
		}
	}
}

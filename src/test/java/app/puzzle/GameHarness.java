package app.puzzle;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.Screen;

import game.GameSession;
import game.NumberGame;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Starts the game in a window as the launcher does, on its own thread, and drives it from the
 * test thread as a player does: touches at the actors' places and keys, through the game's own
 * input processor. The "number" preferences live in target/prefs and start with the sound flag
 * set.
 */
public class GameHarness {

	static final File PREFS = new File("target/prefs/number");
	static Thread gameThread;

	static void startGame(GameSession platform) throws Exception {
		Properties saved = new Properties();
		saved.setProperty("sound", "true");
		saved.setProperty("music", "false");
		PREFS.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(PREFS)) {
			saved.storeToXML(out, null);
		}
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(360, 640);
		config.setForegroundFPS(60);
		config.setPreferencesConfig("target/prefs/", Files.FileType.Local);
		gameThread = new Thread(() -> new Lwjgl3Application(new NumberGame(platform), config));
		gameThread.setDaemon(true);
		gameThread.start();
		for (int i = 0; i < 500 && Gdx.app == null; i++) {
			Thread.sleep(20);
		}
	}

	/** Runs the task on the game's thread, between two frames, and returns its result. */
	static <T> T onGl(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		Gdx.app.postRunnable(future);
		return future.get(10, TimeUnit.SECONDS);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			if (onGl(condition)) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	static <T> T waitForScreen(Class<T> type) throws Exception {
		waitFor(() -> type.isInstance(NumberGame.instance.getScreen()));
		return type.cast(onGl(() -> NumberGame.instance.getScreen()));
	}

	/**
	 * Once the menu or a game shows, replaces it with a new screen on the stage that the screens
	 * hand on to each other, and returns that screen.
	 */
	static <T extends Screen> T showOnSharedStage(BiFunction<Stage, AssetManager, T> newScreen) throws Exception {
		waitFor(() -> NumberGame.instance != null && (NumberGame.instance.getScreen() instanceof MainMenuScreen || NumberGame.instance.getScreen() instanceof GameScreen));
		return onGl(() -> {
			Object current = NumberGame.instance.getScreen();
			T screen = newScreen.apply(current instanceof GameScreen ? ((GameScreen) current).stage : ((MainMenuScreen) current).stage, NumberGame.instance.assets);
			NumberGame.instance.setScreen(screen);
			return screen;
		});
	}

	/** A tap at the centre of the actor. */
	static void touch(Actor actor) throws Exception {
		onGl(() -> {
			Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			actor.getStage().stageToScreenCoordinates(at);
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
			return input.touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
		});
	}

	static void key(int keycode) throws Exception {
		onGl(() -> Gdx.input.getInputProcessor().keyDown(keycode) | Gdx.input.getInputProcessor().keyUp(keycode));
	}

	/** A private field of the project's code, read or written as the code keeps it. */
	static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}

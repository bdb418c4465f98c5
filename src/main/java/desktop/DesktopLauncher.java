package desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import game.NumberGame;

/**
 * Opens the game in a portrait window with the 720 x 1280 world's proportions.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Number Puzzle");
		config.setWindowedMode(360, 640);
		new Lwjgl3Application(new NumberGame(new DesktopSession()), config);
	}
}

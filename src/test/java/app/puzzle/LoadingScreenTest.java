/*
 * Starts a fresh game and watches the loading screen until the menu replaces it. On each poll, the
 * percent label and the bar's drawn width must follow the asset manager's progress. Afterwards
 * every preload texture must be loaded, and the loading screen's actors must be gone from the
 * stages.
 */
package app.puzzle;

import static app.puzzle.GameHarness.field;
import static app.puzzle.GameHarness.onGl;
import static app.puzzle.GameHarness.startGame;
import static app.puzzle.GameHarness.waitFor;
import static app.puzzle.GameHarness.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import desktop.DesktopSession;
import game.NumberGame;
import com.badlogic.gdx.graphics.Texture;
import ui.ProgressBar;

public class LoadingScreenTest {

	@Test(timeout = 30000)
	public void barAndPercentFollowTheLoadThenTheMenuShows() throws Exception {
		startGame(new DesktopSession());
		waitFor(() -> NumberGame.instance != null && NumberGame.instance.getScreen() != null);
		LoadingScreen loading = onGl(() -> (LoadingScreen) NumberGame.instance.getScreen());
		boolean sawPartLoaded = false;
		// Progress, label and bar are read in one task on the game thread, so all three come from
		// the same moment between frames.
		while (onGl(() -> NumberGame.instance.getScreen() == loading)) {
			float progress = onGl(() -> {
				float now = NumberGame.instance.assets.getProgress();
				ProgressBar bar = (ProgressBar) field(LoadingScreen.class, "progressBar").get(loading);
				// The label is the truncated percent plus a trailing space, so progress 0.456
				// reads "45 % ".
				assertEquals((int) (now * 100) + " % ", loading.percentLabel.getText().toString());
				// The drawn fill is progress times the bar's full width, which setFill leaves
				// unchanged.
				assertEquals(now * bar.getWidth(), field(ProgressBar.class, "fillWidth").getFloat(bar), 0.01f);
				return now;
			});
			// At least one reading below 1 must be seen, so a load that finished before the first
			// poll fails the check.
			sawPartLoaded |= progress < 1;
		}
		assertTrue("the load went step by step", sawPartLoaded);

		MainMenuScreen menu = waitForScreen(MainMenuScreen.class);
		onGl(() -> {
			for (String file : LoadingScreen.preloadFiles) {
				assertTrue(file, menu.assets.isLoaded(NumberGame.assetDir + file, Texture.class));
			}
			assertEquals("100 % ", loading.percentLabel.getText().toString());
			// the loading screen's groups leave both stages with it
			assertNull(loading.percentLabel.getStage());
			// Only one actor may remain on uiStage once the loading screen's groups have left.
			assertEquals(1, NumberGame.uiStage.getActors().size);
			return null;
		});
	}
}

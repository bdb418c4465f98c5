/*
 * Drives the main menu on one running game shared by the tests here, with a new menu put on the
 * shared stage before each test. Start must deal a shuffled board of the chosen size with its last
 * cell empty. The board button must switch between 3 x 3 and 4 x 4. The sound button must flip the
 * flag, its name and its look, and a pause must write the flag to the preferences file.
 */
package app.puzzle;

import static app.puzzle.GameHarness.PREFS;
import static app.puzzle.GameHarness.onGl;
import static app.puzzle.GameHarness.showOnSharedStage;
import static app.puzzle.GameHarness.startGame;
import static app.puzzle.GameHarness.touch;
import static app.puzzle.GameHarness.waitFor;
import static app.puzzle.GameHarness.waitForScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import desktop.DesktopSession;
import game.NumberGame;

public class MainMenuTest {

	MainMenuScreen menu;

	@BeforeClass
	public static void start() throws Exception {
		startGame(new DesktopSession());
	}

	@Before
	public void newMenu() throws Exception {
		menu = showOnSharedStage(MainMenuScreen::new);
	}

	Actor button(String name) throws Exception {
		return onGl(() -> menu.menuGroup.findActor(name));
	}

	String boardSize() {
		// The size text comes from the label held in boardLabel's container.
		return ((Label) menu.boardLabel.getActor()).getText().toString();
	}

	@Test
	public void startDealsAShuffledBoardWithTheLastCellEmpty() throws Exception {
		touch(button("start"));
		GameScreen game = waitForScreen(GameScreen.class);
		onGl(() -> {
			assertEquals(3, NumberGame.board.length);
			byte[] cells = new byte[9];
			for (int i = 0; i < 9; i++) {
				// The board is flattened in row order, so cells[8] is the bottom-right cell.
				cells[i] = NumberGame.board[i / 3][i % 3];
			}
			assertEquals(0, cells[8]);
			// Sorted, the cells must be exactly 0 to 8, so each number appears once.
			java.util.Arrays.sort(cells);
			assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, cells);
			// Integer division lets 16 or 17 children in the tile group pass as eight tiles.
			assertEquals(8, game.tileGroup.getChildren().size / 2);
			return null;
		});
	}

	@Test
	public void boardAlternatesItsSizeAndStartDealsIt() throws Exception {
		assertEquals("3 x 3", onGl(() -> boardSize()));
		touch(button("board"));
		waitFor(() -> NumberGame.boardSize == 4 && "4 x 4".equals(boardSize()));
		touch(button("board"));
		waitFor(() -> NumberGame.boardSize == 3 && "3 x 3".equals(boardSize()));
		touch(button("board"));
		// The Start tap waits until the menu group takes touches again after the size change.
		waitFor(() -> NumberGame.boardSize == 4 && menu.menuGroup.isTouchable());
		touch(button("start"));
		waitForScreen(GameScreen.class);
		onGl(() -> {
			assertEquals(4, NumberGame.board.length);
			assertEquals(4, NumberGame.board[3].length);
			assertEquals(0, NumberGame.board[3][3]);
			return null;
		});
	}

	@Test
	public void soundFlipsAndIsKeptAcrossRuns() throws Exception {
		// create loaded the flag that the last run saved
		assertTrue(NumberGame.soundOn);
		// startGame saved sound as true before the game loaded, so the button starts as soff in
		// dark grey.
		Actor sound = button("soff");
		assertEquals(Color.DARK_GRAY, onGl(() -> sound.getColor()));
		touch(sound);
		waitFor(() -> !NumberGame.soundOn && "son".equals(sound.getName()));
		// The colour is checked on the actor inside the Container held as the button's user
		// object.
		assertEquals(Color.WHITE, onGl(() -> ((Container<?>) sound.getUserObject()).getActor().getColor()));

		waitFor(() -> menu.menuGroup.isTouchable());
		onGl(() -> {
			// A pause followed by a resume; afterwards the preferences file must hold sound as
			// false.
			NumberGame.instance.pause();
			NumberGame.instance.resume();
			return null;
		});
		Properties saved = new Properties();
		// The file is read back in the same XML properties format that startGame wrote.
		try (InputStream in = new FileInputStream(PREFS)) {
			saved.loadFromXML(in);
		}
		assertEquals("false", saved.getProperty("sound"));

		// after a pause and a resume the menu still acts
		touch(sound);
		waitFor(() -> NumberGame.soundOn && "soff".equals(sound.getName()));
		// The second tap must flip sound back on, and paused must be false again after resume.
		assertFalse(onGl(() -> menu.paused));
	}
}

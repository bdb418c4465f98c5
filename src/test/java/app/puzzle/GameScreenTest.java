/*
 * Plays the game screen on one running game shared by every test here. Before each test, a fresh
 * board is put on the stage that the screens share. The tests slide tiles by taps, read private
 * labels and counters by reflection, and force near-solved boards to reach the win panel. The
 * board, its size and the best time live in NumberGame's static fields. They are set before a
 * screen is built and read or changed only on the game thread through onGl.
 */
package app.puzzle;

import static app.puzzle.GameHarness.field;
import static app.puzzle.GameHarness.key;
import static app.puzzle.GameHarness.onGl;
import static app.puzzle.GameHarness.showOnSharedStage;
import static app.puzzle.GameHarness.startGame;
import static app.puzzle.GameHarness.touch;
import static app.puzzle.GameHarness.waitFor;
import static app.puzzle.GameHarness.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import desktop.DesktopSession;
import game.NumberGame;
import ui.NumberTile;

public class GameScreenTest {

	/** The launcher's platform, counting the levels that it is told are complete. */
	static class RecordingSession extends DesktopSession {
		/**
		 * Raised each time the game reports a completed level; read from the test thread once the
		 * win panel has been waited for.
		 */
		int levelsCompleted;

		@Override
		public void onLevelComplete() {
			levelsCompleted++;
		}
	}

	/**
	 * Static because start runs once for the class, so every test reads the same counter on the
	 * same session.
	 */
	static final RecordingSession session = new RecordingSession();
	GameScreen game;

	@BeforeClass
	public static void start() throws Exception {
		startGame(session);
	}

	/** Each test begins on a new 3 x 3 game, dealt as the menu's Start deals it. */
	@Before
	public void newGame() throws Exception {
		// Reset so no best time kept by an earlier test carries over; boardSize 3 makes the new
		// screen deal a 3 x 3 board.
		NumberGame.bestTime = 0;
		NumberGame.boardSize = 3;
		game = showOnSharedStage(GameScreen::new);
	}

	NumberTile tileAt(int row, int column) {
		for (Actor actor : game.tileGroup.getChildren()) {
			// Matches the tile's row and column fields, not its drawn position, so the empty cell
			// gives null.
			if (actor instanceof NumberTile && ((NumberTile) actor).row == row && ((NumberTile) actor).column == column) {
				return (NumberTile) actor;
			}
		}
		return null;
	}

	String text(String label) throws Exception {
		return ((Label) field(GameScreen.class, label).get(game)).getText().toString();
	}

	int steps() throws Exception {
		return field(GameScreen.class, "stepCount").getInt(game);
	}

	/** The place of cell (row, column), taken from the other tiles in its row and its column. */
	float[] placeOf(int row, int column) {
		// place[0] is the x of any tile in the column and place[1] the y of any tile in the row;
		// for cell (2, 2) on 3 x 3 that is the x of (0, 2) or (1, 2) and the y of (2, 0) or (2,
		// 1).
		float[] place = new float[2];
		for (Actor actor : game.tileGroup.getChildren()) {
			if (actor instanceof NumberTile && ((NumberTile) actor).column == column) {
				place[0] = actor.getX();
			}
			if (actor instanceof NumberTile && ((NumberTile) actor).row == row) {
				place[1] = actor.getY();
			}
		}
		return place;
	}

	/** Taps the tile at (row, column) and waits until it stands in the empty cell (toRow, toColumn). */
	void slide(int row, int column, int toRow, int toColumn) throws Exception {
		NumberTile tile = onGl(() -> tileAt(row, column));
		int stepsBefore = onGl(() -> steps());
		// The target must be empty before the tap, or the move under check is not a slide.
		assertNull(onGl(() -> tileAt(toRow, toColumn)));
		float[] place = onGl(() -> placeOf(toRow, toColumn));
		touch(tile);
		// The move counts as done only when the tile holds its new cell, the board takes touches
		// again and the tile has no running action, so the positions checked below are final.
		waitFor(() -> tile.row == toRow && tile.column == toColumn && game.tileGroup.isTouchable() && !tile.hasActions());
		onGl(() -> {
			assertEquals(tile.value, NumberGame.board[toRow][toColumn]);
			assertEquals(0, NumberGame.board[row][column]);
			// Each slide adds exactly one step, and the steps label shows the count as plain
			// digits.
			assertEquals(stepsBefore + 1, steps());
			assertEquals("" + steps(), text("stepsLabel"));
			assertEquals(place[0], tile.getX(), 0.01f);
			assertEquals(place[1], tile.getY(), 0.01f);
			return null;
		});
	}

	@Test
	public void aTileSlidesOnlyIntoTheEmptyCell() throws Exception {
		// A fresh 3 x 3 deal leaves (2, 2) empty; each slide leaves the empty cell where the tile
		// came from, and the next call moves a tile into it.
		slide(2, 1, 2, 2); // right, into the last column
		slide(2, 0, 2, 1);
		slide(2, 1, 2, 0); // left, into the first column
		slide(1, 1, 2, 1); // down, into the last row
		slide(0, 1, 1, 1);
		slide(1, 1, 0, 1); // up, into the first row

		// (0, 0) has no empty neighbour: it stays, and the board takes touches again
		NumberTile stuck = onGl(() -> tileAt(0, 0));
		touch(stuck);
		// Nothing changes to wait for when a tile stays, so a fixed pause gives any wrongly
		// started slide time to show.
		Thread.sleep(400);
		onGl(() -> {
			assertTrue(stuck.row == 0 && stuck.column == 0 && NumberGame.board[0][0] == stuck.value);
			// Six steps from the six slides above; the refused tap adds none.
			assertEquals(6, steps());
			assertTrue(game.tileGroup.isTouchable());
			return null;
		});
		// After the six slides the empty cell is (1, 1), so the tile at (1, 2) slides left into
		// it.
		slide(1, 2, 1, 1);
	}

	@Test
	public void theClockCountsAndShowsAsBestUntilOneIsKept() throws Exception {
		// With bestTime 0 the best label follows the running clock, so one second in both read 00
		// : 01.
		waitFor(() -> "00 : 01".equals(text("timeLabel")) && "00 : 01".equals(text("bestTimeLabel")));
		onGl(() -> {
			// Set to 74 seconds, the clock's next tick shows 75 seconds as 01 : 15.
			field(GameScreen.class, "elapsedSeconds").setLong(game, 74);
			return null;
		});
		waitFor(() -> "01 : 15".equals(text("timeLabel")) && "01 : 15".equals(text("bestTimeLabel")));
		// Once a best of 75 is kept, the best label stays at 01 : 15 while the clock moves on to
		// 01 : 16.
		onGl(() -> NumberGame.bestTime = 75);
		waitFor(() -> "01 : 16".equals(text("timeLabel")));
		assertEquals("01 : 15", onGl(() -> text("bestTimeLabel")));
	}

	/** Orders the board but for its last tile, which stands in the last cell beside the empty one. */
	void oneMoveFromSolved(long elapsedSeconds) throws Exception {
		onGl(() -> {
			int n = NumberGame.gameMode;
			float[][] places = new float[n * n][];
			// Every cell's place is gathered before any tile moves, since placeOf reads the places
			// from the tiles themselves.
			for (int cell = 0; cell < n * n; cell++) {
				places[cell] = placeOf(cell / n, cell % n);
			}
			for (Actor actor : game.tileGroup.getChildren()) {
				if (actor instanceof NumberTile) {
					NumberTile tile = (NumberTile) actor;
					// Tile v goes to cell v - 1, except the highest, n * n - 1, which goes to the
					// last cell; on 3 x 3, tile 8 stands at (2, 2) and cell (2, 1) is left empty.
					int cell = tile.value == n * n - 1 ? n * n - 1 : tile.value - 1;
					tile.row = (byte) (cell / n);
					tile.column = (byte) (cell % n);
					tile.setPosition(places[cell][0], places[cell][1]);
					NumberGame.board[tile.row][tile.column] = tile.value;
				}
			}
			// The empty cell (n - 1, n - 2) is zeroed here because the loop writes only the cells
			// that tiles take.
			NumberGame.board[n - 1][n - 2] = 0;
			field(GameScreen.class, "elapsedSeconds").setLong(game, elapsedSeconds);
			return null;
		});
	}

	void winByLastMove() throws Exception {
		int completedBefore = session.levelsCompleted;
		// On 3 x 3, tapping (2, 2) slides tile 8 left into (2, 1), which orders the board.
		touch(onGl(() -> tileAt(2, 2)));
		waitFor(() -> game.winPanel != null && game.winPanel.getTouchable() == Touchable.childrenOnly);
		// The platform must hear of exactly one completed level per win.
		assertEquals(completedBefore + 1, session.levelsCompleted);
		assertTrue(onGl(() -> game.solved && !game.tileGroup.isTouchable()));
	}

	@Test
	public void theOrderingMoveWinsAndKeepsOnlyAFasterTime() throws Exception {
		// With a best of 50, the win at 100 seconds must leave it; the later win at 20 must
		// replace it.
		onGl(() -> NumberGame.bestTime = 50);
		oneMoveFromSolved(100);
		winByLastMove();
		assertEquals(50, NumberGame.bestTime);
		// the clock has stopped
		String stopped = onGl(() -> text("timeLabel"));
		// A running clock would tick at least once in 1.2 seconds, so an unchanged label shows it
		// has stopped.
		Thread.sleep(1200);
		assertEquals(stopped, onGl(() -> text("timeLabel")));

		GameScreen first = game;
		touch(onGl(() -> game.winPanel.findActor("replay")));
		// Waiting for the screen to change first keeps waitForScreen from returning the old game
		// screen.
		waitFor(() -> NumberGame.instance.getScreen() != first);
		game = waitForScreen(GameScreen.class);
		assertNull(onGl(() -> game.winPanel));
		oneMoveFromSolved(20);
		winByLastMove();
		assertEquals(20, NumberGame.bestTime);

		touch(onGl(() -> game.winPanel.findActor("home")));
		waitForScreen(MainMenuScreen.class);
	}

	void waitForQuitDialog() throws Exception {
		waitFor(() -> game.quitPanel != null && game.quitPanel.getTouchable() == Touchable.childrenOnly);
	}

	void closeQuitDialog() throws Exception {
		touch(onGl(() -> game.quitPanel.findActor("Not")));
		waitFor(() -> game.quitPanel == null && !game.inputLocked);
	}

	@Test
	public void theQuitDialogOpensFromBackAndItsButtonsAnswer() throws Exception {
		touch(onGl(() -> game.hudGroup.findActor("back")));
		waitForQuitDialog();
		boolean soundWas = NumberGame.soundOn;
		// While sound is on the button is named soff, and while it is off son; after the tap the
		// same actor must carry the other name.
		Actor sound = onGl(() -> game.quitPanel.findActor(soundWas ? "soff" : "son"));
		touch(sound);
		waitFor(() -> NumberGame.soundOn != soundWas && sound.getName().equals(soundWas ? "son" : "soff"));
		closeQuitDialog();

		key(Input.Keys.BACK);
		waitForQuitDialog();
		closeQuitDialog();
		key(Input.Keys.ESCAPE);
		waitForQuitDialog();
		touch(onGl(() -> game.quitPanel.findActor("Yes")));
		waitForScreen(MainMenuScreen.class);
	}

	/** With the empty cell last, a board can be ordered only if an even number of its pairs are out of order. */
	@Test
	public void everyDealtBoardCanBeSolved() throws Exception {
		// Even deals use 3 x 3 and odd deals 4 x 4, eight of each.
		for (int deal = 0; deal < 16; deal++) {
			NumberGame.boardSize = (byte) (deal % 2 == 0 ? 3 : 4);
			game = showOnSharedStage(GameScreen::new);
			int outOfOrder = onGl(() -> {
				int n = NumberGame.gameMode, count = 0;
				// Cells are read in row order as (a / n, a % n), and both loops stop before the
				// last cell, which holds the empty one.
				for (int a = 0; a < n * n - 1; a++) {
					for (int b = a + 1; b < n * n - 1; b++) {
						if (NumberGame.board[a / n][a % n] > NumberGame.board[b / n][b % n]) {
							count++;
						}
					}
				}
				return count;
			});
			assertEquals(0, outOfOrder % 2);
		}
	}

	@Test
	public void solvedOnlyWhenOrderedWithTheEmptyCellLast() throws Exception {
		onGl(() -> {
			// isSolved runs on boards swapped in by hand: the second has one pair swapped, the
			// third is ordered but has its empty cell in the middle.
			NumberGame.board = new byte[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 0}};
			assertTrue(game.isSolved());
			NumberGame.board = new byte[][] {{1, 2, 3}, {4, 6, 5}, {7, 8, 0}};
			assertFalse(game.isSolved());
			NumberGame.board = new byte[][] {{1, 2, 3}, {4, 0, 5}, {6, 7, 8}};
			assertFalse(game.isSolved());
			return null;
		});
	}
}

/*
 * Drives the main menu's exit dialog on a running game. The dialog is opened by the exit button,
 * Back or Escape. The checks are that Back, Not and Rate each close it, that Rate asks the
 * platform for the store page exactly once, and that Yes ends the application. Each step polls the
 * dialog and menu groups' touchable states rather than assuming an answer acts at once.
 */
package app.puzzle;

import static app.puzzle.GameHarness.gameThread;
import static app.puzzle.GameHarness.key;
import static app.puzzle.GameHarness.onGl;
import static app.puzzle.GameHarness.startGame;
import static app.puzzle.GameHarness.touch;
import static app.puzzle.GameHarness.waitFor;
import static app.puzzle.GameHarness.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import desktop.DesktopSession;

public class ExitDialogTest {

	int rateAsked;
	MainMenuScreen menu;

	void waitForDialog() throws Exception {
		// The dialog counts as open only once its group exists and passes touches to its children,
		// so the next tap is sent to a group that takes it.
		waitFor(() -> menu.dialogGroup != null && menu.dialogGroup.getTouchable() == Touchable.childrenOnly);
	}

	void waitForClosed() throws Exception {
		// Closed needs all three: the dialog group gone, the menu group taking touches again and
		// busy cleared, before the next key or tap is sent.
		waitFor(() -> menu.dialogGroup == null && menu.menuGroup.getTouchable() == Touchable.childrenOnly && !menu.busy);
	}

	void tap(String name) throws Exception {
		touch(onGl(() -> menu.dialogGroup.findActor(name)));
	}

	@Test
	public void exitOpensTheDialogAndEachAnswerActs() throws Exception {
		// The session counts each request for the store page and still returns the desktop
		// address.
		startGame(new DesktopSession() {
			@Override
			public String getRateUrl() {
				rateAsked++;
				return super.getRateUrl();
			}
		});
		menu = waitForScreen(MainMenuScreen.class);
		touch(onGl(() -> menu.menuGroup.findActor("exit")));
		waitForDialog();
		key(Input.Keys.BACK);
		waitForClosed();

		key(Input.Keys.ESCAPE);
		waitForDialog();
		tap("not");
		waitForClosed();

		key(Input.Keys.BACK);
		waitForDialog();
		tap("rate");
		waitForClosed();
		assertEquals(1, rateAsked);

		touch(onGl(() -> menu.menuGroup.findActor("exit")));
		waitForDialog();
		tap("yes");
		// Yes should end the application, so the game thread is expected to finish within ten
		// seconds, with the stage root's alpha at zero.
		gameThread.join(10000);
		assertFalse("the application has ended", gameThread.isAlive());
		assertEquals(0f, menu.stage.getRoot().getColor().a, 0f);
	}
}

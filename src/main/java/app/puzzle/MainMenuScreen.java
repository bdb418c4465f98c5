/*
 * Builds and runs the main menu: show() fills a background group on the shared NumberGame.uiStage
 * and a menu group on this screen's own stage with a title and four named buttons. Each button
 * keeps its label container as its user object. A listener on the menu group plays a press
 * animation, then acts on the tapped actor's name: it starts the game, toggles NumberGame.soundOn,
 * switches the board between 3 x 3 and 4 x 4, or opens an exit dialog. The busy flag and whether
 * dialogGroup is non-null together decide whether Back or Escape opens or dismisses that dialog.
 */
package app.puzzle;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import game.NumberGame;
import ui.ActorFactory;

public class MainMenuScreen extends InputAdapter implements Screen {

    public Stage stage;
    public AssetManager assets;
    /**
     * dialogGroup is non-null only while the exit dialog exists, and the rest of the class treats
     * it as the "dialog open" flag.
     */
    Group menuGroup, dialogGroup;
    /**
     * Lives on NumberGame.uiStage rather than on this screen's stage, so render() draws it before,
     * and therefore behind, the menu.
     */
    private Group backgroundGroup;

    /**
     * Holds the "N x N" text drawn over the Board button; it is refreshed whenever that button
     * toggles the board size.
     */
    Container boardLabel;
    /**
     * paused stops both stages from acting in render(). busy is set while a menu action or the
     * exit dialog is in progress, and keyDown reads it.
     */
    boolean paused, busy;
    Image dimImage;

    public MainMenuScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        menuGroup = new Group();
        this.stage.addActor(menuGroup);
        backgroundGroup = new Group();
        NumberGame.uiStage.addActor(backgroundGroup);
    }

    // Called from hide() before the screen is disposed.
    public void onHide() {

    }


    @Override
    public void hide() {
        // onHide() runs before dispose() so the hook still sees the groups before they are cleared
        // and removed.
        onHide();
        busy = false;
        dispose();
    }

    public void showExitDialog() {
        // A second call while a dialog already exists does nothing, so repeated Exit taps or key
        // presses cannot stack dialogs.
        if (dialogGroup == null) {
            dialogGroup = new Group();

            stage.addActor(dialogGroup);
            // Menu buttons stay disabled until the dialog is dismissed. The dialog itself stays
            // disabled until its slide-in finishes, so it cannot be tapped mid-animation.
            menuGroup.setTouchable(Touchable.disabled);
            dialogGroup.setTouchable(Touchable.disabled);
            // Starts one scaled world width to the left, off screen; the action at the end slides
            // it to x = 0.
            dialogGroup.setPosition(-NumberGame.worldWidth * NumberGame.sizeScale, 0);

            // The dim overlay sits at minus one scaled world size and is two scaled world sizes
            // wide and high, so it covers the view even while the group is offset. It is shown
            // only after the slide-in ends.
            dimImage = ActorFactory.createNamedImage(dialogGroup, NumberGame.assetDir + "transparent.png", -NumberGame.worldWidth * NumberGame.sizeScale, -NumberGame.worldHeight * NumberGame.sizeScale,
                    NumberGame.worldWidth * NumberGame.sizeScale * 2.0f, NumberGame.worldHeight * NumberGame.sizeScale * 2f,
                    1.0f, false, Touchable.disabled, null, assets);

            ActorFactory.createTintedNamedImage(dialogGroup, NumberGame.assetDir + NumberGame.backgroundImage, Color.YELLOW, NumberGame.worldWidth * 0.1f,
                    NumberGame.worldHeight * 0.45f, NumberGame.worldWidth * 0.8f, NumberGame.worldWidth * 0.35f,
                    1.0f, true, Touchable.disabled, null, assets);

            ActorFactory.createSquareLabel(dialogGroup, " Do You Want To Exit ? ", NumberGame.titleFont, Color.WHITE, NumberGame.worldWidth * 0.47f, NumberGame.worldHeight * 0.6f,
                    NumberGame.worldWidth * 0.05f, Align.center, true, Touchable.disabled);


            final Actor btnArr[] = new Actor[3];
            String btnTxt[] = new String[]{"Yes", "Rate", "Not"};
            for (byte i = 0; i < btnArr.length; i++) {
                // Buttons are spaced 0.3 world widths apart starting at 0.125, so with width 0.15
                // they sit at 0.125, 0.425 and 0.725 of the width. The lowercase names "yes",
                // "rate" and "not" are what the tap listener matches on.
                btnArr[i] = ActorFactory.createTintedNamedImage(dialogGroup, NumberGame.assetDir + "mbtn.png", Color.LIGHT_GRAY, NumberGame.worldWidth * 0.125f + NumberGame.worldWidth * 0.3f * i,
                        NumberGame.worldHeight * 0.46f, NumberGame.worldWidth * 0.15f, NumberGame.worldWidth * 0.09f,
                        1.0f, true, Touchable.enabled, btnTxt[i].toLowerCase(), assets);

                // The label container is stored as the button's user object so the tap handler can
                // animate it together with the button.
                btnArr[i].setUserObject(ActorFactory.createContainerLabel(dialogGroup, btnTxt[i], NumberGame.tinyFont, Color.WHITE, btnArr[i].getX() + (btnArr[i].getWidth() * 0.3f), btnArr[i].getY() + (btnArr[i].getHeight() * 0.45f),
                        NumberGame.worldWidth * 0.05f, true, Touchable.disabled, false, Align.top, ""));
            }

            dialogGroup.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the first pointer is handled. hit() with touchability respected skips
                    // the disabled labels and returns the button image under the finger.
                    if (pointer == 0) {
                        final Actor target = dialogGroup.hit(x, y, true);
                        // Unnamed actors, such as the background and dim images, fall through
                        // here, so only the three buttons react.
                        if (target != null && target.getName() != null) {
                            // Disabling the dialog at once stops a second tap from queuing another
                            // action while this one animates.
                            dialogGroup.setTouchable(Touchable.disabled);
                            if (!NumberGame.soundOn) {
                                NumberGame.clickSound.play();
                            }
                            Container c = ((Container) target.getUserObject());
                            if (c != null) {
                                c.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                            }
                            // The choice runs only after the 0.1 s press-and-release scale
                            // finishes, so the button visibly reacts first.
                            target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    dimImage.setVisible(false);
                                    if ("yes".equalsIgnoreCase(target.getName())) {
                                        // Both stages fade to transparent over 0.25 s, and the app
                                        // exits when the screen's stage finishes fading.
                                        NumberGame.uiStage.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));
                                        stage.addAction(Actions.sequence(Actions.alpha(0, 0.25f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                busy = false;
                                                Gdx.app.exit();
                                            }
                                        })));
                                    } else {
                                        // "rate" opens the platform's rating page only when a
                                        // platform object exists. Both "rate" and "not" then
                                        // dismiss the dialog the same way.
                                        if (NumberGame.instance.platform != null && "rate".equalsIgnoreCase(target.getName())) {
                                            Gdx.net.openURI(NumberGame.instance.platform.getRateUrl());
                                        }
                                        dialogGroup.addAction(Actions.sequence(Actions.moveTo(-NumberGame.worldWidth * NumberGame.sizeScale, 0, 0.51f, Interpolation.pow2Out), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The null check guards against a dismissal started
                                                // from keyDown having already cleared the dialog.
                                                // childrenOnly lets the menu buttons receive taps
                                                // again.
                                                if (dialogGroup != null) {
                                                    dialogGroup.clear();
                                                    dialogGroup.remove();
                                                    dialogGroup = null;
                                                }
                                                menuGroup.setTouchable(Touchable.childrenOnly);
                                                busy = false;
                                            }
                                        })));
                                    }
                                }

                            })));
                        }
                    }
                    // Returning false reports the touch as unhandled, so this listener gets no
                    // later touchUp or drag events for it.
                    return false;
                }

            });
            // Slides the dialog in from the left over 0.51 s. Only when the slide ends does it
            // show the dim overlay and let the buttons take touches.
            dialogGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.pow2Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    dimImage.setVisible(true);
                    dialogGroup.setTouchable(Touchable.childrenOnly);
                }
            })));
        }
    }

    @Override
    public void pause() {
        this.paused = true;
    }

    @Override
    public void resume() {
        this.paused = false;
    }

    @Override
    public void show() {
        // The platform hook is optional and is skipped when NumberGame.instance.platform is null.
        if(NumberGame.instance.platform != null){
            NumberGame.instance.platform.configure(false, true);
        }

        ActorFactory.createTintedImage(backgroundGroup, NumberGame.assetDir + NumberGame.backgroundImage, Color.YELLOW, 0, 0,
                NumberGame.worldWidth, NumberGame.worldHeight,
                1.0f, 1.0f, true, Touchable.disabled, assets);
        ActorFactory.createImage(menuGroup, NumberGame.assetDir + "title.png", NumberGame.worldWidth * 0.1f, NumberGame.worldHeight * 0.8f, NumberGame.worldWidth * 0.8f, NumberGame.worldWidth * 0.3f, 1.0f, 1.0f, true, Touchable.disabled, assets);

        Actor[] btnArr = new Actor[4];
        String btnTxt[] = new String[]{"Start", "Sound", "Board", "Exit"};
        // Every show() resets the board to 3 x 3, so the label created below always starts as "3 x
        // 3".
        NumberGame.boardSize = 3;
        for (byte i = 0; i < btnArr.length; i++) {
            // Buttons step down by 0.27 world widths from 0.63 of the world height. Button 1 is
            // named "soff" when soundOn is true and "son" otherwise; the listener swaps these
            // names on each tap.
            btnArr[i] = ActorFactory.createNamedImage(menuGroup, NumberGame.assetDir + "mbtn.png", NumberGame.worldWidth * 0.325f, NumberGame.worldHeight * 0.63f - i * (NumberGame.worldWidth * 0.27f),
                    NumberGame.worldWidth * 0.35f, NumberGame.worldWidth * 0.175f,
                    1.0f, true, Touchable.enabled, (i == 1 ? (NumberGame.soundOn ? "soff" : "son") : btnTxt[i].toLowerCase()), assets);
            btnArr[i].setUserObject(ActorFactory.createContainerLabel(menuGroup, (btnTxt[i].toUpperCase()), NumberGame.mainFont, Color.WHITE, btnArr[i].getX() + (btnArr[i].getWidth() * 0.4f), btnArr[i].getY() + (btnArr[i].getHeight() * 0.56f),
                    NumberGame.worldWidth * 0.05f, true, Touchable.disabled, false, Align.top, ""));

            // When soundOn is true, the sound button and its label start dark grey to match the
            // "soff" name.
            if (i == 1 && NumberGame.soundOn) {
                btnArr[i].setColor(Color.DARK_GRAY);
                ((Label) ((Container) btnArr[i].getUserObject()).getActor()).setColor(Color.DARK_GRAY);
            } else if (i == 2) {
                // An extra label is placed lower on the Board button to show the current size
                // under its "BOARD" caption.
                boardLabel = ActorFactory.createContainerLabel(menuGroup, NumberGame.boardSize + " x " + NumberGame.boardSize, NumberGame.mainFont, Color.WHITE, btnArr[i].getX() + (btnArr[i].getWidth() * 0.4f), btnArr[i].getY() + (btnArr[i].getHeight() * 0.2f),
                        NumberGame.worldWidth * 0.05f, true, Touchable.disabled, false, Align.top, "");
            }
        }
        menuGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // As in the dialog, only the first pointer counts, and only named buttons pass the
                // check.
                if (pointer == 0) {
                    final Actor target = menuGroup.hit(x, y, true);
                    if (target != null && target.getName() != null) {
                        if (!NumberGame.soundOn) {
                            NumberGame.clickSound.play();
                        }
                        final Container c = (Container) target.getUserObject();
                        if (c != null) {
                            c.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                        }
                        // boardLabel is not the Board button's user object, so it gets its own
                        // press animation here.
                        if (boardLabel != null && "board".equals(target.getName())) {
                            boardLabel.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                        }
                        System.out.println(" touch down common group actor " + target.getName());
                        target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Input stays blocked from here until each branch re-enables it.
                                // The exit branch leaves it blocked and busy set, since the dialog
                                // takes over.
                                busy = true;
                                menuGroup.setTouchable(Touchable.disabled);
                                if ("start".equals(target.getName())) {
                                    // The new GameScreen is set while the stage is fully faded
                                    // out, then the stage fades back in over 0.35 s.
                                    stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            menuGroup.setTouchable(Touchable.enabled);
                                            busy = false;
                                            NumberGame.instance.setScreen(new GameScreen(stage, assets));
                                        }
                                    }), Actions.fadeIn(0.35f)));
                                } else if ("soff".equals(target.getName())) {
                                    // The sound button flips between names "soff" and "son". Each
                                    // flip sets soundOn to match and recolours both the button and
                                    // its label: white for "son", dark grey for "soff".
                                    target.setName("son");
                                    NumberGame.soundOn = false;
                                    target.setColor(Color.WHITE);
                                    ((Label) c.getActor()).setColor(Color.WHITE);
                                    busy = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                } else if ("son".equals(target.getName())) {
                                    target.setName("soff");
                                    NumberGame.soundOn = true;
                                    target.setColor(Color.DARK_GRAY);
                                    ((Label) c.getActor()).setColor(Color.DARK_GRAY);
                                    busy = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                } else if ("board".equals(target.getName())) {
                                    // Any size other than 3 switches to 3, so the board only ever
                                    // alternates between 3 and 4.
                                    if (NumberGame.boardSize == 3) {
                                        NumberGame.boardSize = 4;
                                    } else {
                                        NumberGame.boardSize = 3;
                                    }
                                    ((Label) boardLabel.getActor()).setText(NumberGame.boardSize + " x " + NumberGame.boardSize);
                                    busy = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                } else if ("rate".equals(target.getName())) {
                                    Gdx.net.openURI(NumberGame.instance.platform.getRateUrl());
                                    busy = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                } else if ("exit".equalsIgnoreCase(target.getName())) {
                                    // busy stays true and the menu stays disabled here; the
                                    // dialog's dismissal resets both.
                                    showExitDialog();
                                }
                            }
                        })));
                    }
                }
                return false;
            }
        });
        // This screen comes before the stage in the multiplexer, so keyDown sees Back and Escape
        // first. Because it returns false, the stage still gets the key as well.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Without catching the back key, Android would handle Back itself instead of delivering it
        // to keyDown.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resize(int width, int height) {
        this.stage.getViewport().update(width, height);
        // keep the camera centred on the world
        this.stage.getCamera().position.x = 360.0f;
        this.stage.getCamera().position.y = 640.0f;
        // The camera needs update() after its position changes, or stage.draw() would still use
        // the old matrices.
        this.stage.getCamera().update();

    }

    /**
     * Clears actions and children, then detaches each group from its stage. dialogGroup may
     * already be null if the dialog was dismissed.
     */
    public void dispose() {
        if (menuGroup != null) {
            menuGroup.clear();
            menuGroup.remove();
        }
        if (dialogGroup != null) {
            dialogGroup.clear();
            dialogGroup.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
    }

    @Override
    public void render(float deltaTime) {
        // Clears to opaque black every frame. Drawing continues while paused; only acting stops,
        // which freezes every animation.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            NumberGame.uiStage.act();
            this.stage.act();
        }
        // uiStage is drawn first, so the background sits under this screen's menu and dialog.
        NumberGame.uiStage.draw();
        this.stage.draw();

    }

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            // Opens the dialog only when nothing else is in progress. busy is set first so that a
            // second key press dismisses the dialog instead.
            if (dialogGroup == null && !busy) {
                this.busy = true;
                showExitDialog();
            } else if (busy && dialogGroup != null) {
                // Back while the dialog is open slides it out the same way the "rate" and "not"
                // buttons do. The overlay is hidden right away, not after the slide.
                dimImage.setVisible(false);
                dialogGroup.addAction(Actions.sequence(Actions.moveTo(-NumberGame.worldWidth * NumberGame.sizeScale, 0, 0.51f, Interpolation.pow2Out), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogGroup != null) {
                            dialogGroup.clear();
                            dialogGroup.remove();
                            dialogGroup = null;
                        }
                        menuGroup.setTouchable(Touchable.childrenOnly);
                        busy = false;
                    }
                })));
            }
        }
        return false;
    }
}

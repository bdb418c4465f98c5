package core;

/**
 * A screen that BaseGame.setScreen shows: show, render, resize, pause, resume, hide, dispose.
 */
public interface Screen extends com.badlogic.gdx.Screen {
}

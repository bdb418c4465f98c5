package core;

import com.badlogic.gdx.Game;

/**
 * Holds the current screen and forwards the life cycle (render, resume, pause, dispose) to it.
 */
public abstract class BaseGame extends Game {
}

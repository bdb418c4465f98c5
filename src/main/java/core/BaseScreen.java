package core;

import com.badlogic.gdx.InputAdapter;

/**
 * A screen that also takes input, so it can sit in an InputDispatcher beside its stage.
 */
public abstract class BaseScreen extends InputAdapter implements Screen {
}

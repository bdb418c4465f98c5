package core;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

/**
 * Hands each input event to its processors in order, until one of them handles it.
 */
public class InputDispatcher extends InputMultiplexer {

	public InputDispatcher(InputProcessor... processors) {
		super(processors);
	}
}

package layout;

import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Stretches the whole world over the window.
 */
public class WorldViewport extends StretchViewport {

	public WorldViewport(float worldWidth, float worldHeight) {
		super(worldWidth, worldHeight);
	}
}

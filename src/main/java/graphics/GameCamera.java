package graphics;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Orthographic camera over a world of the given size.
 */
public class GameCamera extends OrthographicCamera {

	public GameCamera(float worldWidth, float worldHeight) {
		super(worldWidth, worldHeight);
	}
}

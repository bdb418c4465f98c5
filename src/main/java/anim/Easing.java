package anim;

import com.badlogic.gdx.math.Interpolation;

/**
 * Interpolations of the screens' animations.
 */
public class Easing {

	/** The dialogs' slide in and out: fast at first, slowing down at the end. */
	public static final Interpolation slide = Interpolation.pow2Out;
}

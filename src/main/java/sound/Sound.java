package sound;

/**
 * A short clip, loaded whole into memory.
 */
public class Sound {

	private final com.badlogic.gdx.audio.Sound sound;

	public Sound(com.badlogic.gdx.audio.Sound sound) {
		this.sound = sound;
	}

	public void play() {
		sound.play();
	}

	public void dispose() {
		sound.dispose();
	}
}

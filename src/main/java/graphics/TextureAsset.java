package graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/**
 * A texture that resources.AssetManager loads from an image file.
 */
public class TextureAsset extends Texture {

	public TextureAsset(FileHandle file) {
		super(file);
	}
}

/*
 * Static helpers that fetch textures from an AssetManager or load bitmap fonts, and that build
 * scene2d images, labels and a label container. Each builder makes its actor in one call, adds it
 * to the given group and returns it. Each builder sets position, then size, then a centred origin,
 * so later scaling or rotation pivots on the actor's centre; visibility and touchability come from
 * the caller.
 */
package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.assets.AssetManager;

public class ActorFactory {

	/**
	 * The region covers the whole texture, and the texture stays owned by the AssetManager.
	 */
	public static TextureRegion createDrawable(String textureFileName, AssetManager assets)
    {
		        return new TextureRegion(loadTexture(textureFileName, assets));
    }


 

    /**
     * The file must already be loaded, as AssetManager.get throws for an asset that is not. Linear
     * filtering smooths the texture when drawn larger or smaller than its pixel size; the filter
     * is set again on every fetch of the same shared texture.
     */
    public static Texture loadTexture(String file, AssetManager assets) {
		Texture texture = assets.get(file, Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		return texture;
		
	}

    /**
     * Loaded directly rather than through the AssetManager, so the caller must dispose the font.
     * The scale applies to this font's data and multiplies every glyph size.
     */
    public static BitmapFont loadFont(String fontFile, float scale) {
        BitmapFont font = new BitmapFont(Gdx.files.internal(fontFile));
        font.getData().setScale(scale, scale);
        Texture tex = font.getRegion().getTexture();
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
       return font;
    }

	public static Image createImage(Group g, String textureFileName, float x, float y, float w, float h, float sx, float sy, boolean visible, Touchable touchable, AssetManager assets) {
		Image image = new Image(loadTexture(textureFileName, assets));
				image.setPosition(x, y);
				
				
				image.setSize(w, h);
				// The origin uses the size just set: a 100 by 50 image gets origin (50, 25), so
				// scaling grows or shrinks it around its centre rather than its bottom-left
				// corner.
				image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
				
				// sx and sy scale each axis separately; 1 and 1 leave the size as set.
				image.setScale(sx, sy);
				image.setVisible(visible);
				image.setTouchable(touchable);
			
				g.addActor(image);
				
				return image;
	}
	public static Image createNamedImage(Group g, String textureFileName, float x, float y, float w, float h, float s, boolean visible, Touchable touchable, String name, AssetManager assets) {
		Image image = new Image(loadTexture(textureFileName, assets));
				image.setPosition(x, y);
				
				
				image.setSize(w, h);
				image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
				
				// One value scales both axes equally.
				image.setScale(s);
				image.setVisible(visible);
				image.setTouchable(touchable);
				// The name lets the image be found by name in its group later.
				image.setName(name);
				g.addActor(image);
				
				return image;
	}
	public static Image createUniformImage(Group g, String textureFileName, float x, float y, float w, float h, float s, boolean visible, Touchable touchable, AssetManager assets) {
		Image image = new Image(loadTexture(textureFileName, assets));
				image.setPosition(x, y);
				
				
				image.setSize(w, h);
				image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
				
				// Same as createNamedImage without the name; s applies to both axes.
				image.setScale(s, s);
				image.setVisible(visible);
				image.setTouchable(touchable);
				g.addActor(image);
				
				return image;
	}
 
	public static Image createTintedImage(Group g, String textureFileName, Color color, float x, float y, float w, float h, float sx, float sy, boolean visible, Touchable touchable, AssetManager assets) {
		Image image = new Image(loadTexture(textureFileName, assets));
				image.setPosition(x, y);
				
				
				image.setSize(w, h);
				image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
				
				image.setScale(sx, sy);
				image.setVisible(visible);
				// The colour multiplies the texture's pixels, so white leaves it unchanged.
				image.setColor(color);
				image.setTouchable(touchable);
				g.addActor(image);
				
				return image;
	}
	
 

 
 

	public static Image createTintedNamedImage(Group g, String textureFileName, Color color, float x, float y, float w, float h, float scale, boolean visible, Touchable touchable,  String name, AssetManager assets) {
		 
		Image image = new Image(loadTexture(textureFileName, assets));
	
				image.setPosition(x, y);
				
				image.setSize(w, h);
				image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
				
				image.setScale(scale);
				image.setVisible(visible);
				image.setTouchable(touchable);
				image.setColor(color);
				image.setName(name);
				g.addActor(image);
				
				return image;
	}

	public static Label createLabel(Group g, String text, BitmapFont font, Color color, float x, float y, float w, float h, boolean visible, Touchable touchable, boolean wrapped, int alignment) {
		// Each label gets its own style object holding the font and colour.
		Label label = new Label(text, new Label.LabelStyle(font, color));
		label.setPosition(x, y);
	
		label.setSize(w, h);
		label.setOrigin(label.getWidth() / 2f, label.getHeight() / 2f);
		
		label.setVisible(visible);
		label.setTouchable(touchable);
		// With wrap on, text breaks into lines to fit width w.
		label.setWrap(wrapped);
		label.setAlignment(alignment);
		g.addActor(label);
		
		return label;
	}
	

	public static Label createSquareLabel(Group g, String text, BitmapFont font, Color color, float x, float y, float side, int alignment, boolean visible, Touchable touchable) {
		Label label = new Label(text, new Label.LabelStyle(font, color));
				label.setPosition(x, y);
				
				// A square of side by side, with alignment placing the text inside it.
				label.setSize(side, side);
				label.setOrigin(label.getWidth() / 2f, label.getHeight() / 2f);
				
				label.setVisible(visible);
				label.setTouchable(touchable);
				label.setAlignment(alignment);
				g.addActor(label);
				
				return label;
	}

	
	/**
	 * Same square sizing as createSquareLabel, with wrapping chosen by the caller.
	 */
	public static Label createWrappedLabel(Group g, String text, BitmapFont font, Color color, float x, float y, float side, boolean visible, Touchable touchable, boolean wrap, int alignment) {
		Label label = new Label(text, new Label.LabelStyle(font, color));
				label.setPosition(x, y);
				
				
				label.setSize(side, side);
				label.setOrigin(label.getWidth() / 2f, label.getHeight() / 2f);
				label.setVisible(visible);
				label.setTouchable(touchable);
				label.setWrap(wrap);
				label.setAlignment(alignment);
				g.addActor(label);
				
				return label;
	}

	public static Container<Label> createContainerLabel(Group g, String text, BitmapFont font, Color color, float x, float y, float side, boolean visible, Touchable touchable, boolean wrap, int alignment, String name) {
		Label label = new Label(text, new Label.LabelStyle(font, color));
		Container<Label> container = new Container<Label>(label);
		// Enabling transform makes the container's scale and rotation apply to the label it holds.
		container.setTransform(true);
		container.setPosition(x, y);
					
				container.setSize(side, side);
				container.setOrigin(container.getWidth() / 2f, container.getHeight() / 2f);
				container.setVisible(visible);
				container.setTouchable(touchable);
				label.setWrap(wrap);
				label.setAlignment(alignment);
				// The name goes on the label, not on the returned container.
				label.setName(name);
				g.addActor(container);
				
				return container;
	}


}

package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Bar that draws its texture only as wide as the fill, while its own width stays the full width.
 */
public class ProgressBar extends Actor {

	private final Texture texture;
	private float fillWidth;

	public ProgressBar(Group g, Texture texture, float x, float y, float w, float h) {
		this.texture = texture;
		setBounds(x, y, w, h);
		g.addActor(this);
	}

	public void setFill(float width, float y) {
		fillWidth = width;
		setY(y);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(texture, getX(), getY(), fillWidth, getHeight());
	}
}

/*
 * A tile image that carries its board row, column and value and owns a label showing the value.
 * The label is added to the same group after the tile, so it draws on top, and each frame act
 * moves it to follow the tile.
 */
package ui;

import static com.badlogic.gdx.scenes.scene2d.Touchable.disabled;
import static ui.ActorFactory.createContainerLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.NumberGame;

public class NumberTile extends Image {

	public byte row, column, value;
	public Container valueLabel;
 

	public NumberTile(Group g, TextureRegion tile, byte _row, byte _col, byte _value, float x, float y, float w, float h, float s, boolean visible, Touchable touchable, BitmapFont f) {
		super(tile);
			 row = _row;
			 column = _col;
			value = _value;
			setPosition(x, y);
			setSize(w, h);
			setOrigin(getWidth() / 2f, getHeight() / 2f);
			setScale(s);
			setVisible(visible);
			setTouchable(touchable);
			
			g.addActor(this);
			
			if(NumberGame.level == 3){
				// Level 3 uses bigFont; every other level uses the font passed in.
				valueLabel = createContainerLabel(g, value + "", NumberGame.bigFont, Color.WHITE, getX(), getY(), w, visible, disabled, false, Align.top, "");
			}else
				valueLabel = createContainerLabel(g, value + "", f, Color.WHITE, getX(), getY(), w, visible, disabled, false, Align.top, "");

			// Also kept as the user object, so code holding only the actor can reach its label.
			setUserObject(valueLabel);
			
		}

	@Override
	public void act(float delta){
		super.act(delta);
	 
		if(valueLabel!=null){
			// Offset from the tile: a 100 by 100 tile at (200, 300) puts the label at (197.5,
			// 317.5).
			valueLabel.setPosition(getX() - getWidth() *.025f, getY() + getHeight() * .175f);
		}
	 
	}

}

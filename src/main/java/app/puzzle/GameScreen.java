/*
 * Runs one round of a sliding-number puzzle: show() builds the background, HUD, running clock and
 * shuffled board, then routes key input to this screen ahead of the stage. Each tile tap looks for
 * the empty cell beside the tapped tile in NumberGame.board, moves the tile there, counts a step
 * and, once the slide animation ends, tests whether the values are in order. Board contents, size,
 * best time and the sound setting live in static fields of NumberGame that other screens also use.
 * A quit dialog and a win panel slide in over the board, both lead to another screen through
 * NumberGame.instance.setScreen, and hide() removes all of this screen's groups.
 */
package app.puzzle;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;

import game.GameSession;
import game.NumberGame;

import com.badlogic.gdx.math.Interpolation;

import ui.ActorFactory;
import ui.NumberTile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

public class GameScreen extends InputAdapter implements Screen {
	public AssetManager assets;
    public Stage stage;
    /**
     * Background actors live on NumberGame.uiStage rather than on stage, and dispose() detaches
     * them from there.
     */
    private Group backgroundGroup;
    /**
     * hudGroup is added to the stage before tileGroup, so tiles draw above the board background
     * that buildBoard puts in hudGroup; the quit and win panels are added later and so draw above
     * both.
     */
    Group hudGroup, tileGroup;
    private TextureRegion blockTexture;
    
    /**
     * Set in buildBoard and reused by moveTile, so a tile's slide target comes from the same
     * formula as its first placement.
     */
    private float boardPadding;
    private float cellSize;
    private float cellGap;
    private float boardTop;

    private Label timeLabel;
    private Label bestTimeLabel;
    private Label stepsLabel;
    /**
     * Counted up by the timer action started in show(). It is 0 for each new GameScreen and stops
     * when showWinPanel clears the timer's actions.
     */
    private long elapsedSeconds;
    /**
     * Incremented once per completed move in moveTile.
     */
    private int stepCount;
    
    /**
     * The stage and assets are handed on unchanged to the screens that this one opens.
     */
    public GameScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        hudGroup = new Group();
        stage.addActor(hudGroup);
        tileGroup = new Group();
        stage.addActor(tileGroup);
        backgroundGroup = new Group();

        // backgroundGroup is added to uiStage instead of the gameplay stage
        NumberGame.uiStage.addActor(backgroundGroup);
    }     

    @Override
    public void show() {
    	// The platform session is optional; each call to it in this screen is null-guarded.
    	GameSession g = NumberGame.instance.platform;
        if(g != null) {
        	g.updateState(false, true);
        }
    	
        // Loaded before buildBoard, which hands it to every NumberTile.
        blockTexture = ActorFactory.createDrawable(NumberGame.assetDir + "block1.png", assets);

        ActorFactory.createTintedImage(backgroundGroup, NumberGame.assetDir + NumberGame.backgroundImage, Color.WHITE, 
        		0, 0, NumberGame.worldWidth, NumberGame.worldHeight, 1f, 1f, true, Touchable.disabled, assets);

        buildBoard();

        // back button
        Image imgTop = ActorFactory.createTintedNamedImage(hudGroup, NumberGame.assetDir + "mbtn.png", Color.WHITE, 
        		NumberGame.worldWidth * 0.8f, NumberGame.worldHeight * 0.93f, 
        		NumberGame.worldWidth * 0.2f, NumberGame.worldWidth * 0.09f, 1f, true, Touchable.enabled, "back", assets);
        // The label container is stored as the image's user object so the touch handler can scale
        // it together with the image.
        imgTop.setUserObject(ActorFactory.createContainerLabel(hudGroup, "Back", NumberGame.smallFont, Color.WHITE, 
        		imgTop.getX() + imgTop.getWidth() * 0.33f, imgTop.getY() + imgTop.getHeight() * 0.5f, 
        		NumberGame.worldWidth * 0.05f, true, Touchable.disabled, false, Align.top, ""));
        imgTop.addListener(new InputListener() {
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        		// first touch only
        		if (pointer == 0) {
        			if(!NumberGame.soundOn) {
						NumberGame.clickSound.play();
					}
        			final Container container = (Container) imgTop.getUserObject();
					if(container != null)
						container.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
					// The dialog opens only after the 0.2 s press animation, two 0.1 s scales, has
					// run.
					imgTop.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f), Actions.run (new Runnable() {
						public void run() {
							showQuitDialog();
						}
					}	)));
				}
        		// Returning false leaves the touch unhandled, so this listener gets no touchUp or
        		// drag events for it.
        		return false;
        	}
        });


        // HUD panel backgrounds
        ActorFactory.createTintedImage(hudGroup, NumberGame.assetDir + "mbtn.png", Color.WHITE, 
        		-NumberGame.worldWidth * 0.02f, NumberGame.worldHeight * 0.91f, 
        		NumberGame.worldWidth * 0.30f, NumberGame.worldWidth * 0.15f, 1f, 1f, true, Touchable.disabled, assets);

        ActorFactory.createTintedImage(hudGroup, NumberGame.assetDir + "mbtn.png", Color.WHITE, 
        		-NumberGame.worldWidth * 0.02f, NumberGame.worldHeight * 0.81f, 
        		NumberGame.worldWidth * 0.30f, NumberGame.worldWidth * 0.15f, 1f, 1f, true, Touchable.disabled, assets);

        ActorFactory.createTintedImage(hudGroup, NumberGame.assetDir + "mbtn.png", Color.WHITE, 
        		NumberGame.worldWidth * 0.72f, NumberGame.worldHeight * 0.81f, 
        		NumberGame.worldWidth * 0.30f, NumberGame.worldWidth * 0.15f, 1f, 1f, true, Touchable.disabled, assets);

        ActorFactory.createLabel(hudGroup, "Best Time", NumberGame.smallFont, Color.WHITE, 
        		NumberGame.worldWidth * 0.125f, NumberGame.worldHeight * 0.91f, 
        		NumberGame.worldWidth * 0.01f, NumberGame.worldWidth * 0.01f, true, Touchable.disabled, false, Align.top);
        // Formats bestTime seconds as minutes and seconds with two digits each, e.g. 125 gives "02
        // : 05" and 0 gives "00 : 00"; minutes of 100 or more print three digits.
        bestTimeLabel = ActorFactory.createLabel(hudGroup, ((NumberGame.bestTime / 60 < 10) ? "0" : "") 
        		+ NumberGame.bestTime / 60 + " : " 
        		+ ((NumberGame.bestTime % 60 >= 10) ? "" : "0")  + NumberGame.bestTime % 60, 
        		NumberGame.smallFont, Color.WHITE, 
        		NumberGame.worldWidth * 0.125f, NumberGame.worldHeight * 0.87f, 
        		NumberGame.worldWidth * 0.01f, NumberGame.worldWidth * 0.01f, true, Touchable.disabled, false, Align.top);

        stepCount = 0;
        ActorFactory.createLabel(hudGroup, "Steps Used", NumberGame.smallFont, Color.WHITE, 
        		NumberGame.worldWidth * 0.855f, NumberGame.worldHeight * 0.91f, 
        		NumberGame.worldWidth * 0.01f, NumberGame.worldWidth * 0.01f, true, Touchable.disabled, false, Align.top);
        stepsLabel = ActorFactory.createLabel(hudGroup, "" + stepCount, NumberGame.smallFont, Color.WHITE, 
        		NumberGame.worldWidth * 0.855f, NumberGame.worldHeight * 0.87f, 
        		NumberGame.worldWidth * 0.01f, NumberGame.worldWidth * 0.01f, true, Touchable.disabled, false, Align.top);

        ActorFactory.createLabel(hudGroup, "Time Spent", NumberGame.smallFont, Color.WHITE, 
        		NumberGame.worldWidth * 0.125f, NumberGame.worldHeight * 1.01f, 
        		NumberGame.worldWidth * 0.01f, NumberGame.worldWidth * 0.01f, true, Touchable.disabled, false, Align.top);
        timeLabel = ActorFactory.createLabel(hudGroup, "00 : 00", NumberGame.smallFont, Color.WHITE, 
        		NumberGame.worldWidth * 0.125f, NumberGame.worldHeight * 0.97f, NumberGame.worldWidth * 0.01f, NumberGame.worldWidth * 0.01f, true, Touchable.disabled, false, Align.top);
        // The delay and run repeat forever, one tick per second of stage time; render() skips
        // act() while paused, so the clock stops during a pause.
        timeLabel.addAction(forever(sequence(delay(1f), Actions.run(new Runnable() {
			public void run() {
				elapsedSeconds++;
				timeLabel.setText(((elapsedSeconds / 60 < 10) ? "0" : "") 
						+ elapsedSeconds / 60 + " : " 
						+ ((elapsedSeconds % 60 < 10) ? "0" : "") 
						+ elapsedSeconds % 60);

				// While no best time is recorded, the best-time label mirrors the running clock.
				if(NumberGame.bestTime == 0) {
					bestTimeLabel.setText(((elapsedSeconds / 60 < 10) ? "0" : "") 
							+ elapsedSeconds / 60 + " : " 
							+ ((elapsedSeconds % 60 >= 10) ? "" : "0")  + elapsedSeconds % 60);
				}
			}
		}))));

        // input dispatcher to handle back hw key
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // This screen comes before the stage in the multiplexer, so keyDown sees keys first.
        // Catching the back key keeps it from leaving the app, so keyDown can open the quit dialog
        // instead.
        Gdx.input.setCatchBackKey(true);
	}
    
    /**
     * Builds an n-by-n board, where n is taken from NumberGame.boardSize, and shows it. The tiles hold
     * the values 1 to n*n-1 in shuffled order, and the last cell, board[n-1][n-1], stays 0 as the
     * single empty cell. For n = 4 that gives 15 tiles with values 1..15.
     */
    public void buildBoard() {
    	// square board of the selected size, one cell left empty.
		NumberGame.gameMode = NumberGame.boardSize;
		// level is used as the row count and gameMode as the column count; both equal boardSize,
		// so the board is square.
		NumberGame.level = NumberGame.boardSize;
	  	// For boardSize 4: 4 * 4 - 1 = 15 tiles.
	  	NumberGame.tileCount = NumberGame.gameMode * NumberGame.gameMode - 1;
	  	// A new byte array starts all zero, so the one cell not filled below, the last one,
	  	// becomes the empty cell.
	  	NumberGame.board = new byte[NumberGame.level ][NumberGame.gameMode];

	  	// blocks to be shuffled.
	  	shuffledValues.clear();
		for(byte i=0; i<NumberGame.tileCount; i++){
			shuffledValues.add((byte)(i+1));
		}
		// The list is a field that is cleared and refilled with 1..tileCount on each call before
		// it is shuffled.
		Collections.shuffle(shuffledValues);
		// With the empty cell last, only an even number of out-of-order pairs can be solved, so
		// an odd count is made even by swapping the first two values.
		int outOfOrder = 0;
		for(int a=0; a<shuffledValues.size(); a++){
			for(int b=a+1; b<shuffledValues.size(); b++){
				if(shuffledValues.get(a) > shuffledValues.get(b)) outOfOrder++;
			}
		}
		// Swapping two adjacent entries changes the out-of-order count by exactly one, turning an
		// odd count even. Example: [2, 1, 3] has one such pair, and after the swap [1, 2, 3] has
		// none.
		if(outOfOrder % 2 == 1){
			Collections.swap(shuffledValues, 0, 1);
		}
		for(byte i=0; i<NumberGame.level ; i++){
			for(byte j=0; j<NumberGame.gameMode; j++){
				// Row-major index i * n + j; only the last index, tileCount itself, is not below
				// tileCount and stays 0.
				if(j+i*NumberGame.gameMode < NumberGame.tileCount){
					NumberGame.board[i][j] = shuffledValues.get(j+i*NumberGame.gameMode);
				}
			}
		}

		// board layout.
		boardPadding = NumberGame.worldWidth * 0.075f;
		// cellGap is the space before, between and after the cells, n + 1 gaps per row; with the
		// 0.0 factor it is zero.
		cellGap = NumberGame.worldWidth * 0.0f / (NumberGame.gameMode+1);
    	// Cells share the width left after padding and gaps: for worldWidth 720 and n = 4, padding
    	// is 54 and cellSize = (720 - 108 - 0) / 4 = 153.
    	cellSize = (NumberGame.worldWidth - boardPadding * 2 - cellGap * (NumberGame.gameMode+1)) / NumberGame.gameMode;
    	// boardTop is the y of row 0, and later rows sit lower. With no gap, the bottom row's y is
    	// boardTop - (n - 1) * cellSize, which equals boardTop - (worldWidth - 2 * padding) +
    	// cellSize. The background placed next starts there and is widened by 5 % of a cell on
    	// each side.
    	boardTop = NumberGame.worldHeight * 0.58f;
    	
    	
        // board background
    	ActorFactory.createTintedImage(hudGroup, NumberGame.assetDir + "box.png", Color.GRAY,
    			boardPadding - cellSize * 0.05f, boardTop - (NumberGame.worldWidth - boardPadding * 2) + cellSize - cellSize * 0.05f, 
    			NumberGame.worldWidth - boardPadding * 2 + cellSize * 0.1f, NumberGame.worldWidth - boardPadding * 2 + cellSize * 0.1f, 
    			1f, 1f, true, Touchable.disabled, assets);

    	// this is game board.
		for(byte i=0; i<NumberGame.level ; i++){
			for(byte j=0; j<NumberGame.gameMode; j++){
				// Cells holding 0 are skipped, so one tile is made per value 1..tileCount, and
				// each tile keeps its own row, column and value.
				byte value = NumberGame.board[i][j];
				if (value > 0) {
					// x grows with the column and y shrinks with the row, which puts row 0 at the
					// top.
					new NumberTile(tileGroup, 
							blockTexture, 
							i, j, value,
							boardPadding + j * cellSize + cellGap * (j+1), 
							boardTop - cellSize * i - cellGap * (i+1),
							cellSize, cellSize, 1f, true, Touchable.enabled, NumberGame.mainFont);
				}
			}
		}

		// input listener to call backward and forward movements.
		tileGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 0) {
					// The listener sits on tileGroup, so x and y are already in its local
					// coordinates, as hit() expects.
					final Actor target = tileGroup.hit(x, y, true);
					
					if (target == null || !(target instanceof NumberTile)) {
						return false;
					}
					final Container container = (Container) target.getUserObject();
					if(container != null)
						container.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
					final NumberTile tile = (NumberTile)target;
					// The move is chosen only after the press animation, from the board as it is
					// at that moment.
					target.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f), Actions.run (new Runnable() {
						public void run() {
							// Tile input stays off until moveTile's slide ends, or until the
							// no-move branch below turns it back on, so a tap cannot start a
							// second move during a slide.
							tileGroup.setTouchable(Touchable.disabled);
							// Neighbours are tried right, left, down, then up; with a single empty
							// cell at most one of them is 0. Each branch clears the old cell,
							// changes the tile's own row or column in place and writes its value
							// into the new cell before moveTile animates to it.
							if(tile.column + 1 < NumberGame.gameMode && NumberGame.board[tile.row][tile.column+1] == 0){
								// start action for forward movement.
								System.out.println(" forward ");
								NumberGame.board[tile.row][tile.column] = 0;
								NumberGame.board[tile.row][++tile.column] = tile.value;
								moveTile(tile);
							} else if(tile.column - 1 >= 0 && NumberGame.board[tile.row][tile.column-1] == 0){
								// start action for backward movement.
								System.out.println(" backward ");
								NumberGame.board[tile.row][tile.column] = 0;
								NumberGame.board[tile.row][--tile.column] = tile.value;
								moveTile(tile);
							} else if(tile.row + 1 < NumberGame.level && NumberGame.board[tile.row+1][tile.column] == 0){
								// start action for downward movement.
								System.out.println(" down ");
								NumberGame.board[tile.row][tile.column] = 0;
								NumberGame.board[++tile.row][tile.column] = tile.value;
								moveTile(tile);
							} else if(tile.row - 1 >= 0 && NumberGame.board[tile.row-1][tile.column] == 0){
								// start action for upward movement.
								System.out.println(" up ");
								NumberGame.board[tile.row][tile.column] = 0;
								NumberGame.board[--tile.row][tile.column] = tile.value;
								moveTile(tile);
							} else {
								// no free cell found at axises.
								System.out.println(" no movement found ");
								tileGroup.setTouchable(Touchable.enabled);
							}
						}
					}	)));
				}
				return false;
			}
		});
    }
    
    public void moveTile(final NumberTile tile){
    	// Pre-increment, so the label shows the new count, e.g. 1 after the first move.
    	stepsLabel.setText("" + ++stepCount);
    	if(!NumberGame.soundOn) {
			NumberGame.objSound.play();
		}
		// The target comes from the already updated row and column through the buildBoard
		// placement formula; the slide lasts 0.05 s.
		tile.addAction(sequence(moveTo(boardPadding + tile.column * cellSize + cellGap * (tile.column+1), 
				boardTop - cellSize * tile.row - cellGap * (tile.row+1), 0.05f), 
				Actions.run (new Runnable() {
					public void run() {
						System.out.println(" movement finished ");
						printBoard(" after movement ");
						// The check runs only after the slide. When it succeeds, tile input stays
						// disabled and the win panel opens.
						solved = isSolved();
						if(solved) {
							System.out.println(" all match found ");
							showWinPanel();
						} else {
							System.out.println(" no game over normal work ");
							tileGroup.setTouchable(Touchable.enabled);
						}
					}
				}	)));
    }

    /**
     * Null while no quit dialog is showing; showQuitDialog does nothing while it is set.
     */
    Group quitPanel;
    public void showQuitDialog() {
    	if (quitPanel == null) {
    		quitPanel = new Group();
    		stage.addActor(quitPanel);
	    	
    		quitPanel.setTouchable(Touchable.disabled);
    		// The panel starts one scaled world width to the left, off-screen, and slides to 0,0
    		// at the end of this method. inputLocked is set so the back key cannot reopen it.
    		quitPanel.setPosition(-NumberGame.worldWidth * NumberGame.sizeScale, 0f);
    		
    		// disable screen input
	    	inputLocked = true;

			// Once shown, this full-size image covers the board and is touchable, so stage hits
			// land on it instead of on tiles; it has no name, so the panel listener ignores taps
			// on it.
			Image dimImage = ActorFactory.createNamedImage(quitPanel, NumberGame.assetDir + "transparent.png",
					-NumberGame.worldWidth * NumberGame.sizeScale, -NumberGame.worldHeight * NumberGame.sizeScale,
					NumberGame.worldWidth * 2 * NumberGame.sizeScale, NumberGame.worldHeight * 2 * NumberGame.sizeScale,
					1f, false, Touchable.enabled, null, assets);
	    	ActorFactory.createTintedNamedImage(quitPanel, NumberGame.assetDir + NumberGame.backgroundImage, Color.YELLOW,  
					NumberGame.worldWidth * 0.1f, NumberGame.worldHeight * 0.45f,
					NumberGame.worldWidth * 0.8f, NumberGame.worldWidth * 0.35f, 1f, true, Touchable.disabled, null, assets);
    		
    		ActorFactory.createSquareLabel(quitPanel, " Lose Current Progress ? ", NumberGame.titleFont, Color.WHITE, 
    				NumberGame.worldWidth * 0.47f, NumberGame.worldHeight * 0.60f, 
    				NumberGame.worldWidth * 0.05f, Align.center, true, Touchable.disabled);

			// manually create button labels    		
			String []names = new String[]{"Yes", "Sound", "Not"};
			// Button 1 is the sound toggle. Its name is "soff" while sound is on and "son" while
			// it is off, and the tap handler swaps the name on each press; buttons 0 and 2 are
			// named "Yes" and "Not".
			for(byte i=0; i<3; i++) {
				Actor actor = ActorFactory.createTintedNamedImage(quitPanel, NumberGame.assetDir + "mbtn.png", Color.LIGHT_GRAY, 
						NumberGame.worldWidth * 0.125f + i * (NumberGame.worldWidth * 0.300f), NumberGame.worldHeight * 0.46f, 
						NumberGame.worldWidth * 0.15f, NumberGame.worldWidth * 0.09f, 1f, true, Touchable.enabled, 
						(i == 1) ? (NumberGame.soundOn)?"soff":"son" : names[i], assets);
		    	actor.setUserObject(ActorFactory.createContainerLabel(quitPanel, names[i], NumberGame.tinyFont, Color.WHITE, 
		    			actor.getX() + actor.getWidth() * 0.30f, actor.getY() + actor.getHeight() * 0.45f, 
		    			NumberGame.worldWidth * 0.05f, true, Touchable.disabled, false, Align.top, ""));
		    	// While sound is on, the toggle starts greyed, the same look the "son" branch
		    	// below gives it.
		    	if(i==1 && NumberGame.soundOn) {
		    		actor.setColor(Color.GRAY);
	    			((Label)((Container)actor.getUserObject()).getActor()).setColor(Color.GRAY);
		    	}
			}

			quitPanel.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (pointer == 0) {
						// hit() takes the panel's local coordinates; a tap acts only when it lands
						// on a named child.
						final Actor target = quitPanel.hit(x, y, true);
						
						if (target == null || (target.getName() == null)) {
							return false;
						}
						// Panel input is off during the press animation. Both sound branches turn
						// it back on, while Yes and Not leave it off as the panel goes away.
						quitPanel.setTouchable(Touchable.disabled);
						if(!NumberGame.soundOn) {
							NumberGame.clickSound.play();
						}
						final Container container = (Container) target.getUserObject();
						if(container != null) {
							container.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
						}
						target.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f), Actions.run (new Runnable() {
							public void run() {
								// equalsIgnoreCase matches the name "Yes" given when the button
								// was made.
								if("yes".equalsIgnoreCase(target.getName())) {
									dimImage.setVisible(false);
									// uiStage fades out and back in over 0.7 s on its own,
									// alongside the stage fade.
									NumberGame.uiStage.addAction(sequence(fadeOut(0.35f), fadeIn(0.35f)));
									// The screen switch runs between the stage's fade-out and
									// fade-in, so the new screen appears as the stage fades back
									// in.
									stage.addAction(sequence(fadeOut(0.35f), Actions.run (new Runnable() {
										public void run() {
											NumberGame.instance.setScreen(new MainMenuScreen(stage, assets));
										}
									}	), fadeIn(0.35f)));
								}
								else if("soff".equals(target.getName())) {
									target.setName("son");
									NumberGame.soundOn = false;
									target.setColor(Color.LIGHT_GRAY);
									((Label)container.getActor()).setColor(Color.WHITE);
									inputLocked = false;
				    				quitPanel.setTouchable(Touchable.enabled);
								}
								else if("son".equals(target.getName())) {
									target.setName("soff");
									NumberGame.soundOn = true;
									target.setColor(Color.GRAY);
									((Label)container.getActor()).setColor(Color.GRAY);
									inputLocked = false;
				    				quitPanel.setTouchable(Touchable.enabled);
								}
								else {
									// Any other named button, here "Not", slides the panel back
									// off-screen and then clears and nulls it, so a later call
									// builds a fresh dialog.
									dimImage.setVisible(false);
				    				quitPanel.addAction(sequence(moveTo(-NumberGame.worldWidth * NumberGame.sizeScale, 0f, 0.51f, Interpolation.pow2Out), Actions.run (new Runnable() {
										public void run() {
											if(quitPanel != null) {
												quitPanel.clear();
												quitPanel.remove();
												quitPanel = null;
											}
				    						inputLocked = false;
										}
									}	)));
								}
							}
						}	)));
					}
					return false;
				}
			});
			
			// Panel input stays off during the slide; childrenOnly then lets its children take
			// hits while the group itself does not.
			quitPanel.addAction(sequence(moveTo(0f, 0f, 0.51f, Interpolation.pow2Out), Actions.run (new Runnable() {
				public void run() {
   					dimImage.setVisible(true);
   					quitPanel.setTouchable(Touchable.childrenOnly);
   				}
			}	)));
    	}
    }

    /**
     * solved is set by isSolved, paused by pause() and resume(), and inputLocked stops keyDown
     * from opening the quit dialog while a panel is being shown.
     */
    boolean solved, paused, inputLocked;
	public void onHide() { }


    /**
     * Built at most once per screen; showWinPanel does nothing while it is set.
     */
    Group winPanel;
	public void showWinPanel() {
    	if (winPanel == null) {
    		winPanel = new Group();
    		stage.addActor(winPanel);
	    	
			// HUD and tile input are both turned off, so only the win panel can be used.
			hudGroup.setTouchable(Touchable.disabled);
			tileGroup.setTouchable(Touchable.disabled);
			winPanel.setTouchable(Touchable.disabled);
    		winPanel.setPosition(-NumberGame.worldWidth * NumberGame.sizeScale, 0f);
    		
    		// disable screen input
	    	inputLocked = true;
			
	    	if(!NumberGame.soundOn) {
				NumberGame.passSound.play();
			}

			// Clearing the timer's actions ends its forever tick, which freezes elapsedSeconds at
			// the solve time before it is compared with bestTime.
			if(timeLabel != null)
				timeLabel.clearActions();

	    	// A bestTime of 0 means no best time is recorded yet. Otherwise it is replaced only by
	    	// a faster time.
	    	if(NumberGame.bestTime == 0 || NumberGame.bestTime > elapsedSeconds)
    			NumberGame.bestTime = elapsedSeconds;

	    	Image dimImage = ActorFactory.createNamedImage(winPanel, NumberGame.assetDir + "transparent.png", 
					-NumberGame.worldWidth * NumberGame.sizeScale, -NumberGame.worldHeight * NumberGame.sizeScale, 
					NumberGame.worldWidth * 2 * NumberGame.sizeScale, NumberGame.worldHeight * 2 * NumberGame.sizeScale,
					1f, false, Touchable.disabled, null, assets);
	    	ActorFactory.createTintedNamedImage(winPanel, NumberGame.assetDir + NumberGame.backgroundImage, Color.RED, 
					NumberGame.worldWidth * 0.1f, NumberGame.worldHeight * 0.45f,
					NumberGame.worldWidth * 0.8f, NumberGame.worldWidth * 0.35f, 1f, true, Touchable.disabled, null, assets);
	    	ActorFactory.createSquareLabel(winPanel, " Good Job ! ".toUpperCase(), NumberGame.titleFont, Color.WHITE, 
    				NumberGame.worldWidth * 0.47f, NumberGame.worldHeight * 0.615f, 
    				NumberGame.worldWidth * 0.05f, Align.center, true, Touchable.disabled);

	    	
	    	// manually create button labels
	    	String[] names = new String[]{"Home", "Replay"};
			// Names are lowercased, so the tap handler compares against "replay"; any other named
			// button, here "home", goes to the main menu.
			for(byte i=0; i<2; i++) {
				Actor actor = ActorFactory.createNamedImage(winPanel, NumberGame.assetDir + "mbtn.png", 
						NumberGame.worldWidth * 0.15f + i * (NumberGame.worldWidth * 0.475f), 
						NumberGame.worldHeight * 0.47f, 
						NumberGame.worldWidth * 0.225f, NumberGame.worldWidth * 0.125f, 1f, true, Touchable.enabled, 
						names[i].toLowerCase(), assets);	
				actor.setUserObject(ActorFactory.createContainerLabel(winPanel, names[i], NumberGame.smallFont, Color.WHITE, 
		    			actor.getX() + actor.getWidth() * 0.36f, actor.getY() + actor.getHeight() * 0.525f, 
		    			NumberGame.worldWidth * 0.05f, true, Touchable.disabled, false, Align.top, ""));
			}

			winPanel.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (pointer == 0) {
						final Actor target = winPanel.hit(x, y, true);
						
						if (target == null || (target.getName() == null)) {
							return false;
						}
						winPanel.setTouchable(Touchable.disabled);
						if(!NumberGame.soundOn) {
							NumberGame.clickSound.play();
						}
						final Container container = (Container) target.getUserObject();
						if(container != null) {
							container.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
						}
						target.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f), Actions.run (new Runnable() {
							public void run() {
								dimImage.setVisible(false);
								if("replay".equals(target.getName())) {
									stage.addAction(sequence(fadeOut(0.35f), Actions.run (new Runnable() {
										public void run() {
				    						inputLocked = false;
				    						// Replay opens a new GameScreen on the same stage and
				    						// assets, and its show() builds a freshly shuffled
				    						// board.
				    						NumberGame.instance.setScreen(new GameScreen(stage, assets));
										}
									}	), fadeIn(0.35f)));
								} else {
									stage.addAction(sequence(fadeOut(0.35f), Actions.run (new Runnable() {
										public void run() {
				    						inputLocked = false;
				    						NumberGame.instance.setScreen(new MainMenuScreen(stage, assets));
										}
									}	), fadeIn(0.35f)));
								}
							}
						}	)));
					}
					return false;
				}
			});

			// After the slide, the level-complete callback reaches the platform session if one is
			// set.
			winPanel.addAction(sequence(moveTo(0f, 0f, 0.51f, Interpolation.pow2Out), Actions.run (new Runnable() {
				public void run() {
   					dimImage.setVisible(true);
   					winPanel.setTouchable(Touchable.childrenOnly);
   					
   					GameSession g = NumberGame.instance.platform;
                    if(g != null) {
                    	g.onLevelComplete();
                    }
				}
			}	)));
    	}
	}

    @Override
    public void hide() {
    	// dispose() runs right away, detaching every group of this screen from its stage.
    	onHide();
    	inputLocked = false;
    	dispose();
    }

    /**
     * Each group is emptied of children and detached. winPanel and quitPanel are non-null only if
     * their panel was built.
     */
    public void dispose() {
    	if(hudGroup != null) {
    		hudGroup.clear();
    		hudGroup.remove();
    	}
    	if(winPanel != null) {
    		winPanel.clear();
    		winPanel.remove();
    	}
    	if(tileGroup != null) {
    		tileGroup.clear();
    		tileGroup.remove();
    	}
    	if(backgroundGroup != null) {
    		backgroundGroup.clear();
    		backgroundGroup.remove();
    	}
    	if(quitPanel != null) {
    		quitPanel.clear();
    		quitPanel.remove();
    	}
	}

	@Override
	public void resize(int width, int height) {
    	// The viewport is updated without recentring; the camera is then moved to the fixed point
    	// (360, 640) and updated so the move takes effect.
    	stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360.0f;
    	stage.getCamera().position.y = 640.0f;
	    
    	stage.getCamera().update();
    }

    @Override
    public void render(float delta) {
    	Gdx.gl.glClearColor(0, 0, 0, 1);
    	// clear the color buffer
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // While paused, neither stage advances its actions, which freezes the clock and any slide,
        // but both stages are still drawn.
        if(!paused) {
	        NumberGame.uiStage.act();
	        stage.act();
        }
        
        // uiStage draws first, so the background sits behind the board, HUD and panels.
        NumberGame.uiStage.draw();
        stage.draw();
    }

    @Override
    public void pause () {paused = true;}
    @Override
    public void resume () {paused = false;}

    /**
     * Field reused by each buildBoard call to hold the shuffled tile values.
     */
    ArrayList<Byte> shuffledValues = new ArrayList<Byte>();
    byte matchCount = 0;
    /**
     * The board is solved when cells 0 to tileCount-1 in row-major order hold 1, 2, ..., tileCount. The
     * final empty cell is not checked. matchCount advances only for checked cells, and the method
     * returns at the first mismatch.
     */
    public boolean isSolved(){
    	// matchCount restarts at 0 and is pre-incremented for each checked cell, so the cell at
    	// row-major index k must hold k + 1; for n = 3, board[1][0] must hold 4.
    	matchCount = 0;
    	solved = true;
    	for(byte i=0; i<NumberGame.level; i++){
			for(byte j=0; j<NumberGame.gameMode; j++){
				if(j+i*NumberGame.gameMode < NumberGame.tileCount && 
						NumberGame.board[i][j] != ++matchCount){
					solved = false;
					return false;
				}
			}
		}
    	return solved;
    }

    public void printBoard(String text) {
    	System.out.println(" printing text is " + text);
		// Prints one board row per line, with 0 marking the empty cell.
		for(byte i=0; i<NumberGame.level ; i++){
			for(byte j=0; j<NumberGame.gameMode; j++){
				System.out.print(NumberGame.board[i][j] + " ");
			}
			System.out.println();
		}
    }

	/**
	 * Opens the quit dialog on back or escape unless inputLocked is set.
	 */
	@Override
	public boolean keyDown (int keycode) {
		// back or escape key
		if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !inputLocked) {
			// Locking first means further back presses are ignored until a panel handler clears
			// inputLocked.
			inputLocked = true;
			showQuitDialog();
		}
		
		// Returning false lets the stage, next in the multiplexer, receive the key as well.
		return false;
	}

}

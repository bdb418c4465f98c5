/*
 * Shows a loading screen. It first blocks until the background and progress-bar textures are
 * loaded and builds a background, a bar and a percent label from them. It then queues the
 * remaining textures and loads them step by step across frames. Each render updates the label and
 * bar from the load progress. Once progress reaches 1 the stage fades out and the menu screen is
 * set, and hiding this screen finishes any loading and removes both of its groups.
 */
package app.puzzle;

import static com.badlogic.gdx.scenes.scene2d.Touchable.disabled;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static ui.ActorFactory.createImage;
import static ui.ActorFactory.createUniformImage;
import static ui.ActorFactory.createWrappedLabel;
import static ui.ActorFactory.loadTexture;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.graphics.Texture;

import game.NumberGame;

import ui.ProgressBar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

public class LoadingScreen extends InputAdapter  implements Screen {

	 private AssetManager assets;

	 /**
	  * contentGroup sits on the passed stage and holds the bar and label; overlayGroup sits on the
	  * shared uiStage and holds the background.
	  */
	 private Group contentGroup, overlayGroup;
	    
	    private Stage stage;
		public Label percentLabel;

	    /**
	     * Set once progress first reaches 1, so the fade and the screen switch are queued only one
	     * time and not on every later frame.
	     */
	    private boolean finished;
	    float progress;
	    /**
	     * Set by pause and cleared by resume; while set, render still draws but neither stage acts
	     * and no loading step runs.
	     */
	    boolean paused;
	    private ProgressBar progressBar;
	    
	    
	    private InputMultiplexer inputMultiplexer;
		public static String[] preloadFiles = {
	    "transparent.png",
	    "box.png",
	    "block1.png",
	    "mbtn.png",
	    "title.png",
	
		};
		 
	    
	    public LoadingScreen(final AssetManager assets, Stage stage){
	        this.stage = stage;
	        this.assets = assets;
	        

	 		contentGroup = new Group();
	 		stage.addActor(contentGroup);
		        
		        
	    		 
	  
			
			// The stage is added first, so it sees each input event before this screen's keyDown.
			inputMultiplexer = new InputMultiplexer();
			
			inputMultiplexer.addProcessor(stage);
			inputMultiplexer.addProcessor(this);

			overlayGroup = new Group();
		 	NumberGame.uiStage.addActor(overlayGroup);
		        
	    }
		/**
		 * Only queues the loads, each under dir joined with the file name; nothing is read until
		 * update or finishLoading runs, and an empty array queues nothing.
		 */
		public static void queueFiles(String dir, String[] files, AssetManager assets) {

			for(int i = 0; i < files.length; ++i){
				assets.load(dir + files[i], Texture.class);
			}
		}

		@Override
		public void hide() {

			// Blocks until any queued textures are in, so the next screen can fetch them, then
			// removes this screen's actors.
			assets.finishLoading();	
	    	dispose();	
		}

	    @Override
	    public void resume(){
	        paused = false;
	    }

	    @Override
	    public void pause(){
	        paused = true;
	    }
	    
	    @Override
	    public void show() {
	 
	    	stage.addAction(moveTo(0, 0));

			Gdx.input.setInputProcessor(inputMultiplexer);
			// Keeps the Android back key from being handled by the system, so it reaches the input
			// processors instead.
			Gdx.input.setCatchBackKey(true);
			
			assets.load(NumberGame.assetDir + NumberGame.backgroundImage, Texture.class);
			assets.load(NumberGame.assetDir + "poutside.png", Texture.class);
			assets.load(NumberGame.assetDir + "pinside.png", Texture.class);
			// Blocks here because the images and bar below fetch these three textures from the
			// manager, which fails for an asset that is not yet loaded.
			assets.finishLoading();
			assets.update();

			createUniformImage(overlayGroup, NumberGame.assetDir + NumberGame.backgroundImage, 0, 0, NumberGame.worldWidth, NumberGame.worldHeight, 1, true, disabled, assets);
			createImage(contentGroup, NumberGame.assetDir + "pinside.png", NumberGame.worldWidth *.155f, NumberGame.worldHeight * .55f, NumberGame.worldWidth *.69f, NumberGame.worldWidth *.07f, 1, 1, true, disabled, assets);
			progressBar = new ProgressBar(contentGroup, loadTexture(NumberGame.assetDir + "poutside.png", assets), NumberGame.worldWidth *.16f, NumberGame.worldHeight * .552f, NumberGame.worldWidth *.68f, NumberGame.worldWidth *.063f);

			percentLabel = createWrappedLabel(contentGroup, "0 %", NumberGame.titleFont, Color.WHITE, NumberGame.worldWidth *.5f, NumberGame.worldHeight * .56f, NumberGame.worldWidth *.02f, true, disabled, false, Align.top);

			// Queued last so these load over later frames while the bar is already on screen.
			queueFiles(NumberGame.assetDir, preloadFiles, assets);	
	    }
	 
	    @Override
	    public void resize(int width, int height) {
	        stage.getViewport().update(width, height);
	        // keep the camera centred on the world
	        stage.getCamera().position.x = 360f;
	        stage.getCamera().position.y = 640f;
	        stage.getCamera().update();
	    }
	 
	 
	    public void dispose() {

			if(contentGroup != null){
				contentGroup.clear();
				contentGroup.remove();
			}
			if(overlayGroup != null){
				overlayGroup.clear();
				overlayGroup.remove();
			}
	    }
	 
	    @Override
	    public void render(float delta) {
	    	
			Gdx.gl.glClearColor(0, 0, 0, 1);
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

	        if(!paused) {
	        	NumberGame.uiStage.act();
		        stage.act();
		        assets.update();
	        }

	        // Drawn first so the background on uiStage lies under the bar and label.
	        NumberGame.uiStage.draw();
	        stage.draw();
		        
	    	progress = assets.getProgress();

			if(percentLabel!=null){
				// Progress runs from 0 to 1 and the cast truncates, so 0.456 shows as 45 %.
				percentLabel.setText((int)((assets.getProgress()*100))+" % " );

				// The fill width scales with progress, so a bar 400 wide at 0.25 fills 100.
				if(progressBar!=null)
					progressBar.setFill(progress*progressBar.getWidth(), progressBar.getY());
			}
			if(assets.getProgress()==1 && !finished){
				finished = true;
	      	// Fades the stage out over 0.35 s, switches screens inside the run step, then fades
	      	// the same stage back in for the menu, which is built on it.
	      	stage.addAction(sequence(fadeOut(0.35f), run(new Runnable() {
                     @Override
                     public void run() {
				
				contentGroup.clear();
			
				
		        
		         // Setting a new screen calls hide on this one, which finishes loading and
		         // disposes its groups.
		         NumberGame.instance.setScreen( new MainMenuScreen(stage, assets));
                     }})
			, fadeIn(0.35f)));
			
			}

	    }

		@Override
		public boolean keyDown(int keycode) {
			// Returns false so no key is consumed here.
			return false;
		}

	}

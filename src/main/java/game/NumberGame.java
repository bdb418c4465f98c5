/*
 * Holds the game's shared state in static fields and builds it in create. Settings come from
 * preferences, along with five scaled copies of one bitmap font, four sounds, a world stage with a
 * 720 by 1280 stretch viewport and a separate uiStage with its own camera. The loading screen is
 * started last. Settings are saved on pause and read back on resume, and dispose releases the
 * stages, sounds, fonts and asset manager.
 */
package game;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.puzzle.LoadingScreen;

import com.badlogic.gdx.audio.Sound;

import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.Random;

import ui.ActorFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Preferences;

import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.utils.viewport.StretchViewport;

public class NumberGame extends Game {

	 /**
	  * level is read by NumberTile, which uses bigFont when it equals 3.
	  */
	 public static byte level, gameMode;
	 public static byte[][] board;

	 public static String backgroundImage;

	 public static Stage uiStage;

	 public static float sizeScale = 2;
 	public final static float worldWidth = 720, worldHeight = 1280;

	    /**
	     * Set at the start of create, so it is null before then; screens use it to switch screens.
	     */
	    public static NumberGame instance;

	    public static boolean musicOn, soundOn;
	    /**
	     * Owned here and disposed in dispose, which also unloads the textures it has loaded.
	     */
	    public AssetManager assets = new AssetManager();

	    public static BitmapFont mainFont, titleFont, bigFont, tinyFont, smallFont;

	    public static String  assetDir = "number/";
 
	    private Stage stage;

		private OrthographicCamera camera;

	    public static Random random;

	    public GameSession platform;
	 

		public static Sound clickSound, passSound, objSound, errorSound;
		
	    
	    public NumberGame(GameSession platform){
	        this.platform = platform;

	    }

	    public static void loadSettings(){
	        Preferences prefs = Gdx.app.getPreferences("number");
	        if (prefs != null){
	            // A missing key reads as false, so sound and music start off on a first run.
	            soundOn = prefs.getBoolean("sound", false);
	            musicOn = prefs.getBoolean("music", false);
	            
	        }
	    }
	    public static void saveSettings(){
	        Preferences prefs = Gdx.app.getPreferences("number");
	        prefs.putBoolean("sound", soundOn);
	        prefs.putBoolean("music", musicOn);
	   
	        // Without flush the values are not written to storage.
	        prefs.flush();
	    }
	    @Override
	    public void resume(){
	        super.resume();
	        loadSettings();
	    }
	    @Override
	    public void pause(){
	        super.pause();
	        saveSettings();
	    }

		@Override
		public void resize(int width, int height) {
			// 360 and 640 are half of worldWidth and worldHeight, placing the world centre in the
			// middle of the view.
			stage.getViewport().update(width, height);
			// keep the camera centred on the world
			stage.getCamera().position.x = 360f;
			stage.getCamera().position.y = 640f;
	        stage.getCamera().update();
		}

		@Override
	    public void dispose () {
	    	super.dispose();
	    	stage.clear();
			stage.dispose();
	        uiStage.dispose();
	        passSound.dispose();
	        clickSound.dispose();
	        objSound.dispose();
	        errorSound.dispose();
	        mainFont.dispose();
	        titleFont.dispose();
	        smallFont.dispose();
	        bigFont.dispose();
	        tinyFont.dispose();
	        assets.dispose();
	    }
	    
		@Override
	    public void create(){
	    	instance = this;
	    	loadSettings();

	        backgroundImage = "gamebg.jpg";
	        
	        
	        // Scales derive from worldWidth: 720 × 0.00185 = 1.332 for main and title, 0.0014
	        // gives 1.008, 0.0021 gives 1.512 and 0.00125 gives 0.9.
	        mainFont = ActorFactory.loadFont(assetDir + "main.fnt", worldWidth * 0.00185f);
	        // A separate object from mainFont at the same scale, so it is disposed on its own.
	        titleFont = ActorFactory.loadFont(assetDir + "main.fnt", worldWidth * 0.00185f);

		 
	        smallFont = ActorFactory.loadFont(assetDir + "main.fnt", worldWidth * 0.0014f);
	        bigFont = ActorFactory.loadFont(assetDir + "main.fnt", worldWidth * 0.0021f);
	        tinyFont = ActorFactory.loadFont(assetDir + "main.fnt", worldWidth * 0.00125f);

	    	
	        random = new Random();
	        if(platform!=null){
	            platform.setLoading(false,true);
	        }

 	        clickSound = Gdx.audio.newSound(Gdx.files.internal( "sound/click.ogg"));
	        passSound = Gdx.audio.newSound(Gdx.files.internal( "sound/pass.mp3"));
	        objSound = Gdx.audio.newSound(Gdx.files.internal( "sound/obj.mp3"));
	        errorSound = Gdx.audio.newSound(Gdx.files.internal( "sound/error.ogg"));

	        
	        stage = new Stage(new StretchViewport(worldWidth,worldHeight));
	        // Sizes the viewport to the world before the first resize arrives.
	        stage.getViewport().update((int)worldWidth,(int)worldHeight);
	        stage.getCamera().update();

	        uiStage = new Stage();
	  
			camera = new OrthographicCamera(worldWidth,worldHeight);

			// Centring the camera on half its viewport puts the world origin at the bottom-left of
			// the view.
			camera.position.set(camera.viewportWidth/2.0f, camera.viewportHeight/2.0f, 0);
			camera.update();

			uiStage.getViewport().setCamera(camera);
			
      // Created last, as the loading screen uses uiStage, the fonts and the stage built above.
      setScreen(new LoadingScreen(assets, stage));
        
	    }

		@Override
	    public void render () {
	        super.render();
	    }


		public static long bestTime;
		public static int tileCount;

		public static byte boardSize;
		
}

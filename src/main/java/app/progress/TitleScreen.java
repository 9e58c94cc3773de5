/*
 * Shows a background and a pulsing logo while sprites load, then fades both out and hands control
 * to a GameScreen. update drives the steps: phase 0 waits for GameAssets.musicStarted and loads
 * sprites, phase 1 fades opacity after about a second, and state makes sure the music is started
 * only once.
 */
package app.progress;

import android.opengl.GLES10;

import com.bravevan.stonethrowblack.GameAssets;
import com.bravevan.stonethrowblack.GameScreen;
import com.bravevan.stonethrowblack.MainActivity;

import javax.microedition.khronos.opengles.GL10;

import framework.Game;
import graphics.Camera;
import graphics.SpriteBatch;
import framework.Screen;

public class TitleScreen extends Screen {
	
	
	Camera camera;
	SpriteBatch batch;
	
	float elapsed;
	float opac = 1f;
	int phase = 0;
	GL10 gl;
	float logoScale = 0.9f;
	int forward=1;   
	int state=0;
	
	public TitleScreen(Game host) {
		super(host);
		camera = new Camera(view, 480, 320);
		batch = new SpriteBatch(view, 2000);
		elapsed = 0.0f;		
			
		if (GameData.hintsEnabled==false) {
			MainActivity.instance.postSignInSilently();
		}
	}
	
	//This is called each time a frame needs to be drawn.  
	@Override
	public void render(float deltaTime) {
		// Any exception during drawing is swallowed, so a failed frame is skipped and the loop
		// keeps running.
		try {
			gl = view.getGL();  //load it
			GLES10.glClear (GL10.GL_COLOR_BUFFER_BIT); 
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
			camera.apply();
			GLES10.glEnable(GL10.GL_BLEND); 
			GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
			batch.beginBatch(GameAssets.levelSheet);
			
			batch.drawSpriteAlpha(240, 160, 490,330,GameAssets.levelItem1,opac); //background
			batch.drawSpriteAlpha(240, 160, 140*logoScale, 80*logoScale,GameAssets.levelItem2,opac); //logo
			
			batch.endBatch();
			GLES10.glDisable(GL10.GL_BLEND); 
		}
		catch (Exception e){
			
		}
	}
	
	@Override
	public void update(float deltaTime) {
		// Advances by a fixed 0.017 per call, not by deltaTime, so timing depends on the update
		// rate: the 1.0 threshold is passed on the 59th call.
		elapsed += 0.017f; 
		// Bounces between 0.9 and 1.2, taking about 353 calls in each direction.
		logoScale=logoScale+(0.00085000007f*forward); //pulse the logo size
		if (logoScale<0.9f){
			logoScale=0.9f;
			forward=1;
		}
		else if (logoScale>1.2f){
			logoScale=1.2f;
			forward=-1;
		}
		//LOADING:
		if (GameAssets.musicStarted && phase==0) {
			GameAssets.loadSprites(GameAssets.game); 
			phase=1;
			GameAssets.musicStarted = false;
		}
		// Checked before the fade step, so the switch happens one call after opac drops below
		// 0.05; starting from 1.0, that takes 56 fade steps.
		if (opac<0.05f) {	//load the game screen
			host.setScreen(new GameScreen(host, 0, 1, true));	
			return;
		}
		if (phase==1 && elapsed>1.0f) {	
			opac=opac-0.017f; //decrement opacity until the new things appear			
			if (opac<0.0f) {
				opac=0.0f;
				}								
			if (GameData.musicOn && state==0) {
				state = 1;
				GameAssets.music.play();
			}
		}				
	}
	
	@Override
	public void onResume() {}
	@Override
	public void onHide() {}
	@Override
	public void onPause() {}
	@Override
	public void onBackPressed() {}
}

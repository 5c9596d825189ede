/*
 * Hosts the OpenGL surface and renders the current screen on its own GL thread. setScreen must run
 * before the surface is created, since onSurfaceCreated loads textures and builds the first
 * scene's content from what it stored. On each frame while the activity reports a state change,
 * handleState rebuilds content and reloads textures when flagged. A projection is then chosen by
 * screen type and the screen renders. After the second such frame the activity is switched once to
 * the fish state.
 */
package com.norvezo.graphics;

import android.opengl.GLSurfaceView;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.sanca.FishScene;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.IntroScreen;
import com.norvezo.sanca.LevelMapScreen;
import com.norvezo.sanca.ModeSelectScreen;
import com.norvezo.sanca.SettingsScreen;
import com.norvezo.sanca.fish.FishTank;
import com.norvezo.sanca.fishshop.FishShopScene;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.UnlockListBuilder;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameView extends GLSurfaceView implements GLSurfaceView.Renderer {
   private GameActivity activity;
   private float viewWidth;
   private float viewHeight;
   private GameLoop currentScreen;
   private UnlockListBuilder sceneBuilder;
   private TextureManager textureLoader;
   /**
    * Guards setRenderer, which GLSurfaceView accepts only once per view.
    */
   private boolean rendererSet;
   private boolean frameWarmed;
   /**
    * frameWarmed, introStarted and startupDone sequence the one-time switch to the fish state in
    * onDrawFrame.
    */
   private boolean introStarted;
   private boolean startupDone;

   public GameView(GameActivity activity) {
      super(activity);
      this.activity = activity;
      this.sceneBuilder = this.activity.getUnlockListBuilder();
      this.rendererSet = false;
      this.frameWarmed = false;
      this.introStarted = false;
      this.startupDone = false;
   }

   /**
    * Bonus exit and locked input are checked separately, so one call can rebuild twice. A failed
    * texture reload is only printed; the flags are still cleared.
    */
   private void handleState(GL10 gl, GameState state) {
      if(state == GameState.bonus && this.activity.exitRequested) {
         this.sceneBuilder.buildBonus();

         try {
            this.textureLoader.drawAll(gl);
         } catch (IOException e) {
            e.printStackTrace();
         }

         this.activity.exitRequested = false;
      }

      // gameover and gamestop reuse the content built for state playing.
      if(state == GameState.gameover || state == GameState.gamestop) {
         state = GameState.playing;
      }

      // Locked input marks content as needing a rebuild; onSurfaceCreated locks it before calling
      // here.
      if(this.activity.isInputLocked()) {
         this.sceneBuilder.buildForScene(state);

         try {
            this.textureLoader.drawAll(gl);
         } catch (IOException e) {
            e.printStackTrace();
         }

         this.activity.unlockInput();
      }

   }

   public final void setScreen(GameLoop screen, TextureManager textureLoader) {
      this.currentScreen = screen;
      this.textureLoader = textureLoader;
      if(!this.rendererSet) {
         this.setRenderer(this);
         this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
         this.rendererSet = true;
      }

   }

   @Override
   public final void onDrawFrame(GL10 gl) {
      // When no state change is reported the frame issues no GL calls at all.
      if(this.activity.isStateChanging()) {
         this.handleState(gl, this.currentScreen.createScene());
         gl.glClearDepthf(1.0F);
         // Both matrices are reset each frame because glOrthof multiplies onto the current matrix.
         gl.glMatrixMode(GL10.GL_PROJECTION);
         gl.glLoadIdentity();
         gl.glMatrixMode(GL10.GL_MODELVIEW);
         gl.glLoadIdentity();
         float cameraX;
         if(this.currentScreen instanceof GameScene) {
            cameraX = this.currentScreen.getCameraX();
            float cameraY = this.currentScreen.getCameraY();
            // Scrolling scenes shift the view horizontally by cameraX and vertically by cameraY.
            gl.glOrthof(cameraX, cameraX + this.viewWidth, cameraY, cameraY + this.viewHeight, -1.0F, 1.0F);
         } else if(this.currentScreen instanceof LevelMapScreen || this.currentScreen instanceof FishShopScene) {
            cameraX = this.currentScreen.getCameraX();
            gl.glOrthof(cameraX, cameraX + this.viewWidth, 0.0F, this.viewHeight, -1.0F, 1.0F);
         } else if(!(this.currentScreen instanceof IntroScreen) && !(this.currentScreen instanceof FishTank) && !(this.currentScreen instanceof SettingsScreen) && !(this.currentScreen instanceof ModeSelectScreen) && !(this.currentScreen instanceof FishScene)) {
            gl.glOrthof(0.0F, 800.0F, 0.0F, 480.0F, -1.0F, 1.0F);
         } else {
            gl.glOrthof(0.0F, this.viewWidth, 0.0F, this.viewHeight, -1.0F, 1.0F);
         }

         this.currentScreen.render(gl);
         // the first frame is only drawn; the switch to the fish state happens on the next one
         if(!this.introStarted && !this.frameWarmed) {
            this.frameWarmed = true;
         } else if(!this.startupDone) {
            this.startupDone = true;
            this.activity.switchState(GameState.fish);
            this.introStarted = true;
         }
      }

   }

   @Override
   public final void onSurfaceChanged(GL10 gl, int width, int height) {
      // A square surface is ignored: no viewport or layout is set.
      if(height != width) {
         // always lay out in landscape: width is the longer side
         if(height > width) {
            // A 480 by 800 portrait surface becomes 800 by 480.
            int swap = height;
            height = width;
            width = swap;
         }

         gl.glViewport(0, 0, width, height);
         ScreenConfig.setSurfaceSize(width, height);
         ScreenConfig.layoutHud(this.textureLoader.textures);
         this.viewWidth = ScreenConfig.screenWidth;
         // Height is set to 480 logical units, while width comes from ScreenConfig.screenWidth.
         this.viewHeight = 480.0F;
         gl.glEnable(GL10.GL_TEXTURE_2D);
      }

   }

   @Override
   public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
      gl.glClearDepthf(1.0F);
      gl.glDisable(GL10.GL_DEPTH_TEST);
      gl.glEnable(GL10.GL_BLEND);
      // Source colour is added unscaled and destination is scaled by one minus source alpha, the
      // blend for premultiplied alpha.
      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
      gl.glDepthFunc(GL10.GL_LEQUAL);
      gl.glShadeModel(GL10.GL_SMOOTH);
      gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
      gl.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
      gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
      gl.glEnable(GL10.GL_TEXTURE_2D);
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      // Locking input first makes handleState build the initial content after textures are loaded,
      // and then unlock.
      this.activity.lockInput();
      this.textureLoader.loadTextures(gl);
      this.handleState(gl, this.currentScreen.createScene());
      if(this.currentScreen instanceof IntroScreen) {
         this.activity.startPlay(((IntroScreen)this.currentScreen).getLevel(), false);
      }

      // The GL thread runs at the highest priority.
      Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
   }
}

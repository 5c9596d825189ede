/*
 * Runs the fish-bowl scene on the game loop as a three-stage state machine over render calls, with
 * a fish list filled by a FishSpawner, an optional FishSchool for special types and two on-screen
 * buttons. startLevel reads the saved unlock digits to set up the spawner and school. render
 * advances the stage, draws the layers in order and drives the spawner, while update moves the
 * fish once running. Touches go to the buttons unless the bonus overlay is active, which button 1
 * starts with pause and restart ends with resume.
 */
package com.norvezo.sanca.fish;

import android.os.Handler;
import android.view.MotionEvent;

import com.norvezo.data.FishConfig;
import com.norvezo.data.FishType;
import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SpriteCache;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.SaveData;
import com.norvezo.sanca.scene.SparklePool;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;
import com.norvezo.ui.screenshot.ScreenshotController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scripted background for the "fish bowl" scene.
 *
 * <p>Renders the tank, spawns and animates fish, loads resources on the second frame, and,
 * while the bonus overlay is active, delegates all touch input to {@link ScreenshotController}.
 */
public final class FishTank extends GameLoop {
	
	private ImageAssetLoader world;
	private ScaleSprite background;
	private FishSchool fishSchool;
	private GameActivity activity;
	private Random random;
	private ArrayList fishes;
	private FishSpawner spawner;
	private Scoreboard effects;
	private SpriteCache container;
	private TouchManager buttonHelper;
	private AnchoredWidget[] buttons;
	private GameState level;
	private FishType[] fishTypes = FishConfig.fishTypes;
	/**
	 * Set by button 1 and cleared by restart or endBonus; while set, touches go to the overlay and
	 * the buttons are not drawn.
	 */
	private boolean bonusActive;
	private ScreenshotController overlay;
	private SparklePool hud;
	
	
	private int stage; //0 = first frame, 1 = loading resources, 2 = running
	
	/**
	 * Static scratch shared by every instance: one decoded digit per fish type, and the buffer
	 * holding the save string.
	 */
	private static int[] digits = new int[FishConfig.fishTypes.length];
	private static StringBuffer buffer = new StringBuffer();
	
	/**
	 * Types counted into the school instead of being registered with the spawner.
	 */
	public static final Set specialFish = new HashSet();
	
	/**
	 * Whether the current gesture began on a button; MOVE and UP are ignored otherwise.
	 */
	private boolean pressed;
	
	@Override
	public float getCameraY() {
		return 0;
	}

	static {
		specialFish.add(FishType.fish01);
		specialFish.add(FishType.fish02);
		specialFish.add(FishType.fish03);
		specialFish.add(FishType.fish04);
	}
	
	@Override
	protected void update() { 
		if(stage == 2) {
			// Fish and the school move only in stage 2, after loading.
			for(int c = fishes.size() - 1; c >= 0; c--) {
				((MovingSprite)fishes.get(c)).update();
			}
			if(fishSchool != null)
				fishSchool.update();
			hud.update();
		}
	}

	@Override
	public void render(GL10 gl) {
		// Stage 1 is the second render: the unlock list is built and all images drawn with the GL
		// context, and an IOException is printed but still advances to stage 2.
		if(stage == 1){
			activity.getUnlockListBuilder().buildAll();
			try {
				world.drawAll(gl);
			} catch (IOException e) {
				e.printStackTrace();
			}
			stage += 1;
		}
		tick();
		// Layer order: background, sparkles, fish, buttons, school, effects, with the overlay last
		// so it covers the rest.
		background.draw(gl);
		if(stage == 2){
			hud.draw(gl);
			for(int c = fishes.size() - 1; c >= 0; c--) {
				((MovingSprite)fishes.get(c)).draw(gl);
			}
		}
		if(!bonusActive) TouchManager.drawWidgets(gl, buttons);
		if(fishSchool != null && stage == 2) fishSchool.draw(gl);
		effects.draw(gl);
		// The spawner runs from render rather than update, once per drawn frame.
		if(stage == 2)
			spawner.update();
		overlay.drawFrame(gl);
		// Stage 0 draws only the background, buttons and effects; the next render does the
		// loading.
		if(stage == 0)
			stage += 1;
	}

	@Override
	public float getCameraX() { return 0; }

	@Override
	public GameState createScene() { return GameState.bowl; }

	public void handleTouch(MotionEvent event) {
		if(bonusActive) 
			overlay.handleTouch(event);
		else {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN: 
				{
					pressed = false;
					int result = buttonHelper.pressAny(buttons, event);
					// pressAny results -1 and -2 count as no button hit.
					if(result == -1 || result == -2) pressed = false;
					else pressed = true; break;
				}
				case MotionEvent.ACTION_MOVE: 
				{ 
					if(pressed) 
						buttonHelper.releaseAny(buttons, event); 
					break;
				}
				case MotionEvent.ACTION_UP: 
				{
					if(pressed) { 
						// The result is matched against the ids passed as the fifth argument when
						// the widgets were built.
						int command = buttonHelper.confirmAny(buttons, event);
						switch(command) {
							// Button 0 opens the fish shop. Button 1 holds the bowl still and starts the
							// screenshot overlay, which takes every touch until it ends.
							case(0):{
								activity.showBowlShop(); break;
								}
							case(1):{
								bonusActive = true; pause(); overlay.capture(); break;
								}
						}
					}
				break;
				}
			}
		}
	}

	public FishTank(GameActivity activity, Handler handler, ImageAssetLoader res, SpriteCache container, Random random) {
		super(activity, handler);
		buttonHelper = activity.getUiBuilder();
		world = res;
		this.activity = activity;
		this.random = random;
		this.container = container;
		fishes = new ArrayList();
		hud = new SparklePool(activity, this, world);
		background = new ScaleSprite(this, world);
		effects = new Scoreboard(this, res);
		buttons = new AnchoredWidget[2];
		// Buttons sit 64 units in from the left and right edges at height 40; the fifth argument
		// is the command id handled on ACTION_UP.
		buttons[0] = activity.getUiBuilder().createPlainWidget(64, 40, 717, 718, 0, ScreenConfig.screenWidth);
		buttons[1] = activity.getUiBuilder().createPlainWidget(ScreenConfig.screenWidth - 64, 40, 731, 732, 1, ScreenConfig.screenWidth);
		overlay = new ScreenshotController(this, activity, res);
	}

	public void startLevel(GameState level) {
		// Resetting stage and calling markUninitialized make the next renders run the loading
		// sequence again.
		stage = 0; overlay.reset(); this.level = level; bonusActive = false; markUninitialized(); fishes.clear(); int count = 0;
		// The buffer is static, so earlier contents are cleared before the save string is
		// appended.
		if(buffer.length() > 0) buffer.delete(0, buffer.length());
		buffer.append(SaveData.getFishBowlUnlock(activity));
		// one digit per fish type; a nonzero digit stores the fish count plus one
		for(int c = digits.length - 1; c >= 0; c--) { 
			// Subtracting 0x30 turns an ASCII digit into its value; the save string needs at least
			// one character per fish type.
			digits[c] = Integer.valueOf(buffer.charAt(c) - 0x30); 
		}
		// The new spawner shares the fishes list, so what it spawns is updated and drawn here.
		spawner = new FishSpawner(activity, this, fishTypes, fishes); spawner.reset();
		// Special types only add to the school total. Every other type with a nonzero digit gets
		// a spawn limit of the digit minus one.
		for(int c = digits.length - 1; c >= 0; c--) {
			if(FishTank.specialFish.contains(fishTypes[c]))
			{
				if(digits[c] != 0) 
					count += digits[c] - 1;
			}
			else{
				if(digits[c] != 0) 
					spawner.addType(fishTypes[c], digits[c] - 1);
			}
		}
		if(count != 0) {
			// Fills from digits at indices 1 to 4, each adding its digit minus one entries in
			// order; with digits[1]=3 and digits[2]=2 the school gets two of type 1, then one of
			// type 2.
			FishType[] schoolTypes = new FishType[count]; int filled = 0;
				for(int c = 1; c < 5; c++) {
					if(digits[c] != 0) {
						for(int i = filled + digits[c] - 1; filled < i; filled++) schoolTypes[filled] = fishTypes[c];
					}
			}
			// The static slot count is set before the school is built and given the filled array.
			FishSchool.slotCount = count; 
			fishSchool = new FishSchool(this, world);
			fishSchool.init(schoolTypes); 
		} else fishSchool = null;
	}

	public SpriteCache getContainer() {
		return container;
	}

	public GameState getLevel() {
		return level;
	}

	public Random getRandom() {
		return random;
	}

	public ImageAssetLoader getWorld() {
		return world;
	}

	public boolean isBonusActive() {
		return bonusActive;
	}

	public void restart() {
		// Undoes the pause from button 1; endBonus clears the flag without resuming.
		overlay.reset(); bonusActive = false;
		resume();
	}

	public void endBonus() {
		bonusActive = false;
	}
	
}

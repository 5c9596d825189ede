/*
 * Hosts every game screen and moves among them through switchState, which looks up a case number
 * for the GameState, picks the matching screen object, plays or pauses the looped music, posts a
 * message to GameHandler and hands the screen to the GameView. The show and start methods build
 * each screen once on first use, prepare it and then call switchState, so a screen must be built
 * before its state is entered. onKeyDown, onTouchEvent, onPause and onWindowFocusChanged route by
 * the same case numbers to the current screen, and BACK and touches are swallowed while
 * inputLocked is set. Static flags resumed and hasFocus, set by the lifecycle callbacks, gate all
 * sound playback through playSound.
 */
package com.norvezo.sanca;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.SoundEffects;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.GameView;
import com.norvezo.graphics.SpriteCache;
import com.norvezo.platform.AdManager;
import com.norvezo.sanca.fish.FishTank;
import com.norvezo.sanca.fishshop.FishShopScene;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.LevelConfig;
import com.norvezo.sanca.scene.SlotPanel;
import com.norvezo.sanca.scene.UnlockListBuilder;
import com.norvezo.sound.SoundClip;
import com.norvezo.sound.SoundController;
import com.norvezo.sound.SoundManager;
import com.norvezo.sound.SoundSettings;
import com.norvezo.spritedata.FrameTable;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import java.util.Locale;
import java.util.Random;

public class GameActivity extends Activity {
	private GameState currentState;
	private GameView gameView;
	/**
	 * Static tilt readings exposed through getTiltX and getTiltY; no method in this class assigns
	 * them.
	 */
	static float tiltX;
	static float tiltY;
	private SpriteCache spriteCache;
	private AnchoredWidget menuButton;
	/**
	 * The three pause-screen widgets, created once by startLevel; in the gamestop state
	 * onTouchEvent presses, releases and confirms among them.
	 */
	private AnchoredWidget[] buttons;
	private ImageAssetLoader assetLoader;
	/**
	 * Sizes the buttons array; startLevel fills indices 0 to 2 by hand, so a new count needs
	 * matching widget code there.
	 */
	private static int buttonCount = 3;
	/**
	 * False while switchState runs and true once the new screen is handed to gameView;
	 * isStateChanging reports it.
	 */
	public boolean transitioning;
	private IntroScreen introScreen;
	private LoadingScene loadingScreen;
	private FishScene mainMenu;
	private LevelMapScreen levelMapScreen;	
	private FishTank bowlScreen;	
	private FishShopScene bowlShop;	
	private LevelSelectScreen levelSelect;
	private LevelConfig levelConfig;
	private GameScene gameScene;
	private NemoShopScreen bonusPanel;
	/**
	 * GameHandler that receives the message each switchState case posts; it is also passed to
	 * every screen this class builds.
	 */
	private Handler messenger;
	/**
	 * Slot panel rebuilt by each startPlay and handed to every GameScene that startLevel creates
	 * afterwards.
	 */
	public SlotPanel levelInfo;
	/**
	 * True from onCreate or onResume until onPause; playSound and the focus-driven music restart
	 * both require it.
	 */
	private static boolean resumed;
	/**
	 * Set in onCreate to whether SaveData.getControlMode returns 2, and later by setLandscape.
	 */
	private static boolean landscape;
	private UnlockListBuilder unlockListBuilder;
	/**
	 * Obtained in onCreate; playSound and stopSound check it for null, but updateSounds and
	 * releaseAudio call it directly and so must not run before onCreate has set it.
	 */
	private static SoundController soundManager;
	private FrameTable frameTable;
	/**
	 * Only unlockInput sets this to false; switchState, startNewGame, lockInput and onCreate only
	 * set it to true. While true, onKeyDown swallows BACK and onTouchEvent drops every touch.
	 */
	public boolean inputLocked;
	private TouchManager uiBuilder;
	private Random random;
	private ModeSelectScreen helpScreen;
	private SettingsScreen settingScreen;
	private SensorManager sensorManager;
	private SensorListener tiltListener;
	
	private boolean ready = false;
	public boolean exitRequested;
	private String androidId;
	/**
	 * Mirrors the last onWindowFocusChanged value; playSound stays silent while it is false.
	 */
	private static boolean hasFocus;
	
	private RelativeLayout rootLayout;
	private boolean fullscreen;
	/**
	 * Five fixed names, filled at indices 0 to 4 by the static initializer below.
	 */
	public static final String[] predatorNames;
	
	Handler uiHandler;
	
	static
	{
		String[] predators = new String[5];
		predators[0] = "predator1";
		predators[1] = "predator2";
		predators[2] = "predator3";
		predators[3] = "predator4";
		predators[4] = "predator5";
		predatorNames = predators;
	}
	
	
	@SuppressLint("HandlerLeak")
	public GameActivity() 
	{
		ready = false;
		// Both handlers are made at construction, before onCreate, so the screens built there and
		// the first switchState can already post to messenger.
		messenger = new GameHandler(this);
		uiHandler = new Handler();
		fullscreen =  false;
	}
	
	/**
	 * Empty hooks; GameHandler calls onBowlShown and onMenuShown when the matching messages
	 * arrive.
	 */
	public static void onTitleShown() {}

	public static void onMenuShown() {}
	
	public static void onBowlShown() {}
	
	public static void onLevelIdle() {}
	

	/**
	 * Pauses every clip through soundManager; it has no null check, so it needs onCreate to have
	 * run.
	 */
	public static void releaseAudio() {
		soundManager.pauseAll();
	}
	
	/**
	 * Rebuilds the root layout and sets ScreenConfig.smallScreen from the smaller display side; a
	 * 320x480 screen gives 320, so smallScreen is true.
	 */
	private void setupLayout()
	{
		rootLayout = new RelativeLayout(this);
		Display display = this.getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Flag screens whose shorter side is below 480 px
		if(Math.min(screenWidth, screenHeight) < 480){
			ScreenConfig.smallScreen = true;
		}else{
			ScreenConfig.smallScreen = false;
		}
		this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// Replaces any previous content with the new layout; onCreate adds gameView to it
		// afterwards, so setupLayout must come first.
		this.setContentView(rootLayout);
		display.getMetrics(new DisplayMetrics());
	}
	
	public static void setLandscape(final boolean flag)
	{
		landscape = flag;
	}
	
	/**
	 * Used by the in-game menu button, BACK during play and onPause, each only while the level is
	 * unfinished. The scene is reset and paused before switchState(gamestop), which pauses all
	 * four looped tracks and keeps gameScene on screen; the banner call comes last.
	 */
	private void pauseLevel()
	{
		gameScene.restartLevel();
		gameScene.pause();
		switchState(GameState.gamestop);
		AdManager.showBanner();
	}
	
	/**
	 * Called by the pause screen's R.id.wi button: it resumes gameScene, restarts the in-game
	 * track and calls showGameOver on the scene, without itself calling switchState, so
	 * currentState is left as gamestop.
	 */
	private void restartLevel()
	{
		gameScene.resume();
		updateSounds(SoundEffects.backgroundSound);
		gameScene.showGameOver();
	}
	
	/**
	 * Builds a non-cancelable warning dialog whose OK button just dismisses it and whose second
	 * button hands the link from R.string.x4 to ViewUriClickListener.
	 */
	private Dialog buildErrorDialog(int titleId, int messageId)
	{
		String stupidString = getString(R.string.x4);

		String url = stupidString;
		
		// The link may carry language and region placeholders
		if(stupidString.contains("%lang%") || stupidString.contains("%region%")){
			Locale localeSettings = Locale.getDefault();
			String lang = localeSettings.getLanguage().toLowerCase();
			String region = localeSettings.getCountry().toLowerCase();
			// With locale en_US, lang is en and region is us; String.replace swaps every
			// occurrence of each placeholder.
			url = stupidString.replace("%lang%", lang).replace("%region%", region);
		}
		
		Uri marketURI = Uri.parse(url);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId)
		.setIcon(android.R.drawable.stat_sys_warning)
		.setMessage(messageId)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, null)
		.setNegativeButton(R.string.x3, new ViewUriClickListener(this,
				marketURI));
		return builder.create();
	}

	/**
	 * The panel is built once and reused; open(level) runs before switchState so the bonus case
	 * shows an already loaded panel with the banner and menu music.
	 */
	public final void showBonus(int level) {
		if (bonusPanel == null) {
			bonusPanel = new NemoShopScreen(this, assetLoader, messenger);
		}
		bonusPanel.open(level);
		switchState(GameState.bonus);
	}

	public static float getTiltX() {
		return tiltX;
	}

	public static float getTiltY() {
		return tiltY;
	}

	/**
	 * The pause widgets are built only on the first call, while gameScene is still null; later
	 * calls keep them and only replace the GameScene.
	 */
	public final void startLevel(int level, boolean replay) {
		if (gameScene == null) {
			// The x position is scaled by ScreenConfig.scaleX while y stays at 458.
			menuButton = uiBuilder.createPlainWidget(768.0f * ScreenConfig.scaleX, 458.0f, 195,
					195, R.id.we, ScreenConfig.screenWidth);
			menuButton.setMargins(20, 20, 20, 20);
			
			buttons = new AnchoredWidget[buttonCount];
			float screenCenterX = ScreenConfig.centerX;
			float screenCenterY = ScreenConfig.centerY;
			// The three buttons share one row 90 above center, at center minus 174, center, and
			// center plus 168. In gamestop, R.id.wh opens level select, R.id.wj opens the bonus
			// panel and R.id.wi calls restartLevel.
			buttons[0] = uiBuilder.createPlainWidget(
					screenCenterX - 174.0f,
					screenCenterY - 90.0f, 165, 166,
					R.id.wh, ScreenConfig.screenWidth);
			buttons[1] = uiBuilder.createPlainWidget(
					screenCenterX,
					screenCenterY - 90.0f, 167, 168,
					R.id.wj, ScreenConfig.screenWidth);
			buttons[2] = uiBuilder.createPlainWidget(
					168.0f + screenCenterX,
					screenCenterY - 90.0f, 169, 170,
					R.id.wi, ScreenConfig.screenWidth);
		} else {
			gameScene = null;
		}
		// The new scene takes whatever levelInfo startPlay last built.
		gameScene = new GameScene(this, messenger, assetLoader,
				spriteCache, random, level, levelInfo, replay);
	}

	// Plays the given clip if it is one of the looped tracks and pauses the others; null pauses all.
	public static void updateSounds(SoundClip clip) {
        if(clip == null){
        	soundManager.pause(SoundEffects.backgroundSound);
        	soundManager.pause(SoundEffects.menuMusic);
        	soundManager.pause(SoundEffects.loadingMusic);
        	soundManager.pause(SoundEffects.sleepSound);
        	return;
        }

        // Tracks are matched by resource id, not by reference. A clip matching none of the four,
        // such as buttonClickSound, pauses all four and plays nothing; a match goes through
        // playSound, so it stays silent while the window is unfocused or paused.
        if (clip.getResId() == SoundEffects.backgroundSound.getResId())
            GameActivity.playSound(clip);
        else 
            soundManager.pause(SoundEffects.backgroundSound);

        if (clip.getResId() == SoundEffects.menuMusic.getResId())
            GameActivity.playSound(clip);
        else 
            soundManager.pause(SoundEffects.menuMusic);

        if (clip.getResId() == SoundEffects.loadingMusic.getResId())
            GameActivity.playSound(clip);
        else 
            soundManager.pause(SoundEffects.loadingMusic);

        if (clip.getResId() == SoundEffects.sleepSound.getResId())
            GameActivity.playSound(clip);
        else 
            soundManager.pause(SoundEffects.sleepSound);
        
    }

	/**
	 * The screen is built once and the page is loaded before the switch. Callers pass a level
	 * divided by 12, so level 13 opens page 1.
	 */
	public final void showSelectLevel(int page) {
		if (this.levelSelect == null) {
			this.levelSelect = new LevelSelectScreen(this, this.assetLoader,
					this.messenger);
		}
		this.levelSelect.loadPage(page);
		this.switchState(GameState.selectlevel);
	}

	/**
	 * switchState never clears inputLocked, so a screen stays locked against BACK and touches
	 * until this is called.
	 */
	public final void unlockInput() {
		this.inputLocked = false;
	}

	/**
	 * Rebuilds levelConfig, the slot panel and the intro screen on every call; applyLevel runs before
	 * the panel and intro are created for the same index.
	 */
	public final void startPlay(int levelIndex, boolean replay) {

		this.levelConfig = new LevelConfig();
		LevelConfig.applyLevel(levelIndex, this);
		

		this.levelInfo = new SlotPanel(this,
				this.assetLoader, levelIndex);
		this.introScreen = new IntroScreen(this,
				this.assetLoader, messenger, levelInfo);
		// The intro is started before switchState(intro), which then shows it, starts the loading
		// music and posts to GameHandler.
		this.introScreen.startIntro(levelIndex, replay);

		this.switchState(GameState.intro);
	}

	/**
	 * The tank is built once and reused; BACK on the bowl later branches on bowlScreen.getLevel()
	 * being fish, bonus or gameover.
	 */
	public final void showBowl(GameState state) {

		if (this.bowlScreen == null) {
			this.bowlScreen = new FishTank(this, messenger,
					this.assetLoader, spriteCache, random);
		}
		this.bowlScreen.startLevel(state);
		this.switchState(GameState.bowl);
	}

	public final FishTank getBowlScreen() {
		return this.bowlScreen;
	}

	public final SpriteCache getSpriteCache() {
		return this.spriteCache;
	}

	public final TouchManager getUiBuilder() {
		return this.uiBuilder;
	}

	public final AnchoredWidget getMenuButton() {
		return this.menuButton;
	}

	public final AnchoredWidget[] getButtons() {
		return this.buttons;
	}

	public final String getAndroidId() {
		return this.androidId;
	}

	public final LevelConfig getLevelConfig() {
		return this.levelConfig;
	}

	public final Random getRandom() {
		return this.random;
	}

	public final UnlockListBuilder getUnlockListBuilder() {
		return this.unlockListBuilder;
	}

	public static boolean isLandscape() {
		return landscape;
	}

	/**
	 * Callers pass 0 from openLevelMap, the level-select page on BACK, or (level+1)/12 from the
	 * bowl.
	 */
	public final void showLevelMap(int level) {
		if (levelMapScreen == null) {
			levelMapScreen = new LevelMapScreen(this,
					assetLoader, messenger);
		}
		levelMapScreen.scrollToLevel(level);
		this.switchState(GameState.levelMap);
	}
	
	/**
	 * BACK in help reads helpScreen.getState(); bowolshop, bonus and levelMap lead back to those
	 * screens, and any other value leaves BACK doing nothing.
	 */
	public final void showHelp(GameState state) {
		if (helpScreen == null) {
			helpScreen = new ModeSelectScreen(this,
					assetLoader, messenger);
		}
		helpScreen.setState(state);
		this.switchState(GameState.help);
	}

	/**
	 * BACK in settings restarts level 0 as a replay when settingScreen.getState() is playing, and
	 * returns to the main menu otherwise.
	 */
	public final void showSetting(GameState state) {
		if (settingScreen == null) {
			settingScreen = new SettingsScreen(this,
					assetLoader, messenger);
		}
		settingScreen.onEnter(state);
		this.switchState(GameState.setting);
	}

	/**
	 * Only R.id.we acts, and only while the level is unfinished. Assumes gameScene exists, as
	 * startLevel builds this button before assigning it.
	 */
	public final void onMenuButton(int buttonId) {
		switch (buttonId) {
		default:
			return;
		case R.id.we:
			// After the level ends the button does nothing, not even the click sound.
			if (gameScene.isFinished())
				break;
			pauseLevel();
			playSound(SoundEffects.buttonClickSound);
		}
	}

	/**
	 * Sound is dropped, not queued, before soundManager exists, while the window lacks focus or
	 * between onPause and onResume; the focus handler restarts screen music instead.
	 */
	public static void playSound(SoundClip clip) {
		if ((soundManager == null) || (!hasFocus) || (!resumed))
			return;
		soundManager.play(clip);
	}
	
	/**
	 * Pausing needs only the controller, so it works even while unfocused or paused.
	 */
	public static void stopSound(SoundClip clip) {
		if (soundManager == null)
			return;
		soundManager.pause(clip);
	}

	/**
	 * Cached lookup from GameState.ordinal() to the case numbers used by switchState, onKeyDown,
	 * onPause, onTouchEvent and onWindowFocusChanged; built on first use.
	 */
	private static int[] stateOrdinals;
	// Maps each state to the case number used by the switches below
	private static int[] getStateOrdinals()
	{
		if(stateOrdinals != null)
			return stateOrdinals;
		
		// Entries not assigned stay 0, which matches no case and takes each switch's default. Each
		// try catches NoSuchFieldError, so a constant absent from the loaded GameState leaves its
		// slot 0 instead of failing. For example bowl maps to 9, so the bowl state runs case 9 in
		// every switch; any renumbering must be mirrored in all of them.
		int[] newStateOrdinal = new int[GameState.values().length];
		try
		{
			newStateOrdinal[GameState.bowl.ordinal()] = 9;
		}
		catch (NoSuchFieldError ignored){
		}
		try
		{
			newStateOrdinal[GameState.bowolshop.ordinal()] = 12;
		}
		catch (NoSuchFieldError ignored){
		}
		try
		{
			newStateOrdinal[GameState.fish.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored){
		}
		try
		{
			newStateOrdinal[GameState.playing.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored){
		
		}
		try
		{
			newStateOrdinal[GameState.intro.ordinal()] = 6;
		}
		catch (NoSuchFieldError ignored){
		}
		try
		{
			newStateOrdinal[GameState.gameover.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored){
		}
		try
		{
			newStateOrdinal[GameState.gamestop.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored){
		}
		try
		{
			newStateOrdinal[GameState.loading.ordinal()] = 8;
		}
		catch (NoSuchFieldError ignored){
		}
		try
		{
			newStateOrdinal[GameState.levelMap.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored){
		}
		try
		{
			newStateOrdinal[GameState.bonus.ordinal()] = 11;
		}
		catch (NoSuchFieldError ignored){
		}
		try
		{
			newStateOrdinal[GameState.selectlevel.ordinal()] = 10;
		}
		catch (NoSuchFieldError ignored){
		}
		try
		{
			newStateOrdinal[GameState.setting.ordinal()] = 13;
		}
		catch (NoSuchFieldError ignored){
		}	
		try
		{
			newStateOrdinal[GameState.help.ordinal()] = 7;
		}
		catch (NoSuchFieldError ignored){
		}
	
		stateOrdinals = newStateOrdinal;
		return newStateOrdinal;
	}
	
	
	
	/**
	 * state must not be null. A state whose screen was never built passes a null scene to
	 * setScreen, e.g. setting reached here before showSetting.
	 */
	public final void switchState(GameState state) {

		GameLoop scene = null;

		// Stays false until setScreen returns at the end, so isStateChanging reports false during
		// the switch.
		transitioning = false;

		this.currentState = state;
		switch (getStateOrdinals()[this.currentState.ordinal()]) {
	
		case 6:
			AdManager.showBanner();
			scene = introScreen;
			updateSounds(SoundEffects.loadingMusic);
			// GameHandler turns this id into onBowlShown and R.id.yx into onMenuShown; each case
			// only chooses which hook follows the switch.
			messenger.sendMessage(messenger.obtainMessage(2131099664));
			break;
		case 2:
			AdManager.showBanner();
			scene = levelMapScreen;
			updateSounds(SoundEffects.menuMusic);
			messenger.sendMessage(messenger.obtainMessage(R.id.yx));
			break;
		case 9:
			AdManager.showAd();
			scene = bowlScreen;
			updateSounds(SoundEffects.menuMusic);
			messenger.sendMessage(messenger.obtainMessage(R.id.yx));
			break;
		case 3:
			AdManager.showAd();
			scene = gameScene;
			updateSounds(SoundEffects.backgroundSound);
			messenger.sendMessage(messenger.obtainMessage(R.id.yx));
			break;
		case 10:
			AdManager.showBanner();
			scene = levelSelect;
			updateSounds(SoundEffects.menuMusic);
			messenger.sendMessage(messenger.obtainMessage(R.id.yx));
			break;
		case 11:
			AdManager.showBanner();
			scene = bonusPanel;
			updateSounds(SoundEffects.menuMusic);
			messenger.sendMessage(messenger.obtainMessage(2131099665));
			break;
		case 4:
			// Gameover and gamestop pause all four looped tracks and keep gameScene as the
			// scene.
			updateSounds(null);	
			messenger.sendMessage(messenger.obtainMessage(2131099664));

			scene = gameScene;
			break;
		case 5:
			updateSounds(null);	
			scene = gameScene;
			messenger.sendMessage(messenger.obtainMessage(R.id.yx));
			break;
		case 12:
			AdManager.showAd();
			scene = bowlShop;
			updateSounds(SoundEffects.menuMusic);
			messenger.sendMessage(messenger.obtainMessage(R.id.yx));
			break;
		case 1:
			if(mainMenu != null)
				messenger.sendMessage(messenger.obtainMessage(2131099663));
			else{
				// Only on the first visit are the music and effects flags copied from
				// SoundSettings into ScreenConfig and FishScene built; later visits reuse the menu
				// and post a different message.
				if(SoundSettings.isMusicEnabled(this))
					ScreenConfig.musicEnabled = true;
				else ScreenConfig.musicEnabled = false;
				
				if(SoundSettings.isEffectsEnabled(this))
					ScreenConfig.effectsEnabled = true;
				else ScreenConfig.effectsEnabled = false;
				
				mainMenu = new FishScene(this, assetLoader, messenger);
				messenger.sendMessage(messenger.obtainMessage(2131099660));
			}
			
				
			scene = mainMenu;
			updateSounds(SoundEffects.menuMusic);
			break;
		case 13:
			AdManager.showAd();
			scene = settingScreen;
			updateSounds(SoundEffects.menuMusic);
			messenger.sendMessage(messenger.obtainMessage(R.id.yx));
			break;
		// Loading changes no sound, posts nothing and makes no ad call.
		case 8:
			scene = loadingScreen;
			break;
		case 7:
			AdManager.showInterstitial();
			scene = helpScreen;
			updateSounds(SoundEffects.menuMusic);
			messenger.sendMessage(messenger.obtainMessage(R.id.yx));
			break;
		
		default:
		}
		// Playing, gameover and gamestop keep the lock state they had on entry; every other screen
		// starts locked and receives no touch until unlockInput is called.
		if ((this.currentState != GameState.playing) && (this.currentState != GameState.gameover)
				&& (this.currentState != GameState.gamestop)) {
			// Lock input on every screen but the in-game ones
			this.inputLocked = true;
		} 
		this.gameView.setScreen(scene, this.assetLoader);
		this.transitioning = true;
	}
	
	public final boolean isStateChanging() {
		return this.transitioning;
	}

	/**
	 * State is loaded before the switch so case 12 shows the refreshed shop.
	 */
	public final void showBowlShop() {
		if (this.bowlShop == null) {
			this.bowlShop = new FishShopScene(this,
					this.messenger, this.assetLoader);
		}
		bowlShop.loadState();
		switchState(GameState.bowolshop);
	}

	/**
	 * Switching to playing leaves inputLocked unchanged, so the explicit lock after it means play
	 * accepts touches only once unlockInput runs.
	 */
	public final void startNewGame() {
		switchState(GameState.playing);
		inputLocked = true;
		AdManager.isAdReady();
	}

	public final void lockInput() {
		this.inputLocked = true;
	}

	public final GameState getState() {
		return this.currentState;
	}

	@Override
	public void onConfigurationChanged(final Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The sensor manager is needed by onResume to register tiltListener and by onPause to
		// unregister it.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		landscape = (SaveData.getControlMode(this) == 2);		
		// Registered while the activity is resumed (onResume, onPause).
		tiltListener = new TiltListener(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		random = new Random();

		// Read once here and returned by getAndroidId.
		androidId = android.provider.Settings.System.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
			
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setupLayout();
		
		transitioning = true;
		spriteCache = new SpriteCache();
		// assetLoader must exist before frameTable, unlockListBuilder, uiBuilder and every screen,
		// all of which are built from it.
		assetLoader = new ImageAssetLoader(this);
		frameTable = assetLoader.getLayout();
		unlockListBuilder = new UnlockListBuilder(assetLoader, frameTable);
		uiBuilder = new TouchManager(assetLoader, spriteCache);

		loadingScreen = new LoadingScene(this,
				assetLoader, messenger);
		// gameView has to exist before switchState, which calls setScreen on it.
		gameView = new GameView(this);
		rootLayout.addView(gameView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// The loading screen is shown directly, then switchState(loading) records currentState,
		// which onKeyDown, onPause, onTouchEvent and onWindowFocusChanged read.
		gameView.setScreen(this.loadingScreen, this.assetLoader);
		this.inputLocked = true;

		switchState(GameState.loading);

		// soundManager is fetched only after switchState(loading); that order works because the
		// loading case calls no sound method.
		soundManager = SoundManager.getInstance(this, SoundEffects.allSounds);
		
		// Set here as well as in onResume, so sound can play as soon as focus arrives.
		resumed = true;
		
		AdManager.init(this);
		AdManager.showAd();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 123 and 124 build the same warning dialog with different title and message strings;
		// other ids take the platform default.
		switch (id) {
		default:
			return super.onCreateDialog(id);
		case 123:
			return buildErrorDialog(R.string.x5, R.string.x6);
		case 124:
			return buildErrorDialog(R.string.x1, R.string.x2);
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While locked, BACK is consumed, so it reaches neither the current screen nor the
			// default handling.
			if (inputLocked)
				return true;

			switch (getStateOrdinals()[currentState.ordinal()]) {
			
			case 9:
				if (bowlScreen != null) {
					// With the bonus active, BACK restarts the tank instead of leaving it; a level
					// matching none of the checks keeps the bowl open.
					if (bowlScreen.isBonusActive()) {
						bowlScreen.restart();
						return true;
					}
					if (bowlScreen.getLevel() == GameState.fish) {
						switchState(GameState.fish);
						return true;
					}
					if (bowlScreen.getLevel() == GameState.bonus) {
						showBonus(bonusPanel.getLevel());
						return true;
					}
					if (bowlScreen.getLevel() == GameState.gameover) {
						// Twelve levels per page: after the last one go back to the map
						if ((gameScene.getLevel() + 1) % 12 != 0){					
							showBonus(gameScene.getLevel() + 1);
							return true;
						}
						// Level 11 gives (11+1)%12 == 0, so showLevelMap(1); level 5 instead opens
						// showBonus(6).
						showLevelMap((gameScene.getLevel() + 1) / 12);
					}
				}
				return true;
			case 10:
				// Without a level select screen, BACK goes through openLevelMap, which plays the
				// click and opens the map at 0.
				if (levelSelect == null) {
					openLevelMap();
					return true;
				}
				showLevelMap(levelSelect.getPage());
				return true;
			case 2:
				if (levelMapScreen != null) {
					// An open purchase is cancelled first; only a second BACK returns to the main
					// menu.
					if (levelMapScreen.isPurchasing()) {
						levelMapScreen.cancelPurchase();
						return true;
					}
					switchState(GameState.fish);
				}
				return true;

			case 11:
				// Without a bonus panel, BACK returns to the page of levelSelect, so this path
				// needs levelSelect to exist.
				if (bonusPanel == null) {
					showSelectLevel(levelSelect.getPage());
					return true;
				}
				if (bonusPanel.isConfirming()) {
					bonusPanel.cancelConfirm();
					return true;
				}
				// Level to page: level 25 lands on page 2.
				showSelectLevel(bonusPanel.getLevel() / 12);
				return true;
			case 3:
				if (gameScene != null) {
					if (!gameScene.isFinished()) {
						pauseLevel();
					}
					return true;
				}
				return true;

			// BACK is ignored on the pause screen; only its three buttons leave it.
			case 5:
				return true;
			case 4:
				// Game over returns to the page of the played level, e.g. level 12 opens page 1.
				showSelectLevel(gameScene.getLevel() / 12);
				return true;
			case 7:
				if (helpScreen != null) {
					
					if (helpScreen.getState() == GameState.bowolshop){
						showBowlShop();
						return true;
					}

					if (helpScreen.getState() == GameState.bonus){
						bonusPanel.reset();
						switchState(GameState.bonus);
						return true;
					}
					if (helpScreen.getState() == GameState.levelMap){
						showLevelMap(levelMapScreen.getSelectedLevel());
						return true;
					}

					
				}
				return true;
			case 12:
				if (bowlShop != null) {
					// Returning from the shop reopens the bowl with the tank's recorded state, so
					// bowlScreen must exist.
					showBowl(bowlScreen.getLevel());
				}
				return true;
			case 13:
				if (settingScreen != null) {
					if (settingScreen.getState() == GameState.playing){
						// Settings opened from play restart level 0 as a tutorial replay.
						startPlay(0, true);
						return true;
					}
					else{
						switchState(GameState.fish);
					}

				}
				return true;
			case 6:
				if (introScreen != null){
					// exitRequested is set before the switch back to the level's pre-level shop.
					exitRequested = true;
					showBonus(introScreen.getLevel());		
				}				
				return true;
			case 1:
				// BACK on the main menu only hides the ad and is always consumed, so it never
				// reaches the default handling from here.
				if (mainMenu != null)
					AdManager.hideAd();
				return true;

			default:
				// Loading, case 8, and any unmapped state get the default activity handling.
				return super.onKeyDown(keyCode, event);
			}
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onPause() {
		
		// Cleared first so nothing played during the rest of onPause is heard.
		resumed = false;
		
		updateSounds(null);	
		sensorManager.unregisterListener(tiltListener);
		
		super.onPause();
		// An unfinished level is paused, so returning to the app shows the pause screen rather
		// than live play.
		switch (getStateOrdinals()[currentState.ordinal()]) {
		case 3:
			if (!gameScene.isFinished()) {
				pauseLevel();
			}
			break;
		default:
			break;
		}
		if (gameView != null) {
			gameView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the legacy SensorListener API for the accelerometer at the game delay rate; onPause
		// unregisters it.
		sensorManager.registerListener(tiltListener, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
		
		if (gameView != null) {
			gameView.onResume();
		}

		// Music is not restarted here; onWindowFocusChanged does that once focus returns.
		resumed = true;
	}

	@Override
	public void onStart() {
		super.onStart();		
	}

	@Override
	public void onStop() {
		super.onStop();		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.currentState != null) {
			// Locked input is consumed with no screen seeing it.
			if (this.inputLocked) {
				return true;
			}
			switch (getStateOrdinals()[this.currentState.ordinal()]) {

			case 9:
				if (bowlScreen != null) {
					bowlScreen.handleTouch(event);
					return true;
				}
				return true;
			case 10:
				if (levelSelect != null) {
					levelSelect.onTouch(event);
					return true;
				}
				return true;
			case 2:
				if (levelMapScreen != null) {
					levelMapScreen.onTouch(event);
					return true;
				}
				return true;
			case 11:
				if (bonusPanel != null) {
					bonusPanel.onTouch(event);
					return true;
				}
				return true;
			case 3:
				// gameScene is used without a null check, relying on startLevel having built it
				// before play.
				gameScene.onTouch(event);
				return true;
			case 5:
				// getAction is compared unmasked, so only plain down, move and up reach the pause
				// buttons; other actions fall through to return true.
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					this.uiBuilder.pressAny(this.buttons, event);
					return true;
				}
				if (action == MotionEvent.ACTION_MOVE) {
					this.uiBuilder.releaseAny(this.buttons, event);
				}
				if (action == MotionEvent.ACTION_UP) {
					int buttonId = this.uiBuilder.confirmAny(this.buttons, event);
					// -1 and -2 mean no button was released
					if (buttonId != -1 && buttonId != -2){
						
						switch (buttonId) {
						case R.id.wh:
							playSound(SoundEffects.buttonClickSound);
							showSelectLevel(gameScene.getLevel() / 12);
							String levelName = "level" + gameScene.getLevel();
							break;
						case R.id.wi:
							playSound(SoundEffects.buttonClickSound);
							restartLevel();							
							break;
						case R.id.wj:
							playSound(SoundEffects.buttonClickSound);						
							showBonus(gameScene.getLevel());
							String levelName2 = "level" + gameScene.getLevel();
							break;
						default:
								break;
						}
					}
					return true;
				}
				return true;
			case 4:
				// On game over, touches go to the scene's results panel rather than the scene
				// itself.
				gameScene.getResultsPanel().onTouch(event);
				return true;
			case 6:
				if (introScreen != null) {
					introScreen.onTouch(event);
					return true;
				}
				return true;
			case 1:
				if (mainMenu != null) {
					mainMenu.onTouch(event);
				}
				return true;
			case 7:
				if (helpScreen != null) {
					helpScreen.onTouch(event);
				}
				return true;
			case 12:
				if (bowlShop != null) {
					bowlShop.onTouch(event);
				}
				return true;
			case 13:
				if (settingScreen != null) {
					settingScreen.onTouch(event);
				}
				return true;
			
			}
			// States without a case, such as loading, consume the touch unhandled.
			return true;
		}
		return true;
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Stored before the check so playSound sees the new focus value.
		GameActivity.hasFocus = hasFocus;
		// Only menu-style screens and the intro restart music here; play, game over, pause and
		// loading get no track on refocus.
		if(hasFocus && resumed)
		{
			switch (getStateOrdinals()[currentState.ordinal()]) {
			case 1:
			case 2:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				updateSounds(SoundEffects.menuMusic);
				break;
			case 6:
				updateSounds(SoundEffects.loadingMusic);
				break;
			}
		}		
	}

	public final Random random() {
		return this.random;
	}

	/**
	 * Plays the click and opens the map scrolled to level 0.
	 */
	public final void openLevelMap() {
		playSound(SoundEffects.buttonClickSound);
		showLevelMap(0);
	}
	
	public final boolean isReady()
	{
		return this.ready;
	}
	
	public final boolean isInputLocked()
	{
		return this.inputLocked;
	}
}

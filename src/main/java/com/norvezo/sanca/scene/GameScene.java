/*
 * Runs one fishing level. The constructor marks the level's fish types in the saved bowl unlock
 * string and picks the input controller from the saved control mode. It then builds the panels,
 * pools, overlays, the player and the level entities in a fixed order. Each frame, update advances
 * the timers and every entity while holding the scene's lock and caches the controller position;
 * render then draws back to front and runs the collision checks. startLevel releases all fish and
 * starts a pre-delay and an end timer, and when that timer expires update calls finishLevel(true),
 * which saves progress, may unlock the next level and opens the results panel.
 */
package com.norvezo.sanca.scene;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import com.norvezo.data.FishConfig;
import com.norvezo.data.FishType;
import com.norvezo.data.GameState;
import com.norvezo.data.SoundEffects;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SpriteCache;
import com.norvezo.sanca.PausePanel;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.ResultsPanel;
import com.norvezo.sanca.SaveData;
import com.norvezo.sanca.entity.EffectManager;
import com.norvezo.sanca.entity.EffectPool;
import com.norvezo.sanca.entity.Fish;
import com.norvezo.sanca.entity.FishPlayer;
import com.norvezo.sanca.entity.Hunter;
import com.norvezo.sanca.entity.Overlay;
import com.norvezo.sanca.entity.SideMarker;
import com.norvezo.sanca.fishing.ui.ComboHelpPanel;
import com.norvezo.sanca.fishing.ui.LifeHelpPanel;
import com.norvezo.sanca.fishing.ui.FishCatchScene;
import com.norvezo.sanca.fishing.ui.StageButton;
import com.norvezo.sanca.scene.input.JoystickController;
import com.norvezo.sanca.scene.input.SlingshotController;
import com.norvezo.sanca.scene.input.SpringDragController;
import com.norvezo.sanca.sprite.BonusBanner;
import com.norvezo.sanca.sprite.SkillTracker;
import com.norvezo.sanca.sprite.SplashManager;
import com.norvezo.sanca.sprite.SpriteManager;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;
import com.norvezo.ui.touch.TouchHandlerFactory;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class GameScene extends GameLoop {

    /**
     * World of the current level, set to levelNumber / 12 in the constructor; being static, it
     * holds the value of the most recently built scene.
     */
    public static int worldIndex;
    /**
     * Shared scratch buffer for the bowl unlock string; the constructor empties it before each
     * use, so text from an earlier scene never reaches the saved value.
     */
    private static StringBuffer levelBuffer = new StringBuffer();
    /**
     * introShown and winTriggered are each set once, in update, after the pre-delay: introShown
     * gates the single controller activation and winTriggered keeps finishLevel(true) from being
     * requested twice.
     */
    private boolean introShown = false;
    private boolean winTriggered = false;
    /**
     * Milliseconds counted after the pre-delay; it stops growing once it passes timeLimit.
     */
    private float levelTimer;
    /**
     * Play time in milliseconds counted while the level has not started and is not finished,
     * capped at one hour and read by getElapsedSeconds.
     */
    private float elapsedMillis = 0.0f;
    private float timeLimit;
    private boolean overlayHidden = false;
    private boolean failed = false;
    private boolean levelStarted = false;
    /**
     * Milliseconds counted after startLevel before levelTimer begins to run.
     */
    private float preDelayMillis;
    private GameActivity activity;
    private ImageAssetLoader assetLoader;
    private int level;
    private SpriteCache spriteCache;
    private AnchoredWidget touchWidget;
    private TouchManager touchManager;
    private LevelConfig levelConfig;
    private Counter counter;
    private FishCatchScene tutorial;
    private ComboHelpPanel comboHelpPanel;
    private LifeHelpPanel lifeHelpPanel;
    private StageButton stageButton;
    private SlotPanel slotPanel;
    private Random random;
    private DualButtons dualButtons;
    private FrameAnimation frameAnimation;
    private SpawnPool spawnPool;
    private EffectManager effectManager;
    private EffectPool effectPool;
    private ActionBar actionBar;
    private FloatTextGroup floatTextGroup;
    private SparklePool sparkPool;
    private Reel reel;
    /**
     * Set by finishLevel; it blocks re-entry there and makes render draw the results panel instead
     * of the pause panel.
     */
    private boolean finished;
    private EntityPool entityPool;
    private EntityManager entityManager;
    private SkillTracker skillTracker;
    private SpriteManager spriteManager;
    private Overlay backOverlay;
    private Overlay frontOverlay;
    /**
     * Controller position cached by update and reused by render, finishLevel and restartLevel.
     */
    private float cameraX;
    private float cameraY;
    private GaugeBar gaugeBar;
    private ScoreCounter scoreCounter;
    private int[] counts;
    /**
     * Each group stays null when its LevelConfig.stageValues entry is zero.
     */
    private Fish[] groupA;
    private Fish[] groupB;
    private Fish[] groupC;
    private Fish[] groupD;
    private ItemCounter itemCounter;
    private PausePanel pausePanel;
    private ResultsPanel resultsPanel;
    private Boat boat;
    private FishPlayer player;
    private CatchController catchController;
    private ItemEffectGroup itemEffectGroup;
    private BonusBanner bonusBanner;
    private SplashManager splashManager;
    private Spawner spawnDirector;
    private CollisionManager collisionManager;
    private TouchController touchController;
    /**
     * Chosen from the saved control mode; it also supplies the camera coordinates through
     * getCameraX and getCameraY.
     */
    private Entity controller;

    /**
     * Order matters below: levelConfig.startLevel must run before its pool and entity manager are
     * read, and spriteManager.init before its bonus banner and splash manager are taken.
     */
    public GameScene(GameActivity _activity, Handler _handler,
                     ImageAssetLoader _assetLoader, SpriteCache sprites,
                     Random random, int levelNumber, SlotPanel panel, boolean personalBest) {
        super(_activity, _handler);

        // Unlock newly obtained fish in bowl collection
        FishType[] obtainedFish = LevelConfig.fishTypes;

        // Empties the shared buffer so that the saved string appended next is its only content.
        if (levelBuffer.length() != 0)
            levelBuffer.delete(0, levelBuffer.length());

        String savedData = SaveData.getFishBowlGrayUnlock(_activity);
        levelBuffer.append(savedData);

        // Index 0 of LevelConfig.fishTypes is skipped and null slots are ignored; every other type
        // sets its own character to '1', so a type at FishConfig index 3 turns character 3 into
        // '1' while the rest stay as saved. A type FishConfig does not know gives -1 and changes
        // nothing.
        for (int i = 1; i < obtainedFish.length; i++) {
            if (obtainedFish[i] == null) continue;

            int fishIndex = FishConfig.indexOfFish(obtainedFish[i]);
            if (fishIndex != -1)
                levelBuffer.replace(fishIndex, fishIndex + 1, "1");
        }

        // Saved when the scene is built, so the unlock does not depend on the level being won.
        SaveData.setFishBowlGrayUnlock(_activity, levelBuffer.toString());
        // Twelve levels per world: level 25 gives world 2, and finishLevel uses the same / 12 and
        // % 12 split.
        GameScene.worldIndex = levelNumber / 12;
        activity = _activity;
        assetLoader = _assetLoader;
        level = levelNumber;
        spriteCache = sprites;
        this.random = random;
        touchWidget = activity.getMenuButton();
        touchManager = activity.getUiBuilder();
        levelConfig = activity.getLevelConfig();
        counter = new Counter();
        // Control mode
        switch (SaveData.getControlMode((Context) activity)) {
            case 0: // Slingshot control
                GameActivity.onTitleShown();
                controller = new SlingshotController(_assetLoader, _activity);
                break;

            case 1:
                GameActivity.onTitleShown();
                controller = new SlingshotController(_assetLoader, _activity);
                break;

            case 2: // Free control
                GameActivity.onTitleShown();
                controller = new JoystickController();
                break;

            case 3: // Snap return control
                GameActivity.onTitleShown();
                controller = new SpringDragController();
                break;

            default:
                break;
        }

        // The catch tutorial exists only on level 0 while help is still switched on. A tutorial
        // left unfinished in an earlier scene must not hold back this one.
        FishCatchScene.running = false;
        if (SaveData.shouldShowHelp(activity) && level == 0)
            tutorial = new FishCatchScene(this, _activity, _assetLoader, personalBest);

        if (SaveData.isComboHelpEnabled(_activity))
            comboHelpPanel = new ComboHelpPanel(this, _assetLoader);

        if (SaveData.isLifeHelpEnabled(_activity))
            lifeHelpPanel = new LifeHelpPanel(this, _assetLoader);

        int helpStageCount = SaveData.getHelpSleepfish(activity);

        // A help stage count of 2 builds no StageButton; any other value is passed to it.
        if (helpStageCount != 2)
            stageButton = new StageButton(this, _activity, _assetLoader, helpStageCount);

        // Level preparation
        slotPanel = panel;
        slotPanel.setGame(this);
        dualButtons = new DualButtons(this, _assetLoader);
        frameAnimation = new FrameAnimation(this, _assetLoader);
        spawnPool = new SpawnPool();
        effectManager = new EffectManager(this, assetLoader);
        effectPool = new EffectPool(this, assetLoader);
        actionBar = new ActionBar(this, _assetLoader);
        floatTextGroup = new FloatTextGroup(this, _assetLoader);
        sparkPool = new SparklePool(_activity, this, _assetLoader);
        reel = new Reel(this, _assetLoader, levelNumber);
        finished = false;
        // This call on LevelConfig builds the level's pool and entity manager, which are read
        // right after; the constructor and the per-frame loops check both for null.
        levelConfig.startLevel(levelNumber, this, _assetLoader);
        entityPool = levelConfig.getPool();
        entityManager = levelConfig.getEntityManager();
        skillTracker = new SkillTracker(_activity, this, _assetLoader);
        spriteManager = new SpriteManager(this, _assetLoader);
        // Initialize world overlay layers
        final int spawnA = LevelConfig.spawnTypeIds[0];
        final int spawnB = LevelConfig.spawnTypeIds[1];

        backOverlay = new Overlay(this, _assetLoader, spawnA, spawnB);

        final int spawnC = LevelConfig.spawnTypeIds[2];
        final int spawnD = LevelConfig.spawnTypeIds[3];

        frontOverlay = new Overlay(this, _assetLoader, spawnC, spawnD);

        // Both calls read the controller's position, so the controller must already exist here.
        cameraX = getCameraX();
        cameraY = getCameraY();
        reel.start();
        gaugeBar = new GaugeBar(_activity, _assetLoader, this);
        scoreCounter = new ScoreCounter(_activity, _assetLoader, this);
        // The groups are sized from LevelConfig.stageValues here; the loops that run each frame
        // use the SpawnPool counts assigned further down.
        counts = LevelConfig.stageValues;

        if (counts[0] > 0)
            groupA = new Fish[counts[0]];

        if (counts[1] > 0)
            groupB = new Fish[counts[1]];

        if (counts[2] > 0)
            groupC = new Fish[counts[2]];

        if (counts[3] > 0)
            groupD = new Fish[counts[3]];

        itemCounter = new ItemCounter();
        pausePanel = new PausePanel(_assetLoader, _activity, this);
        resultsPanel = new ResultsPanel(_assetLoader, _activity, this);

        // Initialize boat if available for this level
        if (!LevelConfig.paused)
            boat = new Boat(this, _assetLoader);

        // Player and the listeners attached to it
        player = new FishPlayer(this, _activity, _assetLoader);
        player.attachTo(stageButton);

        // The tutorial's fish are built before the player exists, so they only get it as their
        // angler now.
        if (tutorial != null) {
            tutorial.getLeadFish().setAngler(player);

            for (int j = 0; j < tutorial.getFishes().length; j++)
                tutorial.getFishes()[j].setAngler(player);
        }

        // Attached after the player exists and before the TouchController is built.
        controller.attach(this);

        if (boat != null)
            boat.setStage(player);

        // Initialize level entities
        if (entityPool != null)
            entityPool.init();

        if (entityManager != null)
            entityManager.spawnAll();

        catchController = new CatchController(this, _assetLoader);
        itemEffectGroup = new ItemEffectGroup(this, assetLoader);
        spriteManager.init();
        bonusBanner = spriteManager.getBonusBanner();
        splashManager = spriteManager.getSplashManager();

        // The entity pool reports to the bonus banner, which exists only after spriteManager.init.
        if (entityPool != null)
            entityPool.setListener(bonusBanner);

        spawnDirector = new Spawner(this, _assetLoader);
        // CollisionManager keeps the player, so it is built after it; its update runs at the end
        // of each render.
        collisionManager = new CollisionManager(player, this);

        // Without a tutorial the prey hint shows at once; with one, completeTutorial shows it
        // instead.
        if (tutorial == null)
            player.showPreyHint();

        // Built after the controller because, in portrait, the TouchController casts the
        // controller to DragInput when it is constructed.
        touchController = TouchHandlerFactory.create(this);
        spawnPool.init(levelNumber, this);
        // From here on, counts refers to SpawnPool.counts, which bounds every group loop in
        // render, update and startLevel.
        counts = SpawnPool.counts;

        // If the tutorial is running at this point, the controller is activated and the player's
        // velocity cleared, so play starts from rest.
        if (FishCatchScene.running) {
            controller.activate();
            player.clearVelocity();
        }

        unfreeze();
    }

    /**
     * Called by the tutorial when it ends: starts the first fish and fills the fish groups that
     * SpawnPool.init left empty while the tutorial ran.
     */
    public final void completeTutorial() {
        player.showPreyHint();
        // Targets are chosen from the player's current level.
        spawnPool.setTargets(player.getLevel());
    }

    /**
     * True while the combo or life help panel holds play; collisions wait for it.
     */
    public final boolean isPanelShowing() {
        return (comboHelpPanel != null && comboHelpPanel.isActive())
                || (lifeHelpPanel != null && lifeHelpPanel.isActive());
    }

    public final ResultsPanel getResultsPanel() {
        return resultsPanel;
    }

    public final int getElapsedSeconds() {
        // Whole seconds, truncated: the cast applies before the division, so 2999.9 ms gives 2999
        // and then 2.
        return (int) elapsedMillis / 1000;
    }

    public final FrameAnimation getFrameAnimation() {
        return frameAnimation;
    }

    public final EntityPool getEntityPool() {
        return entityPool;
    }

    public final FishCatchScene getTutorial() {
        return tutorial;
    }

    public final StageButton getStageButton() {
        return stageButton;
    }

    public final int getLevel() {
        return level;
    }

    public final Reel getReel() {
        return reel;
    }

    public final SlotPanel getSlotPanel() {
        return slotPanel;
    }

    public final GaugeBar getGaugeBar() {
        return gaugeBar;
    }

    public final Fish[] getGroupD() {
        return groupD;
    }

    public final EffectManager getEffectManager() {
        return effectManager;
    }

    public final FishPlayer getPlayer() {
        return player;
    }

    public final SpawnPool getSpawnPool() {
        return spawnPool;
    }

    public final SplashManager getSplashManager() {
        return splashManager;
    }

    public final java.util.Random getRandom() {
        return random;
    }

    public final ScoreCounter getScoreCounter() {
        return scoreCounter;
    }

    public final FloatTextGroup getFloatTextGroup() {
        return floatTextGroup;
    }

    public final DualButtons getDualButtons() {
        return dualButtons;
    }

    public final ItemEffectGroup getItemEffectGroup() {
        return itemEffectGroup;
    }

    public final ActionBar getActionBar() {
        return actionBar;
    }

    public final EntityManager getEntityManager() {
        return entityManager;
    }

    public final SkillTracker getSkillTracker() {
        return skillTracker;
    }

    public final SpriteManager getSpriteManager() {
        return spriteManager;
    }

    public final Boat getBoat() {
        return boat;
    }

    public final Entity getController() {
        return controller;
    }

    @Override
    public final float getCameraX() {
        // Reads the controller live, unlike the cameraX field, which holds the value cached by the
        // last update.
        return controller.getX();
    }

    public final void onTouch(MotionEvent event) {
        // Touch routing: an active combo help panel keeps the event to itself; an active life help
        // panel and a waiting stage button see it and let it pass on; an idle tutorial passes it
        // on while a busy one keeps it. Whatever gets through reaches the TouchController.
        if (comboHelpPanel != null && comboHelpPanel.isActive()) {
            comboHelpPanel.onTouch(event);
            return;
        }

        if (lifeHelpPanel != null && lifeHelpPanel.isActive())
            lifeHelpPanel.onTouch(event);

        if (stageButton != null && stageButton.isWaiting())
            stageButton.onTouch(event);

        if (tutorial != null) {
            if (tutorial.isIdle()) {
                tutorial.onTouch(event);
            } else if (tutorial.isBusy()) {
                tutorial.onTouch(event);
                return;
            }
        }

        touchController.onTouch(event);
    }

    @Override
    public final void render(GL10 gl) {
        tick();

        // Render level
        backOverlay.draw(gl);
        // Drawing runs back to front, so each later call paints over earlier ones; the player lies
        // under the splashes, sparkles, entities and fish groups.
        player.draw(gl);

        if (splashManager != null)
            splashManager.draw(gl);

        // Sparkles are advanced here in render rather than in update, so they move once per drawn
        // frame.
        sparkPool.update();
        sparkPool.draw(gl);

        // Draw scene entities
        if (entityPool != null)
            entityPool.draw(gl);

        if (entityManager != null)
            entityManager.draw(gl);

        // Each group loop runs up to counts[i] from SpawnPool, which must not exceed the array
        // length set from LevelConfig.stageValues, and every slot in that range must be filled.
        if (groupA != null) {
            for (int i = 0; i < counts[0]; i++)
                groupA[i].draw(gl);
        }

        if (groupB != null) {
            for (int j = 0; j < counts[1]; j++)
                groupB[j].draw(gl);
        }

        if (groupC != null) {
            for (int k = 0; k < counts[2]; k++)
                groupC[k].draw(gl);
        }

        // Tutorial fish are drawn between group C and group D, the same order update uses.
        if (tutorial != null)
            tutorial.drawFish(gl);

        if (groupD != null) {
            for (int l = 0; l < counts[3]; l++)
                groupD[l].draw(gl);
        }

        effectPool.draw(gl);
        spriteManager.draw(gl);
        actionBar.draw(gl);
        // The front overlay covers the fish, effects and action bar, but lies under the text,
        // buttons, controller and HUD drawn after it.
        frontOverlay.draw(gl);
        floatTextGroup.draw(gl);
        effectManager.draw(gl);
        dualButtons.draw(gl);
        itemEffectGroup.draw(gl);
        controller.draw(gl);
        gaugeBar.draw(gl);

        if (boat != null)
            boat.draw(gl);

        // hideOverlay removes only the score counter from the frame.
        if (!overlayHidden)
            scoreCounter.draw(gl);

        skillTracker.draw(gl);
        catchController.draw(gl);

        // Render touch widget
        touchWidget.setOffset(cameraX, cameraY);
        // The widget is moved to the controller's current position every frame before it is drawn.
        TouchManager.drawWidget(gl, touchWidget);

        reel.draw(gl);

        if (tutorial != null)
            tutorial.draw(gl);

        if (stageButton != null)
            stageButton.draw(gl);

        if (comboHelpPanel != null) {
            comboHelpPanel.draw(gl);

            // After drawing, the combo panel is shown once it reports finished and the catch
            // controller reports complete; the life panel below follows the same pattern with the
            // gauge bar.
            if (comboHelpPanel.isFinished() && catchController.isComplete())
                comboHelpPanel.show();
        }

        if (lifeHelpPanel != null) {
            lifeHelpPanel.draw(gl);

            if (lifeHelpPanel.isFinished() && gaugeBar.isDone())
                lifeHelpPanel.show();
        }

        if (bonusBanner != null)
            bonusBanner.draw(gl);

        // Results take priority: after finishLevel the pause panel is not drawn even when paused
        // is set.
        if (finished) {
            resultsPanel.draw(gl);
        } else if (paused) {
            pausePanel.draw(gl);
        }

        // Collisions are checked after everything is drawn, once per render call.
        collisionManager.update();
    }

    public final void finishLevel(boolean won) {
        // Re-entry guard: any call after the first does nothing, such as a second end condition
        // reached in the same frame.
        if (finished) return;

        // Any tutorial turns the saved help flag off, so level 0 builds no tutorial next time.
        if (tutorial != null)
            SaveData.hideHelp(activity);

        if (stageButton != null)
            stageButton.saveStage();

        if (comboHelpPanel != null)
            comboHelpPanel.close();

        if (lifeHelpPanel != null)
            lifeHelpPanel.close();

        if (won) {
            GameActivity.playSound(SoundEffects.winGameSound);
            String key = "level" + level;
            GameActivity.onTitleShown();

            // Only a win on the newest unlocked level of its world unlocks the next one. For level
            // 13 (world 1), 13 % 12 + 1 = 2, so an unlock value of 2 becomes 3. Replaying level 12
            // then gives 1 and changes nothing, and the value never passes 12.
            int unlocked = SaveData.getUnlockLevel(activity, level / 12);

            if (unlocked < 12 && level % 12 + 1 == unlocked)
                SaveData.setUnlockLevel(activity, level / 12, ++unlocked);
        } else {
            String key = "level" + level;
            GameActivity.onTitleShown();
            // This flag is what isLost reports.
            failed = true;
            GameActivity.playSound(SoundEffects.gameFailSound);
        }

        controller.activate();
        finished = true;
        // The result screen opens at the controller position cached by the last update.
        resultsPanel.open(cameraX, cameraY, won);
        activity.switchState(GameState.gameover);
        skillTracker.refreshSlots();
        gaugeBar.save();
    }

    public final boolean isLost() {
        return failed;
    }

    public final boolean isFinished() {
        return (finished);
    }

    public final boolean isStarted() {
        return levelStarted;
    }

    public final void resetElapsed() {
        elapsedMillis = 0;
    }

    public final void showGameOver() {
        activity.switchState(GameState.playing);
        return;
    }

    public final void pauseLevel() {
        // The help flag is cleared only when no tutorial is running, so pausing mid-tutorial keeps
        // the flag; the slot refresh below follows the same rule.
        if (tutorial != null && !FishCatchScene.running)
            SaveData.hideHelp(activity);

        if (stageButton != null)
            stageButton.saveStage();

        if (comboHelpPanel != null)
            comboHelpPanel.close();

        if (lifeHelpPanel != null)
            lifeHelpPanel.close();

        // Score and gauge are both saved on every pause, whereas finishLevel saves the gauge but
        // not the score.
        scoreCounter.saveScore();
        gaugeBar.save();

        if (!FishCatchScene.running)
            skillTracker.refreshSlots();
    }

    public final void restartLevel() {
        pauseLevel();
        // finishLevel activates the controller; this method deactivates it and places the pause
        // panel at the cached controller position.
        controller.deactivate();
        pausePanel.setPosition(cameraX, cameraY);
    }

    public final void hideOverlay() {
        overlayHidden = true;
    }

    public final void startLevel() {
        // Resets the end timers to a 5000 ms pre-delay and a 1000 ms limit, and levelStarted
        // switches update from counting play time to these timers. With 16 ms frames, the
        // pre-delay ends after 313 frames (5008 ms) and the win fires 63 frames later (1008 ms).
        levelTimer = 0.0f;
        timeLimit = 1000.0f;
        preDelayMillis = 0.0f;
        levelStarted = true;
        effectPool.start();
        spriteManager.endGame();

        if (entityPool != null)
            entityPool.advanceAll();

        // Every fish up to the current SpawnPool counts is released, then each kind the entity
        // manager holds; this method requires the entity manager to be present.
        if (groupA != null) {
            for (int i = 0; i < counts[0]; i++)
                groupA[i].release();
        }

        if (groupB != null) {
            for (int j = 0; j < counts[1]; j++)
                groupB[j].release();
        }

        if (groupC != null) {
            for (int k = 0; k < counts[2]; k++)
                groupC[k].release();
        }

        if (groupD != null) {
            for (int l = 0; l < counts[3]; l++)
                groupD[l].release();
        }

        if (entityManager.getSmallFish() != null) {
            SideMarker[] arr = entityManager.getSmallFish();
            for (int m = 0; m < arr.length; m++)
                arr[m].release();
        }

        if (entityManager.getIceFish() != null) {
            Hunter[] arr = entityManager.getIceFish();
            for (int n = 0; n < arr.length; n++)
                arr[n].release();
        }

        if (entityManager.getTianluoFish() != null)
            entityManager.getTianluoFish().release();

        if (entityManager.getSleepFish() != null)
            entityManager.getSleepFish().release();

        if (entityManager.getYuerFish() != null)
            entityManager.getYuerFish().release();

        player.abort();
    }

    @Override
    public final float getCameraY() {
        return controller.getY();
    }

    @Override
    public final GameState createScene() {
        return GameState.playing;
    }

    @Override
    public final void update() {
        // The whole frame step holds this scene's monitor, so code that synchronizes on the scene
        // never sees a half-finished step.
        synchronized (this) {
            if (levelStarted) {
                // Wait before the end timer runs, then finish the level once it expires
                if (preDelayMillis <= 5000.0f) {
                    preDelayMillis += (float) getFrameDelta();
                } else {
                    // levelTimer stops growing once it passes timeLimit. winTriggered makes
                    // finishLevel(true) fire on that one frame only, and introShown likewise
                    // activates the controller and stops the player once, on the first frame after
                    // the pre-delay.
                    if (levelTimer <= timeLimit)
                        levelTimer += (float) getFrameDelta();

                    if (!winTriggered && levelTimer > timeLimit) {
                        winTriggered = true;
                        finishLevel(true);
                    }

                    if (!introShown) {
                        introShown = true;
                        controller.activate();
                        player.stopMoving();
                    }
                }
            } else if (!finished) {
                // Elapsed play time is capped at one hour
                if (elapsedMillis < 3.6E06f) {
                    // An overshoot of one frame is clamped on the next: 3,599,990 + 16 gives
                    // 3,600,006, then 3,600,000. A value of exactly one hour takes neither branch.
                    elapsedMillis += (float) getFrameDelta();
                } else if (elapsedMillis > 3.6E06f) {
                    elapsedMillis = 3.6E06f;
                }
            }

            // Tilt drives aiming only in joystick mode and only while the activity is in the
            // playing state.
            if (controller instanceof JoystickController && activity.getState() == GameState.playing)
                ((JoystickController) controller).aimJoystick(GameActivity.getTiltX(), GameActivity.getTiltY());

            if (tutorial != null)
                tutorial.update();

            gaugeBar.update();
            // These cached positions are reused by render, finishLevel and restartLevel.
            cameraX = controller.getX();
            cameraY = controller.getY();
            spawnPool.advance();

            if (splashManager != null)
                splashManager.update();

            player.think();

            if (stageButton != null)
                stageButton.update();

            if (entityPool != null)
                entityPool.update();

            if (entityManager != null)
                entityManager.update();

            // Fish groups and tutorial fish think in the same order they are drawn, so group D
            // updates after the tutorial fish.
            if (groupA != null) {
                for (int i = 0; i < counts[0]; i++)
                    groupA[i].think();
            }

            if (groupB != null) {
                for (int j = 0; j < counts[1]; j++)
                    groupB[j].think();
            }

            if (groupC != null) {
                for (int k = 0; k < counts[2]; k++)
                    groupC[k].think();
            }

            if (tutorial != null)
                tutorial.updateFish();

            if (groupD != null) {
                for (int l = 0; l < counts[3]; l++)
                    groupD[l].think();
            }

            effectPool.update();
            spriteManager.update();
            actionBar.update();
            floatTextGroup.update();
            effectManager.update();
            dualButtons.update();
            itemEffectGroup.update();

            if (boat != null)
                boat.update();

            skillTracker.update();
            catchController.update();
            reel.update();

            if (bonusBanner != null)
                bonusBanner.update();

            // The controller updates last, so the cameraX and cameraY cached above come from
            // before its own step in this frame.
            controller.update();
        }
    }

    public final SpriteCache getSpriteCache() {
        return spriteCache;
    }

    public final AnchoredWidget getTouchWidget() {
        return touchWidget;
    }

    public final TouchManager getTouchManager() {
        return touchManager;
    }

    public final BonusBanner getBonusBanner() {
        return bonusBanner;
    }

    public final CatchController getCatchController() {
        return catchController;
    }

    public final CollisionManager getCollisionManager() {
        return collisionManager;
    }

    public final EffectPool getEffectPool() {
        return effectPool;
    }

    public final Fish[] getSpriteGroupA() {
        return groupA;
    }

    public final Fish[] getSpriteGroupB() {
        return groupB;
    }

    public final Fish[] getSpriteGroupC() {
        return groupC;
    }

    public final int nextId() {
        // Ids come from a Counter created with this scene, not one shared across scenes.
        return counter.nextId();
    }

    public final ItemCounter getItemCounter() {
        return itemCounter;
    }

    public final GameActivity getActivity() {
        return activity;
    }
}

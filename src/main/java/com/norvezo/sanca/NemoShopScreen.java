/*
 * Runs a shop screen with two modes chosen by the Boolean toggled. Slot mode sells up to 99 of
 * each of four items: three skill values and lives. Type mode shows four types; an unlocked type
 * is equipped when tapped, and a locked one opens a yes/no dialog to buy it. open() loads the
 * unlock flags, the equipped type, the item counts and the point balance from saved data, and must
 * run before render() or onTouch(), because toggled stays null until then and unboxing it would
 * throw. onTouch() sends each gesture to handleTouch() for the five action buttons first; if none
 * was hit, it goes to the dialog, the slot buttons or the type buttons. Every purchase goes
 * through trySpend(), which deducts from the saved score and updates the points readout that
 * render() draws last.
 */
package com.norvezo.sanca;

import android.os.Handler;
import android.view.MotionEvent;

import com.norvezo.data.GameState;
import com.norvezo.data.NemoConfig;
import com.norvezo.data.ScreenConfig;
import com.norvezo.data.SlotPrices;
import com.norvezo.data.SoundEffects;
import com.norvezo.data.Tables;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.platform.AdManager;
import com.norvezo.ui.AnchoredWidget;
import com.norvezo.ui.TouchManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * Nemo shop screen with two modes: equipment slot shop (toggled) and type selector grid.
 */
public final class NemoShopScreen extends GameLoop {
	/**
	 * Point balance readout drawn at the top of every frame; its digits come from refreshPoints()
	 * and trySpend(), capped at 999999.
	 */
	private Badge pointsText;

	/**
	 * Five always-visible buttons: the two mode tabs (indices 0 and 1), then help, bowl and play,
	 * matched to buttonIds by index.
	 */
	private AnchoredWidget[] actionButtons;

    /**
     * Widget ids returned by pressAny and confirmAny for actionButtons, in the same order as the
     * array.
     */
    private static final int[] buttonIds = {1001, 1002, 1003, 1004, 1005};
    private SingleSprite background;
    private SingleSprite scene;

    private SingleSprite frame;
    private float screenWidth;

    private GameActivity activity;
    private ImageAssetLoader imageLoader;
    /**
     * Owned counts per slot: indices 0 to 2 mirror saved skill values, index 3 mirrors saved
     * lives; each purchase stops once a count reaches 99.
     */
    private int[] slotCounts;
    private float scale;
    private float centerX;
    private SingleSprite[] slotIcons;
    private Badge[] slotCountBadges;
    private AnchoredWidget[] slotButtons;
    /**
     * Centre of each slot frame in slot mode; the icon, count, price and buy-button positions are
     * all derived from these by fixed offsets.
     */
    private float[][] slotPositions;
    private float[][] iconOffsets;
    private float[][] countOffsets;
    private float[][] priceOffsets;
    private Badge[] slotPriceTexts;
    private int level;
    private TouchManager renderer;
    private ProgressFlags nemoStore;
    private SingleSprite costIcon;
    private float scaleX;
    private float scaleY;
    private float centerY;

    /**
     * Type index read from and written to the saved "nemo type index"; only this type's icon is
     * drawn in the grid.
     */
    private int equippedType;
    private static final int[] nemoIconIds = {198, 210, 211, 178};
    private float[][] iconShifts;
    private float[][] typeSlotPositions;
    /**
     * Per-type unlock state copied from nemoStore's flags in open() and set true after a
     * successful purchase; indexed by the type button id.
     */
    private boolean[] unlocked;
    private SingleSprite[] typeIcons;
    private SingleSprite[] typeNames;
    private Badge[] typePriceTexts;
    private float[] typeScales;
    private SingleSprite panelFrame;
    private SingleSprite[] typeLabels;
    private SingleSprite typeHeader;
    private AnchoredWidget[] confirmButtons;
    private float[][] typeNameOffsets;

    private SingleSprite lockIcon;
    private float[][] badgeOffsets;
    private SingleSprite priceBadge;
    /**
     * True while the buy dialog for selectedType is shown; while set, touches go only to
     * confirmButtons and render() draws the panel over the grid.
     */
    private boolean confirming;
    /**
     * Locked type whose purchase the dialog is asking about; set only when a locked type button is
     * pressed.
     */
    private int selectedType;
    private AnchoredWidget[] typeButtons;

    private float priceBadgeX;
    private float priceBadgeY;
    private float badgeOffsetX;
    private float badgeOffsetY;

    /**
     * Set on ACTION_DOWN in type mode, where the type buttons act at once, so the following MOVE
     * and UP events are ignored.
     */
    private boolean touchDown;
    /**
     * Set by handleTouch() when a mode tab acts on press, so that gesture's MOVE and UP are not
     * also treated as a release over the action buttons.
     */
    private boolean touchHandled;
    private int points;
    /**
     * Set when ACTION_DOWN hit an action button, so the rest of the gesture is routed to
     * handleTouch() instead of the mode-specific buttons.
     */
    private boolean touchConsumed;
    private int displayPoints;
    /**
     * A Boolean object rather than a primitive; it is null until open() assigns it, and both
     * render() and onTouch() unbox it.
     */
    private Boolean toggled;

    /**
     * Creates the Nemo shop screen.
     * @param activity the activity
     * @param assetLoader the image asset loader
     * @param mainHandler the handler
     */
    public NemoShopScreen(GameActivity activity, ImageAssetLoader assetLoader, Handler mainHandler) {
        super(activity, mainHandler);
        this.activity = activity;
        this.scale = 1.0f;
        this.imageLoader = assetLoader;
        this.screenWidth = ScreenConfig.screenWidth;

        // Holds the per-type unlock flags; open() reloads them each time the shop is shown and a
        // purchase sets one through setFlag.
        this.nemoStore = new ProgressFlags(activity);

        this.renderer = activity.getUiBuilder();

        // Background and scene
        background = activity.getSpriteCache().getOrCreate(assetLoader, 120);
        scene = activity.getSpriteCache().getOrCreate(assetLoader, 728);
        frame = activity.getSpriteCache().getOrCreate(assetLoader, 756);

        // Narrow screens shrink everything in proportion; at 800 or wider, scale stays 1.0.
        if (ScreenConfig.screenWidth < 800) {
            this.scale = ((float) ScreenConfig.screenWidth) / 800;
        }
        // scaleX cancels the horizontal width factor and scaleY keeps scale: at 480 wide, scale is
        // 0.6, scaleX = 800/480*0.6 = 1.0 and scaleY = 0.6; at 1280 wide, scaleX = 0.625 and
        // scaleY = 1.0.
        this.scaleX = 800.0f / ScreenConfig.screenWidth * scale;
        this.scaleY = scale;

        // Slot positions for toggle mode
        slotPositions = new float[][]{{225, 311}, {543, 311}, {225, 143}, {543, 143}};

        // Count badges get their digits in open(), while price badges are filled once here because
        // slot prices do not change.
        slotCountBadges = new Badge[4];
        pointsText = new Badge(assetLoader, 118);

        slotPriceTexts = new Badge[4];
        for (int i = 0; i < 4; i++) {
        	slotCountBadges[i] = new Badge(assetLoader, 755);
        }
        for (int i = 0; i < 4; i++) {
        	slotPriceTexts[i] = new Badge(assetLoader, 135);
        	TextureLoader.setDigits(SlotPrices.prices[i], slotPriceTexts[i]);
        }

        slotButtons = new AnchoredWidget[4];
        for (int i = 0; i < 4; i++) {
        	// Buy button sits 56 right of and 28 below the slot centre (scaled); its id is the
        	// slot index, which onTouch() uses to index slotCounts and SlotPrices.prices.
        	slotButtons[i] = activity.getUiBuilder().createPlainWidget(slotPositions[i][0] + 56 * scaleX, slotPositions[i][1] - 28 * scaleY, 757, 758, i, 800);
        }
        slotIcons = new SingleSprite[4];
        for (int i = 0; i < 4; i++) {
        	slotIcons[i] = activity.getSpriteCache().getOrCreate(assetLoader, nemoIconIds[i]);
        }
        iconOffsets = new float[4][2];
        for (int i = 0; i < 4; i++) {
        	// Icon sits 73 left of and 17 above the slot centre, the count 77 left and 42 below,
        	// the price 52 right and 28 above, each scaled by scaleX and scaleY.
        	iconOffsets[i][0] = slotPositions[i][0] - 73 * scaleX;
        	iconOffsets[i][1] = slotPositions[i][1] + 17 * scaleY;
        }
        countOffsets = new float[4][2];
        for (int i = 0; i < 4; i++) {
        	countOffsets[i][0] = slotPositions[i][0] - 77 * scaleX;
        	countOffsets[i][1] = slotPositions[i][1] - 42 * scaleY;
        }
        priceOffsets = new float[4][2];
        for (int i = 0; i < 4; i++) {
        	priceOffsets[i][0] = slotPositions[i][0] + 52 * scaleX;
        	priceOffsets[i][1] = slotPositions[i][1] + 28 * scaleY;
        }

        // Action buttons
        actionButtons = new AnchoredWidget[5];
        // The two mode tabs are created with createBottomWidget, while help, bowl and play use
        // createWidget; only the first three get 16-unit margins.
        actionButtons[0] = activity.getUiBuilder().createBottomWidget(128, 415, 752, 751, buttonIds[0], 800);
        actionButtons[0].setMargins(16, 16, 16, 16);
        actionButtons[1] = activity.getUiBuilder().createBottomWidget(266, 415, 746, 745, buttonIds[1], 800);
        actionButtons[1].setMargins(16, 16, 16, 16);
        actionButtons[2] = activity.getUiBuilder().createWidget(600, 449, 747, 748, buttonIds[2], 800, true);
        actionButtons[2].setMargins(16, 16, 16, 16);
        actionButtons[3] = activity.getUiBuilder().createWidget(744, 434, 753, 754, buttonIds[3], 800, true);
        actionButtons[4] = activity.getUiBuilder().createWidget(760, 230, 749, 750, buttonIds[4], 800, true);

        // Type selector
        typeLabels = new SingleSprite[3];
        typeLabels[0] = activity.getSpriteCache().getOrCreate(assetLoader, 740);
        typeLabels[1] = activity.getSpriteCache().getOrCreate(assetLoader, 741);
        typeLabels[2] = activity.getSpriteCache().getOrCreate(assetLoader, 742);
        typeHeader = activity.getSpriteCache().getOrCreate(assetLoader, 739);

        this.slotCounts = new int[4];
        this.costIcon = activity.getSpriteCache().getOrCreate(this.imageLoader, 764);
        // Per-type nudges applied only to the equipped type's icon so that each sprite lines up in
        // its grid cell.
        this.iconShifts = new float[][]{{0, 0}, {-2 * scaleX, 6 * scaleY}, {0 * scaleX, 13 * scaleY}, {-2 * scaleX, 2 * scaleY}};

        typeSlotPositions = new float[4][2];
        this.unlocked = new boolean[4];

        typeIcons = new SingleSprite[4];
        typeNames = new SingleSprite[4];
        for (int i = 0; i < 4; i++) {
        	typeIcons[i] = activity.getSpriteCache().getOrCreate(this.imageLoader, NemoConfig.nemoRewardIds[i]);
        	typeNames[i] = activity.getSpriteCache().getOrCreate(this.imageLoader, NemoConfig.nemoValues[i]);
        }

        this.typeScales = new float[4];
        for (int i = 0; i < 4; i++) {
        	// Divides a target size by each name sprite's own height, so render() can scale every
        	// name to that size whatever its texture height.
        	typeScales[i] = Tables.typeSizes[i] / typeNames[i].getHeight();
        }
        this.panelFrame = activity.getSpriteCache().getOrCreate(this.imageLoader, 763);

        this.centerX = ScreenConfig.screenWidth / 2.0f;
        // Centre of the buy dialog: horizontally mid-screen, vertically fixed at 220; the panel,
        // its labels and the yes/no buttons are placed relative to it.
        this.centerY = 220.0f;

        confirmButtons = new AnchoredWidget[2];
        // Yes and no buttons sit 120 (scaled) either side of the dialog centre and 78 below; their
        // ids 0 and 1 are the cases handled on ACTION_UP in onTouch().
        confirmButtons[0] = renderer.createPlainWidget(centerX - 120 * scaleX, centerY - 78 * scaleY, 87, 88, 0, ScreenConfig.screenWidth);
        confirmButtons[1] = renderer.createPlainWidget(centerX + 120 * scaleX, centerY - 78 * scaleY, 84, 85, 1, ScreenConfig.screenWidth);
        typeNameOffsets = new float[][]{{6 * scaleX, -3 * scaleY}, {0, 0}, {1, 11 * scaleY}, {0, -3 * scaleY}};

        lockIcon = activity.getSpriteCache().getOrCreate(this.imageLoader, 743);
        priceBadge = activity.getSpriteCache().getOrCreate(this.imageLoader, 765);

        this.confirming = false;

        // Grid columns are fractions of the real screen width rather than 800-based values: at 800
        // wide they fall at x 220 and 540, with rows at y 306 and 117.
        typeSlotPositions[0][0] = 0.275f * this.screenWidth;
        typeSlotPositions[0][1] = 306;
        typeSlotPositions[1][0] = 0.675f * this.screenWidth;
        typeSlotPositions[1][1] = 306;
        typeSlotPositions[2][0] = 0.275f * this.screenWidth;
        typeSlotPositions[2][1] = 117;
        typeSlotPositions[3][0] = 0.675f * this.screenWidth;
        typeSlotPositions[3][1] = 117;

        this.typeButtons = new AnchoredWidget[4];
        for (int i = 0; i < 4; i++) {
        	// The id is the type index, used directly as an index into unlocked and
        	// typePriceTexts.
        	typeButtons[i] = renderer.createPlainWidget(typeSlotPositions[i][0], typeSlotPositions[i][1], 744, 744, i, ScreenConfig.screenWidth);
        }

        // Entry 0 is empty and typePriceTexts[0] is never created. Type 0 has no price, so
        // render() reads these only for locked types, and type 0 must always be unlocked. At 800
        // wide, the x values are 659 and 329.
        badgeOffsets = new float[][]{{}, {0.82375f * this.screenWidth, 352}, {0.41125f * this.screenWidth, 155}, {0.82375f * this.screenWidth, 155}};

        typePriceTexts = new Badge[4];
        // Starts at 1 to match the empty entry 0 of badgeOffsets; each price text is built once
        // from the fixed typeCosts.
        for (int i = 1; i < 4; i++) {
        	typePriceTexts[i] = new Badge(this.imageLoader, 135);
        	TextureLoader.setDigits(Tables.typeCosts[i], typePriceTexts[i]);
        }

        // Offsets from a badgeOffsets point: the rotated price text is shifted 6 right and 15
        // down, the price badge sprite 39 right and 2 up, both scaled.
        priceBadgeX = 6 * this.scaleX;
        priceBadgeY = -15 * this.scaleY;
        badgeOffsetX = 39 * this.scaleX;
        badgeOffsetY = 2 * this.scaleY;
    }

    /**
     * Attempts to spend points for a purchase.
     * @param cost the cost in points
     * @return true if purchase succeeded
     */
    private boolean trySpend(int cost) {
    	boolean ok;
        // The saved score is read again rather than using the points field, so a balance changed
        // elsewhere since the last refresh is still honoured; equal cost and balance is enough.
        if (cost <= SaveData.getScore(activity)) {
        	points = SaveData.getScore(activity);
        	GameActivity.playSound(SoundEffects.useCoinSound);
            points -= cost;
            displayPoints = points;
            // Only the shown value is capped; the full remaining balance is what gets saved. For
            // example, 1,200,000 minus 300 saves 1,199,700 but displays 999999.
            if (displayPoints > 999999) {
            	displayPoints = 999999;
            }
            TextureLoader.setDigits(displayPoints, pointsText);
            SaveData.setScore(activity, points);
            ok = true;
        }
        else {
            // On too few points nothing is deducted or saved; the ad request is handed the points
            // readout, and the caller gets false.
            AdManager.requestAd(pointsText);
            ok = false;
        }
        return ok;
    }

    @Override
    public GameState createScene() {
        // The same state is passed to showHelp and showBowl so those screens can return here.
        return GameState.bonus;
    }

    @Override
    protected void update() {
    }

    @Override
    public void render(GL10 gl) {
        // Each element is drawn inside its own push/pop, so no translate or scale leaks into the
        // next draw.
        gl.glPushMatrix();
        background.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(403, 430, 0);
        scene.draw(gl);
        gl.glPopMatrix();

        // Action buttons are drawn before the mode content, so slot frames, the grid and the
        // dialog can overlap them.
        renderer.drawWidgets(gl, actionButtons);

        // In slot mode the type grid and the confirm dialog are not drawn.
        if (toggled) {
            for (int i = 0; i < 4; i++) {
                gl.glPushMatrix();
                frame.drawTransformed(gl, slotPositions[i][0], slotPositions[i][1], true, scaleX, scaleY);
                gl.glPopMatrix();

                gl.glPushMatrix();
                slotIcons[i].drawTransformed(gl, iconOffsets[i][0], iconOffsets[i][1], true, scaleX, scaleY);
                gl.glPopMatrix();

                renderer.drawWidget(gl, slotButtons[i]);

                gl.glPushMatrix();
                gl.glTranslatef(countOffsets[i][0], countOffsets[i][1], 0);
                gl.glScalef(scaleX, scaleY, 1);
                // OpenGL applies these transforms to vertices in reverse: the badge is first
                // lowered by half its height in its own units, then scaled, then moved to the
                // count position, so its vertical middle lands on the offset.
                gl.glTranslatef(0, -slotCountBadges[i].getSpriteHeight() / 2, 0);
                slotCountBadges[i].draw(gl);
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glTranslatef(priceOffsets[i][0], priceOffsets[i][1], 0);
                gl.glScalef(scaleX, scaleY, 1);
                gl.glTranslatef(0, -slotPriceTexts[i].getSpriteHeight() / 2, 0);
                slotPriceTexts[i].draw(gl);
                gl.glPopMatrix();
            }
        }
        else {
            for (int i = 0; i < 4; i++) {
                // Unlocked types show their name, and the icon as well if equipped; locked types
                // show the lock, name, button and rotated price tag.
                if (unlocked[i]) {
                    if (i == equippedType) {
                        gl.glPushMatrix();
                        typeIcons[i].drawTransformed(gl, typeSlotPositions[i][0] + iconShifts[i][0], typeSlotPositions[i][1] + iconShifts[i][1], true, scaleX, scaleY);
                        gl.glPopMatrix();
                    }
                    gl.glPushMatrix();
                    typeNames[i].drawTransformed(gl, typeSlotPositions[i][0] + typeNameOffsets[i][0], typeSlotPositions[i][1] + typeNameOffsets[i][1], false, scaleX * typeScales[i], scaleY * typeScales[i]);
                    gl.glPopMatrix();
                }
                else {
                    gl.glPushMatrix();
                    lockIcon.drawTransformed(gl, typeSlotPositions[i][0], typeSlotPositions[i][1], true, scaleX, scaleY);
                    gl.glPopMatrix();

                    gl.glPushMatrix();
                    typeNames[i].drawTransformed(gl, typeSlotPositions[i][0] + typeNameOffsets[i][0], typeSlotPositions[i][1] + typeNameOffsets[i][1], false, scaleX * typeScales[i], scaleY * typeScales[i]);
                    gl.glPopMatrix();

                    gl.glPushMatrix();
                    // Only locked types draw their button here; an unlocked type's button is still
                    // pressable in onTouch() but is not drawn.
                    typeButtons[i].draw(gl);
                    gl.glPopMatrix();

                    gl.glPushMatrix();
                    costIcon.drawTransformed(gl, badgeOffsets[i][0], badgeOffsets[i][1], true, scaleX, scaleY);
                    gl.glPopMatrix();

                    gl.glPushMatrix();
                    gl.glTranslatef(badgeOffsetX, badgeOffsetY, 0);
                    gl.glTranslatef(badgeOffsets[i][0], badgeOffsets[i][1], 0);
                    gl.glScalef(scaleX, scaleY, 1);
                    // Centres the price badge on its anchor by shifting half its width and height
                    // before scaling, then places it badgeOffsetX and badgeOffsetY away from the
                    // badgeOffsets point.
                    gl.glTranslatef(-priceBadge.getWidth() / 2, -priceBadge.getHeight() / 2, 0);
                    priceBadge.draw(gl);
                    gl.glPopMatrix();

                    gl.glPushMatrix();
                    gl.glTranslatef(priceBadgeX, priceBadgeY, 0);
                    gl.glTranslatef(badgeOffsets[i][0], badgeOffsets[i][1], 0);
                    // The price text is centred on its own midpoint, scaled, tilted 21 degrees
                    // clockwise about that point, then placed at the badge point plus priceBadgeX
                    // and priceBadgeY.
                    gl.glRotatef(-21, 0, 0, 1);
                    gl.glScalef(scaleX, scaleY, 1);
                    gl.glTranslatef(-typePriceTexts[i].getTotalWidth() / 2, -typePriceTexts[i].getSpriteHeight() / 2, 0);
                    typePriceTexts[i].draw(gl);
                    gl.glPopMatrix();
                }
            }

            // The dialog is drawn after the grid so it covers it; it only appears in type mode.
            if (confirming) {
                gl.glPushMatrix();
                panelFrame.drawTransformed(gl, centerX, centerY, true, scaleX, scaleY);
                gl.glPopMatrix();

                // Type 1 uses slightly higher label, header and price positions than types 2 and
                // 3; any other value draws just the panel and buttons.
                switch (selectedType) {
                    case 1:
                        gl.glPushMatrix();
                        gl.glTranslatef(centerX - 227 * scaleX, centerY + 42 * scaleY, 0);
                        gl.glScalef(scaleX, scaleY, 1);
                        // typeLabels has three entries for types 1 to 3, hence the minus one,
                        // while typePriceTexts is indexed by the type itself.
                        typeLabels[selectedType - 1].draw(gl);
                        gl.glPopMatrix();

                        gl.glPushMatrix();
                        gl.glTranslatef(centerX - 227 * scaleX, centerY - 17 * scaleY, 1);
                        gl.glScalef(scaleX, scaleY, 1);
                        typeHeader.draw(gl);
                        gl.glPopMatrix();

                        gl.glPushMatrix();
                        gl.glTranslatef(centerX - 108 * scaleX, centerY - 11 * scaleY, 0);
                        gl.glScalef(scaleX, scaleY, 1);
                        typePriceTexts[selectedType].draw(gl);
                        gl.glPopMatrix();
                        break;
                    case 2:
                    case 3:
                        gl.glPushMatrix();
                        gl.glTranslatef(centerX - 227 * scaleX, centerY + 38 * scaleY, 0);
                        gl.glScalef(scaleX, scaleY, 1);
                        typeLabels[selectedType - 1].draw(gl);
                        gl.glPopMatrix();

                        gl.glPushMatrix();
                        gl.glTranslatef(centerX - 227 * scaleX, centerY - 29 * scaleY, 1);
                        gl.glScalef(scaleX, scaleY, 1);
                        typeHeader.draw(gl);
                        gl.glPopMatrix();

                        gl.glPushMatrix();
                        gl.glTranslatef(centerX - 108 * scaleX, centerY - 23 * scaleY, 0);
                        gl.glScalef(scaleX, scaleY, 1);
                        typePriceTexts[selectedType].draw(gl);
                        gl.glPopMatrix();
                        break;
                }

                renderer.drawWidgets(gl, confirmButtons);
            }
        }

        // Points are drawn last so the readout stays on top of both modes and the dialog.
        gl.glPushMatrix();
        gl.glTranslatef(453, 447, 0);
        gl.glScalef(scaleX, scaleY, 1);
        gl.glTranslatef(0, -pointsText.getSpriteHeight() / 2, 0);
        pointsText.draw(gl);
        gl.glPopMatrix();
    }

    @Override
    public float getCameraY() {
        return 0;
    }

    @Override
    public float getCameraX() {
        return 0;
    }

    /**
     * Handles action button touch (bowl/menu drag, play).
     * @param event the motion event
     * @return true if handled
     */
    private boolean handleTouch(MotionEvent event) {
    	boolean result;
        // Mode tabs act on press, while help, bowl and play act only on release over the button.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int pressedId = renderer.pressAny(actionButtons, event);

                // -1 and -2 are treated as "no action button"; the caller then offers the touch to
                // the mode-specific buttons.
                if (pressedId != -1 && pressedId != -2) {
                    // Pressing the slot tab while already in slot mode does nothing except mark
                    // the touch handled; the type tab behaves the same in type mode.
                    if (pressedId == buttonIds[0]) {
                        if (!toggled) {
                            toggled = true;
                            // Leaving the type grid closes its confirmation dialog.
                            confirming = false;
                            toggleMode();
                        }

                        touchHandled = true;
                    }
                    else {
                        if (pressedId == buttonIds[1]) {
                            if (toggled) {
                                toggled = false;
                                toggleMode();
                            }

                            touchHandled = true;
                        }
                    }

                    result = true;
                }
                else {
                    result = false;
                }

                break;
            // If a mode tab already acted, moves are ignored; otherwise the action buttons are
            // given the chance to release a press as the finger slides off.
            case MotionEvent.ACTION_MOVE:
                if (!touchHandled) {
                    renderer.releaseAny(actionButtons, event);
                    result = true;
                    break;
                }

                result = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!touchHandled) {
                    // The button under the finger at release decides the action, so pressing one
                    // and releasing over another does not fire the first.
                    pressedId = renderer.confirmAny(actionButtons, event);

                    if (pressedId != -1 && pressedId != -2) {
                        if (pressedId == buttonIds[2]) {
                            activity.showHelp(GameState.bonus);
                        }
                        else {
                            if (pressedId == buttonIds[3]) {
                                activity.showBowl(GameState.bonus);
                            }
                            else {
                                if (pressedId == buttonIds[4]) {
                                    // Play starts only on release over this button, using the level
                                    // given to open(). Button 2 opens the help screen and button 3
                                    // the bowl, both returning here on back.
                                    activity.startPlay(level, false);
                                }
                            }
                        }

                        result = true;
                    }
                    else {
                        result = false;
                    }
                    break;
                }

                result = true;
                break;
            default:
                result = true;
        }

        return result;
    }

    /**
     * Refreshes the points display.
     */
    private void refreshPoints() {
        // Reloads the balance from saved data, then shows it capped at 999999; for example, a
        // saved 1,500,000 shows as 999999.
        points = SaveData.getScore(activity);
        if (points > 999999) {
        	displayPoints = 999999;
        }
        else {
        	displayPoints = points;
        }
        TextureLoader.setDigits(displayPoints, pointsText);
    }

    /**
     * Toggles between slot view and type view.
     */
    private void toggleMode() {
        // Pressed/normal art follows the mode: the slot tab looks pressed in slot mode and the
        // type tab in type mode, and each switch notifies GameActivity.
        if (toggled) {
            actionButtons[0].showPressed();
            actionButtons[1].showNormal();
            GameActivity.onBowlShown();
        }
        else {
            actionButtons[0].showNormal();
            actionButtons[1].showPressed();
            GameActivity.onMenuShown();
        }

    }

    /**
     * Opens the shop for the given level.
     * @param level the level that play starts
     */
    public void open(int level) {
        // Every open starts in slot mode with the dialog closed, whatever state the screen was
        // left in.
        toggled = true;
        this.level = level;
        toggleMode();
        this.confirming = false;

        // Unlock flags are reloaded on each open, so purchases saved while away are reflected; a
        // flag of exactly 1 means unlocked and any other value means locked.
        this.nemoStore.loadFlags(activity);
        int[] flags = this.nemoStore.getFlags();
        for (int i = flags.length - 1; i >= 0; i = i - 1) {
        	if (flags[i] == 1) {
        		unlocked[i] = true;
        	}
        	else {
        		unlocked[i] = false;
        	}
        }
        // Read once here; afterwards equippedType is kept in step with the saved value whenever a
        // type is equipped or bought.
        this.equippedType = SaveData.getIntByName(activity, "nemo type index");

        // Slots 0 to 2 are skill values fetched by index, and slot 3 is the life count from a
        // separate getter; each badge is refreshed to match.
        for (int i = 0; i < 3; i++) {
        	slotCounts[i] = SaveData.getSkillValue(activity, i);
        	TextureLoader.setDigits(slotCounts[i], slotCountBadges[i]);
        }
        slotCounts[3] = SaveData.getLife(activity);
        TextureLoader.setDigits(slotCounts[3], slotCountBadges[3]);

        refreshPoints();
    }

    /**
     * Cancels the type confirmation dialog.
     */
    public void cancelConfirm() {
        // Only closes the dialog; selectedType keeps its value until the next locked type is
        // pressed.
        confirming = false;
    }

    /**
     * Returns whether the confirmation dialog is showing.
     * @return true if confirming
     */
    public boolean isConfirming() {
        return confirming;
    }

    /**
     * Returns the level the shop was opened for.
     * @return the level index
     */
    public int getLevel() {
        return level;
    }

    /**
     * Refreshes the points display and the mode buttons.
     */
    public void reset() {
        // Leaves toggled and confirming as they are; it only redraws the balance and reapplies the
        // tab art for the current mode.
        refreshPoints();
        toggleMode();
    }

    public void onTouch(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // All three gesture flags are cleared on each new press, so the routing decided
                // here holds until the next ACTION_DOWN.
                touchDown = false;
                touchHandled = false;
                touchConsumed = false;

                // Action buttons take priority; only a press that misses them reaches the dialog
                // or the mode buttons.
                if (handleTouch(event)) {
                	touchConsumed = true;
                }
                else {
                    // While the dialog is open, the grid and slot buttons cannot be pressed.
                    if (confirming) {
                    	renderer.pressAny(confirmButtons, event);
                    }
                    else {
                        if (toggled) {
                        	renderer.pressAny(slotButtons, event);
                        }
                        else {
                            // Type buttons act on press rather than release: an unlocked type is
                            // equipped and saved at once, and a locked one opens the buy dialog.
                            int pressed = renderer.pressAny(typeButtons, event);

                            if (pressed != -1 && pressed != -2) {
                            	GameActivity.playSound(SoundEffects.buttonClickSound);
                                if (unlocked[pressed]) {
                                    SaveData.setIntByName(activity, pressed, "nemo type index");
                                    equippedType = pressed;
                                } else {
                                    selectedType = pressed;
                                    confirming = true;
                                }
                            }
                            // Set even when no type button was hit, so a type-mode gesture never
                            // reaches the release handling below.
                            touchDown = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that started on an action button stays with handleTouch() even if the
                // finger moves over other buttons.
                if (touchConsumed) {
                    handleTouch(event);
                }
                else if (!touchDown) {
                    if (confirming) {
                        renderer.releaseAny(confirmButtons, event);
                    }
                    else if (toggled) {
                        renderer.releaseAny(slotButtons, event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchConsumed) {
                    handleTouch(event);
                }
                else if (!touchDown) {
                    // The dialog closes after any yes or no, whether or not the purchase went
                    // through; a release outside both buttons leaves it open.
                    if (confirming) {
                        int pressed = renderer.confirmAny(confirmButtons, event);
                        switch (pressed) {
                        case 0: // Yes - buy type
                            // On success the flag is saved, the type is unlocked, and it is
                            // equipped and saved as the current type in one step.
                            if (trySpend(Tables.typeCosts[selectedType])) {
                                nemoStore.setFlag(selectedType);
                                unlocked[selectedType] = true;
                                confirming = false;
                                SaveData.setIntByName(activity, selectedType, "nemo type index");
                                equippedType = selectedType;
                            } else {
                                confirming = false;
                            }
                            break;
                        case 1: // No - cancel
                            confirming = false;
                            break;
                        default:
                            break;
                        }
                    } else if (toggled) {
                        // Slot purchases happen on release over the same slot button; a click
                        // sound plays even when the purchase is refused.
                        int pressed = renderer.confirmAny(slotButtons, event);
                        if (pressed != -1 && pressed != -2) {
                        	GameActivity.playSound(SoundEffects.buttonClickSound);
                            // trySpend is evaluated last, so points are deducted only when the
                            // slot is a skill and its count is under 99; a skill at 99 falls to
                            // the else branch, where pressed == 3 fails and nothing happens.
                            if (pressed < 3 && slotCounts[pressed] < 99 && trySpend(SlotPrices.prices[pressed])) {
                                String[] skillNames = SaveData.skillNames;
                                GameActivity.onTitleShown();
                                slotCounts[pressed]++;
                                SaveData.setSkillValue(activity, slotCounts[pressed], pressed);
                                TextureLoader.setDigits(slotCounts[pressed], slotCountBadges[pressed]);
                            } else {
                                // Lives follow the same 99 cap and price lookup but are saved
                                // through setLife instead of setSkillValue.
                                if (pressed == 3 && slotCounts[pressed] < 99 && trySpend(SlotPrices.prices[pressed])) {
                                    GameActivity.onTitleShown();
                                    slotCounts[pressed]++;
                                    SaveData.setLife(activity, slotCounts[pressed]);
                                    TextureLoader.setDigits(slotCounts[pressed], slotCountBadges[pressed]);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}

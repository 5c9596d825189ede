/*
 * Drives groups of five PathFollower entities per slot through a per-frame cycle. update() claims
 * slots against the current level's target and launches a wave once a slot's timer passes its
 * delay. It keeps one randomly chosen follower as leader, periodically gives every follower a new
 * turning waypoint, and then calls think() on each follower. Followers report back through
 * onSettled, which ends the wave after five reports, and through showScore, which awards a bonus
 * every fifth hit. All per-slot state lives in parallel arrays indexed by slot. setLevelTargets
 * and init() must both run before update(), because update indexes levelTargets and init creates
 * the followers.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.FishType;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.entity.PathFollower;
import com.norvezo.sanca.sprite.BonusBanner;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pool of slots, each holding 5 PathFollower entities that move in formation.
 * Handles spawning, formation steering and waypoint assignment.
 */
public final class EntityPool {
    private Random random;
    /**
     * Settle reports received during the current wave; the fifth one ends the wave in onSettled.
     * It is zeroed at each launch.
     */
    private int[] shotCount;
    /**
     * Index 0..4 of the slot's current leader follower.
     */
    private int[] chosenIndex;
    /**
     * Value slotCount had before this pool's constructor ran; slots from here upward are the nine
     * this pool added, and they are the ones reset() reactivates.
     */
    private int firstSlot;
    private boolean[] launched;
    /**
     * Shared by every pool: each constructor adds nine to it, and each pool sizes its arrays from
     * the value reached at that point.
     */
    public static int slotCount = 2;
    private FishType[] models;
    private PathFollower[][] items;
    private GameScene game;
    private float[] scales;
    /**
     * Time accumulated while the slot is not launched, compared against delays.
     */
    private float[] timers;
    /**
     * Time since the last turn, compared against turnInterval, or against 800 once the slot is
     * stopped.
     */
    private float[] elapsed;
    /**
     * Wait before the next launch; on the listener path a zero here means no further launch until
     * reset() assigns a new delay.
     */
    private float[] delays;
    /**
     * Heading in radians from the last launch or turn, handed to the followers.
     */
    private float[] angles;
    private float[] angularSpeed;
    /**
     * Time the current leader has held its role, compared against turnDuration.
     */
    private float[] sinceReset;
    private float[] turnDuration;
    private float[] turnInterval;
    /**
     * Set by markPending; blocks further turns until the next launch clears it.
     */
    private boolean[] marked;

    /**
     * True while the slot holds one of the claims counted in spawned against the level target.
     */
    private boolean[] waiting;
    /**
     * Inactive slots are skipped entirely by update().
     */
    private boolean[] active;
    /**
     * Set by markStopped; lets a turn come after 800 instead of the full interval.
     */
    private boolean[] stopped;
    /**
     * Turns made in the current wave; turning stops at 10.
     */
    private int[] launchCount;
    /**
     * Hits counted toward the next bonus in showScore; also cleared when a wave ends.
     */
    private int[] missCount;
    private BonusBanner listener;
    /**
     * Number of slots currently holding a claim.
     */
    private int spawned;
    private ImageAssetLoader scene;
    private int hitCount = 0;
    /**
     * Maximum number of claims for each player level, indexed by getLevel().
     */
    private int[] levelTargets;

    /**
     * @param scene engine layer for asset access
     */
    public EntityPool(final GameScene game, final ImageAssetLoader scene) {
        this.game = game;
        this.scene = scene;
        this.random = game.getRandom();
        // This pool owns slots firstSlot..firstSlot+8. With the starting value 2, the first pool
        // gets firstSlot 2 and 11 slots.
        this.firstSlot = slotCount;
        slotCount += 9;
        this.chosenIndex = new int[slotCount];
        this.shotCount = new int[slotCount];
        this.missCount = new int[slotCount];
        this.launchCount = new int[slotCount];
        this.launched = new boolean[slotCount];
        this.marked = new boolean[slotCount];
        this.stopped = new boolean[slotCount];
        // Followers stay null until init() creates them.
        this.items = new PathFollower[slotCount][5];
        this.timers = new float[slotCount];
        this.delays = new float[slotCount];
        this.angles = new float[slotCount];
        this.angularSpeed = new float[slotCount];
        this.turnInterval = new float[slotCount];
        this.turnDuration = new float[slotCount];
        this.elapsed = new float[slotCount];
        this.sinceReset = new float[slotCount];
        this.scales = new float[slotCount];
        this.models = new FishType[slotCount];
        this.active = new boolean[slotCount];
        this.waiting = new boolean[slotCount];
    }

    /** Spawn a single PathFollower near the specified origin coordinates. */
    private void spawn(int slot, int nIndex, PathFollower master, float x, float y, float rot, boolean right) {
        // Scatters each follower vertically within 75 either side of y. Example: y=300 gives a
        // start between 225 and 375.
        float yOffset = (float)(y - 75.0F + 150.0F * random.nextFloat());
        // The first argument is a per-follower random value in [0, 750). All five followers share
        // the slot's current angle and angular speed and follow master.
        items[slot][nIndex].launch(750.0F * random.nextFloat(), (float)x, (float)yOffset, master, (float)angles[slot], (float)angularSpeed[slot], (float)rot, right);
    }

    /** Per-frame update: activates waiting slots, re-picks leaders, steers formations and launches new waves. */
    public final void update() {
        boolean doUpdate;
        int nIndex;
        for (int slot = 0; slot < slotCount; slot++) {
            if (!active[slot]) {
                continue;
            }
            // A waiting slot starts only while the level allows more waves
            if (!waiting[slot]) {
                if (spawned < levelTargets[game.getPlayer().getLevel()]) {
                    waiting[slot] = true;
                    ++spawned;
                }
                // A slot that was just claimed does nothing else this frame; an unclaimed slot
                // retries the claim every frame.
                continue;
            }
            // Re-pick the formation leader and occasionally turn the whole formation
            if (launched[slot]) {
                float frameDelta = (float)game.getFrameDelta();
                // A new leader is picked when the current one has left its wave or its term of
                // 2000-5000 has run out. The pick is random, so it can repeat; only followers
                // still in the wave are pointed at it.
                if (!items[slot][chosenIndex[slot]].isInWave() || sinceReset[slot] > turnDuration[slot]) {
                    chosenIndex[slot] = game.getRandom().nextInt(5);
                    PathFollower master = items[slot][chosenIndex[slot]];
                    for (nIndex = 0; nIndex < 5; ++nIndex) {
                        if (!items[slot][nIndex].isInWave()) {
                            continue;
                        }
                        items[slot][nIndex].setLeader(master);
                    }
                    sinceReset[slot] = 0;
                    turnDuration[slot] = (float)(2000.0F + 3000.0F * random.nextFloat());
                } else {
                    sinceReset[slot] = sinceReset[slot] + frameDelta;
                }
                // A turn is due when the slot is unmarked and has made fewer than 10 turns, and
                // either 800 has passed since a stop or the turn interval has passed. If the
                // followers then disagree on facing, elapsed is not advanced and the check repeats
                // next frame.
                if (!marked[slot] && launchCount[slot] < 10 && (stopped[slot] && elapsed[slot] > 800.0F || elapsed[slot] > turnInterval[slot])) {
                    doUpdate = true;
                    boolean isLeft = items[slot][0].isFacingLeft();
                    // All five must face the same way. best ends as the highest index whose X
                    // exceeds its predecessor's when facing left, or is smaller when facing right,
                    // and stays 0 if none does.
                    int best = 0;
                    for (nIndex = 1; nIndex < 5; ++nIndex) {
                        if (items[slot][nIndex].isFacingLeft() != isLeft) {
                            doUpdate = false;
                            break;
                        }
                        if (isLeft) {
                            if (items[slot][nIndex].getX() > items[slot][nIndex - 1].getX()) {
                                best = nIndex;
                            }
                            continue;
                        }
                        if (items[slot][nIndex].getX() < items[slot][nIndex - 1].getX()) {
                            best = nIndex;
                        }
                    }
                    if (doUpdate) {
                        // 80% of turns have no rotation. Otherwise the sign follows
                        // getVelocityX()'s magnitude against 0.215.
                        if (random.nextInt(100) < 80) {
                            angularSpeed[slot] = 0.0F;
                        } else if (Math.abs(items[slot][best].getVelocityX()) < 0.215F) {
                            angularSpeed[slot] = (float)(3.0E-5F + 3.0E-5F * random.nextFloat());
                        } else {
                            angularSpeed[slot] = -(float)(3.0E-5F + 3.0E-5F * random.nextFloat());
                        }
                        // Half the time near an edge the angle depends on height. pct =
                        // (y-360)/360. Example: y=540 gives pct 0.5, deflection 22 and an angle in
                        // [-35, 21] degrees, converted to radians.
                        if (random.nextInt(100) < 50 && (isLeft && items[slot][best].getX() > 800.0F || !isLeft && items[slot][best].getX() < 200.0F || items[slot][best].getY() < 150.0F || items[slot][best].getY() > 550.0F)) {
                            float pct = items[slot][best].getY() - 360.0F;
                            pct /= 360.0F;
                            int deflection = (int)(35.0F + -25.0F * pct);
                            if (pct > 0.0F) {
                                angles[slot] = random.nextInt(deflection + 35) - (float)35.0F;
                            } else {
                                // Example for the non-positive case: y=180 gives pct -0.5,
                                // deflection 47 and an angle in [-47, 34] degrees.
                                angles[slot] = -(float)deflection + random.nextInt(deflection + 35);
                            }
                            angles[slot] = (float)(Math.PI * (angles[slot] / 180.0F));
                            // When facing left, the heading is mirrored as PI minus the angle.
                            if (isLeft) {
                                angles[slot] = (float)(Math.PI - angles[slot]);
                            }
                        } else {
                            // Away from the edges, the heading is uniform in [-35, 34] degrees and
                            // is mirrored half the time.
                            angles[slot] = (float)(Math.PI * ((random.nextInt(70) - 35) / 180.0F));
                            if (random.nextBoolean()) {
                                angles[slot] = (float)(Math.PI - angles[slot]);
                            }
                        }
                        float destRot;
                        // destRot is half the angular speed with a random sign, so it is zero
                        // whenever angularSpeed is zero.
                        if (random.nextBoolean()) {
                            destRot = 0.5F * angularSpeed[slot];
                        } else {
                            destRot = -0.5F * angularSpeed[slot];
                        }
                        // The chosen follower turns at once with spacing 0. Each other follower
                        // gets its X distance to it divided by 0.3, plus 0..299. Example: X 100
                        // against 160 gives -200 plus 0..299.
                        items[slot][best].addWaypoint(0.0F, angles[slot], angularSpeed[slot], destRot);
                        for (nIndex = 0; nIndex < 5; ++nIndex) {
                            if (nIndex == best) continue;
                            float destSpacing = (float)((items[slot][nIndex].getX() - items[slot][best].getX()) / 0.3F + random.nextInt(300));
                            items[slot][nIndex].addWaypoint(destSpacing, angles[slot], angularSpeed[slot], destRot);
                        }
                        stopped[slot] = false;
                        elapsed[slot] = 0.0F;
                        // The next interval is 1050-2050, shorter than the 1050-7050 set at
                        // launch.
                        turnInterval[slot] = (float)(1050.0F + 1000.0F * random.nextFloat());
                        launchCount[slot]++;
                    }
                } else {
                    elapsed[slot] = elapsed[slot] + frameDelta;
                }
            }
            boolean doPending = true;

            if (launched[slot]) {
                doPending = true;
            } else {
                // While not launched, the slot accumulates time toward its delay.
                this.timers[slot] += (float)game.getFrameDelta();
                // Listener path, taken only for this pool's own slots while hasCall is set. A zero
                // delay keeps the followers thinking without a launch.
                if (LevelConfig.hasCall && slot >= firstSlot) {
                    if (this.delays[slot] == 0.0F) {
                        doPending = true;
                    } else {
                        doPending = false;
                        // When the delay expires it is zeroed, so this path launches a slot once
                        // per reset().
                        if (this.timers[slot] > this.delays[slot]) {
                            this.timers[slot] = 0.0F;
                            this.delays[slot] = 0.0F;
                            this.launched[slot] = true;
                            this.chosenIndex[slot] = this.game.getRandom().nextInt(5);
                            PathFollower master = this.items[slot][this.chosenIndex[slot]];
                            // The start point comes from the listener rather than from a screen
                            // edge.
                            float xPosition = listener.randomX();
                            float yPosition = listener.randomY();
                            float pct = yPosition - 360.0F;
                            pct /= 360.0F;
                            // With pct=(y-360)/360 and deflection=17.5*(1-pct^2), the range in
                            // degrees is -17.5*(pct+1)-deflection plus
                            // 0..(int)(35+2*deflection)-1. Example: y=360 gives [-35, 34], and
                            // y=720 gives [-35, -1].
                            float deflection = 17.5F * (1.0F + -(pct * pct));
                            this.angles[slot] = (pct + 1.0F) * -17.5F - deflection + this.random.nextInt((int)(35.0F + deflection * (float)2));
                            this.angles[slot] = (float)(Math.PI * (this.angles[slot] / 180.0F));
                            // The heading is mirrored when the start lies left of the listener's
                            // centre.
                            if (xPosition < listener.centerX()) {
                                this.angles[slot] = (float)(Math.PI - this.angles[slot]);
                            }
                            // Half of all launches curve, at an angular speed in [2e-5, 5e-5); the
                            // rest go straight.
                            if (this.random.nextBoolean()) {
                                this.angularSpeed[slot] = 2.0E-5F + 3.0E-5F * this.random.nextFloat();
                            } else {
                                this.angularSpeed[slot] = 0.0F;
                            }
                            float destRot;
                            if (this.random.nextBoolean()) {
                                destRot = 0.5F * this.angularSpeed[slot];
                            } else {
                                destRot = -0.5F * this.angularSpeed[slot];
                            }
                            for (nIndex = 0; nIndex < 5; ++nIndex) {
                                this.spawn(slot, nIndex, master, xPosition, yPosition, destRot, true);
                            }
                            // A fresh wave restarts the settle count, turn count and timers, and
                            // clears any mark left from the last wave.
                            this.shotCount[slot] = 0;
                            this.launchCount[slot] = 0;
                            this.elapsed[slot] = 0.0F;
                            this.turnInterval[slot] = (float)(1050.0F + 6000.0F * this.random.nextFloat());
                            this.sinceReset[slot] = 0.0F;
                            this.turnDuration[slot] = (float)(2000.0F + 3000.0F * this.random.nextFloat());
                            this.marked[slot] = false;
                            doPending = true;
                            // The listener is started when the highest-index slot launches.
                            if (slot == slotCount - 1) {
                                listener.start();
                            }
                        }
                    }
                } else if (this.timers[slot] > this.delays[slot]) {
                    this.timers[slot] = 0.0F;
                    this.delays[slot] = (float)(2000.0F * this.random.nextFloat());
                    this.launched[slot] = true;
                    this.chosenIndex[slot] = this.game.getRandom().nextInt(5);
                    PathFollower master = this.items[slot][this.chosenIndex[slot]];
                    // The start lies off the left edge by 1.5 times the model's scaled span
                    // between getOffsetsB()[0] and [1], or half the time at 1000 minus that.
                    // Example: span 200 at scale 0.3 gives -90 or 1090.
                    float xPosition = -(float)(1.5F * (this.models[slot].getOffsetsB()[1] - this.models[slot].getOffsetsB()[0]) * this.scales[slot]);
                    if (!this.random.nextBoolean()) {
                        xPosition = 1000.0F - xPosition;
                    }
                    // The vertical start keeps a margin of 75 plus half the scaled span between
                    // getOffsetsB()[2] and [3] from both 0 and 720. Example: a scaled half-span of
                    // 15 gives margin 90 and y in [90, 630).
                    float yMargin = 75.0F + 0.5F * (this.models[slot].getOffsetsB()[3] - this.models[slot].getOffsetsB()[2]) * this.scales[slot];
                    float yPosition = yMargin + this.random.nextFloat() * (360 * 2 - 2 * yMargin);
                    float pct = yPosition - 360.0F;
                    pct /= 360.0F;
                    float deflection = 17.5F * (1.0F + -(pct * pct));
                    this.angles[slot] = (pct + 1.0F) * -17.5F - deflection + this.random.nextInt((int)(35.0F + deflection * (float)2));
                    this.angles[slot] = (float)(Math.PI * (this.angles[slot] / 180.0F));
                    // A start on the right (positive X) mirrors the heading so that the wave
                    // crosses leftward.
                    if (xPosition > 0.0F) {
                        this.angles[slot] = (float)(Math.PI - this.angles[slot]);
                    }
                    if (this.random.nextBoolean()) {
                        this.angularSpeed[slot] = 2.0E-5F + 3.0E-5F * this.random.nextFloat();
                    } else {
                        this.angularSpeed[slot] = 0.0F;
                    }
                    float destRot;
                    if (this.random.nextBoolean()) {
                        destRot = 0.5F * this.angularSpeed[slot];
                    } else {
                        destRot = -0.5F * this.angularSpeed[slot];
                    }
                    for (nIndex = 0; nIndex < 5; ++nIndex) {
                        this.spawn(slot, nIndex, master, xPosition, yPosition, destRot, false);
                    }
                    this.shotCount[slot] = 0;
                    this.launchCount[slot] = 0;
                    this.elapsed[slot] = 0.0F;
                    this.turnInterval[slot] = (float)(1050.0F + 6000.0F * this.random.nextFloat());
                    this.sinceReset[slot] = 0.0F;
                    this.turnDuration[slot] = (float)(2000.0F + 3000.0F * this.random.nextFloat());
                    this.marked[slot] = false;
                    doPending = true;
                } else {
                    // Until the delay passes, the followers are not advanced.
                    doPending = false;
                }
            }

            // Advance every follower of the slot
            if (doPending) {
                for (nIndex = 0; nIndex < 5; ++nIndex) {
                    items[slot][nIndex].think();
                }
            }
        }
    }

    /** Counts a settled follower; once all five have settled the slot's wave ends. */
    public final void onSettled(int slot) {
        // Called once per follower per wave. The fifth call ends the wave; later calls before the
        // next launch only push the count past five.
        this.shotCount[slot]++;
        if (this.shotCount[slot] == 5) {
            this.missCount[slot] = 0;
            this.launched[slot] = false;
            // Once the game has started, a slot is retired when its wave ends.
            if (game.isStarted()) {
                this.active[slot] = false;
            }
            // Under hasCall, this pool's own slots are retired after one wave until reset()
            // reactivates them.
            if (LevelConfig.hasCall && this.active[slot] && slot >= firstSlot) {
                this.active[slot] = false;
            }
            // If the level target is below the current claims, a slot outside the last nine, or
            // any slot when hasCall is off, gives up its claim and must re-claim it in update().
            if ((!LevelConfig.hasCall || slotCount - slot > 9) && spawned > levelTargets[game.getPlayer().getLevel()]) {
                this.waiting[slot] = false;
                --spawned;
            }
        }
    }

    /** Counts a hit in the slot; every fifth hit spawns a bonus at the fish and adds 20 to the score. */
    public final void showScore(int slot, float px, float py) {
        this.missCount[slot]++;
        if (this.missCount[slot] == 5) {
            this.missCount[slot] = 0;
            // The bonus is offset by 30% of the player's width. Example: width 100 gives +30 when
            // the player faces left and -30 otherwise.
            float offset = 0.3F * game.getPlayer().getWidth();
            if (!game.getPlayer().isFacingLeft()) {
                offset = -offset;
            }
            game.getActionBar().spawn(offset + px, game.getPlayer().getHeight() / 2.0F + py + 30.0F, 0, 4);
            game.getScoreCounter().addScore(20);
            this.hitCount++;
        }
    }

    /**
     * The listener supplies start points and is started by the last slot's launch, so it must be
     * set before a launch on the hasCall path.
     */
    public final void setListener(BonusBanner listener) {
        this.listener = listener;
    }

    /**
     * Only launched slots are drawn.
     */
    public final void draw(GL10 gl) {
        for (int slot = 0; slot < slotCount; slot++) {
            if (!launched[slot]) {
                continue;
            }
            for (int nIndex = 0; nIndex < 5; nIndex++) {
                items[slot][nIndex].draw(gl);
            }
        }
    }

    public final void setLevelTargets(int[] targets) {
        this.levelTargets = targets;
    }

    /** Releases the followers of active, launched slots and deactivates all other slots. */
    public final void advanceAll() {
        for (int slot = 0; slot < slotCount; slot++) {
            // Inactive or unlaunched slots end up inactive; active launched slots stay active and
            // have their followers released.
            if (!active[slot] || !launched[slot]) {
                active[slot] = false;
                continue;
            }
            for (int nIndex = 0; nIndex < 5; nIndex++) {
                items[slot][nIndex].release();
            }
        }
    }

    /**
     * Cleared by the next turn.
     */
    public final void markStopped(int slot) {
        this.stopped[slot] = true;
    }

    public final int getHitCount() {
        return this.hitCount;
    }

    /**
     * Blocks turns for the rest of the current wave; the next launch clears it.
     */
    public final void markPending(int slot) {
        this.marked[slot] = true;
    }

    public final PathFollower[][] getItems() {
        // Returns the pool's own array, so changes through it affect this pool.
        return this.items;
    }

    /** Initialize fish models, scales, and active slots. */
    public final void init() {
        // Every slot uses fishTypes[4] at scale 0.3; these values set the spawn margins in
        // update().
        for (int slot = 0; slot < slotCount; slot++) {
            models[slot] = LevelConfig.fishTypes[4];
        }
        for (int slot = 0; slot < slotCount; slot++) {
            scales[slot] = 0.3F;
        }
        for (int slot = 0; slot < slotCount; slot++) {
            for (int nIndex = 0; nIndex < 5; nIndex++) {
                // The followers are created here and given their slot and this pool, so init()
                // must precede update() and draw().
                items[slot][nIndex] = new PathFollower(game, scene);
                items[slot][nIndex].setup(models[slot], slot, this);
            }
        }
        if (LevelConfig.hasCall) {
            // Under hasCall the last nine slots start inactive. Example: slotCount 11 leaves slots
            // 0-1 active and 2-10 inactive, with spawned 2.
            for (int slot = slotCount - 1; slot >= 0; slot--) {
                if (slotCount - slot <= 9) {
                    this.active[slot] = false;
                    continue;
                }
                this.active[slot] = true;
            }
            this.spawned = slotCount - 9;
        } else {
            for (int slot = 0; slot < slotCount; slot++) {
                this.active[slot] = true;
            }
            this.spawned = slotCount;
        }
        for (int slot = 0; slot < slotCount; slot++) {
            // Every slot begins with a claim, so update() can launch it without first checking the
            // level target.
            this.waiting[slot] = true;
        }
        for (int slot = 0; slot < slotCount; slot++) {
            // First launches are staggered over [0, 10000).
            this.delays[slot] = 10000.0F * this.random.nextFloat();
        }
    }

    /** Re-activates this pool's extra slots with spawn delays staggered in tiers. */
    public final void reset() {
        // Does nothing once the game has started.
        if (game.isStarted()) {
            return;
        }
        for (int slot = firstSlot; slot < slotCount; slot++) {
            this.active[slot] = true;
            // Delay tiers by offset from firstSlot: the first slot gets 700-1699, the next two
            // 2700-3699, the next three 4700-5899 and the last three 6900-8099.
            if (slot - firstSlot <= 0) {
                this.delays[slot] = game.getRandom().nextInt(1000) + 700;
                continue;
            }
            if (slot - firstSlot < 3) {
                this.delays[slot] = game.getRandom().nextInt(1000) + 2700;
                continue;
            }
            if (slot - firstSlot < 6) {
                this.delays[slot] = game.getRandom().nextInt(1200) + 4700;
                continue;
            }
            if (slot - firstSlot < 9) {
                this.delays[slot] = game.getRandom().nextInt(1200) + 6900;
                continue;
            }
        }
    }
}

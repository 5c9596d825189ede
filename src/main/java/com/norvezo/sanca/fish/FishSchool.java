/*
 * Runs groups of five Chaser fish that enter from a screen edge, follow a rotating leader and turn
 * together. The constructor sizes the per-slot arrays and init creates the Chasers. update then
 * either steers an active slot or counts down an inactive slot's cooldown and spawns all five
 * again. Steering means correcting the heading near the top edge, picking a new leader and
 * queueing delayed turns through addWaypoint. registerHit, arm and suspend change a slot's state
 * between frames, and draw renders only active slots.
 */
package com.norvezo.sanca.fish;

import com.norvezo.data.FishType;
import com.norvezo.data.ScreenConfig;
import com.norvezo.sanca.ImageAssetLoader;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs slotCount schools of five Chaser fish each, and every per-group field is an
 * array indexed by slot. slotCount is read only here, so changing it later leaves the arrays at
 * the old size.
 */
public final class FishSchool {
	/**
	 * Set when a cooldown ends; cleared only by the fifth registerHit.
	 */
	private boolean[] active;
	/**
	 * Leader index, 0..4, that the other active particles target.
	 */
	private int[] activeIndex;
	/**
	 * Wait before reactivation, drawn again each time the slot activates; cooldownTimer counts
	 * toward it while inactive and restarts at activation.
	 */
	private float[] cooldownDuration;
	private float[] cooldownTimer;
	/**
	 * Set by arm; lowers the wait before the next turn to 800 and is cleared by that turn.
	 */
	private boolean[] armed;
	/**
	 * Frame time since the last turn or activation, compared with 800 or burstThreshold.
	 */
	private float[] elapsedTime;
	/**
	 * Shared heading in radians; angles near PI are the mirrored, left-moving versions.
	 */
	private float[] angle;
	private float[] drift;
	/**
	 * Unarmed wait before a turn: 1237.5..7237.5 after activation, 1237.5..2237.5 after a turn.
	 */
	private float[] burstThreshold;
	/**
	 * Hits since activation; only the count of exactly 5 matters.
	 */
	private int[] burstCount;
	private int[] launchCount;
	private boolean[] suspended;
	private FishTank clock;
	/**
	 * stepTime is the current leader's time, and a new leader is picked once it passes
	 * burstInterval.
	 */
	private float[] stepTime;
	private float[] burstInterval;
	private Random random;
	private FishType[] spriteSettings;
	private Chaser[][] particles;
	/**
	 * Every slot uses 0.3, set in init; it sizes the spawn offsets from the sprite's bounds.
	 */
	private float[] scales;
	private int[] resetCounter;
	private ImageAssetLoader assetLoader;
	public static int slotCount = 2;

	/**
	 * Only sizes the arrays. init must run before update or draw, because the particles stay null
	 * until then.
	 */
	public FishSchool(FishTank engine, ImageAssetLoader loader) {
		clock = engine;
		assetLoader = loader;
		random = clock.getRandom();
		activeIndex = new int[slotCount];
		burstCount = new int[slotCount];
		resetCounter = new int[slotCount];
		launchCount = new int[slotCount];
		active = new boolean[slotCount];
		suspended = new boolean[slotCount];
		armed = new boolean[slotCount];
		particles = new Chaser[slotCount][5];
		cooldownTimer = new float[slotCount];
		cooldownDuration = new float[slotCount];
		angle = new float[slotCount];
		drift = new float[slotCount];
		burstThreshold = new float[slotCount];
		burstInterval = new float[slotCount];
		elapsedTime = new float[slotCount];
		stepTime = new float[slotCount];
		scales = new float[slotCount];
		spriteSettings = new FishType[slotCount];
	}

	/* Updates the state of any active spawners, and checks inactive spawners
	 * to see if they should be activated. */
	public final void update() {
		for (int i = 0; i < slotCount; i++) {
			boolean step = false;
			if (active[i]) {
				/* If a particle is near the top edge while the group's angle
				 * lies outside 0..PI, give the whole group a new angle. */
				for (int j = 0; j < 5; j++) {
					// The new angle, 0..34 degrees or its mirror, lies inside 0..PI, so this check
					// cannot fire again until the group's angle leaves that range.
					if (particles[i][j].getPosY() < 30.0F &&
					    (angle[i] < 0.0F || angle[i] > Math.PI)) {
						angle[i] = (float)
							(Math.PI * (random.nextInt(35) / 180.0F));
						// Mirrors the angle for left-moving groups. For example, 20 degrees
						// (0.349) becomes about 2.79.
						if (particles[i][j].getVelX() < 0.0F)
							angle[i] = (float) (Math.PI - angle[i]);
						for (int k = 0; k < 5; k++)
							particles[i][k].setHeading(angle[i], 0.0F, 0.0F);
						break;
					}
				}
				float dt = clock.getFrameDelta();
				// The random pick may land on an inactive particle; the check then fails again
				// next frame and picks anew.
				if (!particles[i][activeIndex[i]].isActive() ||
					stepTime[i] > burstInterval[i]) {
					/* When the leader is inactive or its time is up, select a
					 * new leader and direct its siblings to target it. */
					activeIndex[i] = clock.getRandom().nextInt(5);
					Chaser head = particles[i][activeIndex[i]];
					for (int k = 0; k < 5; k++)
						if (particles[i][k].isActive())
							particles[i][k].setTarget(head);
					stepTime[i] = 0.0F;
					// The new leader keeps its role for 2000 to 5000 of accumulated stepTime.
					burstInterval[i] = 2000.0F + 3000.0F * random.nextFloat();
				} else
					stepTime[i] += dt;
				/* If all particles are moving in the same direction,
				 * send the group in a new direction. */
				redirect:
				if (!suspended[i] && launchCount[i] < 10 &&
					((armed[i] && elapsedTime[i] > 800.0F) ||
					 elapsedTime[i] > burstThreshold[i])) {
					// maxParticle ends as the last j whose X is beyond its predecessor's in the
					// facing direction. Any particle facing differently leaves the block without
					// turning, and elapsedTime is not advanced that frame.
					boolean facingLeft = particles[i][0].isFacingLeft();
					// maxParticle stays 0 when no particle is ahead of its predecessor.
					int maxParticle = 0;
					for (int j = 1; j < 5; j++) {
						if (particles[i][j].isFacingLeft() != facingLeft)
							break redirect;
						if (facingLeft) {
							if (particles[i][j].getPosX() >
								particles[i][j - 1].getPosX())
								maxParticle = j;
						} else {
							if (particles[i][j].getPosX() <
								particles[i][j - 1].getPosX())
								maxParticle = j;
						}
						if (j == 4) {
							// The drift is chosen once all particles head the same way
							if (random.nextInt(100) < 80) {
								// 80 of every 100 turns get no drift.
								drift[i] = 0.0F;
							} else {
								// Otherwise the drift magnitude is 0.00003 to 0.00006, and it is
								// positive only when the leader's horizontal speed is below 0.16.
								if (Math.abs(particles[i][maxParticle].getVelX()) < 0.16F)
									drift[i] =
										0.00003F +
										0.00003F * random.nextFloat();
								else
									drift[i] =
										-(0.00003F +
										  0.00003F * random.nextFloat());
							}
						}
					}
					/* Set all particles to the same angle. When the leader is
					 * near an edge, half the time the angle depends on its
					 * vertical position; otherwise pick an angle within 35
					 * either side of horizontal. */
					if (random.nextInt(100) < 50 && ((facingLeft && particles[i][maxParticle].getPosX() > 800.0F) ||
					    (!facingLeft && particles[i][maxParticle].getPosX() < 200.0F) ||
					    (particles[i][maxParticle].getPosY() < 150.0F) ||
					    (particles[i][maxParticle].getPosY() >550.0F))) {
								/* The range of angles depends on the leader's
								 * vertical position. */
								float vScale = (particles[i][maxParticle].getPosY() - 240.0F) / 240.0F;
								// For example, posY 480 gives vScale 1 and correction 10, so the
								// draw spans -35..9 degrees. posY 0 gives correction 60 and a span
								// of -60..34. The degrees are converted to radians before mirroring.
								int correction = (int) (35.0F + vScale * -25.0F);
								// vScale is positive below posY 240, where the range is anchored
								// at -35; otherwise the range ends at 34.
								if (vScale > 0.0F)
									angle[i] = random.nextInt(35 + correction) -
										35;
								else
									angle[i] = -correction + random.nextInt(35 + correction);
								angle[i] = (float) (Math.PI * (angle[i] / 180.0F));
								// Mirroring makes the angle point left for left-facing groups.
								if (facingLeft)
									angle[i] = (float) (Math.PI - angle[i]);
					} else {
						// nextInt(70) - 35 spans -35..34 degrees before conversion, and the result
						// is mirrored half the time.
						angle[i] = (float)
								(Math.PI * ((random.nextInt(70) - 35) / 180.0F));
						if (random.nextBoolean())
							angle[i] = (float) (Math.PI - angle[i]);
					}
					// slowAmt is plus or minus half the drift, so a drift of zero also gives zero
					// slowAmt.
					float slowAmt;
					if (random.nextBoolean())
						slowAmt = 0.5F * drift[i];
					else
						slowAmt = -0.5F * drift[i];
					/* The leader turns at once. */
					particles[i][maxParticle].addWaypoint(0.0F, angle[i],
															 drift[i],
															 slowAmt);
					/* The rest follow with a delay based on their distance
					 * from the leader, plus a small random amount. */
					for (int j = 0; j < 5; j++)
						if (j != maxParticle) {
							// The delay grows with horizontal distance from the leader. For
							// example, 60 apart gives 200, plus a random 0..299.
							float srv = (particles[i][j].getPosX() -
										 particles[i][maxParticle].getPosX()) /
										0.3F;
							// A particle on the far side of the leader gets a negative distance
							// term, for example -60 apart gives -200, before the random 0..299 is
							// added.
							particles[i][j].addWaypoint(srv + random.nextInt(300),
														angle[i], drift[i],
														slowAmt);
						}
					// After a turn, the next unarmed turn comes 1237.5 to 2237.5 later.
					// launchCount limits a group to 10 turns per activation.
					armed[i] = false;
					elapsedTime[i] = 0.0F;
					burstThreshold[i] = 1237.5F +
										1000.0F * random.nextFloat();
					launchCount[i]++;
				} else
					elapsedTime[i] += dt;
			}
			if (active[i])
				step = true;
			else {
				// Inactive slots only count down here; their particles are neither moved nor
				// drawn.
				cooldownTimer[i] += (float) clock.getFrameDelta();
				if (cooldownTimer[i] > cooldownDuration[i]) {
					// The next cooldown, 2000 to 7000, is drawn at activation time.
					cooldownDuration[i] = 2000.0F + 5000.0F * random.nextFloat();
					active[i] = true;
					// The leader is chosen before spawning so every particle gets the same head.
					activeIndex[i] = clock.getRandom().nextInt(5);
					final Chaser head = particles[i][activeIndex[i]];
					/* Initialize particles for the new school. */
					final float scale = scales[i];
					// Starts 1.5 scaled sprite widths beyond an edge. For example, offsets 200
					// apart at scale 0.3 give -90, or screenWidth + 90 on the right.
					float startX = -(1.5F *
						(spriteSettings[i].getOffsetsB()[1] -
						spriteSettings[i].getOffsetsB()[0]) *
						scale);
					if (!random.nextBoolean()) {
						startX = ScreenConfig.screenWidth - startX;
					}
					/* Pick a vertical launch position, keeping clear of the
					 * top and bottom edges. */
					final float hScale = 0.5F *
										 (spriteSettings[i].getOffsetsB()[3] -
										  spriteSettings[i].getOffsetsB()[2]) *
										 scale;
					// targetY is 75 plus half the scaled height. For example, targetY 105 puts
					// targetX in 120..390.
					float targetY = 75.0F + hScale;
					float targetX = 15.0F + (targetY +
									random.nextFloat() *
									(480.0F -
									 2.0F * (targetY)));
					/* The nearer the launch position is to the vertical
					 * centre, the wider the range of angles. */
					float vCenter = (targetX - 480.0F / 2.0F) / (480.0F / 2.0F);
					float angleBuffer = 17.5F * (1.0F + -vCenter * vCenter);
					float sweepAmount = (vCenter + 1.0F) * -17.5F;
					// For example, targetX 240 gives vCenter 0, buffer 17.5 and sweep -17.5, so
					// -35 + nextInt(70) spans -35..34 degrees. targetX 390 gives vCenter 0.625,
					// buffer about 10.7 and sweep about -28.4, so -39.1 + nextInt(56) spans about
					// -39..16.
					angle[i] = sweepAmount - angleBuffer +
							   random.nextInt((int) (angleBuffer * 2.0F + 35.0F));
					angle[i] = (float) (Math.PI * (angle[i] / 180.0F));
					// A positive startX means a launch from the right edge, so the angle is
					// mirrored.
					if (startX > 0.0F)
						angle[i] = (float) (Math.PI - angle[i]);
					if (random.nextBoolean())
						drift[i] = 0.00002F + 0.00003F * random.nextFloat();
					else
						drift[i] = 0.0F;
					float slowAmt;
					if (random.nextBoolean())
						slowAmt = 0.5F * drift[i];
					else
						slowAmt = -0.5F * drift[i];
					for (int j = 0; j < 5; j++) {
						// Each particle starts within 75 either side of targetX.
						float rv = (targetX - 75.0F) +
									150.0F * random.nextFloat();
						// Each particle gets its own random first argument in 0..937.5 along with
						// the shared startX, head, angle, drift and slowAmt.
						particles[i][j].spawn(750.0F * 1.25F *
											  random.nextFloat(), startX, rv,
											  head, angle[i], drift[i],
											  slowAmt);
					}
					// Hits, turns and timers restart with every activation.
					burstCount[i] = 0;
					launchCount[i] = 0;
					// cooldownTimer restarts so the next inactive period counts from zero.
					cooldownTimer[i] = 0.0F;
					elapsedTime[i] = 0.0F;
					// The first unarmed turn may wait up to 7237.5, far longer than the waits
					// between later turns.
					burstThreshold[i] = 1237.5F +
										6000.0F * random.nextFloat();
					stepTime[i] = 0.0F;
					burstInterval[i] = 2000.0F + 3000.0F * random.nextFloat();
					// A suspend from the previous activation or from the cooldown is cleared here.
					suspended[i] = false;
					step = true;
				}
			}
			// Only active groups move, including one activated in this same frame.
			if (step)
				/* Advance the particles of an active school. */
				for (int j = 0; j < 5; j++)
					particles[i][j].update();
		}
	}

	/**
	 * Only the exact fifth hit deactivates the group. Later calls keep counting without effect
	 * until the next activation resets the count. i must be below slotCount.
	 */
	public final void registerHit(int i) {
		/* Count hits on a school. After five hits the group is
		 * deactivated. */
		burstCount[i]++;
		if (burstCount[i] == 5) {
			resetCounter[i] = 0;
			active[i] = false;
		}
	}

	/* Render active schools. */
	public final void draw(GL10 gl) {
		for (int i = 0; i < slotCount; i++) {
			// Inactive slots draw nothing, whatever their particles' own state.
			if (active[i])
				for (int j = 0; j < 5; j++)
					particles[i][j].draw(gl);
		}
	}

	/* Initialize school state from the given sprite settings. */
	public final void init(FishType[] settings) {
		// settings needs at least slotCount entries, and calling init again replaces every Chaser.
		// Slot 0's first cooldown is always 2000, because the random factor is multiplied by i.
		for (int i = 0; i < slotCount; i++)
			spriteSettings[i] = settings[i];
		for (int i = 0; i < slotCount; i++)
			scales[i] = 0.3F;
		for (int i = 0; i < slotCount; i++)
			for (int j = 0; j < 5; j++) {
				// Each Chaser is given its slot index and this school as it is created.
				particles[i][j] = new Chaser(clock, assetLoader);
				particles[i][j].startWith(spriteSettings[i], i, this);
			}
		/* Give each school a different cooldown time so they're not in sync
		 * visually. */
		for (int i = 0; i < slotCount; i++)
			cooldownDuration[i] = 2000.0F + 10000.0F * (i * random.nextFloat());
	}

	/* Arm a school so that it changes direction sooner. */
	public final void arm(int slot) {
		// Arming lets the next turn happen once elapsedTime passes 800 instead of burstThreshold.
		// Repeated calls change nothing.
		if (!armed[slot])
			armed[slot] = true;
	}

	/**
	 * Blocks direction changes until the next activation clears the flag.
	 */
	public final void suspend(int slot) {
		// Has no effect on a slot that is inactive at the time, since its next activation clears
		// the flag.
		suspended[slot] = true;
	}
}

/*
 * Drives a predator fish through a timer-based state machine kept in phase: 0 waits a random delay
 * off-screen, 1 roams and runs periodic checks, and 3 chases the angler. Each frame,
 * applyPendingVelocity advances the timers. Whenever elapsed passes duration, it picks the next
 * heading through wander, headTowardPrey or a fast random redirect, and each of these also sets
 * the next duration. In phase 1, three side timers arm an attack roll, arm a redirect roll and run
 * a flee check. Hooked, caught and splashing states bypass all of this.
 */
package com.norvezo.sanca.entity;

import android.util.FloatMath;

import com.norvezo.data.TextureLoader;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

public class Hunter extends Fish
{
	/**
	 * Shared by every Hunter and rewritten before each flee-range test.
	 */
	private static int chaseRadius = 150;
    /**
     * Percent chance that an armed attack check starts a chase, indexed by GameScene.worldIndex,
     * so that index must stay in 0..3; world 2 gives 40.
     */
    private static final int attackChances[] = {20, 30, 40, 50};
    
    /**
     * 0 before entry, 1 while roaming, 3 while chasing; no other value is assigned here.
     */
    private int phase;
    private float aggroTimer;
    private boolean aggroReady;
    private float cooldownTimer;
    private boolean cooldownReady;
    private float idleTimer;
    private float chaseTimer;
    private float chaseLimit;
    private int targetId;
    private boolean stopped = false;
    
    public Hunter(GameScene res, ImageAssetLoader source)
    {
        super(res, source);
    }

    private void randomHeading()
    {
        // Picks -35..34 degrees and converts it to radians, so 30 becomes about 0.524; setVelocity
        // then chooses the horizontal sign at random.
        float angle = random.nextInt(70) - 35;
        angle /= 180.0F;
        angle *= Math.PI;
        setVelocity(angle, slowSpeed);
    }

    private void headTowardPrey()
    {
        if (!isTurning())
        {
            float distance = angler.distanceTo(this);
            // Clamping keeps the asin argument finite when the two centres coincide.
            if (distance < 0.01F) distance = 0.01F;
            // asin gives only -90..90 degrees, pointing right, so the angle is mirrored to PI
            // minus itself when the prey lies to the left. For example, prey 50 above at distance
            // 100 gives PI/6, or 5PI/6 from the right side, whose cosine sends the hunter left.
            float angle = (float) Math.asin((angler.getY() - getCenterY()) / distance);
            if (getCenterX() > angler.getX()) angle = (float) (Math.PI - angle);
            velocityX = FloatMath.cos(angle) * slowSpeed;
            velocityY = FloatMath.sin(angle) * slowSpeed;
            duration = random.nextInt(2000);
        }
        else
        {
            // Turning hunters get a zero duration so the next update decides again.
            duration = 0.0F;
        }
    }

    private void wander()
    {
        if (!isTurning())
        {
            randomHeading();
            // Roams for 0..3999 time units before the next decision.
            duration = random.nextInt(4000);
        }
        else
        {
            duration = 0.0F;
        }
    }

    private void setVelocity(float angle, float magnitude)
    {
        if (random.nextBoolean()) velocityX = FloatMath.cos(angle) * magnitude;
        else velocityX = -FloatMath.cos(angle) * magnitude;
        velocityY = FloatMath.sin(angle) * magnitude;
    }

    @Override
    public final void reset()
    {
        super.reset();
        elapsed = 0.0F;
        duration = context.getRandom().nextInt(10000);
        // Phase 0 makes no movement decision until elapsed passes the 0..9999 delay set above; it
        // then activates.
        phase = 0;
        aggroTimer = 0.0F;
        aggroReady = false;
        cooldownReady = false;
        randomHeading();
        // Spawns at the edge opposite its heading so it swims onto the field, with Y spread
        // between half a height and maxY.
        if (velocityX > 0.0F) posX = minX;
        else posX = maxX;
        posY = height / 2.0F + (maxY - height / 2.0F) * random.nextFloat();
        facingLeft = velocityX > 0.0F;
    }

    @Override
    protected final void applyPendingVelocity()
    {
        if (hooked)
        {
            super.applyPendingVelocity();
            return;
        }
        
        // Caught hunters stay put; a splash holds them still until splashTimer passes
        // ringDuration, then hands over to flashing.
        if (caught)
        {
            velocityX = 0.0F;
            velocityY = 0.0F;
            return;
        }
        if (splashing)
        {
            velocityX = 0.0F;
            velocityY = 0.0F;
            splashTimer += (float) context.getFrameDelta();
            if (splashTimer > ringDuration)
            {
                splashing = false;
                splashTimer = 0.0F;
                flashTimer = 0.0F;
                flashing = true;
            }
            return;
        }

        // Chase time grows every frame in phase 3, but it is compared with chaseLimit only at the
        // next decision.
        if (phase == 3) chaseTimer += (float) context.getFrameDelta();
        // Every 3000 units in state 1 arms one attack check; once stopAttacks sets stopped,
        // which reset leaves set, it never rearms.
        if (!stopped && !aggroReady && phase == 1)
        {
            if (aggroTimer < 3000.0F)
            {
                aggroTimer += (float) context.getFrameDelta();
            }
            else
            {
                aggroTimer = 0.0F;
                aggroReady = true;
            }
        }
        // Arms one 5 percent redirect roll every 3000 units, which the next phase-1 decision
        // consumes.
        if (!cooldownReady && phase == 1)
        {
            if (cooldownTimer < 3000.0F)
            {
                cooldownTimer += (float) context.getFrameDelta();
            }
            else
            {
                cooldownTimer = 0.0F;
                cooldownReady = true;
            }
        }
        // The flee check runs once per 1000 units, and only for a hunter of lower tier than the
        // angler with the angler on the side the facing test selects.
        if (phase == 1)
        {
            if (idleTimer < 1000.0F)
            {
                idleTimer += (float) context.getFrameDelta();
            }
            else
            {
                idleTimer = 0.0F;
                boolean fleeing = false;
                if (tier < angler.getTier())
                {
                    if ((!isFacingLeft() && angler.getCenterX() < getX()) || (isFacingLeft() && angler.getCenterX() > getX()))
                    {
                    	float scale = 1.0F;
						// Range is 150 times drawScale when drawScale exceeds 1, else a flat 100;
						// drawScale 2 gives 300.
						if( drawScale > 1)
						{
							scale = drawScale;
							chaseRadius = 150;
						}
						else
						{
							chaseRadius = 100;
						}
                        float distanceToAngler = TextureLoader.distance(getX(), getY(), angler.getCenterX(), angler.getCenterY());
                        if (distanceToAngler < scale * chaseRadius) fleeing = true;
                    }
                }
                if (fleeing)
                {
                    if (!isTurning())
                    {
                        boolean left = angler.getCenterX() < getX();
                        float angle = random.nextInt(70) - 35;
                        angle /= 180.0F;
                        angle *= Math.PI;
                        // Flees horizontally away from the angler, at speed rather than
                        // slowSpeed.
                        if (left) velocityX = FloatMath.cos(angle) * speed;
                        else velocityX = -FloatMath.cos(angle) * speed;
                        velocityY = FloatMath.sin(angle) * speed;
                        duration = random.nextInt(3000);
                    }
                    else
                    {
                        duration = 0.0F;
                    }
                }
            }
        }
        // Decisions happen only once elapsed passes duration, after which elapsed restarts from
        // zero.
        if (elapsed < duration)
        {
            elapsed += (float) context.getFrameDelta();
        }
        else
        {
            elapsed = 0.0F;
            boolean startAttack = false;
            boolean randomRedirect = false;
            switch (phase)
            {
            case 0:
                // Entry decision: the hunter becomes active and starts roaming.
                active = true;
                phase = 1;
                duration = random.nextInt(4000);
                break;
            case 1:
                // Attack needs an armed check, a larger tier than the angler and range 200 times
                // the square root of drawScale, e.g. 400 at drawScale 4.
                if (aggroReady && tier > angler.getTier() && angler.distanceTo(this) < 200.0F * FloatMath.sqrt(drawScale))
                {
                    aggroReady = false;
                    // The armed check is spent even if the roll fails, so the next try waits
                    // another 3000 units.
                    if (context.getRandom().nextInt(100) < attackChances[GameScene.worldIndex])
                    {
                        phase = 3;
                        // The chase lasts 3000..5999 units, and the angler's owner id is stored so
                        // that a different angler ends it.
                        chaseLimit = random.nextInt(3000) + 3000;
                        chaseTimer = 0.0F;
                        targetId = angler.getOwnerId();
                        startAttack = true;
                    }
                }
                if (startAttack)
                {
                    headTowardPrey();
                    // Both branches break, so phase 1 never falls through into case 3.
                    break;
                }
                else
                {
                    if (cooldownReady)
                    {
                        cooldownReady = false;
                        // The cooldown is spent whether or not the 5 percent roll succeeds.
                        if (random.nextInt(100) < 5) randomRedirect = true;
                    }
                    if (randomRedirect)
                    {
                        duration = random.nextInt(1500) + 1000;
                        if (!isTurning())
                        {
                            float angle = random.nextInt(70) - 35;
                            angle /= 180.0F;
                            angle *= Math.PI;
                            // A redirect uses full speed rather than slowSpeed, with a random
                            // horizontal sign.
                            setVelocity(angle, speed);
                            duration = random.nextInt(3000);
                        }
                        else
                        {
                            duration = 0.0F;
                        }
                    }
                    else
                    {
                        wander();
                    }
                    break;
                }
            case 3:
                // Keeps chasing while the same angler, by owner id, is below this hunter's level
                // and the limit has not passed; otherwise it goes back to roaming.
                if (targetId == angler.getOwnerId() && angler.getLevel() < getLevel() && !(chaseTimer > chaseLimit))
                {
                    headTowardPrey();
                }
                else
                {
                    phase = 1;
                    wander();
                }
                break;
            default:
                break;
            }
        }
    }

    public final void stopAttacks()
    {
        stopped = true;
    }
}

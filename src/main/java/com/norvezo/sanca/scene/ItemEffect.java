package com.norvezo.sanca.scene;

import com.norvezo.graphics.SingleSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * A pooled pickup effect. While fading in, it bobs up and back down for about 1000 units of frame
 * delta. It then flies toward a target point, its speed growing 5% per update, until it passes the
 * target on either axis. On arrival, finish applies the reward chosen by the start icon: 5 points,
 * a gauge bar reset, or a commit on one skill tracker slot. The start position is stored relative
 * to the group's camera origin. Skill icons also draw the group's bar icon underneath, with a
 * pulsing tint.
 */
final class ItemEffect {

    private boolean active;
    private int kind, phase, slotIndex;
    private boolean pulseUp, movingRight, movingUp, followsTarget;
    private float pulse, fadeStep, age, pulseStep, driftStep;
    private SingleSprite icon;
    private float baseScale, alpha, posX, posY,
            targetX, targetY, shrink, velocityX, velocityY;
    final ItemEffectGroup owner;

    public ItemEffect(ItemEffectGroup owner) {

        this.owner = owner;

        // Rates per unit of frame delta: pulseStep shrinks scale from 1 to 0.5 over 300 units,
        // fadeStep takes alpha from 0 to 1 in 120 units, and driftStep moves the pulse between 0.4
        // and 1 in 400 units.
        this.pulseStep = 1.0f / 600.0f;
        this.fadeStep = 1.0f / 120.0f;
        this.driftStep = 0.0015f;
    }

    private void finish() {

        this.active = false;

        // start sets kind from the icon's index: 0 for the first icon, 1 for the second, and 2 for
        // the rest, with slotIndex equal to index minus 2.
        switch (kind) {
            case 0:
                owner.context.getScoreCounter().addScore(5);
                break;
            case 1:
                owner.context.getGaugeBar().reset();
                break;
            case 2:
                owner.context.getSkillTracker().getSlots()[this.slotIndex].commit();
                break;
        }
    }

    public final void update() {

        if (active) {

            float delta = owner.context.getFrameDelta();

            // Only skill-slot effects pulse. The pulse bounces between 0.4 and 1 and tints the bar
            // icon drawn underneath.
            if (followsTarget) {
                if (pulseUp) {

                    pulse += driftStep * delta;

                    if (pulse > 1.0f) {
                        pulse = 1.0f;
                        pulseUp = !pulseUp;
                    }
                } else {

                    pulse -= driftStep * delta;

                    if (pulse < 0.4f) {
                        pulse = 0.4f;
                        pulseUp = !pulseUp;
                    }
                }
            }

            switch (phase) {

                case 0:
                    if (this.alpha < 1.0f) {
                        this.alpha += fadeStep * delta;

                        if (this.alpha > 1.0f)
                            this.alpha = 1.0f;
                    }
                
                    this.age += delta;

                    // During phase 0 the icon moves up by 0.03 per delta unit for 500 units, about
                    // 15 in total, then moves back down for the next 500 units, returning roughly
                    // to its start y.
                    if (this.age < 500.0f) {
                        this.posY += 0.03f * delta;
                    } else if (this.age < 1000.0f) {
                        this.posY -= 0.03f * delta;
                    } else {
                        phase = 1;
                    }

                    break;

                case 1:

                    // Shrinking stops once scale is at or below 0.5.
                    if (this.shrink > 0.5f) {
                        this.shrink -= pulseStep * delta;
                    }

                    this.posX += this.velocityX * delta;
                    this.posY += this.velocityY * delta;

                    // Velocity grows by 5% per update whatever the delta is, so the flight speeds
                    // up; after 20 updates the speed is about 2.65 times the starting 0.35.
                    velocityX *= 1.05f;
                    velocityY *= 1.05f;

                    // start fixes the direction flags from the initial velocity signs, so crossing
                    // the target on x ends the flight even if y has not yet arrived.
                    if (this.movingRight) {

                        if (this.posX > this.targetX)
                            finish();
                    } else {

                        if (this.posX < this.targetX)
                            finish();
                    }


                    // finish clears active before this point, so this check keeps a flight that
                    // already ended on x from calling finish, and applying its reward, a second
                    // time.
                    if (this.movingUp && this.active) {
                        if (this.posY > this.targetY)
                            finish();
                    } else if (!this.movingUp && this.active) {
                        if (this.posY < this.targetY)
                            finish();
                    }

                    break;
            }
        }
    }

    public final void start(int iconId, float startX, float startY, float targetX, float targetY) {

        this.followsTarget = false;

        // If iconId matches no entry, icon and kind keep the values from this pooled effect's
        // previous use.
        int index = 0;
        for (; index < owner.iconIds.length; ++index) {

            if (owner.iconIds[index] == iconId) {
                this.icon = owner.icons[index];

                if (index == 0) {
                    this.kind = 0;
                } else if (index == 1) {
                    this.kind = 1;
                } else if (index > 1) {
                    this.kind = 2;
                    this.followsTarget = true;
                    this.pulseUp = false;
                    this.pulse = 1.0f;
                    this.slotIndex = index - 2;
                }
                break;
            }
        }
        this.baseScale = 1.0f;

        this.phase = 0;

        // The current camera position is written into the shared group origin, which every effect
        // in the group uses until the group's next draw.
        this.owner.originX = owner.context.getCameraX();
        this.owner.originY = owner.context.getCameraY();

        this.posX = startX - this.owner.originX;
        this.posY = startY - this.owner.originY;
        this.targetX = targetX;
        this.targetY = targetY;

        this.shrink = 1.0f;
        this.alpha = 0.0f;

        // This is the distance to the target. A distance below 0.1 is raised to 0.1 so the
        // division below never divides by zero when the start and the target coincide.
        float distance = (float) Math.sqrt(((this.targetX - this.posX) * (this.targetX - this.posX)) + ((this.targetY - this.posY) * (this.targetY - this.posY)));

        if (distance < 0.1f) {
            distance = 0.1f;
        }

        float v = 0.35f;

        // For example, a target 30 away on x and 40 on y gives a distance of 50 and a velocity of
        // (0.21, 0.28), a speed of 0.35 per delta unit.
        this.velocityX = ((this.targetX - this.posX) / distance) * v;
        this.velocityY = ((this.targetY - this.posY) / distance) * v;

        // A zero velocity component counts as moving toward lower x or lower y.
        if (this.velocityX > 0.0f) {
            this.movingRight = true;
        } else {
            this.movingRight = false;
        }

        if (this.velocityY > 0.0f) {
            this.movingUp = true;
        } else {
            this.movingUp = false;
        }

        this.active = true;


        this.age = 0.0f;
    }

    public final void draw(GL10 gl) {

        if (active) {
            if (followsTarget) {
                gl.glPushMatrix();
                // The bar icon is offset by 5 in y from the effect icon's center. It is scaled the
                // same way and centered by translating back by half its size.
                gl.glTranslatef(posX + owner.originX, posY + owner.originY + 5.0f, 0.0f);
                gl.glScalef(shrink * baseScale, shrink * baseScale, 1.0f);
                gl.glTranslatef(-owner.barIcon.getWidth() / 2.0f, -owner.barIcon.getHeight() / 2.0f, 0.0f);
                gl.glColor4f(alpha * pulse, alpha * pulse, alpha * pulse, alpha * pulse);
                owner.barIcon.draw(gl);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                gl.glPopMatrix();
            }

            gl.glPushMatrix();
            gl.glTranslatef(posX + owner.originX, posY + owner.originY, 0.0f);
            gl.glScalef(shrink * baseScale, shrink * baseScale, 1.0f);
            // Translating by minus half the sprite size after scaling centers the icon on posX and
            // posY, so scaling shrinks it around its center.
            gl.glTranslatef(-icon.getWidth() / 2.0f, -icon.getHeight() / 2.0f, 0.0f);
            gl.glColor4f(alpha, alpha, alpha, alpha);
            icon.draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();
        }
    }

    public final boolean isActive() {

        return active;
    }
}

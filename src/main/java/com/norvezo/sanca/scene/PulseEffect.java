/*
 * Moves an icon from a point in the world to a fixed spot relative to the camera, then notifies
 * the results panel. start() finds sprite 134 in the owner pool, stores the camera position in the
 * owner's shared originX/originY, and keeps the effect's position as an offset from that origin,
 * which draw() adds back. update() runs stage 1, a fade-in with a bob lasting 1000, and then stage
 * 2, an accelerating flight that ends the effect when it passes the target on either axis. While
 * pulsing is set, a pulse factor swings between 0.4 and 1 and dims a second owner sprite drawn
 * first, offset by 5 in y.
 */
package com.norvezo.sanca.scene;

import com.norvezo.graphics.SingleSprite;

import javax.microedition.khronos.opengles.GL10;

final class PulseEffect {

    final PulseEffectPool owner;
    private float alpha;
    private boolean active;
    private float pulse;
    private SingleSprite image;
    private float scale;
    private boolean pulsing;
    private boolean pulseUp;
    private float zoom;
    private int stage;
    private float offsetX;
    private float offsetY;
    private float targetX;
    private float targetY;
    private float velocityX;
    private float velocityY;
    private boolean movingRight;
    private boolean movingUp;
    private int phase;
    private float elapsed;
    private float decayRate;
    private float pulseRate;
    private float pulseSpeed;

    public PulseEffect(final PulseEffectPool owner) {
        this.owner = owner;
        // Per unit of frame delta: zoom shrinks from 1 to 0.5 over 300, alpha rises from 0 to 1
        // over 120, and the pulse crosses 0.4 to 1 in about 400.
        this.decayRate = 0.0016666667F;
        this.pulseRate = 0.008333334F;
        this.pulseSpeed = 0.0015F;
    }

    private void finish() {
        this.active = false;
        // In phase 0, the default, completion tells the results panel that the level is done.
        switch (phase) {
            case 0:
                owner.scene.getResultsPanel().onLevelDone();
                break;
        }
    }

    public final void update() {
        if (!active) return;
        final float dt = owner.scene.getFrameDelta();
        if (pulsing) {
            if (pulseUp) {
                pulse = pulse + pulseSpeed * dt;
                if (pulse > 1.0F) {
                    pulse = 1.0F;
                    pulseUp = false;
                }
            } else {
                pulse = pulse - pulseSpeed * dt;
                if (pulse < 0.4F) {
                    pulse = 0.4F;
                    pulseUp = true;
                }
            }
        }
        switch (stage) {
            case 1:
                // fade in while bobbing up and then down
                if (this.alpha < 1.0F) {
                    this.alpha = alpha + pulseRate * dt;
                    if (this.alpha > 1.0F) {
                        this.alpha = 1.0F;
                    }
                }
                elapsed = elapsed + dt;
                // The bob rises 15 over the first 500, falls 15 back by 1000, and then the flight
                // begins.
                if (elapsed < 500.0F) {
                    this.offsetY = offsetY + dt * 0.03F;
                } else if (elapsed < 1000.0F) {
                    this.offsetY = offsetY - dt * 0.03F;
                } else {
                    stage = 2;
                }
                break;
            case 2:
                // fly towards the target, accelerating, until an axis passes it
                if (zoom > 0.5F) {
                    this.zoom = zoom - decayRate * dt;
                }
                this.offsetX = offsetX + velocityX * dt;
                this.offsetY = offsetY + velocityY * dt;
                // Velocity grows by 5% on each update call, regardless of dt.
                velocityX = velocityX * 1.05F;
                velocityY = velocityY * 1.05F;
                if (movingRight) {
                    if (offsetX > targetX) {
                        finish();
                    }
                } else if (offsetX < targetX) {
                    finish();
                }
                // Y is checked only while the effect is still active, so finish() runs at most
                // once per update.
                if (movingUp && active) {
                    if (offsetY > targetY) {
                        finish();
                    }
                } else if (!movingUp && active && offsetY < targetY) {
                    finish();
                }
                break;
        }
    }

    public final void start(final float startX, final float startY) {
        pulsing = false;
        for (int i = 0; i < owner.spriteIds.length; i++) {
            if (owner.spriteIds[i] == 134) {
                image = owner.sprites[i];
                break;
            }
        }
        this.scale = 0.63F;
        this.stage = 1;
        // The origin lives on the owner and is shared by its effects; draw() adds it back to the
        // offsets.
        this.owner.originX = owner.scene.getCameraX();
        this.owner.originY = owner.scene.getCameraY();
        this.offsetX = startX - owner.originX;
        this.offsetY = startY - owner.originY;
        // The target is (34, 448) in the same origin-relative space.
        this.targetX = 34.0F;
        this.targetY = 448.0F;
        this.zoom = 1.0F;
        this.alpha = 0.0F;
        float distance = (float) Math.sqrt((targetX - offsetX) * (targetX - offsetX) + (targetY - offsetY) * (targetY - offsetY));
        // Clamping the distance avoids dividing by zero when the start lies on the target.
        if (distance < 0.1F) {
            distance = 0.1F;
        }
        // The initial speed is 0.35 along the unit direction. Example: offset (334, 48) gives a
        // distance of 500 and velocity (-0.21, 0.28), so movingRight is false and movingUp is
        // true.
        this.velocityX = (targetX - offsetX) / distance * 0.35F;
        this.velocityY = (targetY - offsetY) / distance * 0.35F;
        if (velocityX > 0.0F) {
            this.movingRight = true;
        } else {
            this.movingRight = false;
        }
        if (velocityY > 0.0F) {
            this.movingUp = true;
        } else {
            this.movingUp = false;
        }
        this.active = true;
        this.elapsed = 0.0F;
    }

    public final void draw(final GL10 gl) {
        if (!active) return;
        if (pulsing) {
            gl.glPushMatrix();
            gl.glTranslatef(offsetX + owner.originX, 5.0F + (offsetY + owner.originY), 0.0F);
            gl.glScalef(zoom * scale, zoom * scale, 1.0F);
            gl.glTranslatef(-owner.sprite.getWidth() / 2.0F, -owner.sprite.getHeight() / 2.0F, 0.0F);
            gl.glColor4f(alpha * pulse, alpha * pulse, alpha * pulse, alpha * pulse);
            owner.sprite.draw(gl);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            gl.glPopMatrix();
        }
        gl.glPushMatrix();
        gl.glTranslatef(offsetX + owner.originX, offsetY + owner.originY, 0.0F);
        gl.glScalef(zoom * scale, zoom * scale, 1.0F);
        gl.glTranslatef(-image.getWidth() / 2.0F, -image.getHeight() / 2.0F, 0.0F);
        gl.glColor4f(alpha, alpha, alpha, alpha);
        image.draw(gl);
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gl.glPopMatrix();
    }

    public final boolean isActive() {
        return active;
    }
}

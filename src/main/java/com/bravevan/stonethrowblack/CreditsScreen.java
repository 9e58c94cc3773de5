/*
 * Runs the credits screen. `update` steps a pulsing alpha, a `PulseEffect` and two `StoneSpray`
 * tracks that relaunch whenever they finish, seeds 40 `Drifter` particles on the first frame and
 * then steps them, and drains the input events. `render` draws a card, text faded by the shared
 * pulse value and the spray points, all in one sprite batch. A back press only sets `state` to 1,
 * and the next `update` call clears it and swaps to a `MenuScreen`, so the screen change happens
 * inside the update loop rather than in the callback.
 */
package com.bravevan.stonethrowblack;

import android.opengl.GLES10;

import app.progress.Drifter;
import app.progress.GameData;
import framework.EventHub;
import framework.Game;
import framework.Screen;
import graphics.Camera;
import graphics.SpriteBatch;
import geometry.Vector2;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class CreditsScreen extends Screen {
    GL10 gl;
    /**
     * These initializers run after the Screen constructor returns, so they see whatever view
     * it has set.
     */
    Camera camera = new Camera(view, 12f, 8f);
    Vector2 tmpPoint = new Vector2();
    SpriteBatch batch = new SpriteBatch(view, 2000);
    /**
     * Holds 40 `Drifter` objects, created at the origin in the constructor and given random
     * positions and speeds on the first update; the loops in `update` count to 40 directly, so
     * they rely on this length.
     */
    Drifter[] particles;
    int cursor = 0;
    /**
     * These are scratch values for each particle spawn on the first update; afterwards they keep
     * the last particle's values.
     */
    float velocityX, velocityY;
    float spawnX, spawnY;
    /**
     * A shared loop counter used by the constructor, `update` and `render`; none of these loops
     * nest, so reusing it is consistent.
     */
    int index = 0;
    int eventCount;
    EventHub.Event currentEvent;
    List<EventHub.Event> events;
    Random random;
    /**
     * This is 1 until the first `update` call seeds the particles, then 0, so spawning happens
     * once in `update` rather than in the constructor.
     */
    int firstFrame;
    PulseEffect cloud;
    /**
     * `pulse` swings between 0.4 and 1 at 0.2 per second, and `pulseDirection` is +1 or -1, so one
     * swing takes 0.6 / 0.2 = 3 seconds.
     */
    float pulse, pulseDirection;
    StoneSpray leftTrack;
    StoneSpray rightTrack;
    /**
     * This is 0 while shown; `onBackPressed` sets it to 1 and the next `update` turns that into
     * the switch to the menu.
     */
    int state;

    public CreditsScreen(Game screenManager) {
        super(screenManager);
        particles = new Drifter[40];
        index = 0;
        while (index < particles.length) {
            particles[index] = new Drifter(0f, 0f);
            index++;
        }

        firstFrame = 1;
        random = new Random();
        cloud = new PulseEffect(2f, 0f);
        cloud.start(0.5f, 0);
        pulse = 1f;
        pulseDirection = -1f;
        leftTrack = new StoneSpray(0f, 0f);
        rightTrack = new StoneSpray(0f, 0f);

        // The tracks start from x=1 and x=11 at y=0.6, with 45 and 90 as the last argument;
        // `update` repeats these exact calls whenever a track's state drops back to 0.
        leftTrack.launch(new Vector2(1, 0.6f), 5f, 12f, 26, 45f);
        rightTrack.launch(new Vector2(11, 0.6f), 5f, 12f, 26, 90f);
        state = 0;
    }

    @Override
    public void update(float deltaTime) {
        // Checking the back flag first means that frame does no animation and the menu replaces
        // this screen at once; `state` is cleared before switching.
        if (this.state == 1) {
            this.state = 0;
            host.setScreen(new MenuScreen(host, 0));
            return;
        }

        this.cloud.update(deltaTime);
        this.leftTrack.update(deltaTime);
        this.rightTrack.update(deltaTime);
        // A spray state of 0 means it has finished, so relaunching here keeps both tracks cycling
        // for as long as the screen runs.
        if (this.leftTrack.state == 0) {
            this.leftTrack.launch(new Vector2(1, 0.6f), 5f, 12f, 26, 45f);
        }

        if (this.rightTrack.state == 0) {
            this.rightTrack.launch(new Vector2(11, 0.6f), 5f, 12f, 26, 90f);
        }

        // Example: with pulse 0.5, direction -1 and deltaTime 0.6, pulse becomes 0.38, is clamped
        // to 0.4 and the direction flips to +1, so the overshoot is dropped rather than reflected.
        this.pulse = (float) (this.pulse + deltaTime * 0.2 * this.pulseDirection);
        if (this.pulse < 0.4f) {
            this.pulse = 0.4f;
            this.pulseDirection = 1f;
        } else if (this.pulse > 1f) {
            this.pulse = 1f;
            this.pulseDirection = -1f;
        }

        if (this.firstFrame == 1) {
            this.index = 0;
            while (this.index < 40) {
                // Each particle gets a position in 0..480 by 0..320, a speed of 10 to 60 on each
                // axis with an independent random sign, and a random int from 0 to 4 as the last
                // spawn argument.
                this.spawnX = this.random.nextFloat() * 480f;
                this.spawnY = this.random.nextFloat() * 320f;
                this.velocityX = 10f + this.random.nextFloat() * 50f;
                this.velocityY = 10f + this.random.nextFloat() * 50f;
                if (this.random.nextFloat() > 0.5f) this.velocityX *= -1f;
                if (this.random.nextFloat() < 0.5f) this.velocityY *= -1f;
                this.particles[this.index].spawn(this.spawnX, this.spawnY,
                        this.velocityX, this.velocityY, this.random.nextInt(5));
                this.index++;
            }
            this.firstFrame = 0;
        }

        this.index = 0;
        while (this.index < 40) {
            this.particles[this.index].update(deltaTime);
            this.index++;
        }

        // Events are fetched and then cleared so each one is handled only once; a touch with
        // action 0 is converted from screen to world units in `tmpPoint`.
        this.events = this.host.getInput().sessionEvents();
        this.host.getInput().clearEvents();
        this.eventCount = this.events.size();

        for (this.index = 0; this.index < this.eventCount; this.index++) {
            this.currentEvent = this.events.get(this.index);
            if (this.currentEvent.action == 0) {
                this.tmpPoint.set(this.currentEvent.x, this.currentEvent.y);
                this.camera.touchToWorld(this.tmpPoint);
            }
        }
    }

    @Override
    public void render(float deltaTime) {
        try {
            // This clears the screen, enables textures and applies the camera, then turns on
            // standard alpha blending so the alpha draws below can fade.
            this.gl = this.view.getGL();
            GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
            GLES10.glEnable(GLES10.GL_TEXTURE_2D);
            this.camera.apply();

            GLES10.glEnable(GLES10.GL_BLEND);
            GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);

            this.batch.beginBatch(GameAssets.sheet);
            this.batch.drawSprite(6f, 4f, 14f, 9f, GameAssets.pauseCard);
            this.batch.drawSprite(6f, 0.3f, 12f, 0.6f, GameAssets.menuButton);
            this.batch.drawSpriteAlpha(5.98f, 5.5f, 3.95f, 2.25f, GameAssets.infoPanel, this.pulse);

            GameAssets.blinkAnim1.drawTextAlpha(this.batch, "copyright (c) 2018",
                    4.3f, 3.84f, 0.2f, 0.3f, this.pulse);
            this.batch.drawSpriteAlpha(6f, 3.1f, 4.7f, 0.7f, GameAssets.menuButton, this.pulse);
            GameAssets.blinkAnim2.drawTextAlpha(this.batch, "WWW.GAMESTUDIO.EXAMPLE",
                    4f, 3.1f, 0.2f, 0.3f, this.pulse);
            GameAssets.blinkAnim1.drawTextAlpha(this.batch, "\"DEDICATED TO YOU DAD\"",
                    3.875f, 2.025f, 0.2f, 0.3f, this.pulse);

            // Only running sprays are drawn, with each of the first `count` points shown as a
            // small star rotated 45 degrees.
            if (this.leftTrack.state != 0) {
                this.index = 0;
                while (this.index < this.leftTrack.count) {
                    this.batch.drawSpriteRotated(this.leftTrack.positions[this.index].x,
                            this.leftTrack.positions[this.index].y,
                            0.28f, 0.26f, 45f, GameAssets.starOn1);
                    this.index++;
                }
            }

            if (this.rightTrack.state != 0) {
                this.index = 0;
                while (this.index < this.rightTrack.count) {
                    this.batch.drawSpriteRotated(this.rightTrack.positions[this.index].x,
                            this.rightTrack.positions[this.index].y,
                            0.28f, 0.26f, 45f, GameAssets.starOn1);
                    this.index++;
                }
            }

            // A zero darkModeAlpha skips the overlay entirely. Any other value is used as its alpha.
            if (GameData.darkModeAlpha != 0f) {
                this.batch.drawSpriteAlpha(6f, 4f, 13f, 9f, GameAssets.menuButton, GameData.darkModeAlpha);
            }

            // While the cloud is active, its current value sets the alpha of a full-screen overlay
            // drawn last, so it covers everything above.
            if (this.cloud.active != 0) {
                this.batch.drawSpriteAlpha(6f, 4f, 14f, 9f, GameAssets.menuButton, this.cloud.value);
            }

            // Drawing is flushed here; any exception raised earlier in `render` is caught below
            // and the frame is dropped without a rethrow.
            this.batch.endBatch();
            GLES10.glDisable(GLES10.GL_BLEND);
        } catch (Exception error) {
        }
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onBackPressed() {
        // This only flags the request; `update` performs the screen switch on its next call.
        this.state = 1;
    }

    @Override
    public void onHide() {}
}

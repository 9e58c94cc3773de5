/*
 * Draws one frame of the throwing game from a `ThrowGame` state. `update` makes the camera follow
 * the stone once it passes x=4.5, applies it, derives `scrollX` and then calls `draw`. `draw`
 * issues every sprite in one batch in a fixed back-to-front order: background, the stone or its
 * post-bounce poses with a marker, flight trails and sprays, labels, ground strips, distance
 * panels and tokens, hints and the stone icon. Items meant to stay put on screen add `scrollX`,
 * while world items use absolute x. Drawing only reads the game state; the only fields written are
 * the renderer's own.
 */
package com.bravevan.stonethrowblack;

import android.opengl.GLES10;

import app.progress.GameData;
import framework.GlContext;
import graphics.Camera;
import graphics.SpriteBatch;
import geometry.Vector2;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GameRenderer {
    /**
     * These are loop counters shared by all loops in `draw`; only the panel and token loops nest,
     * using `innerIndex` for the inner one.
     */
    int index;
    int innerIndex;
    float elapsedTime = 0;
    GlContext context;
    ThrowGame state;
    SpriteBatch batch;
    Camera camera;
    float lastY = 0;
    float lastX = 0;
    GL10 gl;
    float cameraZoom = 3;
    /**
     * This is the camera x minus 6, half the 12-unit width given to the `Camera`. Example: a stone
     * at x=10.5 puts the camera at 12 and `scrollX` at 6, so the background at `scrollX`+6 stays
     * centred.
     */
    float scrollX;
    Random random;
    Vector2 origin;

    public GameRenderer(GlContext glGraphics, SpriteBatch batch, ThrowGame state) {
        this.context = glGraphics;
        this.state = state;
        this.camera = new Camera(glGraphics, 12f, 8f);
        this.batch = batch;
        random = new Random();
        scrollX = 0f;

        lastX = 0f;
        lastY = 0f;
        origin = new Vector2(0f, 0f);
    }

    public void update(float deltaTime) {
        // The camera moves only while the stone is past 4.5, then stays 1.5 units ahead of it;
        // below that threshold it keeps whatever x it last had.
        if (this.state.stone.position.x > 4.5f) {
            this.camera.position.x = this.state.stone.position.x + 1.5f;
        }

        // `apply` runs before `draw` so the batch uses the updated view, and `scrollX` is taken
        // from that same position.
        this.camera.apply();
        this.scrollX = this.camera.position.x - 6f;
        this.draw();
    }

    public void draw() {
        this.gl = this.context.getGL();

        GLES10.glEnable(GLES10.GL_BLEND);
        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);

        this.batch.beginBatch(GameAssets.sheet);

        // Background.
        this.batch.drawSprite(this.scrollX + 6f, 4f, 12.5f, 8.8f, GameAssets.topBanner);

        // Stone, unless gameState is 2.
        if (this.state.gameState != 2) {
            // A `bounced` value of 0 means the stone is in flight. The sprite alternates every
            // half unit of x, since (int)(x*2) changes parity each 0.5: for example, x=3.2 gives 6
            // (even, `shelfButton`) and x=3.6 gives 7 (`shelfButton2`).
            if (this.state.stone.bounced == 0) {
                if (((int) (this.state.stone.position.x * 2f)) % 2 == 0) {
                    this.batch.drawSpriteRotated(this.state.stone.position.x, this.state.stone.position.y,
                            1.2f, 1.4f, this.state.stone.rotation,
                            GameAssets.shelfButton);
                } else {
                    this.batch.drawSpriteRotated(this.state.stone.position.x, this.state.stone.position.y,
                            1.2f, 1.4f, this.state.stone.rotation,
                            GameAssets.shelfButton2);
                }
                drawMarker(0);
            } else if (this.state.throwCooldown == 0) {
                // After a bounce with `throwCooldown` exactly 0, the stone is drawn resting on the
                // ground at the fixed x=64 with the fixed-x marker variant; when `gameState` is 0,
                // a small star also marks the stone's live position.
                this.batch.drawSprite(64f, this.state.groundY + 0.66f,
                        1.2f, 1.4f, GameAssets.shelfButton3);
                drawMarker(2);
                if (this.state.gameState == 0) {
                    this.batch.drawSprite(this.state.stone.position.x, this.state.stone.position.y,
                            0.2f, 0.2f, GameAssets.starOn1);
                }
            } else if (this.state.throwCooldown > 0.07f) {
                // A cooldown above 0.07 shows the tilted pose with marker type 1; any other
                // nonzero value falls to the else branch, which shows the upright frame shifted
                // 0.16 right.
                this.batch.drawSpriteRotated(this.state.stone.position.x, this.state.groundY + 0.66f,
                        1.2f, 1.4f, 45f, GameAssets.shelfButton);
                drawMarker(1);
            } else {
                this.batch.drawSprite(this.state.stone.position.x + 0.16f, this.state.groundY + 0.66f,
                        1.2f, 1.4f, GameAssets.shelfButton3);
                drawMarker(0);
            }
        }

        // Player flight trail.
        StoneFlight flight = this.state.leftFlight;
        // An `activeCount` of 0 draws a single star at `position`, sized by `elasticity` and
        // `bounceAge`; otherwise each trail point is drawn. Points at or below `groundY`+0.13 are
        // skipped so nothing shows inside the ground.
        if (flight.launched != 0) {
            if (flight.activeCount == 0) {
                if (flight.position.y > this.state.groundY + 0.13f) {
                    this.batch.drawSpriteRotated(this.scrollX + flight.position.x, flight.position.y,
                            flight.elasticity, flight.bounceAge, 90f,
                            GameAssets.starOn1);
                }
            } else {
                for (index = 0; index < flight.activeCount; index++) {
                    if (flight.positions[index].y > this.state.groundY + 0.13f) {
                        this.batch.drawSpriteRotated(this.scrollX + flight.positions[index].x, flight.positions[index].y,
                                0.28f, 0.26f, 45f, GameAssets.starOn1);
                    }
                }
            }
        }

        // Enemy flight trail.
        flight = this.state.rightFlight;
        // This works like the player trail, except that the trail points here are drawn unrotated.
        if (flight.launched != 0) {
            if (flight.activeCount == 0) {
                if (flight.position.y > this.state.groundY + 0.13f) {
                    this.batch.drawSpriteRotated(this.scrollX + flight.position.x, flight.position.y,
                            flight.elasticity, flight.bounceAge, 90f,
                            GameAssets.starOn1);
                }
            } else {
                for (index = 0; index < flight.activeCount; index++) {
                    if (flight.positions[index].y > this.state.groundY + 0.13f) {
                        this.batch.drawSprite(this.scrollX + flight.positions[index].x, flight.positions[index].y,
                                0.28f, 0.26f, GameAssets.starOn1);
                    }
                }
            }
        }

        // Left spray particles.
        if (this.state.leftSpray.state != 0) {
            // `count` bounds the loop, so entries of `positions` past it are not drawn; points at
            // or below the ground line are skipped as with the trails.
            for (index = 0; index < this.state.leftSpray.count; index++) {
                if (this.state.leftSpray.positions[index].y > this.state.groundY + 0.13f) {
                    this.batch.drawSpriteRotated(this.scrollX + this.state.leftSpray.positions[index].x, this.state.leftSpray.positions[index].y,
                            0.28f, 0.26f, 45f, GameAssets.starOn1);
                }
            }
        }

        // Right spray particles.
        if (this.state.rightSpray.state != 0) {
            for (index = 0; index < this.state.rightSpray.count; index++) {
                if (this.state.rightSpray.positions[index].y > this.state.groundY + 0.13f) {
                    this.batch.drawSpriteRotated(this.scrollX + this.state.rightSpray.positions[index].x, this.state.rightSpray.positions[index].y,
                            0.28f, 0.26f, 45f, GameAssets.starOn1);
                }
            }
        }

        int pauseState = this.state.gameState;

        SwayingSprite sway = this.state.swaySprite;
        if (sway.active != 0) {
            // A `spareCount` of 0 shows "-1" and any other value shows "+1", 1.2 units right of
            // the stone; `speed`/2 and `distance` fill the two arguments after the position.
            if (sway.spareCount == 0) {
                GameAssets.blinkAnim1.drawText(this.batch, "-1",
                        this.state.stone.position.x + 1.2f, this.state.stone.position.y,
                        sway.speed / 2f, sway.distance);
            } else {
                GameAssets.blinkAnim1.drawText(this.batch, "+1",
                        this.state.stone.position.x + 1.2f, this.state.stone.position.y,
                        sway.speed / 2f, sway.distance);
            }
        }

        if (this.state.floatingLabel.active != 0) {
            // Style 0 draws the label at its world position at full alpha; any other style adds
            // `scrollX`, so it stays fixed on screen, and halves its alpha.
            if (this.state.floatingLabel.style == 0) {
                GameAssets.blinkAnim1.drawTextAlpha(this.batch, this.state.floatingLabel.text,
                        this.state.floatingLabel.position.x, this.state.floatingLabel.position.y,
                        this.state.floatingLabel.velocityX, this.state.floatingLabel.velocityY,
                        this.state.floatingLabel.alpha);
            } else {
                GameAssets.blinkAnim1.drawTextAlpha(this.batch, this.state.floatingLabel.text,
                        this.scrollX + this.state.floatingLabel.position.x, this.state.floatingLabel.position.y,
                        this.state.floatingLabel.velocityX, this.state.floatingLabel.velocityY,
                        this.state.floatingLabel.alpha * 0.5f);
            }
        }

        // This ground strip spans x=0 to 68 with height `groundY`, centred at half of `groundY` so
        // its bottom sits at y=0.
        this.batch.drawSprite(34f, this.state.groundY / 2f, 68f, this.state.groundY, GameAssets.menuButton);

        // A 1000-wide strip centred at 568 covers x=68 to 1068. While `gameState` is 0 it blends
        // two sprites at 0.4 and 0.6 alpha; otherwise it is one opaque sprite.
        if (this.state.gameState == 0) {
            this.batch.drawSpriteAlpha(568f, this.state.groundY / 2f, 1000f, this.state.groundY, GameAssets.coinIcon, 0.4f);
            this.batch.drawSpriteAlpha(568f, this.state.groundY / 2f, 1000f, this.state.groundY, GameAssets.menuButton, 0.6f);
        } else {
            this.batch.drawSprite(568f, this.state.groundY / 2f, 1000f, this.state.groundY, GameAssets.menuButton);
        }

        // Panels labelled MAX every 8 units.
        if (this.state.gameStart != -1 && this.state.gameState == 0) {
            // This draws seven panels at x=8, 16, ..., 56, each 1.6 wide, with a narrower strip
            // beside each and the letters M, A and X stacked at three quarters, half and a quarter
            // of `groundY`.
            for (index = 1; index <= 7; index++) {
                this.batch.drawSprite(index * 8 + 0.8f, this.state.groundY / 2f, 1.6f, this.state.groundY, GameAssets.coinIcon);
                this.batch.drawSpriteAlpha(index * 8 + 1.8f, this.state.groundY / 2f, 0.4f, this.state.groundY, GameAssets.coinIcon, 0.8f);
                GameAssets.blinkAnim1.drawText(this.batch, "M",
                        index * 8 + 1.815f, this.state.groundY * 3f / 4f, 0.3f, 0.4f);
                GameAssets.blinkAnim1.drawText(this.batch, "A",
                        index * 8 + 1.8f, this.state.groundY * 1f / 2f, 0.3f, 0.4f);
                GameAssets.blinkAnim1.drawText(this.batch, "X",
                        index * 8 + 1.8f, this.state.groundY * 1f / 4f, 0.3f, 0.4f);

                // A row of ten small buttons spaced 0.6 apart, starting at index*8+2.3, appears on
                // panels whose number exceeds the token count, if the panel is one of the first
                // three or the stone has been thrown. Example: with 2 tokens, panels 3 to 7
                // qualify once thrown, otherwise only panel 3 does.
                if (index > this.state.tokens.size() && (index <= 3 || this.state.stone.thrown == 1)) {
                    for (innerIndex = 0; innerIndex < 10; innerIndex++) {
                        this.batch.drawSprite(index * 8 + 1.8f + 0.2f + 0.3f + innerIndex * (0.3f * 2f),
                                this.state.groundY + 0.18f, 0.6f, 0.4f, GameAssets.smallButton1);
                    }
                }
            }

            // Each token highlights every panel whose range index*8 to index*8+2 contains its x,
            // using a faint 2-wide band from `groundY` up to y=8, and then gets a thin line at its
            // own x from the ground down to y=0.
            for (index = 0; index < this.state.tokens.size(); index++) {
                for (innerIndex = 1; innerIndex <= 7; innerIndex++) {
                    if (this.state.tokens.get(index).position.x >= innerIndex * 8
                            && this.state.tokens.get(index).position.x <= innerIndex * 8 + 2) {
                        this.batch.drawSpriteAlpha(innerIndex * 8 + 1, this.state.groundY + (8f - this.state.groundY) / 2f,
                                2f, 8f - this.state.groundY, GameAssets.coinIcon, 0.3f);
                    }
                }

                this.batch.drawSprite(this.state.tokens.get(index).position.x, this.state.groundY / 2f,
                        0.02f, this.state.groundY, GameAssets.pauseCard);
            }

            // Bonus tokens get a 0.1-wide band at 0.7 alpha over the same span from `groundY` to
            // y=8.
            for (index = 0; index < this.state.bonusTokens.size(); index++) {
                this.batch.drawSpriteAlpha(this.state.bonusTokens.get(index).position.x, this.state.groundY + (8f - this.state.groundY) / 2f,
                        0.1f, 8f - this.state.groundY, GameAssets.banner, 0.7f);
            }

            // Bonus hint shows only after the bounce, before the bonus is collected, and while x
            // velocity exceeds 7. It never shows when gameMode is 2 or 3.
            if (this.state.stone.bounced == 1 && this.state.bonusFired == 0
                    && this.state.stone.velocity.x > 7f
                    && GameData.gameMode != 2 && GameData.gameMode != 3) {
                // The text start moves left 0.2 per character so longer values stay roughly
                // centred. Example: if the text is 12 characters long, it starts at
                // `scrollX`+6.2-2.4 = `scrollX`+3.8.
                this.batch.drawSpriteAlpha(this.scrollX + 6f, this.state.groundY + 3.05f, 5.4f, 0.7f, GameAssets.menuButton, 0.7f);
                GameAssets.blinkAnim2.drawText(this.batch, "BONUS AT " + this.state.bonusDistance,
                        this.scrollX + 6.2f - ("BONUS AT " + this.state.bonusDistance).length() * 0.2f,
                        this.state.groundY + 3.05f, 0.4f, 0.5f);
            }

            if (GameData.gameMode == 3 && this.state.gameState == 0) {
                this.batch.drawSpriteAlpha(this.scrollX + 5.85f, this.state.groundY + 4f, 3.68f, 0.6f, GameAssets.menuButton, 0.7f);
                // Example: if the text reads TARGET 50 (9 characters), x is
                // `scrollX`+5.85-1.53+0.17 = `scrollX`+4.49.
                GameAssets.blinkAnim2.drawText(this.batch, "TARGET " + this.state.targetScore,
                        this.scrollX + 5.85f - ("TARGET " + this.state.targetScore).length() * 0.17f + 0.17f,
                        this.state.groundY + 4f, 0.34f, 0.43f);
            }
        }

        // Stone icon.
        if (this.state.gameStart == -1) {
            // A `gameStart` of -1 places the icon at x=10; otherwise it shows at x=62, and only
            // while `gameState` is 0.
            this.batch.drawSprite(10f, this.state.groundY + 1.22f, 2f, 2.7f, GameAssets.stoneIcon);
        } else if (this.state.gameState == 0) {
            this.batch.drawSprite(62f, this.state.groundY + 1.22f, 2f, 2.7f, GameAssets.stoneIcon);
        }

        // The tap prompt follows the stone's x and sits 1.75 above the ground line.
        if (this.state.aimReady == 1 && this.state.gameStart != -1) {
            GameAssets.blinkAnim1.drawText(this.batch, "TAP FOR ENERGY",
                    this.state.stone.position.x + 0.5f,
                    this.state.groundY + 1.75f, 0.4f, 0.7f);
        }

        // Ending the batch flushes every sprite queued above, and blending is switched off
        // afterwards.
        this.batch.endBatch();

        GLES10.glDisable(GLES10.GL_BLEND);
    }

    // Draws the marker at one of three positions; the sprite depends on capsWon.
    public void drawMarker(int type) {
        // A capsWon of zero or below draws no marker. Level 1 uses levelButton1, level 2 uses
        // levelButton2, and anything higher uses levelButton3.
        if (GameData.capsWon <= 0) return;

        switch (type) {
            // Type 0 places the marker 0.12 right of and 0.56 above the stone, tilted 5 degrees,
            // as used in flight and for the low-cooldown pose.
            case 0:
                if (GameData.capsWon <= 1) {
                    this.batch.drawSpriteRotatedAlpha(this.state.stone.position.x + 0.12f,
                            this.state.stone.position.y + 0.4f + 0.16f,
                            0.74f, 0.4f, 5f, GameAssets.levelButton1, this.state.markerAlpha);
                } else if (GameData.capsWon <= 2) {
                    this.batch.drawSpriteRotatedAlpha(this.state.stone.position.x + 0.12f,
                            this.state.stone.position.y + 0.4f + 0.16f,
                            0.74f, 0.4f, 5f, GameAssets.levelButton2, this.state.markerAlpha);
                } else {
                    this.batch.drawSpriteRotatedAlpha(this.state.stone.position.x + 0.12f,
                            this.state.stone.position.y + 0.4f + 0.16f,
                            0.74f, 0.4f, 5f, GameAssets.levelButton3, this.state.markerAlpha);
                }
                break;

            // Type 1 shifts the marker 0.34 left and tilts it 50 degrees, to match the tilted
            // stone drawn when `throwCooldown` exceeds 0.07.
            case 1:
                if (GameData.capsWon <= 1) {
                    this.batch.drawSpriteRotatedAlpha(this.state.stone.position.x - 0.34f,
                            this.state.stone.position.y + 0.4f + 0.1f,
                            0.74f, 0.4f, 50f, GameAssets.levelButton1, this.state.markerAlpha);
                } else if (GameData.capsWon <= 2) {
                    this.batch.drawSpriteRotatedAlpha(this.state.stone.position.x - 0.34f,
                            this.state.stone.position.y + 0.4f + 0.1f,
                            0.74f, 0.4f, 50f, GameAssets.levelButton2, this.state.markerAlpha);
                } else {
                    this.batch.drawSpriteRotatedAlpha(this.state.stone.position.x - 0.34f,
                            this.state.stone.position.y + 0.4f + 0.1f,
                            0.74f, 0.4f, 50f, GameAssets.levelButton3, this.state.markerAlpha);
                }
                break;

            // Any other type (`draw` passes 2) pins x at 63.9, next to the resting stone drawn at
            // x=64, and keeps only the y from the stone's position.
            default:
                if (GameData.capsWon <= 1) {
                    this.batch.drawSpriteRotatedAlpha(63.9f,
                            this.state.stone.position.y + 0.4f + 0.07f,
                            0.74f, 0.4f, 5f, GameAssets.levelButton1, this.state.markerAlpha);
                } else if (GameData.capsWon <= 2) {
                    this.batch.drawSpriteRotatedAlpha(63.9f,
                            this.state.stone.position.y + 0.4f + 0.07f,
                            0.74f, 0.4f, 5f, GameAssets.levelButton2, this.state.markerAlpha);
                } else {
                    this.batch.drawSpriteRotatedAlpha(63.9f,
                            this.state.stone.position.y + 0.4f + 0.07f,
                            0.74f, 0.4f, 5f, GameAssets.levelButton3, this.state.markerAlpha);
                }
                break;
        }
    }
}

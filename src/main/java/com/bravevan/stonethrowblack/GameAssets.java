/*
 * Holds the game's shared assets in static fields: two textures, the sprites cut from them,
 * looping background music, and the sound effects. It also has helpers that play effects only when
 * GameData.soundOn is set. Setup must run in order: loadSounds creates the main sheet texture,
 * then loadSprites loads and slices it, and loadLevelSprites creates and loads the separate level
 * sheet. updateAnimations reloads both textures and may start the music, so it must run only after
 * all three loaders. All state is static and public, so every screen reads the same instances.
 */
package com.bravevan.stonethrowblack;

import app.progress.GameData;
import framework.Game;
import engine.Music;
import engine.Sound;
import graphics.AnimatedSprite;
import graphics.Sprite;
import graphics.Texture;

public class GameAssets {
        /**
         * Set to true by loadSounds once the music object has been built; nothing in this class
         * starts playback when it is set.
         */
        public static Boolean musicStarted = false;
       /**
        * Within this class only loadLevelSprites assigns this, so it stays null until that call.
        */
       public static Game game;
       /**
        * Every sprite field below is cut from sheet in loadSprites, except levelItem1 and
        * levelItem2, which come from levelSheet; each stays null until its loader runs.
        */
       public static Sprite ribbon;
       public static Sprite logo;
        public static  Sprite scoreCard;
        public static Sprite star1;
        public static Sprite star2;
        public static Sprite star3;
        public static Sprite star4;
        public static  Sprite wideCard;
        public static  Sprite shelfButton;
        public static  Sprite shelfButton2;
        public static  Sprite shelfButton3;
        public static  Sprite tallCard1;
        public static  Sprite tallCard2;
        public static  Sprite post;
        public static  Sprite pole1;
        public static  Sprite pole2;
        public static  Sprite starOn1;
        public static  Sprite starOn2;
        public static Sprite hintCard;
        public static Sprite pauseButton;
        public static Sprite bigStone;
        public static  Sprite ballIcon1;
        public static  Sprite ballIcon2;
        public static Sprite infoPanel;
        public static Sprite stoneIcon;
        public static Sprite banner;
        public static Sprite scorePanel;
        public static  Sprite shelfIcon;
        public static  Sprite levelButton1;
        public static  Sprite levelButton2;
        public static  Sprite levelButton3;
        public static  Sprite tabTop;
        public static Sprite  tabUpper;
        public static Sprite  tabMiddle;
        public static Sprite  tabLower;
        public static Sprite resultCard;
        public static  Sprite sideItem;
        public static Sprite pauseCard;
        public static Sprite closeButton;
        public static Sprite smallIcon;
        public static Sprite levelCard;
        public static Sprite menuButton;

        /**
         * Built from sheet at the end of loadSprites, with two more integer arguments than a plain
         * Sprite takes.
         */
        public static AnimatedSprite blinkAnim1;
        public static AnimatedSprite blinkAnim2;

        /**
         * Created in loadSounds; playing them through playSound or playSoundAt applies the
         * player's sound setting.
         */
        public static Sound whistleOverSound;
        public static Sound whistleStartSound;
        public static Sound crowdCheerSound;
        public static Sound shotSound;
        public static Sound hitSound;
        public static Sound arrowHitSound;
        public static Sound dropSound;
        public static Sound dropSharpSound;
        public static Sound crowdSound;
        public static Sound clapsSound;
        public static Sound preTapSound;

        public static Sprite topBanner;
        public static Sprite soundOnIcon;
        public static Sprite soundOffIcon;
        public static Sprite musicOnIcon;
        public static Sprite musicOffIcon;
        public static Sprite nextButton;
        public static Sprite replayButton;
        public static Sprite homeButton;
        public static Sprite shareButton;

        public static  Sprite levelItem1;
        public static  Sprite smallButton1;
        public static  Sprite levelItem2;
        public static  Sprite smallButton2;
        public static  Sprite roundButton;

        public static  Sprite menuRow1;
        public static  Sprite menuRow2;
        public static  Sprite menuRow3;
        public static  Sprite menuRow4;
        public static  Sprite tallItem;
        public static Sprite instructionCard;
        public static Sprite bonusIcon;

        public static Sprite coinIcon;
        public static  Sprite bucket;
        public static  Sprite dot;
        public static  Sprite playButton;

        static String empty = "";
        static float scaleX = 1.0F;
        static float scaleY = 1.0F;

        /**
         * Main texture behind most sprites: created by loadSounds, loaded by loadSprites and
         * reloaded by updateAnimations.
         */
        public static Texture sheet;
        /**
         * Level texture, both created and loaded by loadLevelSprites.
         */
        public static Texture levelSheet;
        /**
         * Background track, created in loadSounds and started from updateAnimations.
         */
        public static Music music;








        /**
         * Stores the game reference, then creates and loads the level texture and cuts the two
         * level sprites from it; it never touches sheet, so it can run before or after the other
         * two loaders.
         */
        public static void loadLevelSprites(Game game){
                GameAssets.game = game;
                levelSheet = new Texture(game,"lsitems.png",1,1);
                levelSheet.load();

                levelItem1 = new Sprite(levelSheet, 100, 266, 40, 40);
                levelItem2 = new Sprite(levelSheet, 48, 12, 400, 226);


        }

        /**
         * Loads the sheet built by loadSounds and slices every main sprite from it; calling this
         * before loadSounds leaves sheet null, and sheet.load() then throws a
         * NullPointerException.
         */
        public static void loadSprites(Game game) {
                sheet.load();

                // The order of these assignments does not matter, since each one only reads sheet,
                // which is already loaded above.
                topBanner = new Sprite(sheet, 1148, 22, 826, 318);
                soundOnIcon = new Sprite(sheet, 1470, 350, 30, 30);
                musicOnIcon = new Sprite(sheet, 862, 12, 78, 78);
                soundOffIcon = new Sprite(sheet, 780, 12, 78, 78);
                musicOffIcon = new Sprite(sheet, 764,  100, 114, 114);
                replayButton = new Sprite(sheet, 1140, 1300, 114, 114);
                nextButton = new Sprite(sheet, 1256, 1300, 114, 114);
                homeButton = new Sprite(sheet, 1024, 1420, 114, 114);
                shareButton = new Sprite(sheet, 1140, 1420, 114, 114);

                scoreCard = new Sprite(sheet, 1664,992, 332, 352);
                // The four stars share the second number 1386 and the last two numbers 106 and
                // 106, while the first number steps by 110: 1550, 1660, 1770, 1880.
                star1 = new Sprite(sheet, 1550, 1386, 106, 106);
                star2 = new Sprite(sheet, 1660, 1386, 106, 106);
                star3 = new Sprite(sheet, 1770, 1386, 106, 106);
                star4 = new Sprite(sheet, 1880, 1386, 106, 106);
                ribbon = new Sprite(sheet, 810, 1370, 186, 104);
                shelfButton = new Sprite(sheet, 1066, 354, 106, 104);
                shelfButton2 = new Sprite(sheet, 1172, 354, 106, 104);
                shelfButton3 = new Sprite(sheet, 1280, 354, 106, 104);
                tallCard1 = new Sprite(sheet, 1414, 952, 168, 416);
                tallCard2 = new Sprite(sheet, 1862, 544, 168, 416);
                post = new Sprite(sheet, 984, 814, 62, 154);
                pole1 = new Sprite(sheet, 120, 1886, 14, 144);
                pole2 = new Sprite(sheet, 72, 1730, 33, 308);
                starOn1 = new Sprite(sheet, 1398, 350, 30, 30);
                starOn2 = new Sprite(sheet, 1432, 350, 30, 30);
                hintCard = new Sprite(sheet, 1500, 580, 284, 80);
                pauseButton = new Sprite(sheet, 46, 46, 170, 192);
                logo = new Sprite(sheet, 1510, 374, 352, 150);
                infoPanel = new Sprite(sheet, 1430 , 690, 360, 230);
                stoneIcon = new Sprite(sheet,  1220, 740, 170, 244);
                banner = new Sprite(sheet, 1056, 500, 20, 40);
                scorePanel = new Sprite(sheet, 700, 650,  270,  318);
                shelfIcon = new Sprite(sheet, 980,650,  100 , 118);
                // The level buttons keep 476, 148 and 76, and their first numbers are 1020, 1176
                // and 1330.
                levelButton1 = new Sprite(sheet, 1020, 476, 148, 76);
                levelButton2 = new Sprite(sheet, 1176, 476, 148, 76);
                levelButton3 = new Sprite(sheet, 1330, 476, 148, 76);
                // The four tab sprites keep 680, 76 and 40 and differ only in the second number:
                // 4, 46, 90, 132.
                tabTop = new Sprite(sheet,680, 4, 76, 40);
                tabUpper = new Sprite(sheet,680, 46, 76, 40);
                tabMiddle = new Sprite(sheet,680, 90, 76, 40);
                tabLower = new Sprite(sheet,680, 132, 76, 40);

                bigStone = new Sprite(sheet, 170, 1798, 150, 150);
                bonusIcon = new Sprite(sheet, 344, 816, 116, 116);

                wideCard = new Sprite(sheet, 336,1800,150,120);


                tallItem = new Sprite(sheet, 510, 1800, 102, 146);
                playButton = new Sprite(sheet, 46, 270, 170, 192);
                smallButton1 = new Sprite(sheet, 340, 134, 48, 34);
                smallButton2 = new Sprite(sheet, 390, 134, 48, 34);
                dot = new Sprite(sheet, 778, 1290, 28, 28);
                coinIcon = new Sprite(sheet, 530, 164, 60, 60);
                resultCard = new Sprite(sheet, 1214 , 560, 274, 120);
                roundButton = new Sprite(sheet, 526, 250, 110, 110);
                sideItem = new Sprite(sheet, 528, 378, 94, 120);
                // The menu rows share 676, 334 and 62, and their second numbers step roughly 77
                // apart, from 272 to 504.
                menuRow1 = new Sprite(sheet,676  , 272, 334, 62);
                menuRow2 = new Sprite(sheet,676 , 350, 334, 62);
                menuRow3 = new Sprite(sheet,676 , 428, 334, 62);
                menuRow4 = new Sprite(sheet,676 , 504, 334, 62);
                ballIcon1 = new Sprite(sheet, 60, 646, 150, 150);
                ballIcon2 = new Sprite(sheet, 240, 646, 150, 150);
                instructionCard = new Sprite(sheet, 34, 1182, 436, 320);
                levelCard = new Sprite(sheet, 330, 4, 330, 60);
                menuButton = new Sprite(sheet,  366,844, 40, 40);
                pauseCard = new Sprite(sheet, 40, 1546, 400, 226);
                closeButton = new Sprite(sheet,252, 314, 60, 70);
                smallIcon = new Sprite(sheet, 70, 510, 40, 40);

                bucket = new Sprite(sheet,868,580,60,108);

                blinkAnim1 = new AnimatedSprite(sheet, 772 , 1552, 21, 60, 95);
                blinkAnim2 = new AnimatedSprite(sheet, 780 , 1050, 21, 30, 47);
        }
        /**
         * Besides the audio, this creates the main sheet texture from myitems.png, which
         * loadSprites later needs, so it must run first; it builds the music but does not start
         * playback.
         */
        public static void loadSounds(Game game) {
                // Only constructed here, not loaded; loading happens in loadSprites.
                sheet = new Texture(game, "myitems.png", 1, 1);

                music = game.getAudio().newMusic("music.ogg");


                // Because the track loops at full volume, a single play() call keeps it going, so
                // updateAnimations can call play without tracking the end of the track.
                music.setLooping(true);
                music.setVolume(1.0f);

                arrowHitSound = game.getAudio().newSound("arrowhit.ogg", 1);
                whistleOverSound = game.getAudio().newSound("whistleover.ogg", 3);
                whistleStartSound = game.getAudio().newSound("whistlestart.ogg", 3);
                crowdCheerSound = game.getAudio().newSound("crowdcheer.ogg", 2);
                preTapSound = game.getAudio().newSound("pretap.ogg", 1);
                clapsSound = game.getAudio().newSound("claps1.ogg", 2);
                shotSound = game.getAudio().newSound("waterstone.ogg", 3);
                hitSound = game.getAudio().newSound("relief.ogg", 1);
                dropSound = game.getAudio().newSound("drop.ogg", 1);
                dropSharpSound = game.getAudio().newSound("dropsharp.ogg", 1);
                crowdSound = game.getAudio().newSound("ohhcrowd.ogg", 1);


                // Marks the track as prepared, not as playing.
                musicStarted = true;



        }


        /**
         * Plays at volume 1.0 only when GameData.soundOn is true; otherwise the call does nothing,
         * so callers need no check of their own.
         */
        public static void playSound(Sound snd) {
                if (GameData.soundOn)
                        snd.play(1.0f);
        }
        /**
         * Uses the same gate as playSound but passes the caller's volume, so
         * playSoundAt(dropSound, 0.5f) plays at 0.5 where playSound would use 1.0.
         */
        public static void playSoundAt(Sound snd, float volume) {

                if(GameData.soundOn)
                        snd.play(volume);
        }

        /**
         * Reloads both textures, then calls music.play() when music is enabled in GameData, a
         * current GameScreen exists and its score is still 0.
         */
        public static void updateAnimations() {

                // Both reloads need loadSounds and loadLevelSprites to have run first; otherwise
                // the texture fields are null.
                sheet.reload(1);
                levelSheet.reload(1);

                // When music is off, there is no current screen or the score is nonzero, nothing
                // is played, and this method never stops a track that is already playing.
                if (GameData.musicOn == true) {
                        if (GameScreen.currentScreen != null) {
                                if (GameScreen.currentScreen == null || GameScreen.currentScreen.score == 0)
                                        music.play();

                        }
                }


        }



}

/*
 * Keeps all sound state in static fields. The constructor builds a SoundPool of up to four game
 * streams, loads the seven effects and stores their ids for the static play methods. The sound
 * setting is checked on every play, so toggling it affects effects at once. Music is a separate
 * MediaPlayer that is released and rebuilt on each restart. release ends both, and effects then
 * stay silent until a new SoundManager is made.
 */
package utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;

/**
 * The game's sounds: short effects through a SoundPool and the timer music through a MediaPlayer.
 * Login creates it once; every screen then plays through the static methods. Effects play only
 * while the sound setting is on.
 */
public class SoundManager {

    /**
     * The application context is held, not the screen's, so this static field keeps no activity
     * alive.
     */
    private static Context appContext;
    private static SoundPool soundPool;
    private static int buttonSound, cardMoveSound, magicShakeSound, stockToWasteSound, invitationSound,
            winSound, lostSound;
    private static MediaPlayer music;

    public SoundManager(Context context) {
        appContext = context.getApplicationContext();
        soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        // SoundPool loads in the background; the id is valid at once, but a sound played before
        // its loading ends may stay silent.
        buttonSound = soundPool.load(appContext, R.raw.button, 1);
        cardMoveSound = soundPool.load(appContext, R.raw.card_move, 1);
        magicShakeSound = soundPool.load(appContext, R.raw.magic_shake, 1);
        stockToWasteSound = soundPool.load(appContext, R.raw.stock_to_waste, 1);
        invitationSound = soundPool.load(appContext, R.raw.invitation, 1);
        winSound = soundPool.load(appContext, R.raw.win, 1);
        lostSound = soundPool.load(appContext, R.raw.lost, 1);
    }

    private static void play(int sound) {
        // Before construction or after release there is no pool, so nothing plays.
        if (soundPool != null && SPreferenceManager.getSoundControl()) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(sound, 1f, 1f, 1, 0, 1f);
        }
    }

    public static void playButton() {
        play(buttonSound);
    }

    public static void playCardMove() {
        play(cardMoveSound);
    }

    public static void playMagicShake() {
        play(magicShakeSound);
    }

    public static void playStockToWaste() {
        play(stockToWasteSound);
    }

    public static void playInvitation() {
        play(invitationSound);
    }

    public static void playWin() {
        play(winSound);
    }

    public static void playLost() {
        play(lostSound);
    }

    /** Switching the music off stops what plays; it starts again only through restartMusic. */
    public static void setMusicEnabled(boolean enabled) {
        if (!enabled) {
            stopMusic();
        }
    }

    /** Starts the timer music from its beginning. */
    public static void restartMusic() {
        // The old player is released first, so at most one plays.
        stopMusic();
        // Music starts only if the sound setting is on at this moment; MediaPlayer.create returns
        // null on failure, hence the check.
        if (appContext != null && SPreferenceManager.getSoundControl()) {
            music = MediaPlayer.create(appContext, R.raw.timer_music);
            if (music != null) {
                music.start();
            }
        }
    }

    public static void stopMusic() {
        if (music != null) {
            // A released player cannot be reused, so the field is cleared and restartMusic makes a
            // new one.
            music.release();
            music = null;
        }
    }

    public static void release() {
        stopMusic();
        // appContext is kept, so restartMusic can still start music after release.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}

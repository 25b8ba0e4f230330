package com.nornelio.wordsbase;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.nornelio.wordsbase.keys.SettingsManager;

import java.util.HashMap;

/**
 * SoundManager, simple manager class to play sounds with SoundPool.
 */
public class SoundManager {

    /** SoundPool for playing short sound clips */
    private static SoundPool sounds;

    /** Sound id to loaded SoundPool sample id map */
    private static HashMap<Integer, Integer> soundIds;

    /** System audio manager to obtain volume */
    private static AudioManager audioManager;

    /** Current volume (ratio of current volume to max volume on STREAM_MUSIC) */
    private static float volume;

    /**
     * Initialize the sound engine.
     */
    public static void initialize() {
        // Every call after the first reuses the pool, map and audio manager, and only reads the
        // volume again.
        if (audioManager == null) {
            audioManager = (AudioManager) SettingsManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (sounds == null) {
            // Up to 10 clips can play at once; quality 0 is the default SoundPool value.
            sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        if (soundIds == null) {
            soundIds = new HashMap<>();
        }
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Stored as a ratio from 0 to 1, e.g. volume 7 of max 15 gives about 0.47. It is read only
        // at initialize, so later changes to the volume are not picked up.
        volume = volume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Load a sound file.
     *
     * @param context Application Context
     * @param id Sound id (used when calling {@link #play(int) play(int)})
     * @param resid Resource id of the sound file
     */
    public static void load(Context context, int id, int resid) {
        // Before initialize this does nothing, and the sound id stays unmapped.
        if(sounds != null) {
            // Loading the same id again replaces the earlier mapping; the old sample stays loaded
            // in the pool.
            soundIds.put(id, sounds.load(context, resid, 1));
        }
    }

    /**
     * Play a loaded sound id
     *
     * @param id Sound id
     * @param loop Loop (0 = no loop, -1 = loop forever)
     * @return Stream id or 0 on failure
     */
    private static int playSound(int id, float volume, int loop) {
        // An unknown id or an uninitialized pool returns 0 without playing anything.
        return (sounds == null || soundIds.get(id) == null) ? 0 : sounds.play(soundIds.get(id), volume, volume, 1, loop, 1f);
    }

    /**
     * Play a loaded sound id with default values (current volume, no loop).
     *
     * @param id Sound id
     * @return Stream id or 0 on failure
     */
    public static int play(int id) {
        return playSound(id, volume, 0);
    }
}

/*
 * Owns the game's audio and vibration. A SoundPool holds short effects looked up by small integer
 * ids, one looping MediaPlayer plays music, two more MediaPlayers play one-shot alarm and boss
 * sounds from the same raw resource, and the system vibrator gives short buzzes. The soundOn flag
 * gates music, effectsOn gates effects and the alarm and boss sounds, and vibrationOn gates
 * vibration. Music stays off until setSoundOn(true). release frees the pool and the music player,
 * while the alarm and boss players are released only in finalize.
 */
package com.ralletra.game.etalient.entity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.ralletra.game.etalient.R;

import java.util.HashMap;

public final class SoundManager {
    public static final int[] musicTracks = new int[]{R.raw.bg1,R.raw.bg2};
    private MediaPlayer music;
    private SoundPool soundPool;
    private Context context;
    private Vibrator vibrator;
    private boolean vibrationOn;
    private HashMap soundIds;
    private MediaPlayer alarmPlayer;
    private MediaPlayer bossPlayer;
    private boolean effectsOn;
    private boolean soundOn;
    private int trackIndex;

    public SoundManager(Context context) {
        this.vibrator = null;
        this.alarmPlayer = null;
        this.bossPlayer = null;
        this.soundOn = false;
        this.vibrationOn = true;
        this.effectsOn = true;
        this.context = context;
        this.trackIndex = 0;
        // Up to six effect streams can play at once, on the music audio stream.
        this.soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 100);
        this.soundIds = new HashMap();
        // Keys 2 to 21 are the ids callers pass to playEffect, and the values are the SoundPool
        // sample ids. Loading runs asynchronously, so a play request made before a sample has
        // finished loading may be silent.
        this.soundIds.put(2, this.soundPool.load(this.context, R.raw.press, 1));
        this.soundIds.put(3, this.soundPool.load(this.context, R.raw.eat, 1));
        this.soundIds.put(4, this.soundPool.load(this.context, R.raw.manhurt, 1));
        this.soundIds.put(5, this.soundPool.load(this.context, R.raw.laifu, 1));
        this.soundIds.put(6, this.soundPool.load(this.context, R.raw.jigun, 1));
        this.soundIds.put(7, this.soundPool.load(this.context, R.raw.laser, 1));
        this.soundIds.put(8, this.soundPool.load(this.context, R.raw.bomb, 1));
        this.soundIds.put(9, this.soundPool.load(this.context, R.raw.hbomb, 1));
        this.soundIds.put(10, this.soundPool.load(this.context, R.raw.rushfly, 1));
        this.soundIds.put(11, this.soundPool.load(this.context, R.raw.attackenemy, 1));
        this.soundIds.put(12, this.soundPool.load(this.context, R.raw.explode, 1));
        this.soundIds.put(13, this.soundPool.load(this.context, R.raw.rush, 1));
        this.soundIds.put(14, this.soundPool.load(this.context, R.raw.fire, 1));
        this.soundIds.put(15, this.soundPool.load(this.context, R.raw.bexplode, 1));
        this.soundIds.put(16, this.soundPool.load(this.context, R.raw.bosslaser, 1));
        this.soundIds.put(17, this.soundPool.load(this.context, R.raw.bossrotate, 1));
        this.soundIds.put(18, this.soundPool.load(this.context, R.raw.cirgun, 1));
        this.soundIds.put(19, this.soundPool.load(this.context, R.raw.sangun, 1));
        this.soundIds.put(20, this.soundPool.load(this.context, R.raw.dishint, 1));
        this.soundIds.put(21, this.soundPool.load(this.context, R.raw.passlevel, 1));
        if (this.vibrator == null) {
            this.vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        this.alarmPlayer = MediaPlayer.create(this.context, R.raw.rush);
        this.bossPlayer = MediaPlayer.create(this.context, R.raw.rush);
    }

    private void startMusic(int resId) {
        // stopMusic releases and clears any current player, so the null check below always passes
        // and a fresh player is created for resId.
        this.stopMusic();
        if (this.music == null) {
            this.music = MediaPlayer.create(this.context, resId);
        }

        this.music.start();
        this.music.setLooping(true);
    }

    public final void vibrate() {
        if (this.vibrationOn && this.vibrator != null) {
            // Buzzes for 30 ms.
            this.vibrator.vibrate(30);
        }

    }

    public final void playEffect(int soundId) {
        try {
            if (this.effectsOn) {
                // Plays once (loop 0) at full volume on both channels, priority 1 and normal rate.
                // An id with no entry yields null, and unboxing it throws a NullPointerException
                // that the catch only logs. The same happens after release has cleared the pool.
                this.soundPool.play((Integer)this.soundIds.get(soundId), 1.0F, 1.0F, 1, 0, 1.0F);
            }
        } catch (Exception e) {
            Log.d("PlaySounds", e.toString());
        }

    }

    public final void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public final void release() {
        // Leaves the alarm and boss players alone. After this call, playEffect fails inside its
        // catch and only logs.
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }

        if (this.soundIds != null) {
            this.soundIds.clear();
            this.soundIds = null;
        }

        this.stopMusic();
    }

    public final void playMusic(int resId) {
        // Ignored while sound is off.
        if (this.soundOn) {
            this.startMusic(resId);
        }
    }

    public final void setEffectsOn(boolean effectsOn) {
        this.effectsOn = effectsOn;
    }

    public final void pauseMusic() {
        if (this.music != null) {
            // Pausing keeps the player, so resumeMusic continues from the same point.
            this.music.pause();
        }

    }

    public final void resumeMusic(int resId) {
        // With sound off, the paused player is released rather than kept. With sound on, an
        // existing player resumes and a missing one is started afresh from resId.
        if (!this.soundOn) {
            Log.v("SoundEffect", "resumeMusic(), mSoundOn = false");
            this.stopMusic();
        } else {
            Log.v("SoundEffect", "resumeMusic(), mSoundOn = true");
            if (this.music != null) {
                this.music.start();
            } else {
                this.startMusic(resId);
            }
        }

    }

    public final void setVibrationOn(boolean vibrationOn) {
        this.vibrationOn = vibrationOn;
    }

    public final void playBossSound() {
        if (this.effectsOn) {
            // A player cleared by finalize is recreated here before it starts.
            if (this.bossPlayer != null) {
                if (this.bossPlayer.isPlaying()) {
                    this.bossPlayer.seekTo(0);
                }
            } else {
                this.bossPlayer = MediaPlayer.create(this.context, R.raw.rush);
            }

            // A player still playing starts again from the beginning.
            this.bossPlayer.start();
            // Looping is turned off after start, so each call plays the sound once.
            this.bossPlayer.setLooping(false);
        }

    }

    /**
     * Same restart-or-recreate sequence as playBossSound, but on its own player, so the two sounds
     * can overlap.
     */
    public final void playAlarmSound() {
        if (this.effectsOn) {
            if (this.alarmPlayer != null) {
                if (this.alarmPlayer.isPlaying()) {
                    this.alarmPlayer.seekTo(0);
                }
            } else {
                this.alarmPlayer = MediaPlayer.create(this.context, R.raw.rush);
            }

            this.alarmPlayer.start();
            this.alarmPlayer.setLooping(false);
        }

    }

    public final void stopMusic() {
        if (this.music != null) {
            // stop is called only on a playing player. release always runs, and the field is
            // cleared so the next startMusic builds a new player.
            if (this.music.isPlaying()) {
                this.music.stop();
            }

            this.music.release();
            this.music = null;
        }

    }

    @Override
    protected final void finalize() {
        // Only the alarm and boss players are freed here; the pool and the music player are left
        // to release.
        if (this.alarmPlayer != null) {
            if (this.alarmPlayer.isPlaying()) {
                this.alarmPlayer.stop();
            }

            this.alarmPlayer.release();
            this.alarmPlayer = null;
        }

        if (this.bossPlayer != null) {
            if (this.bossPlayer.isPlaying()) {
                this.bossPlayer.stop();
            }

            this.bossPlayer.release();
            this.bossPlayer = null;
        }

    }
}

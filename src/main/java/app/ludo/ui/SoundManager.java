/*
 * Keeps one shared SoundPool for short effects and one looping MediaPlayer for background music,
 * both gated by the sound and music flags in PreferenceStore. getInstance creates the manager and
 * starts SoundLoader on a new thread, which writes the effect IDs into the public int fields.
 * Music uses three flags: musicPreparing is true between prepareAsync and the prepared callback,
 * musicPrepared is set by that callback, and pauseRequested records a pause that arrives during
 * preparation so the callback does not start playback. Exceptions are caught and printed or
 * ignored, so a failed call gives no sound and no error to the caller.
 */
package app.ludo.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.bsw.games.ludo.R;

public class SoundManager {
    public int diceRollSound;
    public int killSound;
    public int opponentTurnSound;
    /**
     * Stream ID of the latest last-second play, kept so that the next call can stop it first. The
     * value 0 means no stream has been started.
     */
    public int lastSecondStreamId;
    public int tokenMoveSound;
    public int lastSecondSound;
    public int tokenHomeSound;
    public int safeCellSound;
    public int gameOverSound;
    public int buttonTapSound;
    public MediaPlayer musicPlayer;
    public boolean musicPrepared = false;
    public static SoundManager instance;
    public SoundPool soundPool;
    public boolean musicPreparing = false;
    public boolean pauseRequested = false;

    @SuppressWarnings("deprecation")
    public SoundManager() {
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                // Up to 9 effect streams can sound at once.
                soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(9).build();
            } else {
                try {
                    // Older constructor with the same 9-stream limit. If it throws, soundPool
                    // stays null and later play calls fail inside their own catch blocks.
                    soundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    soundPool = null;
                }
            }
        }
    }


    /**
     * Lazy creation without synchronization. Only the first call starts the loader thread, so the
     * sound IDs may still be 0 right after it returns.
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
            // sound effects are loaded on a background thread
            try {
                new Thread(new SoundLoader(instance)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void playLastSecond(Context context) {
        if (PreferenceStore.getInstance().isSoundEnabled(context)) {
            try {
                // Stopping the previous stream first keeps at most one last-second sound playing.
                // For example, two calls in a row stop the first stream before the second one
                // starts.
                if (this.lastSecondStreamId > 0) {
                    try {
                        soundPool.stop(this.lastSecondStreamId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Plays once at 0.7 volume on each channel and at normal rate. The returned stream
                // ID, which is 0 on failure, is kept for the next stop.
                this.lastSecondStreamId = soundPool.play(lastSecondSound, 0.7f, 0.7f, 1, 0, 1.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void pauseBackgroundMusic() {
        try {
            // A player that is still preparing cannot be paused yet, so the request is recorded
            // and the onPrepared callback then skips start().
            if (this.musicPreparing) {
                this.pauseRequested = true;
            } else if (this.musicPlayer != null && this.musicPlayer.isPlaying()) {
                this.musicPlayer.pause();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * soundId is a sound ID. loop is the SoundPool loop count: 0 plays once and -1 loops forever.
     */
    public final void playSound(int soundId, int loop) {
        try {
            soundPool.play(soundId, 0.7f, 0.7f, 1, loop, 1.0f);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void playBackgroundMusic(Context context) {
        // A play call during preparation cancels an earlier pause request, so the callback will
        // start playback.
        if (this.musicPreparing) {
            this.pauseRequested = false;
            return;
        }
        try {
            if (context != null && PreferenceStore.getInstance().isMusicEnabled(context)) {
                Log.e("Music", "playBGMusic");
                if (this.musicPlayer == null) {
                    try {
                        Log.e("Music", "playBGMusic create mediaplayer. ");
                        this.musicPlayer = new MediaPlayer();
                        AssetFileDescriptor musicFile = context.getResources().openRawResourceFd(R.raw.lobby_music);
                        if (musicFile == null) {
                            return;
                        }
                        this.musicPlayer.setDataSource(musicFile.getFileDescriptor(), musicFile.getStartOffset(), musicFile.getLength());
                        // MediaPlayer allows the caller to close the descriptor once setDataSource
                        // has returned.
                        musicFile.close();
                        this.musicPlayer.setLooping(true);
                        this.musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                musicPreparing = false;
                                Log.e("Music", "playBGMusic prepared. ");
                                musicPrepared = true;
                                // Starts playback only if no pause request arrived while the
                                // player was preparing.
                                if (!musicPlayer.isPlaying() && !pauseRequested) {
                                    Log.e("Music", "playBGMusic is started playing ");
                                    musicPlayer.start();
                                }
                            }
                        });
                        this.musicPlayer.prepareAsync();
                        // From here until onPrepared clears it, further play calls return early
                        // and pause calls only set pauseRequested.
                        this.musicPreparing = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!this.musicPlayer.isPlaying()) {
                    Log.e("Music", "playBGMusic is not null and not playing ");
                    if (!this.musicPrepared) {
                        Log.e("Music", "playBGMusic is not prepared, preparing. ");
                        this.musicPlayer.prepareAsync();
                    } else {
                        Log.e("Music", "playBGMusic is not null, playing it... ");
                        this.musicPlayer.start();
                    }
                }
            }
        } catch (Exception unused) {
        }
    }


    public void playButtonTap(Context context) {
        if (PreferenceStore.getInstance().isSoundEnabled(context)) {
            playSound(buttonTapSound, 0);
        }
    }


}

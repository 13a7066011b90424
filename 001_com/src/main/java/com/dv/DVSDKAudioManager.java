/*
 * Owns the SDK's audio session. It starts a recorder for receive, a track for transmit under
 * transient audio focus, and a looping MediaPlayer for the radar sound, and stopAll tears all of
 * them down. One active flag guards startAudio, so a second start is refused until stopAll runs. A
 * recorder error, a track stop or any focus change while active calls stopAll and then
 * DVCAudioError to inform native code.
 */
package com.dv;

import android.media.AudioManager;
import android.media.MediaPlayer;

class DVSDKAudioManager
{
    private DVSDKAudioRecorder audioRecorder;
    private DVSDKAudioTrack audioTrack;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private boolean active = false;
    MediaPlayer mediaPlayer = null;
    int radarSoundResId = 0;

    /**
     * Set by DVSDK.initialize; focus requests and abandons read it.
     */
    static AudioManager audioManagerService = null;

    DVSDKAudioManager() {

        // Any focus change, gain or loss alike, stops audio and reports an error when active. It
        // is ignored when inactive.
        this.audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

                DVSDK.debugLog("-------- Audio Focus change: " + focusChange);
                if (active == true) {
                    stopAll(); // stop only if it was active
                    DVSDK.getInstance().DVCAudioError();
                }
            }
        };
    }

    boolean startAudio(boolean rx, boolean tx, boolean louder)
    {
        boolean success = false;

        // Returns false with nothing changed when a session is already active.
        if (active == false) {
            active = true;

            if (rx == true) {
                this.audioRecorder = new DVSDKAudioRecorder();

                if (DVSDK.isBackgroundMode()) {
                }

                // A start failure or a later recorder error calls stopAll, which clears active, so
                // a later start can proceed.
                if (audioRecorder.start(4096, new DVSDKAudioRecorder.DVSDKAudioRecorderListener() {
                    @Override
                    public void onError() {
                        stopAll();
                        DVSDK.getInstance().DVCAudioError();
                    }
                }) == false) {
                    stopAll();
                    return success;
                }
            }

            if (tx == true)
            {
                // Focus is requested before the track is created. louder selects STREAM_MUSIC;
                // otherwise STREAM_VOICE_CALL is used.
                if (requestAudioFocus(louder) == false)
                {
                    stopAll();
                    return success;
                }
                else {
                    this.audioTrack = new DVSDKAudioTrack();
                    if (audioTrack.start(louder, 4096, new DVSDKAudioTrack.DVSDKAudioTrackListener() {
                        @Override
                        public void onStopped() {
                            stopAll();
                            DVSDK.getInstance().DVCAudioError();
                        }
                    }) == false) {
                        stopAll();
                        return success;
                    }
                }
            }

            success = true;
        }

        return success;
    }

    void stopAll() {

        // The radar player is stopped even when inactive, because playRadar does not set active.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (this.active == true)
        {
            this.active = false;
            if (this.audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }

            if (audioTrack != null)
            {
                audioTrack.stop();
                audioTrack = null;
                // Focus is abandoned only when a track exists. The track is created only after
                // focus was granted, so each grant here gets a matching abandon.
                this.abandonAudioFocus();
            }
        }
    }

    boolean requestAudioFocus(boolean louder)
    {
        boolean success = false;

        int audioStream = louder ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;

        if( DVSDKAudioManager.audioManagerService.requestAudioFocus(this.audioFocusListener, audioStream,  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ) {
            success = true;
        }

        return success;
    }

    void abandonAudioFocus()
    {
        DVSDKAudioManager.audioManagerService.abandonAudioFocus(this.audioFocusListener);
    }

    void playRadar() {

        // Loops until stopAll stops and releases it.
        mediaPlayer = MediaPlayer.create(DVSDK.getInstance().context, radarSoundResId);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }
}

/*
 * Captures mono 16-bit PCM at 44100 Hz and hands each read buffer to native code on a dedicated
 * thread. start builds and starts an AudioRecord, turns off platform voice effects, and launches a
 * loop that reads until recording is cleared or the recorder stops by itself, in which case the
 * listener's onError fires. stop clears the flag, stops the recorder, joins the thread and
 * releases the recorder. recording is volatile because it is written by the caller's thread and
 * read by the record thread.
 */
package com.dv;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

class DVSDKAudioRecorder
{
    /**
     * Shared by every instance and by getBufferSize.
     */
    static int sampleRate = 44100;
    Thread recordThread;
    AudioRecord audioRecord;
    volatile boolean recording = false;
    byte[] buffer;

    private DVSDKAudioRecorderListener listener;

    boolean start(int frameSamples, DVSDKAudioRecorderListener listener) {
        this.listener = listener;
        // Set before the recorder is built. On the false-return paths no thread runs, and stop
        // resets the flag.
        this.recording = true;

        // For 4096 samples this gives 8192 bytes, unless the platform minimum is larger.
        int minBufferSize = DVSDKAudioRecorder.getBufferSize(frameSamples);
        this.buffer = new byte[minBufferSize];

        // Devices matched by isHuawei use the DEFAULT source; all others use MIC.
        int audioSource = isHuawei() ? MediaRecorder.AudioSource.DEFAULT : MediaRecorder.AudioSource.MIC;

        try
        {
            // The constructor can throw for unsupported parameters; that case returns false.
            audioRecord = new AudioRecord(audioSource, DVSDKAudioRecorder.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        // The constructor can return without throwing yet leave the recorder uninitialized, so the
        // state is checked before use.
        if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
         {

            try {
                // Effect failures are printed and recording continues.
                enableAudioEffects(audioRecord);
            }
            catch (Exception e) {
                e.printStackTrace();
             }

         audioRecord.startRecording();
            // startRecording can return without actually recording, so the state is checked again.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
            {
                return false;
            }

            recordThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    // Exits when stop clears recording. If the recorder stops by itself, onError
                    // runs on this thread and DVSDKAudioManager.stopAll calls stop here, where the
                    // join is skipped because the current thread is the record thread.
                    while (recording) {
                        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                            listener.onError();
                            break;
                        }
                        readAudioSamples();
                    }
                };
            });

            recordThread.start();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the larger of samples*2 bytes and the platform minimum; for example, 4096 samples
     * give at least 8192 bytes. A negative error code from getMinBufferSize also loses to the byte
     * count.
     */
    private static int getBufferSize(int samples)
    {
        int bytes = samples * 2;
        int minBufferSize = android.media.AudioRecord.getMinBufferSize(DVSDKAudioRecorder.sampleRate, android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT);

        if (minBufferSize <= bytes) {
            minBufferSize = bytes;
        }

        return minBufferSize;
    }

    private boolean isHuawei() {
        return Build.MANUFACTURER.toUpperCase().matches(".*HUAWEI.*");
    }

    private void readAudioSamples() {

        int bytesRead, samplesRead;

        if (recording) {
            // Blocks until the buffer is filled or the read fails.
            bytesRead = audioRecord.read(this.buffer, 0, buffer.length);

            // Checked again after the blocking read, so no buffer is passed on once stop has
            // begun.
            if (recording) {
                // Two bytes per 16-bit mono sample, so 8192 bytes give 4096 samples.
                samplesRead = bytesRead / 2;
                DVSDK.getInstance().DVCRxAudioSamplesProcessEvent(this.buffer, 0, samplesRead);
            }
        }
    }

    void stop()
    {
        // Cleared first so the read loop exits; the thread is joined before the recorder is
        // released.
        this.recording = false;

         if (this.audioRecord != null)
         {
                    try {
                    // The recorder is stopped only while it is recording, and exceptions are
                    // printed.
                    if ( this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            this.audioRecord.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

         }

        if (this.recordThread != null)
        {
            try {
                // A thread joining itself would wait forever, so the join is skipped when stop
                // runs on the record thread.
                if (Thread.currentThread() != this.recordThread) {
                    this.recordThread.join();
                }
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            this.recordThread = null;
        }

        if (this.audioRecord != null)
        {
            // Released only after the thread has finished, so no read runs on a released recorder.
            audioRecord.release();
        }

        this.audioRecord = null;
    }

    // Turns off the platform echo canceler, gain control and noise suppressor where available.
    @TargetApi(16)
    static void enableAudioEffects(AudioRecord recorder) {

        // Each available effect is created for this recorder's session, disabled and released at
        // once. The version check matches the API 16 target.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

            AcousticEchoCanceler acousticEchoCanceler = null;
            AutomaticGainControl automaticGainControl = null;

            if (AcousticEchoCanceler.isAvailable()) {
                acousticEchoCanceler = AcousticEchoCanceler.create(recorder.getAudioSessionId());
                if(acousticEchoCanceler != null) {
                    acousticEchoCanceler.setEnabled(false);
                    acousticEchoCanceler.release();
                }
            }

            if (AutomaticGainControl.isAvailable()) {
                automaticGainControl = AutomaticGainControl.create(recorder.getAudioSessionId());
                if(automaticGainControl != null) {
                    automaticGainControl.setEnabled(false);
                    automaticGainControl.release();
                }
            }

            if (NoiseSuppressor.isAvailable()) {
                NoiseSuppressor noiseSuppressor = NoiseSuppressor.create(recorder.getAudioSessionId());
                if(noiseSuppressor != null) {
                    noiseSuppressor.setEnabled(false);
                    noiseSuppressor.release();
                }
            }
        }
    }

    interface DVSDKAudioRecorderListener {
        void onError();
    }
}

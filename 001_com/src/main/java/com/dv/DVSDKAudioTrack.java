package com.dv;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

public class DVSDKAudioTrack {
	
	interface DVSDKAudioTrackListener {
		public void onStopped();
	}
	private DVSDKAudioTrackListener _listener;

	static int _rate = 44100;
	
	volatile boolean _isActive = false;
	Thread _thread;
	AudioTrack _audioTrack;
	byte[] _buffer;
	int lastAudioMode;
	int lastRingerMode;
	int lastUsedStream;
	int lastUsedStreamVolume;
	
	
	/**
	 * Saves the audio mode, ringer mode, chosen stream and its volume so stop() can restore them.
	 * Returns false if the track fails to initialize or to start playing.
	 */
	boolean start(boolean speaker, int requiredAudioFrames, DVSDKAudioTrackListener listener) {
		_listener = listener;
		_isActive = true;
		
		lastAudioMode = DVSDKAudioManager.audioManagerService.getMode();
		lastRingerMode = DVSDKAudioManager.audioManagerService.getRingerMode();
		
		// Speaker output uses the music stream. Otherwise the voice call stream is used, or the
		// ring stream on Samsung devices.
		int source = AudioManager.STREAM_VOICE_CALL;
		if (speaker)
			source = AudioManager.STREAM_MUSIC;
		else if (isSamsung())
			source = AudioManager.STREAM_RING;
		
		lastUsedStream = source;
		
		lastUsedStreamVolume = DVSDKAudioManager.audioManagerService.getStreamVolume(source);
		// Volume is set to a fraction of the stream maximum, truncated. With a maximum of 15: 0.98
		// gives 14 and 0.80 gives 12.
		float dis = 0.98f;
		// large screens are handled like the speaker case from here on
		if(DOVeUtils.isLargeScreen())
			speaker = true;
		// The stream was picked before the large-screen override, so on large screens only the
		// volume, mode and speakerphone follow the speaker path.
		if(speaker)
			dis = 0.80f;
			
		DVSDKAudioManager.audioManagerService.setStreamVolume(source, 
				(int)(DVSDKAudioManager.audioManagerService.getStreamMaxVolume(source)*dis), 0);
		
		DVSDK.debugLog("isTable = "+speaker);
		if(speaker == false) {
		
			if (isHUAWEI()) {
				DVSDKAudioManager.audioManagerService.setMode(AudioManager.MODE_NORMAL);
				
			} else {
				DVSDKAudioManager.audioManagerService.setMode(AudioManager.MODE_IN_COMMUNICATION);
	            DVSDKAudioManager.audioManagerService.setSpeakerphoneOn(false);
			}
		}
		else{
			DVSDKAudioManager.audioManagerService.setMode(AudioManager.MODE_NORMAL);
			DVSDKAudioManager.audioManagerService.setSpeakerphoneOn(true);
		}

		
		// Size in bytes, which is also the size of every chunk written to the track.
		int bufferSize = bufferSize(requiredAudioFrames);
		_buffer = new byte[bufferSize];

		_audioTrack = new AudioTrack(source, _rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
		if (_audioTrack.getState() != AudioTrack.STATE_INITIALIZED)
			return false;

		_audioTrack.play();
		if (_audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
			return false;
			
		_thread = new Thread(new Runnable() {
			public void run() {
				// Runs until stop() clears _isActive. If the track leaves the playing state on its
				// own, the listener is told once and the loop ends.
				while(_isActive) {
					if (_audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
						_listener.onStopped();
						break;
					}
					
					audioTrackWork();
				}
			}
		});
		_thread.start();
		return true;
	}
	
	private boolean isHUAWEI() {
		return Build.MANUFACTURER.toUpperCase().matches(".*HUAWEI.*");
		}
	
	private boolean isSamsung() {
		return Build.MANUFACTURER.toUpperCase().matches(".*SAMSUNG.*");
		}	
	
	private void audioTrackWork() {
		if (_isActive == false)
			return;
		
		// Two bytes per 16-bit mono sample.
		int samples = _buffer.length/2;
		DVSDK.getInstance().DVCTxAudioSamplesGenRequest(_buffer, 0, samples);
		// Checked again so a stop() during sample generation skips the write.
		if (_isActive == false)
			return;
		
		_audioTrack.write(_buffer, 0, _buffer.length);
	}
	
	/**
	 * Clears the flag first so the worker loop exits, then waits for it. Mode and volume are
	 * restored only when a track exists.
	 */
	void stop() {
		_isActive = false;
		
		if (_thread != null) {
			if (_thread != Thread.currentThread()) {
				try {
					_thread.join();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			_thread = null;
		}
		
		if (_audioTrack != null) {
			if (_audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				_audioTrack.stop();
			
			_audioTrack.release();
		    DVSDKAudioManager.audioManagerService.setMode(lastAudioMode);
		    DVSDKAudioManager.audioManagerService.setStreamVolume(lastUsedStream, lastUsedStreamVolume, 0);
			_audioTrack = null;
		}
	}

	
	private static int bufferSize(int audioFrames) {
		// Two bytes per 16-bit mono frame, so 1024 frames give 2048 bytes, raised to the platform
		// minimum if smaller.
		int bufferSize = 2*audioFrames;
		
		int minSize = AudioTrack.getMinBufferSize(_rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (minSize > bufferSize)
			bufferSize = minSize;
		
		return bufferSize;
	}
	
	
}

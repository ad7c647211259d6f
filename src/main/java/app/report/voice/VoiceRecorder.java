/*
 * Records microphone audio to AMR_NB files in a given directory and plays a short cue sound around
 * recording. start creates a MediaRecorder and configures and prepares it, then asks for audio
 * focus; only when focus is granted does recording begin. stop halts and resets the recorder,
 * gives up focus and releases it, then returns the output path. The recorder, the current file
 * name and the audio manager are shared instance state, and the synchronized methods run under the
 * instance lock. Errors are reported to the RecorderListener rather than thrown.
 */
package app.report.voice;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;

import com.didi.sdk.keyreport.R;

import app.report.onekey.ReportConstants;
import app.report.util.ReportLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceRecorder {
    public static final int DEFAULT_FORMAT_ID = 13;
    
    public String fileName;
    public File outputFile;
	public boolean recording;
	public String directory;
	public MediaRecorder recorder;
	/**
	 * Produces millisecond-resolution timestamps, used without an extension as each new
	 * recording's file name.
	 */
	public final SimpleDateFormat dateFormat;
	
	public RecorderListener listener;
	public interface RecorderListener {
		void onStart(MediaRecorder recorder);
		void onStop(MediaRecorder recorder);
		void onException(Exception exp);
		void onRecordError(MediaRecorder recorder, int what, int extra);
		void onRecordInfo(MediaRecorder recorder, int what, int extra);
	}

	public AudioManager audioManager;

	public VoiceRecorder(String directory, RecorderListener listener) {
		this.directory = directory;
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		this.listener = listener;
		ensureDirectory();
	}

	/**
	 * Scales playback to the ratio of current to maximum volume, e.g. 4 of 7 gives about 0.57 for
	 * both channels, then starts playing.
	 */
	private void setPlayerVolume(MediaPlayer mediaPlayer, int curVolume,
			int maxVolume) {
		float volume = (float) curVolume / (float) maxVolume;
		mediaPlayer.setVolume(volume, volume);

		mediaPlayer.start();
	}

	/**
	 * Each step sits in its own try block, so a failed stop still lets reset and focus release
	 * run. The returned path depends only on fileName, not on whether recording actually began.
	 */
	private synchronized String stopRecording(Activity acty, boolean sound) {
		try {
			recorder.stop();
		} catch (Exception e) {
		}

		try {
		    if(sound) {
		        playStartSound(acty);
		    }
			recorder.reset();
			audioManager.abandonAudioFocus(audioFocusListener);
		} catch (Exception e) {
		}
        
        if(fileName == null){
            return null;
        }
		return new File(directory, fileName).getAbsolutePath();
	}

	private synchronized void prepareRecorder(final Activity acty) {
		try {
			ensureDirectory();
			// A new name is taken on every start, so each recording writes a fresh file and the
			// previous one stays on disk.
			fileName = dateFormat.format(new Date()) + "";

			// MediaRecorder requires this order: source, then output format, then encoder, and the
			// output file must be set before prepare.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

			// 64 * 1024 = 65536 bits per second is requested.
			recorder.setAudioEncodingBitRate(64 * 1024);

			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			//设置在限定录音时长到达时
            recorder.setMaxDuration(ReportConstants.REPORT_LIMIT_21000);
			
			outputFile = new File(directory, fileName);
			
			recorder.setOutputFile(outputFile.getAbsolutePath());

			recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				@Override
				public void onError(MediaRecorder mediaRecorder, int what, int extra) {
					if(listener != null) {
						listener.onRecordError(mediaRecorder, what, extra);
					}
				}
			});

			// If prepare fails the listener gets the exception and no audio focus is requested.
			try {
				recorder.prepare();
			} catch (Exception e) {
				if (listener != null) {
					listener.onException(e);
				}
				return;
			}

			try {
				audioManager = (AudioManager) acty
						.getSystemService(Context.AUDIO_SERVICE);

				if (audioManager.requestAudioFocus(audioFocusListener,
						// Use the music stream.
						AudioManager.STREAM_MUSIC,
						// Request permanent focus.
						AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

					playStartSound(acty);
					startRecording();
				} else {
					ReportLog.error("ReportJoey","requestAudioFocus failed.");
				}
			} catch (Exception e) {
				if (listener != null) {
					listener.onException(e);
				}
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onException(e);
			}
		}
	}

	/**
	 * On permanent focus loss it tells the listener via onStop and drops focus, leaving the
	 * recorder itself running until stop is called. Transient losses are ignored.
	 */
	public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				if (listener != null) {
					listener.onStop(recorder);
				}
				audioManager.abandonAudioFocus(this);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				// Lost focus for a short time
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				// Lost focus for a short time, but it's ok to keep playing
				// at an attenuated level
				break;
			}
		}
	};

	private void playStartSound(final Context ctx) {
        AudioManager am = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
        // The cue volume follows the ring stream, not the music stream used for focus.
        final int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
        int curVolume = am.getStreamVolume(AudioManager.STREAM_RING);

		final MediaPlayer mediaPlayer = MediaPlayer.create(ctx,
				R.raw.report_dd_speech_asr);
		setPlayerVolume(mediaPlayer, curVolume, maxVolume);

		// The player is stopped and released 2000 ms later on the thread that created this
		// Handler, so the calling thread needs a Looper.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
			}
		}, 2000);
	}

	private void initRecorder(Activity activity) {
		recorder = new MediaRecorder();
		// The info listener is set once per recorder here, before configuration, and stop clears
		// it before release.
		recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
				if (listener != null) {
					listener.onRecordInfo(mediaRecorder, what, extra);
				}
			}
		});

		prepareRecorder(activity);
	}

	private double getMaxAmplitudeDb() {
		if (recorder == null) {
			return 0;
		}

		// Example: an amplitude of 6000 gives 6000 / 600 = 10 by integer division, then 20 *
		// log10(10) = 20. Any amplitude below 1200 gives at most 1 and returns 0.
		int maxAmpDb = recorder.getMaxAmplitude() / 600;

		if (maxAmpDb > 1) {
			return (int) (20 * Math.log10(maxAmpDb));
		}

		return 0;
	}

	private void ensureDirectory() {
		File file = new File(directory);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private void startRecording() {
		recorder.start();
		recording = true;

		if (listener != null) {
			listener.onStart(recorder);
		}
	}

	/**
	 * Opens a throwaway MediaPlayer to read the length in milliseconds and releases it right away;
	 * a missing file or a player that cannot be created gives 0.
	 */
	public synchronized int getDuration(Context ctx) {
		if (outputFile == null || !outputFile.exists()) {
			return 0;
		}

		MediaPlayer mp = MediaPlayer.create(ctx, Uri.fromFile(outputFile));
		if (mp == null) {
			return 0;
		}

		int duration = mp.getDuration();
		mp.release();
		return duration;
	}

	/**
	 * 停止录音，返回录音文件路径
	 */
	public synchronized String stop(Activity acty, boolean sound) {
		String path = stopRecording(acty, sound);

		try {
			recorder.setOnInfoListener(null);
			recorder.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Nulling the recorder makes getMaxAmplitudeDb return 0 and forces the next start to build
		// a new recorder.
		recorder = null;
		recording = false;

		return path;
	}

	public synchronized void start(Activity acty) {
		initRecorder(acty);
	}

	public boolean deleteFile() {
		if (outputFile != null) {
			return outputFile.delete();
		}
		return false;
	}

	/**
	 * Replaces the tracked file, but the next start overwrites it with a newly named file.
	 */
	public boolean setOutputFile(File file) {
		outputFile = file;
		return true;
	}

	public int getVolumeLevel() {
		int result;
		double volume = getMaxAmplitudeDb();

		// Maps decibels to levels: below 10 gives 2, each further 5 dB band up to 35 adds one (20
		// dB gives 5), and 35 or more gives 3.
		if (volume < 10) {
			result = 2;
		} else if (volume >= 10 && volume < 15) {
			result = 3;
		} else if (volume >= 15 && volume < 20) {
			result = 4;
		} else if (volume >= 20 && volume < 25) {
			result = 5;
		} else if (volume >= 25 && volume < 30) {
			result = 6;
		} else if (volume >= 30 && volume < 35) {
			result = 7;
		} else {
			result = 3;
		}

		return result;
	}

	public File getFile() {
		return outputFile;
	}

	/**
	 * An existing but empty file does not count as a recording.
	 */
	public boolean hasRecording() {
		return outputFile != null && outputFile.exists()
				&& outputFile.length() > 0;
	}

	public boolean isRecording() {
		return recording;
	}

}

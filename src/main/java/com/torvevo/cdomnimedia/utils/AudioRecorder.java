/*
 * Records a voice clip from the microphone into an AMR file and plays clips back, showing a timing
 * dialog while recording. startSound must run before finishSound. It sets the state to recording,
 * shows the dialog that holds the Chronometer, starts the MediaRecorder, and starts a thread that
 * adds 0.2 to recodeTime every 200 ms while the state stays recording. finishSound, or complete
 * when the handler gets message 0, moves the state on, which ends that thread; it then closes the
 * dialog and recorder and rejects clips under one second. play and stopPlay manage a separate
 * MediaPlayer and an animated icon.
 */
package com.torvevo.cdomnimedia.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;

import java.io.File;
import java.util.Date;

/**
 * 
 * @ClassName: AudioRecorder
 * @Description: 音频录制
 */
@SuppressLint("HandlerLeak")
public class AudioRecorder {
	
	
	//VOICE_DIR  音频录制存放路径
	public  static final String VOICE_DIR= "/ChangDe/voice/";

	/**
	 * Held between start() and stop(); null means no recorder exists, and start() builds one only
	 * when this is null.
	 */
	private MediaRecorder recorder;

	private MediaPlayer player;

	private AnimationDrawable mSpalshDrawable;
	
	/**
	 * Path of the current clip, set anew by each start() and returned by finishSound when the clip
	 * reaches one second.
	 */
	private String filePath;

	private Context mContext;

	/**
	 * Optional label; when not null it receives the whole seconds of an accepted clip, such as 3".
	 */
	private TextView textTime;

	/**
	 * 音频采样频率
	 */
	public static final int sampleRateInHz = 8000;

	/**
	 * 最大限时
	 */
	public static final int MAX_TIME = 0;

	/**
	 * 最短时间限制
	 */
	public static final int MIN_TIME = 1;

	/**
	 * 停止录音
	 */
	public static final int RECODE_ED = 2;

	/**
	 * 录音没有进行时
	 */
	public static final int RECORD_NO = 0;

	/**
	 * 录音开始
	 */
	public static final int RECORD_ING = 1;

	/**
	 * 录音机启动后记录录音时间，以秒为单位
	 */
	private float recodeTime = 0.0f;

	/**
	 * 状态记录，当前录音机是否启动
	 */
	private int RECODE_STATE = RECORD_NO;

	/**
	 * 记录录音进行的进度
	 */
	private Thread recordThread;
	/**
	 * Taken from the dialog layout by showVoiceDialog and nulled by stopTimer, so it exists only
	 * during one recording.
	 */
	private Chronometer timer;
	/**
	 * Replaced on every startSound. start()'s failure path dismisses it, so it must exist before
	 * start() runs.
	 */
	private Dialog dialog;

	/** 录音时间刷新的线程回调 */
	private Runnable timeRunable = new Runnable() {
		@Override
		public void run() {
			// Reset when the thread begins, not in finishSound, so the last clip's length stays
			// readable until the next recording starts.
			recodeTime = 0.0f;
			while (RECODE_STATE == RECORD_ING) {
				try {
					Thread.sleep(200);
					recodeTime += 0.2;// 为计时器增加时间，使其能自动记录
				} catch (InterruptedException e) {

					// An interrupt is only printed; the loop keeps running as long as the state is
					// still recording.
					e.printStackTrace();
				}
			}
		}
	};

	public AudioRecorder(Context mContext,TextView textTime) {
		this.mContext = mContext;
		this.textTime=textTime;
	}

	public void startSound() {
		// The dialog is shown before start() because start()'s failure path dismisses it, and
		// before startTimer because the Chronometer is looked up from it.
		RECODE_STATE = RECORD_ING;
		showVoiceDialog(mContext);
		try {
			// start() handles its own failures, so startTimer and timeThread still run after a
			// failed start; the thread then exits at once because the state is already
			// not-recording.
			start();
			startTimer();
			timeThread();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public String finishSound() {
		// The Chronometer stops even when no recording is in progress, and nulling it makes later
		// calls do nothing.
		stopTimer();
		if (RECODE_STATE == RECORD_ING) {
			// Leaving the recording state ends the timer thread's loop.
			RECODE_STATE = RECODE_ED;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// stop() can run twice on this path. That is harmless: the first call nulls recorder,
			// so the second finds nothing to stop.
			if(recodeTime >0){
				stop();
			}
			// Example: six 200 ms ticks give a recodeTime of about 1.2, so the label reads 1" and
			// the path is returned. Four ticks give about 0.8, which brings the warning toast,
			// puts the state back to not-recording and returns null.
			if (recodeTime < 1.0f) {
				stop();
				showWarnToast(mContext);
				RECODE_STATE = RECORD_NO;
			} else {
				if(null != textTime){
					// The cast truncates, so 2.8 seconds shows as 2".
					textTime.setText(new StringBuilder().append((int) recodeTime).append("\"").toString());
				}
				stop();
				return filePath;
			}
		}
		return null;
	}
	
	
	private String generateFilePath(){
		// Builds <external storage>/ChangDe/voice/voice_<yyyyMMdd_HHmmss>.amr from
		// Constants.APP_DIR, which is the same directory that VOICE_DIR names.
		return Environment.getExternalStorageDirectory() 
				+ Constants.APP_DIR + "voice" + "/voice_"+  Utils.formatData(new Date(), "yyyyMMdd_HHmmss") + ".amr";
	}
	
	public void start() {
			filePath = this.generateFilePath();
			// The voice directory is created on first use; mkdirs also creates any missing parent
			// directories.
			final File file = new File(filePath).getParentFile();
			if (!file.exists()) {
				file.mkdirs();
			}
			if (recorder == null) {
				recorder = new MediaRecorder();
				// MediaRecorder needs the audio source before the output format, the format before
				// the encoder, and all of these plus the output file before prepare().
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// 设置MediaRecorder的音频源为麦克风
				recorder.setAudioSamplingRate(sampleRateInHz);
				// 设置输出格式为AMR_NB
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				// 设置音频编码为AMR_NB
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(filePath);
				// If prepare or start throws, the recorder is reset, released and nulled so the
				// next start() builds a new one, and the recording ends: the dialog closes and
				// finishSound returns null.
				try {
					// 准备录音
					recorder.prepare();
					// 开始录音
					recorder.start();
				} catch (Exception e) {
					// 初始化失败时释放录音机
					recorder.reset();
					recorder.release();
					recorder = null;
					RECODE_STATE = RECORD_NO;
					dialog.dismiss();
					Toast.makeText(mContext, "录音失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
	}

	public void stop() {

		try {
			if (recorder != null) {
				// MediaRecorder.stop throws RuntimeException when no valid audio was captured. It
				// is caught below rather than passed to callers, and the recorder is still released
				// so the next start() builds a new one.
				recorder.stop();
				recorder.reset();
				recorder.release();
				recorder = null;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * @Description: 播放音频文件
	 */
	public void play(Context context, String paths, final ImageView playIcon) {

		try {
			// Each call releases the previous MediaPlayer and makes a new one. setSpeakerphoneOn
			// sends output to the loudspeaker.
			stopPlay();
			player = new MediaPlayer();
			// 打开扬声器
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setSpeakerphoneOn(true);
			player.setDataSource(paths);
			player.prepare();
			player.start();
			// The playing animation starts only after prepare and start succeed; prepare here is
			// synchronous and blocks until the file is ready.
			setVoiceBackground(playIcon, true);
			// The icon returns to its idle background and the player is released on completion,
			// and also in the catch below if playback fails.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					setVoiceBackground(playIcon, false);
					stopPlay();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			setVoiceBackground(playIcon, false);
			stopPlay();
		}

	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		// release also stops playback, and is allowed in every state, the error state too.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * 是否显示语音播放背景
	 */
	public void setVoiceBackground(ImageView img, boolean isPlaying) {
		if (isPlaying) {
			img.setBackgroundResource(R.drawable.voice_from_play);
			// The cast requires voice_from_play to be an animation drawable. The background must
			// be set first so that getBackground returns it.
			mSpalshDrawable = (AnimationDrawable) img.getBackground();
			mSpalshDrawable.start();
		} else {
			// Setting the idle selector replaces the animated background, which ends the animation
			// on screen.
			img.setBackgroundResource(R.drawable.chatfrom_bg_selector);
		}
	}

	public static void showWarnToast(Context mContext) {
		// The toast is built with its own view instead of makeText, so the short-recording icon
		// sits above the text in a centered box. The method is static, so it works without an
		// instance.
		Toast toast = new Toast(mContext);
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 10, 20, 10);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.voice_to_short);

		TextView mTv = new TextView(mContext);
		mTv.setText("时间太短   录音失败");
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);

		linearLayout.addView(imageView);
		linearLayout.addView(mTv);
		mTv.setGravity(Gravity.CENTER);
		linearLayout.setGravity(Gravity.CENTER);
		// 录音时间太短时toast中的线性布局背景
		linearLayout.setBackgroundResource(R.drawable.record_bg);

		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 录制语音过程中的弹出框
	 * 
	 * @param mContext
	 */
	private void showVoiceDialog(Context mContext) {
		dialog = new Dialog(mContext, R.style.DialogStyle);
		// requestWindowFeature must come before setContentView. The dialog ignores back presses,
		// so only finishSound, complete or a failed start closes it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.record_time_dialog);
		timer = (Chronometer) dialog.findViewById(R.id.chronometer);
		dialog.show();
	}

	/**
	 * 开始计时
	 */
	private void startTimer() {
		// Setting the base to now makes the Chronometer count from zero.
		timer.setBase(SystemClock.elapsedRealtime());
		timer.start();
	}

	/**
	 * 结束计时
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.stop();
			timer.setBase(SystemClock.elapsedRealtime());
			timer = null;
		}
	}

	/**
	 * 启动录音计时线程
	 */
	private void timeThread() {
		// A new thread is made for each recording, and it ends on its own once the state leaves
		// recording.
		recordThread = new Thread(timeRunable);
		recordThread.start();
	}

	/**
	 * 结束录音，录音时间太短时提示用户
	 */
	private void complete() {
		// Same flow as finishSound, except the recorder stops before the length check and no path
		// is returned.
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECODE_ED;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			stop();
			if (recodeTime < 1) {
				showWarnToast(mContext);
				RECODE_STATE = RECORD_NO;
			} else {
				if (textTime != null) {
					textTime.setText(new StringBuilder().append((int) recodeTime).append("\"").toString());
				}
			}
		}
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs this
	 * object, so complete() runs on that thread; only message 0 does anything.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				complete();
				break;
			default:
				break;
			}
		}
	};
}

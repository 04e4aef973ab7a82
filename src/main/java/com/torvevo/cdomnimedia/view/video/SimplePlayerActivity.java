/*
 * Plays one video in a full-screen activity whose URL, title, thumbnail and source flag arrive as
 * intent extras, and overlays play/pause, seek and volume controls on it. init creates the
 * MediaPlayerHandler and waits for the SurfaceView; once the surface exists, the activity
 * registers itself as the player's listener and hands over the URL, and onPrepared then starts the
 * control-hiding timer, the once-a-second state timer and the video scaling. The timer tasks and
 * the volume polling thread never touch views themselves: they post messages to Handlers that
 * update the seek bar, time text, overlays and volume bar. Completion, a playback error, the back
 * button and the back key all end in setBack, which cancels the timers and finishes the activity.
 */
package com.torvevo.cdomnimedia.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.utils.SharedPreferencesHelper;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.handler.MediaPlayerHandler;
import com.torvevo.cdomnimedia.view.handler.TimeHandler;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 活动-视频播放-简单播放
 *
 */
public class SimplePlayerActivity extends BasePopActivity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * Gives access to the player through getMediaPlayer; created in init and released in
     * onDestroy.
     */
    protected MediaPlayerHandler mpHandler;
    /**
     * ctrlTimer fires once, 3 s after startTimer, to hide or reshow the controls; stateTimer ticks
     * every second to refresh progress. clear cancels and nulls both.
     */
    protected Timer ctrlTimer;
    protected Timer stateTimer;
    /**
     * Built in initHideBackLayout and initStateTimer; the timer tasks post empty messages to them
     * so the view work runs on the handler's looper thread rather than on a Timer thread.
     */
    protected Handler ctrlHandler;
    protected Handler stateHandler;

    protected LinearLayout videoContainer;
    protected RelativeLayout loading;
    protected RelativeLayout ctrlLayout;
    protected TextView nextBtn;
    protected TextView lastBtn;
    protected TextView currentView;
    protected TextView durationView;
    protected ImageView thumbView;
    protected ImageButton playPauseBtn;
    protected ImageButton volBtn;
    protected ImageButton shareBtn;
    protected SurfaceView surfaceView;
    protected String playURL;
    protected String title;
    protected String img_url;
    protected SeekBar seekBar;
    protected VolumeSeekBar volBar;
    /**
     * Keeps the last stream volume under setting_volume_type in the ChangDe preferences.
     */
    private SharedPreferencesHelper sp;
    private Thread volThread;

    /**
     * Set once the surface exists and onPlayerReady has run, not when the player reports prepared;
     * setPlayURL and setPlayPause do nothing before that.
     */
    protected boolean isPrepared = false;
    /**
     * Copied from the intent extra isPrepared: true sends the URL to mpHandler.setPlayURL, false
     * to setPlayLocalURL.
     */
    protected boolean isPreparedflag = false;
    /**
     * Records whether playback was running when onPause fired, so onResume restarts only what it
     * paused.
     */
    protected boolean isPlaying = false;
    /**
     * Set by setSeek and cleared by onSeekComplete; while set, the state tick keeps the loading
     * overlay shown.
     */
    protected boolean isSeeking = false;
    /**
     * When set, setVolume writes 0 and initVolume stops syncing the bar, so the bar keeps its
     * level for when mute is turned off.
     */
    protected boolean isMute = false;
    /**
     * True while the user drags the progress bar; the state tick then leaves the time labels
     * alone.
     */
    protected boolean isDraging = false;

    protected int videoWidth;
    protected int videoHeight;
    protected AudioManager audioManager;

    /**
     * Message code posted by the volume polling thread and matched in myHandler.
     */
    protected static final int PROGRESS_CHANGED = 0x101;
    protected LinearLayout volume;

    /**
     * Created while the activity is constructed, so it runs on that thread; this is the only
     * caller of initVolume.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    initVolume();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing until isPrepared is set, because the surface must exist first; onPlayerReady
     * calls it again once it does. Every exception is caught and printed, so the declared
     * exceptions never reach the caller.
     */
    public void setPlayURL(String playURL) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        try {
            System.out.println("SimplePlayerActivity setPlayURL playURL = " + playURL);
            mpHandler.setHolder(surfaceView.getHolder());
            if (isPrepared) {
                if (isPreparedflag) {
                    mpHandler.setPlayURL(getApplicationContext(), playURL, true);
                } else {
                    mpHandler.setPlayLocalURL(getApplicationContext(), playURL, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both timers; nulling them lets the touch listener and ctrlHandler skip cancelling a
     * timer that is gone. The volume thread is left running here and is interrupted in onDestroy.
     */
    public void clear() {
        if (ctrlTimer != null) {
            ctrlTimer.cancel();
            ctrlTimer = null;
        }
        if (stateTimer != null) {
            stateTimer.cancel();
            stateTimer = null;
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        try {
            // 全屏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(saveInstanceState);
            this.setContentView(R.layout.activity_video_simple_video);
            // Makes the hardware volume keys act on STREAM_MUSIC, the same stream the volume bar
            // and the polling thread use.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.findView();
            // The extras are read after findView because setThumbnail and setTitleText need the
            // views to exist.
            this.playURL = this.getIntent().getStringExtra("playUrl");
            this.title = this.getIntent().getStringExtra("title");
            this.isPreparedflag = this.getIntent().getBooleanExtra("isPrepared", false);
            this.img_url = this.getIntent().getStringExtra("imgUrl");
            this.setThumbnail(img_url);
            this.setTitleText(title);
            // init comes last: it shows the loading overlay and registers the surface callback
            // that eventually starts playback.
            this.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findView() {
        backBtn = (ImageButton) this.findViewById(R.id.video_player_back_button);
        titleView = (TextView) this.findViewById(R.id.video_player_title_text_view);
        lastBtn = (TextView) this.findViewById(R.id.video_player_last_button);
        nextBtn = (TextView) this.findViewById(R.id.video_player_next_button);
        volume = (LinearLayout) this.findViewById(R.id.volume);
        loading = (RelativeLayout) this.findViewById(R.id.loading_layout);
        ctrlLayout = (RelativeLayout) this.findViewById(R.id.simple_video_ctrl_layout);
        playPauseBtn = (ImageButton) this.findViewById(R.id.simple_video_play_pause_button);
        currentView = (TextView) this.findViewById(R.id.simple_video_current_textview);
        durationView = (TextView) findViewById(R.id.simple_video_duration_textview);
        seekBar = (SeekBar) this.findViewById(R.id.simple_video_seekbar);

        volBar = (VolumeSeekBar) this.findViewById(R.id.simple_video_vol_bar);
        volBtn = (ImageButton) this.findViewById(R.id.simple_video_vol_btn);
        thumbView = (ImageView) this.findViewById(R.id.page_player_thumb_imageview);
        surfaceView = (SurfaceView) this.findViewById(R.id.simple_video_surfaceview);
        videoContainer = (LinearLayout) this.findViewById(R.id.simple_video_container);
    }

    @Override
    protected void init() {
        this.mpHandler = new MediaPlayerHandler();
        this.loading.setVisibility(View.VISIBLE);
        this.playPauseBtn.setOnClickListener(this);
        this.backBtn.setOnClickListener(this);
        this.lastBtn.setOnClickListener(this);
        this.nextBtn.setOnClickListener(this);
        this.volBtn.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new OnProgressBarChangeListener());
        this.surfaceView.getHolder().addCallback(new HolderCallback());
        audioManager = (AudioManager) getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        // The bar's range equals the stream's range, so one bar step is one volume step.
        this.volBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.volBar.setOnSeekBarChangeListener(new OnVolBarChangeListener());
        sp = new SharedPreferencesHelper(this, "ChangDe");
        // When no value has been saved yet, the stream keeps its current volume.
        int volume = sp.getIntValue("setting_volume_type", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // 恢复上次保存的音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                AudioManager.FLAG_VIBRATE);
        // Polls every 100 ms so the bar follows volume changes made outside it, such as the
        // hardware keys, until onDestroy interrupts it.
        volThread = new Thread(new myVolThread());
        volThread.start();
    }

    /**
     * Sends PROGRESS_CHANGED every 100 ms. sleep clears the interrupt flag when it throws, so the
     * catch sets it again; the loop condition then sees it and the thread ends.
     */
    class myVolThread implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                Message message = new Message();
                message.what = PROGRESS_CHANGED;
                myHandler.sendMessage(message);
                try {
                    Thread.sleep(100); // sleep 0.1 s
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Copies the stream volume onto the bar and saves it. Example: a stream at 6 of 15 gives a
     * fraction of 0.4, bar progress 6 (its max is 15 from init), thumb position 0.3, and 6 is
     * stored. While muted it returns at once, so the 0 volume is neither shown nor saved.
     */
    private void initVolume() {
        if (isMute) {
            return;
        }
        float progress = (float) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volBar.setProgress((int) (volBar.getMax() * progress));
        volBar.setThumbPos(progress / 4 * 3, Integer.MIN_VALUE);
        sp.putIntValue("setting_volume_type", (int) (volBar.getMax() * progress));
    }

    /**
     * 设置缩略图
     *
     * @param url
     */
    public void setThumbnail(String url) {
        // A null URL or a missing view leaves the image as it is; a blank URL shows the default
        // drawable; any other URL goes to the inherited imageLoader with its options.
        try {
            if ((url != null) && (thumbView != null)) {
                if ("".equals(url.trim())) {
                    thumbView.setImageResource(R.drawable.common_list_item_default_img);
                } else {
                    imageLoader.displayImage(url, thumbView, options);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Called from surfaceCreated after the listeners are attached; marks the surface ready and
     * hands playURL to setPlayURL, which did nothing before this.
     */
    protected void onPlayerReady() {
        try {
            this.isPrepared = true;
            System.out.println("基础播放器初始化完毕");
            this.setPlayURL(this.playURL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Compared by view id; only play/pause, volume and back are acted on here.
        if (view.getId() == playPauseBtn.getId()) {
            this.setPlayPause();
        }

        if (view.getId() == volBtn.getId()) {
            this.setMute();
        }

        if (view.getId() == backBtn.getId()) {
            this.setBack();
        }
    }

    /**
     * 播放/暂停
     */
    protected void setPlayPause() {
        // When pausing, loading and the thumbnail are hidden so the paused frame shows; when
        // starting, loading is shown and the next state tick hides it once the player reports
        // playing.
        if (this.isPrepared && (this.mpHandler != null)) {
            if (this.mpHandler.isPlaying()) {
                this.mpHandler.pause();
                this.loading.setVisibility(View.GONE);
                thumbView.setVisibility(View.GONE);
            } else {
                this.mpHandler.start();
                this.loading.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 切换静音
     */
    protected void setMute() {
        try {
            // The flag is toggled first, then the icon is swapped and the volume applied, so
            // setVolume sees the new state.
            this.isMute = !this.isMute;
            if (this.isMute) {
                this.volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_mute_button_selector));
            } else {
                this.volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_volume_button_selector));
            }
            this.setVolume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按音量条设置音量
     */
    protected void setVolume() {
        // Converts bar position to stream volume: progress 6 on a bar of max 15 with a stream max
        // of 15 gives 6. When muted it writes 0 and leaves the bar where it was.
        try {
            if (audioManager != null) {
                int vol = 0;
                if (!this.isMute) {
                    vol = (int) ((float) this.volBar.getProgress() / this.volBar.getMax() * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_VIBRATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回
     */
    protected void setBack() {
        // Shared by the back button, the back key and completion.
        try {
            this.clear();
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转
     *
     * @param seekTime 毫秒
     */
    protected void setSeek(int seekTime) {
        // Shows loading and sets isSeeking until onSeekComplete, which then starts playback even
        // if it was paused before the seek.
        if (this.mpHandler != null) {
            this.mpHandler.seekTo(seekTime);
            this.isSeeking = true;
            if (this.loading != null) {
                this.loading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置当前播放时间文字
     *
     * @param currentTime 格式 00:00:00
     */
    protected void setCurrentText(String currentTime) {
        // The trailing slash separates it from durationView, which the state tick fills with the
        // total time.
        this.currentView.setText(currentTime + " / ");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs when the player reports prepared: starts the 3 s hide countdown and the 1 s state
        // refresh, starts playback only if the handler is set to auto-play, then sizes the
        // surface.
        this.initHideBackLayout();
        this.initStateTimer();
        if (this.mpHandler.getIsAutoPlay()) {
            this.mpHandler.start();
        }
        this.setVideoRatio();
        // On ICE_CREAM_SANDWICH or newer, each later size change reported by the player resizes
        // the surface again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    try {
                        setVideoRatio();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the player and leaves the activity, so playback does not loop or sit on the last
        // frame.
        this.mpHandler.reset();
        this.setBack();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.loading != null) {
            this.thumbView.setVisibility(View.GONE);
        }
        this.loading.setVisibility(View.GONE);
        this.showToast("播放出错");
        this.clear();
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        this.isSeeking = false;
        if (this.loading != null) {
            this.thumbView.setVisibility(View.GONE);
            this.loading.setVisibility(View.GONE);
            this.mpHandler.start();
        }
    }

    /**
     * 按控制区大小等比缩放视频画面
     */
    public void setVideoRatio() {
        // Fits the video inside ctrlLayout with its aspect kept; the larger of the two size ratios
        // decides. Example: a 1280x720 video in a 1920x1200 layout gives ratios 0.667 and 0.6, so
        // both sides are divided by 0.667, giving about 1920x1080. A width or height of 0 from the
        // player leaves the layout unchanged.
        try {
            this.videoWidth = this.mpHandler.getVideoWidth();
            this.videoHeight = this.mpHandler.getVideoHeight();
            if ((this.videoWidth != 0) && (this.videoHeight != 0)) {
                float wRatio = (float) videoWidth / this.ctrlLayout.getWidth();
                float hRatio = (float) videoHeight / this.ctrlLayout.getHeight();
                float ratio = Math.max(wRatio, hRatio);
                this.videoWidth = (int) Math.ceil((float) videoWidth / ratio);
                this.videoHeight = (int) Math.ceil((float) videoHeight / ratio);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(videoWidth, videoHeight);
                params.gravity = Gravity.CENTER;
                this.surfaceView.setLayoutParams(params);
                this.surfaceView.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the refresh handler, then cancels any timer left from an earlier prepare before
     * starting a new one, so only one ticks.
     */
    private void initStateTimer() {
        this.stateHandler = new Handler() {
            @Override
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                try {
                    if (mpHandler != null) {
                        if (!isDraging) {
                            // Positions are in ms and divided by 1000 before formatting, so 65432
                            // ms is shown as 65 seconds.
                            setCurrentText(TimeHandler.getHHMMSS(mpHandler.getCurrentPosition() / 1000));
                            durationView.setText(TimeHandler.getHHMMSS(mpHandler.getDuration() / 1000));
                        }
                        // Example: 30000 ms of 120000 ms on a bar of max 1000 gives progress 250.
                        float floatProgress = (float) mpHandler.getCurrentPosition() / (float) mpHandler.getDuration() * (float) seekBar.getMax();
                        seekBar.setProgress((int) floatProgress);
                        // While playing, loading stays up only during a seek; otherwise the
                        // thumbnail and loading hide and the volume panel appears. The button
                        // shows pause while playing and play otherwise.
                        if (mpHandler.isPlaying()) {
                            if (isSeeking) {
                                loading.setVisibility(View.VISIBLE);
                            } else {
                                thumbView.setVisibility(View.GONE);
                                loading.setVisibility(View.GONE);
                                volume.setVisibility(View.VISIBLE);
                            }
                            playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_pause_button_selector));
                        } else {
                            playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (this.stateTimer != null) {
            this.stateTimer.cancel();
        }
        this.stateTimer = new Timer();
        // The first tick runs at once, then every 1000 ms on the Timer's own thread.
        this.stateTimer.schedule(new StateTimerTask(), 0, 1000);
    }

    /**
     * Runs on the timer thread, so it only posts an empty message; the view work happens in
     * stateHandler.
     */
    class StateTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                Message message = stateHandler.obtainMessage();
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hooks touches on the video container and builds ctrlHandler, which runs when the 3 s timer
     * fires: while playing it hides ctrlLayout, otherwise it keeps it shown and restarts the
     * timer. The controls therefore stay up while paused and are checked again every 3 s.
     */
    @SuppressLint("HandlerLeak")
    private void initHideBackLayout() {
        this.videoContainer.setOnTouchListener(new OnContainerTouchListener());
        this.ctrlHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (ctrlLayout != null) {
                        // The one-shot timer that just fired is cancelled and dropped so
                        // startTimer can make a fresh one.
                        if (ctrlTimer != null) {
                            ctrlTimer.cancel();
                            ctrlTimer = null;
                        }
                        if (mpHandler != null) {
                            if (mpHandler.isPlaying()) {
                                ctrlLayout.setVisibility(View.GONE);
                            } else {
                                ctrlLayout.setVisibility(View.VISIBLE);
                                startTimer();
                            }
                        } else {
                            ctrlLayout.setVisibility(View.VISIBLE);
                            startTimer();
                        }
                        super.handleMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.startTimer();
    }

    /**
     * Schedules a single HideBackTask 3000 ms out on a new Timer.
     */
    private void startTimer() {
        this.ctrlTimer = new Timer();
        this.ctrlTimer.schedule(new HideBackTask(), 3000);
    }

    class HideBackTask extends TimerTask {
        @Override
        public void run() {
            try {
                Message message = ctrlHandler.obtainMessage();
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On each press, shows the controls and restarts the 3 s countdown, so during playback they
     * hide 3 s after the last touch. Returning true on ACTION_DOWN claims the gesture; other
     * actions return false.
     */
    class OnContainerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            if (event.getAction() == MotionEvent.ACTION_DOWN && ctrlLayout != null) {
                ctrlLayout.setVisibility(View.VISIBLE);
                if (ctrlTimer != null) {
                    ctrlTimer.cancel();
                    ctrlTimer = null;
                }
                startTimer();
                result = true;
            }
            return result;
        }
    }

    /**
     * Only surfaceCreated acts; the other two callbacks just log.
     */
    class HolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            System.out.println("SurfaceHolder changed");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            System.out.println("SurfaceHolder destroyed");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                System.out.println("SurfaceHolder created");
                // The listeners go on before onPlayerReady sets the source, so onPrepared and the
                // other callbacks reach this activity.
                this.setMediaPlayerListener();
                onPlayerReady();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void setMediaPlayerListener() {
            mpHandler.setHolder(surfaceView.getHolder());
            mpHandler.getMediaPlayer().setOnCompletionListener(SimplePlayerActivity.this);
            mpHandler.getMediaPlayer().setOnErrorListener(SimplePlayerActivity.this);
            mpHandler.getMediaPlayer().setOnPreparedListener(SimplePlayerActivity.this);
            mpHandler.getMediaPlayer().setOnSeekCompleteListener(SimplePlayerActivity.this);
        }
    }

    class OnProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isDraging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Converts the released position into ms: progress 250 of 1000 on a 200000 ms video
            // seeks to 50000.
            isDraging = false;
            if (mpHandler != null) {
                float percent = (float) seekBar.getProgress() / (float) seekBar.getMax();
                int seekTime = (int) (mpHandler.getDuration() * percent);
                setSeek(seekTime);
            }
        }
    }

    class OnVolBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each reported change, whether from the user or from initVolume setting the progress,
            // is written to the stream through setVolume.
            setVolume();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    public void onPause() {
        try {
            // Before the surface is ready nothing is paused and isPlaying keeps its earlier value;
            // super.onPause runs in every case through finally.
            if ((this.mpHandler == null) || !this.isPrepared) {
                return;
            }
            this.isPlaying = this.mpHandler.isPlaying();
            if (this.isPlaying) {
                this.mpHandler.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        try {
            // Restarts only if onPause found the player running and paused it.
            if (this.isPlaying && (this.mpHandler != null)) {
                this.mpHandler.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Stops both timers, releases the player and interrupts the volume thread, which ends its
        // loop.
        try {
            this.clear();
            this.mpHandler.release();
            this.volThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is consumed and goes through setBack; other keys, including the volume
        // keys, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}

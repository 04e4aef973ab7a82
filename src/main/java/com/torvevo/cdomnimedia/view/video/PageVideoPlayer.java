/*
 * A custom RelativeLayout video player view: the two-argument constructor inflates the layout,
 * looks up its child views and calls init, which wires the buttons to onClick and registers
 * HolderCallback on the SurfaceView. Playback waits for the surface: surfaceCreated binds the
 * MediaPlayer listeners, sets isHolderPrepared and fires the ready listener. After that,
 * setPlayStreams or setPlay_Url pass through setPlay's network check to gotoPlay, which sends a
 * statistics request, records history and hands the URL to MediaPlayerHandler. onPrepared then
 * starts a one-second Timer that refreshes icons, times and the seek bar through stateHandler, and
 * a three-second Timer that hides the controls through ctrlHandler. isPlayerPrepared and
 * isHolderPrepared gate most actions, and a background thread re-syncs the volume bar with the
 * system volume every 100 ms until the view is detached.
 */
package com.torvevo.cdomnimedia.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Program;
import com.torvevo.cdomnimedia.bean.Stream;
import com.torvevo.cdomnimedia.database.HistoryService;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.NetworkType;
import com.torvevo.cdomnimedia.utils.SharedPreferencesHelper;
import com.torvevo.cdomnimedia.view.handler.MediaPlayerHandler;
import com.torvevo.cdomnimedia.view.handler.TimeHandler;
import com.torvevo.cdomnimedia.view.handler.VideoPlaylistHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播、点播、详情页等视频播放控制界面
 */
public class PageVideoPlayer extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, View.OnClickListener, ImageLoaderInterface {

    /**
     * Set true in onPrepared and false in gotoPlay and clear; pause, seek, resume, completion and
     * error handling all do nothing while it is false.
     */
    public boolean isPlayerPrepared = false;
    /**
     * Set true in surfaceCreated; setPlay and setPlayPause do nothing until then, so play calls
     * made before the ready callback are dropped.
     */
    public boolean isHolderPrepared = false;
    protected ImageButton back, backBtn;
    protected TextView lastBtn, nextBtn;
    protected RelativeLayout ctrlLayout, loading, titleBar;
    /**
     * The ce_ buttons are routed by onClick to the same share, favorite and download handlers as
     * the plain buttons.
     */
    protected ImageButton playPauseBtn, playBtn, shareBtn, favoriteBtn, downloadBtn, screenBtn, addBtn, ce_downloadBtn;
    private ImageButton ce_favoriteBtn, ce_shareBtn;
    protected TextView currentView, titleView;
    private TextView zhengzaibofang;
    protected TextView durationView;
    protected SeekBar seekBar;
    protected ImageButton volBtn;
    protected VolumeSeekBar volBar;
    protected SurfaceView surfaceView;
    /**
     * ctrlTimer fires once, 3 s after it is started, to hide ctrlLayout; stateTimer fires every
     * second to refresh the playing state.
     */
    protected Timer ctrlTimer, stateTimer;
    protected HideBackTask hideBackTask;
    protected Handler ctrlHandler, stateHandler;
    protected LinearLayout videoContainer;
    protected ImageView thumbView;
    protected AudioManager audioManager;
    protected int videoWidth;
    protected int videoHeight;
    protected boolean isPlaying = false;
    /**
     * When true, initVolume stops syncing the volume bar and setVolume writes volume 0 to the
     * system stream.
     */
    protected boolean isSeeking = false;
    protected boolean isMute = false;
    /**
     * True while the user drags the seek bar, so the state handler does not move the thumb under
     * the finger.
     */
    protected boolean isDraging = false;
    private ImageButton playScreenPauseBtn;
    /**
     * Message code the volume thread posts to myHandler; despite the name it triggers a volume
     * resync, not a playback progress update.
     */
    protected static final int PROGRESS_CHANGED = 0x101;
    /**
     * Decides whether a play call starts loading at once or only shows the center play button; a
     * click on that button sets it true.
     */
    private boolean isAutoPlay = false;
    /**
     * Only the first element is used: its play URL and its count params for the statistics report.
     */
    private List<Stream> streams;
    private String play_url;
    private Content currentPlaycontent;
    private OnPageVideoReadyListener readyListener;
    private OnPageVideoBackListener backClickListener;
    private OnPageVideoFullScreenListener fsListener;
    private OnPageVideoShareListener shareListener;
    private OnPageVideoFavoriteListener favoriteListener;
    private OnPageVideoDownloadListener downloadListener;
    private OnPlayingListener playingListener;
    private OnPageVideoErrorListener errorListener;
    private OnPageVideoListListener listListener;
    private OnPageVideoCompleteListener completeListener;
    private SharedPreferencesHelper sp;
    private NetworkType type;
    /**
     * Read from preferences with default true; on a mobile network playback starts only when it is
     * true.
     */
    private boolean isMobileOpend;
    private Context context;
    private HistoryService history;
    private String lastLabel;
    private String nextLabel;
    /**
     * Static, so it is shared by every instance; setProgramList appends to it until
     * removeAllProgramList empties it.
     */
    private static List<Program> programList = null;
    private LinearLayout cebianlan;
    private TextView nextProgramText;
    private TextView nextProgramName;
    private boolean isDownBtnShow;
    /**
     * Set by setFullScreen and setNormalScreen; on completion in full screen the back listener is
     * also called.
     */
    private boolean isFullScreen;
    private boolean isaddShow;
    private boolean isShareBtnShow;
    private boolean isCebianlanShow;
    private boolean isQuickPlager;
    private String channelId;
    public MediaPlayerHandler mpHandler;
    public StateTimerTask stateTimerTask;
    private Thread volThread;
    /**
     * Start offset passed to seekTo on the first start, manual or auto play, then reset to 0.
     */
    private int startTime;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so
     * initVolume runs there and not on the volume thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    initVolume();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Only the two-argument constructor inflates the layout and calls init; this one and the
     * three-argument one just store the context, leaving the view fields null.
     */
    public PageVideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public PageVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    public PageVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the children to this view, which every findViewById
        // call below depends on.
        inflater.inflate(R.layout.simple_video_in_detail_page, this);
        // Used by gotoPlay to record the current content once.
        history = new HistoryService(context);

        // 视频内部控制基本按钮
        back = (ImageButton) findViewById(R.id.video_player_back_inner_button);
        titleBar = (RelativeLayout) findViewById(R.id.page_player_titlebar);
        backBtn = (ImageButton) findViewById(R.id.video_player_back_button);
        titleView = (TextView) findViewById(R.id.video_player_title_text_view);
        zhengzaibofang = (TextView) findViewById(R.id.zhengzaibofang);
        lastBtn = (TextView) findViewById(R.id.video_player_last_button);
        nextBtn = (TextView) findViewById(R.id.video_player_next_button);

        loading = (RelativeLayout) findViewById(R.id.loading_layout);
        ctrlLayout = (RelativeLayout) findViewById(R.id.page_player_ctrl_layout);

        playBtn = (ImageButton) findViewById(R.id.page_player_center_play_button);
        playPauseBtn = (ImageButton) findViewById(R.id.page_player_play_pause_button);
        favoriteBtn = (ImageButton) findViewById(R.id.page_player_favorite_button);
        playScreenPauseBtn = (ImageButton) findViewById(R.id.page_playerscreen_play_pause_button);
        shareBtn = (ImageButton) findViewById(R.id.page_player_share_button);
        downloadBtn = (ImageButton) findViewById(R.id.page_player_download_button);
        screenBtn = (ImageButton) findViewById(R.id.page_player_screen_button);
        addBtn = (ImageButton) findViewById(R.id.page_player_add_button);
        ce_downloadBtn = (ImageButton) findViewById(R.id.ce_page_player_download_button);
        ce_favoriteBtn = (ImageButton) findViewById(R.id.ce_page_player_favorite_button);
        ce_shareBtn = (ImageButton) findViewById(R.id.ce_page_player_share_button);

        currentView = (TextView) findViewById(R.id.page_player_current_textview);
        durationView = (TextView) findViewById(R.id.page_player_duration_textview);
        seekBar = (SeekBar) findViewById(R.id.page_player_seekbar);
        volBar = (VolumeSeekBar) findViewById(R.id.page_player_vol_bar);
        volBtn = (ImageButton) findViewById(R.id.page_player_vol_btn);
        cebianlan = (LinearLayout) findViewById(R.id.page_player_cebianlan_layout);
        surfaceView = (SurfaceView) findViewById(R.id.page_player_surfaceview);
        videoContainer = (LinearLayout) findViewById(R.id.page_player_container);
        thumbView = (ImageView) findViewById(R.id.page_player_thumb_imageview);
        nextProgramText = (TextView) findViewById(R.id.jijiangbofang);
        nextProgramName = (TextView) findViewById(R.id.next_program);
        // Must run after every lookup above, because init dereferences these views without null
        // checks.
        init();
    }

    /**
     * 设置是否加载完毕的回调，在调用该控件的逻辑的Activity中可以看到是否加载完成，从而设置播放
     */
    public void setOnPageVideoReadyListener(OnPageVideoReadyListener listener) {
        readyListener = listener;
    }

    public void setOnPageVideoBackListener(OnPageVideoBackListener listener) {
        backClickListener = listener;
    }

    public void setOnPageVideoFullScreenListener(OnPageVideoFullScreenListener listener) {
        fsListener = listener;
    }

    public void setOnPageVideoShareListener(OnPageVideoShareListener listener) {
        shareListener = listener;
    }

    public void setOnPageVideoErrorListener(OnPageVideoErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPageVideoFavoriteListener(OnPageVideoFavoriteListener listener) {
        favoriteListener = listener;
    }

    public void setOnPageVideoDownloadListener(OnPageVideoDownloadListener listener) {
        downloadListener = listener;
    }

    public void setOnPageVideoCompleteListener(OnPageVideoCompleteListener listener) {
        completeListener = listener;
    }

    public void setOnPageVideoListListener(OnPageVideoListListener listener) {
        listListener = listener;
    }

    public void setOnPlayingListener(OnPlayingListener listener) {
        playingListener = listener;
    }

    /**
     * Does nothing for a null url or a missing thumbView; a blank or whitespace-only url shows the
     * default drawable, otherwise the image is loaded with the imageLoader and options from
     * ImageLoaderInterface; any exception is printed and ignored.
     */
    public void setThumbnail(String url) {
        try {
            if (url != null && thumbView != null) {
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
     * With auto-play the URL goes through setPlay, which does nothing if the surface is not ready
     * yet; otherwise the center play button is shown, and a later click on it plays play_url.
     */
    public void setPlay_Url(String play_url, boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        this.play_url = play_url;
        if (isAutoPlay) {
            setPlay(play_url);
        } else {
            playBtn.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Exceptions inside are caught and printed, so callers do not receive the declared ones; a
     * null or empty list only updates the fields, and startTime is kept for the first start even
     * when auto-play is off.
     */
    public void setPlayStreams(List<Stream> streamList, int startTime, boolean isAutoPlay) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        try {
            System.out.println("PageVideoPlayer setPlayStreams streamList = " + streamList + ", isAutoPlay = " + isAutoPlay);
            this.startTime = startTime;
            this.isAutoPlay = isAutoPlay;
            streams = streamList;
            if (streams != null && streams.size() >= 1) {
                if (isAutoPlay) {
                    setPlay(streams.get(0).getPlayURL());
                } else {
                    playBtn.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WIFI always plays; MOBILE plays only when isMobileOpend is set, otherwise it locks both
     * download buttons and starts nothing; any other network type, or a surface that is not ready,
     * leaves the view unchanged.
     */
    private void setPlay(String playURL) {
        try {
            if (surfaceView != null && isHolderPrepared) {
                type = HttpUtils.getNetworkType(getContext());
                if (type == NetworkType.WIFI) {
                    gotoPlay(playURL);
                } else if (type == NetworkType.MOBILE) {
                    if (isMobileOpend) {
                        gotoPlay(playURL);
                    } else {
                        downloadBtn.setClickable(false);
                        ce_downloadBtn.setClickable(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored content is written to history by gotoPlay on the next play.
     */
    public void setCurrentPlay(Content content) {
        currentPlaycontent = content;
    }

    /**
     * Runs in order: statistics report, history record, enabling the play buttons, attaching the
     * prepared listener, handing the URL to mpHandler, and finally resetting isPlayerPrepared and
     * showing loading.
     */
    private void gotoPlay(String playURL) throws IOException {
        // The report is sent only when streams is non-empty, so playback started through
        // setPlay_Url alone sends nothing; non-empty count params select the on-demand report,
        // otherwise the live report is sent.
        if (streams != null && streams.size() > 0) {
            if (!TextUtils.isEmpty(streams.get(0).getCountParams())) {
            	//统计上报（点播）
				try {
					String sendVodProgramDataUrl = "http://live.media.example:8080/mms4.4.2/reportDataCollectMgr/sendVodProgramData.jspa?param="+streams.get(0).getCountParams();
					// Failures are caught, so a failed report never stops playback.
					HttpUtils.requestGet(sendVodProgramDataUrl);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
            }else{
            	//统计上报（直播）
				try {
					// channelId comes from setChanneld; if it was never set, string concatenation
					// puts the text "null" into the request.
					String sendLiveDataUrl = "http://live.media.example:8080/mms4.4.2/reportDataCollectMgr/sendLiveProgramData.jspa?channelId="+channelId+"&channelType=1&terminalType=1205211648&videoType=MOBILE";
					HttpUtils.requestGet(sendLiveDataUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
        try {
            if (currentPlaycontent != null) {
                // Integer.valueOf throws on a non-numeric id; the catch below then skips history
                // but playback continues. The insert happens only when the count is 0, so replays
                // do not add duplicate rows.
                long count = history.getCountByNewsId(Integer.valueOf(currentPlaycontent.getId()));
                if (count == 0) {
                    history.insert(currentPlaycontent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        playPauseBtn.setClickable(true);
        playScreenPauseBtn.setClickable(true);
        System.out.println("PageVideoPlayer setPlay playURL = " + playURL + ", isAutoPlay = " + isAutoPlay);
        // Re-attached here because clear sets the prepared listener to null.
        mpHandler.getMediaPlayer().setOnPreparedListener(this);
        mpHandler.setPlayURL(context, playURL, isAutoPlay);
        // Pause, seek, completion and error handling wait for onPrepared to set this again.
        isPlayerPrepared = false;
        loading.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);
        thumbView.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    private void init() {
        mpHandler = new MediaPlayerHandler();
        // Runs before any flags are set, so the add and download buttons keep their layout
        // visibility here.
        setNormalScreen();
        ctrlLayout.setVisibility(VISIBLE);
        playBtn.setVisibility(GONE);
        loading.setVisibility(GONE);
        // Both play buttons stay unclickable until gotoPlay enables them.
        playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
        playScreenPauseBtn.setOnClickListener(this);
        playScreenPauseBtn.setClickable(false);
        back.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        playPauseBtn.setOnClickListener(this);
        playPauseBtn.setClickable(false);
        favoriteBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        screenBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        ce_favoriteBtn.setOnClickListener(this);
        ce_downloadBtn.setOnClickListener(this);
        ce_shareBtn.setOnClickListener(this);
        lastBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        volBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new OnProgressBarChangeListener());
        // onClick has no branch for videoContainer, so container taps do nothing until onPrepared
        // replaces this listener with OnContainerClickListener.
        videoContainer.setOnClickListener(this);
        // HolderCallback is the only place that sets isHolderPrepared, so without it nothing ever
        // plays.
        surfaceView.getHolder().addCallback(new HolderCallback());
        sp = new SharedPreferencesHelper(getContext(), "ChangDe");

        // 获得系统音量
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume bar max equals the stream's max volume, so bar progress maps one-to-one to
        // volume steps.
        volBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volBar.setOnSeekBarChangeListener(new OnVolBarChangeListener());
        // Restores the saved volume at startup; with no saved value the current volume stays.
        int volume = sp.getIntValue("setting_volume_type", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // 设置系统音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);
        // Runs until onDetachedFromWindow interrupts it.
        volThread = new Thread(new myVolThread());
        volThread.start();

        // Defaults to true, so mobile playback is allowed unless the preference was set to false.
        isMobileOpend = sp.getBooleanValue("setting_playanddownload_type", true);
        type = HttpUtils.getNetworkType(getContext());
        if (type == NetworkType.MOBILE) {
            if (!isMobileOpend) {
                // On a mobile network without permission the center play button is also locked, in
                // addition to the download buttons.
                playBtn.setClickable(false);
                downloadBtn.setClickable(false);
                ce_downloadBtn.setClickable(false);
            }
        }
    }

    /**
     * Polls every 100 ms and posts to myHandler so initVolume runs on the main thread; the loop
     * ends only on interrupt (onDetachedFromWindow), and the interrupt flag is restored on exit.
     */
    class myVolThread implements Runnable {
        @Override
        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    Message message = new Message();
                    message.what = PROGRESS_CHANGED;
                    myHandler.sendMessage(message);
                    Thread.sleep(100);
                }
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();

            }
        }
    }

    /**
     * Skipped while muted so the bar keeps its position while the system volume is 0. Example: max
     * 15 and current 9 give 0.6, progress 9, thumb position 0.45 and a saved value of 9, which
     * init restores at the next start. setProgress can trigger OnVolBarChangeListener, which
     * writes the same value back through setVolume.
     */
    private void initVolume() {
        if (isMute) {
            return;
        }
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float progress = current / max;
        volBar.setProgress((int) (volBar.getMax() * progress));
        volBar.setThumbPos(progress / 4 * 3, Integer.MIN_VALUE);
        sp.putIntValue("setting_volume_type", (int) (volBar.getMax() * progress));
    }

    /**
     * Called on surfaceCreated and surfaceChanged, so each surface change rebinds the holder and
     * reattaches all four listeners, including the prepared listener that clear removed.
     */
    public void setMediaPlayerListener() {
        mpHandler.setHolder(surfaceView.getHolder());
        mpHandler.getMediaPlayer().setOnCompletionListener(this);
        mpHandler.getMediaPlayer().setOnErrorListener(this);
        mpHandler.getMediaPlayer().setOnPreparedListener(this);
        mpHandler.getMediaPlayer().setOnSeekCompleteListener(this);
    }

    /**
     * Every branch is a separate if that compares the clicked view's id with each button; clicks
     * on any other view match none.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == back.getId()) {
            setBack();
        }
        if (v.getId() == playPauseBtn.getId()) {
            setPlayPause();
        }
        // If auto-play is already on this only toggles; otherwise it is the first manual start:
        // streams[0] is preferred over play_url, and with neither one loading is hidden, but
        // isAutoPlay stays true. The thumbnail is hidden even when setPlay declines because of the
        // network.
        if (v.getId() == playBtn.getId()) {
            if (isAutoPlay) {
                setPlayPause();
            } else {
                isAutoPlay = true;
                if (streams != null && streams.size() > 0) {
                    showJiJiangPlayer(false);
                    // Fixed title shown on the first manual start from streams.
                    setTitleText("精彩节目");
                    setPlay(streams.get(0).getPlayURL());
                } else {
                    if (play_url == null) {
                        loading.setVisibility(View.GONE);
                        return;
                    }
                    setPlay(play_url);
                }
                thumbView.setVisibility(View.GONE);
            }
        }
        if (v.getId() == playScreenPauseBtn.getId()) {
            setPlayPause();
        }
        if (v.getId() == volBtn.getId()) {
            setMute();
        }
        if (v.getId() == shareBtn.getId()) {
            setShare();
        }
        if (v.getId() == favoriteBtn.getId()) {
            setFavorite();
        }
        if (v.getId() == downloadBtn.getId()) {
            setDownload();
        }
        if (v.getId() == screenBtn.getId()) {
            setSwitchScreen();
        }
        if (v.getId() == ce_shareBtn.getId()) {
            setShare();
        }
        if (v.getId() == ce_favoriteBtn.getId()) {
            setFavorite();
        }
        if (v.getId() == ce_downloadBtn.getId()) {
            setDownload();
        }
        if (v.getId() == backBtn.getId()) {
            setBack();
        }
        if (v.getId() == lastBtn.getId()) {
            setLast();
        }
        if (v.getId() == nextBtn.getId()) {
            setNext();
        }
    }

    /**
     * Pauses only when the player is both playing and prepared; any other state calls start and
     * shows loading, which the state handler hides once playback runs. The icons show the action
     * that is now available, so pausing sets the play icon.
     */
    private void setPlayPause() {
        if (isHolderPrepared) {
            if (mpHandler.isPlaying() && isPlayerPrepared) {
                playPauseBtn.setBackgroundResource(R.drawable.play);
                playScreenPauseBtn.setBackgroundResource(R.drawable.video_player_play_icon);
                mpHandler.pause();
                thumbView.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            } else {
                playScreenPauseBtn.setBackgroundResource(R.drawable.video_player_pause_icon);
                playPauseBtn.setBackgroundResource(R.drawable.pause);
                mpHandler.start();
                thumbView.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                // The start offset is applied once, on the first start (here or in onPrepared),
                // then cleared.
                if (startTime > 0) {
                    mpHandler.seekTo(startTime);
                    startTime = 0;
                }
            }
        }
    }

    /**
     * Only notifies fsListener; the view's own layout changes only when a caller then calls
     * setFullScreen or setNormalScreen.
     */
    private void setSwitchScreen() {
        try {
            if (fsListener != null) {
                fsListener.onFullScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the title bar, volume controls and the full-screen play button, and hides the page
     * action buttons; cebianlan and the upcoming-program texts appear only if their flags were set
     * earlier. The video is then refitted to the layout params.
     */
    @SuppressWarnings("deprecation")
    public void setFullScreen() {      
        isFullScreen = true;
        titleBar.setVisibility(View.VISIBLE);
        volBar.setVisibility(View.VISIBLE);
        volBtn.setVisibility(View.VISIBLE);
        back.setVisibility(View.GONE);
        //控制全屏右部侧边栏显示
        if(isCebianlanShow){
        	cebianlan.setVisibility(View.VISIBLE);
        }
        //控制即将播放条显示
        if (isQuickPlager) {
            nextProgramText.setVisibility(View.VISIBLE);
            nextProgramName.setVisibility(View.VISIBLE);
        }
        playScreenPauseBtn.setVisibility(View.VISIBLE);
        playPauseBtn.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
        shareBtn.setVisibility(View.GONE);
        favoriteBtn.setVisibility(View.GONE);
        downloadBtn.setVisibility(View.GONE);
        screenBtn.setBackground(getResources().getDrawable(R.drawable.video_player_screen_icon_press));
        if (getLayoutParams() != null) {
            setVideoRatio(getLayoutParams().width, getLayoutParams().height);
        }
    }

    @SuppressWarnings("deprecation")
    public void setNormalScreen() {
        isFullScreen = false;
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setBackground(getResources().getDrawable(R.drawable.video_player_share_button_selector));
        // isaddShow and isDownBtnShow are read only here; init calls this before any caller can set them,
        // so they matter from the next switch on.
        if (isaddShow) {
            addBtn.setVisibility(View.VISIBLE);
        }

        back.setVisibility(View.VISIBLE);
        favoriteBtn.setVisibility(View.VISIBLE);
        if (isDownBtnShow) {
            downloadBtn.setVisibility(View.VISIBLE);
            downloadBtn.setBackground(getResources().getDrawable(R.drawable.video_player_download_button_selector));
        }
        playPauseBtn.setVisibility(View.VISIBLE);
        playScreenPauseBtn.setVisibility(View.GONE);
        screenBtn.setBackground(getResources().getDrawable(R.drawable.video_player_screen_button_selector));
        titleBar.setVisibility(View.GONE);
        volBar.setVisibility(View.GONE);
        volBtn.setVisibility(View.GONE);
        cebianlan.setVisibility(View.GONE);
        if (getLayoutParams() != null) {
            setVideoRatio(getLayoutParams().width, getLayoutParams().height);
        }
    }

    @SuppressWarnings("deprecation")
    protected void setMute() {
        try {
            isMute = !isMute;
            if (isMute) {
                volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_mute_button_selector));
            } else {
                volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_volume_button_selector));
            }
            setVolume();
        } catch (Exception e) {
            if (isMute) {
                volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_mute_button_selector));
            } else {
                volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_volume_button_selector));
            }
            setVolume();
        }
    }

    /**
     * Muted writes 0; otherwise the bar fraction is scaled to stream steps. Example: progress 9 of
     * max 15 gives 0.6, and 0.6 × 15 = 9 steps. Exceptions are printed and ignored.
     */
    protected void setVolume() {
        try {
            if (audioManager != null) {
                int progress = 0;
                if (!isMute) {
                    float f = volBar.getProgress() / (float) volBar.getMax();
                    progress = (int) (f * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_VIBRATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the following ones up to setNext only forward to their listener and ignore
     * the action when none is set.
     */
    private void setBack() {
        if (backClickListener != null) {
            backClickListener.onBackClick();
        }
    }

    private void setShare() {
        if (shareListener != null) {
            shareListener.onShare();
        }
    }

    private void setFavorite() {
        if (favoriteListener != null) {
            favoriteListener.onFavorite();
        }
    }

    private void setDownload() {
        if (downloadListener != null) {
            downloadListener.onDownload();
        }
    }

    protected void setLast() {
        if (listListener != null) {
            listListener.onLast();
        }
    }

    protected void setNext() {
        if (listListener != null) {
            listListener.onNext();
        }
    }

    /**
     * Called from onError only after the player was prepared.
     */
    public interface OnPageVideoErrorListener {
        void onError();
    }

    /**
     * Called from onCompletion only after the player was prepared.
     */
    public interface OnPageVideoCompleteListener {
        void onComplete();
    }

    /**
     * Fired on each surfaceCreated; play calls succeed only after it.
     */
    public interface OnPageVideoReadyListener {
        void onReady();
    }

    public interface OnPageVideoBackListener {
        void onBackClick();
    }

    public interface OnPageVideoListListener {
        void onLast();

        void onNext();
    }

    public interface OnPageVideoFullScreenListener {
        void onFullScreen();
    }

    public interface OnPageVideoShareListener {
        void onShare();
    }

    public interface OnPageVideoFavoriteListener {
        void onFavorite();
    }

    public interface OnPageVideoDownloadListener {
        void onDownload();
    }

    /**
     * Called by the state handler about once a second while the player is playing and prepared.
     */
    public interface OnPlayingListener {
        void onPlaying();
    }

    /**
     * Each task is canceled before its Timer; a paused player is not stopped, because only a
     * playing and prepared one is. Exceptions are printed and ignored.
     */
    public void clear() {
        try {
            if (hideBackTask != null) {
                hideBackTask.cancel();
                hideBackTask = null;
            }
            if (ctrlTimer != null) {
                ctrlTimer.cancel();
                ctrlTimer.purge();
                ctrlTimer = null;
            }
            if (stateTimerTask != null) {
                stateTimerTask.cancel();
                stateTimerTask = null;
            }
            if (stateTimer != null) {
                stateTimer.cancel();
                stateTimer.purge();
                stateTimer = null;
            }
            if (mpHandler.isPlaying() && isPlayerPrepared) {
                mpHandler.stop();
            }
            // Brings the thumbnail back for the next video.
            thumbView.setVisibility(VISIBLE);

            // Drops the prepared listener so a late prepare after clear does not start timers or
            // play; gotoPlay attaches it again for the next video.
            mpHandler.getMediaPlayer().setOnPreparedListener(null);
            isPlayerPrepared = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored before prepare; onSeekComplete hides loading again and restarts playback.
     */
    private void setSeek(int seekTime) {
        if (isPlayerPrepared) {
            mpHandler.seekTo(seekTime);
            if (loading != null)
                loading.setVisibility(VISIBLE);
        }
    }

    private void setCurrentText(String currentTime) {
        currentView.setText(currentTime);
    }

    private void setDurationText(String durationTime) {
        durationView.setText(durationTime);
    }

    private void setNextProgramName(String progranName) {
        // Writes to the same view that setJiJangPlayerText sets.
        nextProgramName.setText(progranName);
    }

    /**
     * Resets both icons to play; the state timer switches them to pause within a second once
     * playback runs. It also starts the control-hide and state timers, fits the video to the
     * current view size, and starts playback when the handler was given auto-play, applying
     * startTime once.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onPrepared(MediaPlayer mp) {
        System.out.println("PageVideoPlayer onPrepared MediaPlayer就绪 !!!!!!!!!!!!!!!!!!!");
        isPlayerPrepared = true;

        playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
        playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_playerscreen_play_button_selector));
        initHideBackLayout();
        initStateTimer();
        setVideoRatio(getWidth(), getHeight());
        if (mpHandler.getIsAutoPlay()) {
            thumbView.setVisibility(View.GONE);
            mpHandler.start();
            if (startTime > 0) {
                mpHandler.seekTo(startTime);
                startTime = 0;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Registered on each prepare, so the video is refitted when its real dimensions become
            // known.
            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    try {
                        setVideoRatio(getWidth(), getHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Ignored unless prepared. Both play buttons stay unclickable until the next gotoPlay, the
     * completion listener is notified, and in full screen the back listener is also called.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isPlayerPrepared) {
            System.out.println("PageVideoPlayer onCompletion");
            playBtn.setVisibility(View.GONE);
            playPauseBtn.setClickable(false);
            playScreenPauseBtn.setClickable(false);
            playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_playerscreen_play_button_selector));
            playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));

            if (completeListener != null && isPlayerPrepared) {
                completeListener.onComplete();
            }
            if (isFullScreen) {
                setBack();
            }
        }
    }

    /**
     * Errors before prepare are ignored here. Returning false makes MediaPlayer also call
     * onCompletion, so the completion listener fires after the error listener. The reset runs
     * through ResetTask's doInBackground.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (isPlayerPrepared) {
            System.out.println("PageVideoPlayer onError");
            if (loading != null)
                loading.setVisibility(GONE);
            if (errorListener != null) {
                errorListener.onError();
            }
            if (mpHandler != null) {
                new ResetTask().execute();
            }
        }
        return false;
    }

    /**
     * Fits the video inside w × h keeping its aspect ratio; zero video sizes fall back to w and h,
     * and loading is hidden whenever mpHandler exists. Example: 1280×720 in 1080×608 is the wider
     * one, so height becomes 607 and width MATCH_PARENT; 640×480 gives width 810 and height
     * MATCH_PARENT. A cast failure on the layout params is caught and printed.
     */
    public void setVideoRatio(int w, int h) {
        try {
            if (mpHandler == null) {
                videoWidth = w;
                videoHeight = h;
            } else {
                videoWidth = mpHandler.getVideoWidth();
                videoHeight = mpHandler.getVideoHeight();
                loading.setVisibility(GONE);
            }
            if (videoWidth == 0) {
                videoWidth = w;
            }
            if (videoHeight == 0) {
                videoHeight = h;
            }
            surfaceView.getHolder().setFixedSize(w, h);
            if ((float) videoWidth / videoHeight > (float) w / h) {
                videoHeight = (int) ((w * (float) videoHeight) / videoWidth);
                videoWidth = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                videoWidth = (int) ((h * (float) videoWidth) / videoHeight);
                videoHeight = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            System.out.println("PageVideoPlayer setVideoRatio final videoWidth = " + videoWidth + ", videoHeight = " + videoHeight);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
            params.width = videoWidth;
            params.height = videoHeight;
            params.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(params);
            surfaceView.getHolder().setSizeFromLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts playback after every seek while prepared, so a seek from a paused state resumes
     * playing.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        System.out.println("PageVideoPlayer onSeekComplete");
        if (isPlayerPrepared && loading != null) {
            loading.setVisibility(GONE);
            mpHandler.start();
        }
    }

    /**
     * Ignored before prepare.
     */
    public void resume() {
        if (isPlayerPrepared) {
            mpHandler.start();
        }
    }

    private void initStateTimer() {
        // While playing it notifies playingListener, hides the center button, shows the pause
        // icons, hides loading and, unless dragging, updates times and seek bar. Example: 30000 ms
        // of 120000 ms with a seek-bar max of 1000 gives progress 250. When not playing, only the
        // play icon is reset.
        stateHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                try {
                    if (mpHandler.isPlaying() && isPlayerPrepared) {
                        if (playingListener != null) {
                            playingListener.onPlaying();
                        }
                        playBtn.setVisibility(View.GONE);
                        playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_pause_button_selector));
                        playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_playerscreen_pause_button_selector));
                        loading.setVisibility(GONE);
                        if (!isDraging) {
                            setCurrentText(TimeHandler.getHHMMSS(mpHandler.getCurrentPosition() / 1000));
                            setDurationText(TimeHandler.getHHMMSS(mpHandler.getDuration() / 1000));
                            float f = 1f * mpHandler.getCurrentPosition() / mpHandler.getDuration() * seekBar.getMax();
                            seekBar.setProgress((int) f);
                        }
                    } else {
                        playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Canceling the previous Timer keeps repeated prepares from stacking state timers.
        if (stateTimer != null) {
            stateTimer.cancel();
        }
        stateTimerTask = new StateTimerTask();
        stateTimer = new Timer();
        // First tick at once, then every 1000 ms.
        stateTimer.schedule(stateTimerTask, 0, 1000);
    }

    /**
     * From here on container taps go to OnContainerClickListener instead of onClick. ctrlHandler
     * hides ctrlLayout and drops the Timer reference; startTimer then schedules the first hide 3 s
     * later.
     */
    private void initHideBackLayout() {
        videoContainer.setOnClickListener(new OnContainerClickListener());
        ctrlHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                try {
                    if (ctrlLayout == null) {
                        return;
                    }
                    if (ctrlTimer != null) {
                        ctrlTimer.cancel();
                        ctrlTimer = null;
                    }
                    ctrlLayout.setVisibility(GONE);
                    super.handleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        startTimer();
    }

    /**
     * One-shot 3000 ms delay; OnContainerClickListener cancels the previous Timer before calling
     * this, so each tap restarts the countdown.
     */
    private void startTimer() {
        hideBackTask = new HideBackTask();
        ctrlTimer = new Timer();
        ctrlTimer.schedule(hideBackTask, 3000);
    }

    /**
     * Runs on the Timer thread and only posts an empty message, so the UI work happens on
     * stateHandler's thread; initStateTimer creates the handler before scheduling this.
     */
    class StateTimerTask extends TimerTask {
        @SuppressLint({"ShowToast", "HandlerLeak"})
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

    class ResetTask extends MyAsyncTask {
        @Override
        protected Object doInBackground() {
            if (mpHandler != null) {
                mpHandler.reset();
            }
            return null;
        }
    }

    /**
     * Same pattern as StateTimerTask, posting to ctrlHandler so ctrlLayout is hidden on the
     * handler's thread.
     */
    class HideBackTask extends TimerTask {
        @SuppressLint({"HandlerLeak", "ShowToast"})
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

    class OnProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isDraging = true;
        }

        /**
         * Converts the released position to milliseconds. Example: progress 250 of 1000 with a
         * duration of 120000 gives 30000. isDraging is cleared even when setSeek ignores the seek
         * before prepare.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isDraging = false;
            float progress = (float) seekBar.getProgress() / (float) seekBar.getMax();
            int seekTime = (int) (mpHandler.getDuration() * progress);
            setSeek(seekTime);
        }
    }

    class OnVolBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for user drags and for initVolume's setProgress alike, pushing the bar value
            // to the system volume each time.
            setVolume();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * surfaceCreated binds the holder and listeners, sets isHolderPrepared and notifies the ready
     * listener; surfaceDestroyed leaves the flag as it is.
     */
    class HolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            System.out.println("PageVideoPlayer SurfaceHolder created");
            setMediaPlayerListener();
            isHolderPrepared = true;
            if (readyListener != null) {
                readyListener.onReady();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            System.out.println("PageVideoPlayer SurfaceHolder changed");
            setMediaPlayerListener();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    /**
     * lastClickTime belongs to each listener instance, and onPrepared creates a new one, so the
     * tap timing starts over for each video.
     */
    class OnContainerClickListener implements View.OnClickListener {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            try {
                long clickTime = System.currentTimeMillis();
                // 双击切换全屏
                if (clickTime - lastClickTime < 500) {
                    setSwitchScreen();
                }
                lastClickTime = clickTime;
                // While the center play button is visible, taps only count toward the double tap
                // and do not show the controls.
                if (ctrlLayout == null || playBtn.getVisibility() == VISIBLE) {
                    return;
                }
                if (ctrlTimer != null) {
                    ctrlTimer.cancel();
                    ctrlTimer = null;
                }
                ctrlLayout.setVisibility(VISIBLE);
                startTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	public ImageButton getFavoriteBtn() {
		return favoriteBtn;
	}
	public void setFavoriteBtn(ImageButton favoriteBtn) {
		// Replaces only the reference; onClick and FavouriteBtnBG then use the new button's id and
		// background.
		this.favoriteBtn = favoriteBtn;
	}
	public void FavouriteBtnBG(boolean isFavourite){
		// Changes only the icon; no favorite state is kept here.
		if (isFavourite) {
			favoriteBtn.setBackgroundResource(R.drawable.house_bottom_tab_collected);
		}else{
			favoriteBtn.setBackgroundResource(R.drawable.video_player_favorite_icon);
        }
	}
	//设置即将播放开关是否显示
	public void showJiJiangPlayer(boolean isQuickPlager){
		// Only stores the flag; setFullScreen reads it, so it takes effect at the next full-screen
		// switch.
		this.isQuickPlager = isQuickPlager;
	}
	//设置中间播放按钮是否显示
	public void showPlaybtn(boolean ishow){
		if (ishow) {
			playBtn.setVisibility(View.VISIBLE);
		}else {
			playBtn.setVisibility(View.GONE);
		}
	}
	public void setJiJangPlayerText(String string){
		
		if (nextProgramName != null) {
			nextProgramName.setText(string);
		}
	}
	
	public void showSeekBar(){
		if (seekBar != null) {
			seekBar.setVisibility(View.VISIBLE);
		}
	}
	//显示下载按钮
	public void showDownloadBtn(){
		if(downloadBtn != null){
			downloadBtn.setVisibility(View.VISIBLE);
		}
	}
	//显示切换按钮
	public void showScreenBtn(){
		if (screenBtn != null) {
			screenBtn.setVisibility(View.VISIBLE);
		}
	}
	//显示分享按钮
	public void showShareBtn(){
		if (shareBtn != null) {
			shareBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public void setChanneld(String id){
		// Used in the live statistics request in gotoPlay, so it must be set before playback
		// starts.
		this.channelId = id;
	}
	public void hideZhengZaiBoFang(){
		if (zhengzaibofang != null) {
			zhengzaibofang.setVisibility(View.GONE);
		}
	}
	public void setZhengZaiBoFang(){
		if (titleView != null) {
			// Only changes the title text size to 20 sp.
			titleView.setTextSize(20F);
		}
	}
	public void setDownbtnShow(boolean isDownBtnShow){
		// Read only by setNormalScreen, so it takes effect at the next switch to the normal
		// layout.
		this.isDownBtnShow = isDownBtnShow;
	}
	public void setShareBtnShow(boolean isShareBtnShow){
		this.isShareBtnShow = isShareBtnShow;
	}
	public void setCebianlanShow(boolean isCebianlanShow){
		// Read by setFullScreen when the full-screen layout is built.
		this.isCebianlanShow = isCebianlanShow;
	}
	public void setAddBtnShow(boolean isadd){
		// Shows addBtn at once whatever the argument is; the flag only decides whether
		// setNormalScreen shows it again later.
		if (addBtn != null) {
			addBtn.setVisibility(View.VISIBLE);
			isaddShow = isadd;
		}
	}
   //隐藏全屏界面中的侧边栏
	public void hideCebianlanLayout(){
		if (shareBtn != null) {
			cebianlan.setVisibility(View.GONE);
		}
	}
	public void setTitleText(String titilestr){
		if (titleView != null) {
			titleView.setText(titilestr);
		}
	}
	public int getCurrentPosition() {
		// Delegates to the handler; the value is in milliseconds, as the state handler divides it
		// by 1000 for display.
		return mpHandler.getCurrentPosition();
	}
	 public void DownLoadBtnBG(boolean isDownload){
			// Changes only the icon; no download state is kept here.
			if (isDownload) {
				downloadBtn.setBackground(getResources().getDrawable(R.drawable.video_player_download_icon_press));
			}else{
				downloadBtn.setBackground(getResources().getDrawable(R.drawable.video_player_download_icon));
			}
		}
	 public boolean getReady(){
		 // Reports only whether the surface is ready, not whether the player is prepared.
		 return isHolderPrepared;
	 }
	 public void pause(){
			// Ignored before prepare; the icons are not updated here, and the state handler resets
			// the play icon within a second.
			if (isPlayerPrepared) {
				mpHandler.pause();
			}
	}
	 public void switchLastNextButton() {
	       // Example: with 5 items, index 0 shows only next, index 4 shows only last, and index 2
	       // shows both; an empty list hides both.
	       int listIndex = VideoPlaylistHandler.getCurrentIndex();
	       int total = VideoPlaylistHandler.getSize();
	        if (total == 0) {
	        	   nextBtn.setVisibility(View.GONE);
	        	   lastBtn.setVisibility(View.GONE);
	        } else {
	       if (listIndex < total - 1) {
	    	   nextBtn.setVisibility(View.VISIBLE);
	       } else {
	    	   nextBtn.setVisibility(View.GONE);
	       }
	       if (listIndex > 0) {
	    	   lastBtn.setVisibility(View.VISIBLE);
	       } else {
	    	   lastBtn.setVisibility(View.GONE);
	        }
	    }
	 }
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (volThread != null) {
			volThread.interrupt();
		}
	}
	public void setLastLabel(String label) {
		// A null label is stored but leaves the button's current text.
		lastLabel = label;
		if(lastBtn != null && lastLabel != null) {
			lastBtn.setText(lastLabel);
		}
	}
	public void setNextLabel(String label) {
		nextLabel = label;
		if(nextBtn != null && nextLabel != null) {
			nextBtn.setText(nextLabel);
		}
	}
	
	/**
	 * Appends rather than replaces, so calling it twice duplicates entries; a null list makes
	 * addAll throw.
	 */
	public static void setProgramList(List<Program> list){
		if (programList == null) {
			programList = new ArrayList<Program>();
		}
		programList.addAll(list);
	}
	
	/**
	 * Returns the shared static list itself, which is null until the first setProgramList.
	 */
	public List<Program> getProgramList() {
		return programList;
	}
	//完成操作后把列表置空
	public static void removeAllProgramList(){
		// Empties the list but keeps the object, so afterwards getProgramList returns an empty
		// list, not null.
		if (programList != null && programList.size() > 0) {
			programList.clear();
		}
	}
}

/*
 * Full-screen video page that plays either a live channel or, when an item_id extra is given, an
 * item through ZhengDangHandler, with a tab indicator and a pager below the player. The intent
 * extras read in onCreate choose the theme, and in init they choose which BaseDetailHandler fills
 * the page and whether the player is sized 4:3 or 16:9. Full-screen is a flag plus a requested
 * orientation: switchFS, the player's full-screen and back callbacks and the back key all flip
 * isFS, and onConfigurationChanged hides or shows the tabs and resizes the player for the new
 * orientation. A banner warns about playback on a mobile network, and finish releases the player.
 */
package com.torvevo.cdomnimedia.view.video;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.NetworkType;
import com.torvevo.cdomnimedia.utils.Rein;
import com.torvevo.cdomnimedia.utils.SharedPreferencesHelper;
import com.torvevo.cdomnimedia.view.base.BaseDetailHandler;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.handler.LiveChannelDetailHandler;
import com.torvevo.cdomnimedia.view.handler.ZhengDangHandler;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class TVLiveActivity extends BasePopActivity implements View.OnClickListener{

	/**
	 * True while landscape full-screen has been requested; while it is set, back actions return to
	 * portrait instead of closing the page.
	 */
	private boolean isFS = false;
	private PageVideoPlayer player;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private RelativeLayout titleBar;
	
	/**
	 * Raw JSON held for other code through getJsonString and setJsonString; this class never reads
	 * it itself.
	 */
	private String jsonString;
	
	private BaseDetailHandler handler;
	private LinearLayout mobleclose,mobleopen;
	private SharedPreferencesHelper sp;
	/**
	 * Play-on-mobile-data setting read in checkIsWifi, defaulting to true when it has never been
	 * stored.
	 */
	private boolean isMobileOpend; 
	private ImageButton close,close1;
	/**
	 * Intent extras, both defaulting to 0; item_id 0 selects the live-channel path everywhere it
	 * is checked.
	 */
	private int item_id,id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			item_id = getIntent().getIntExtra("item_id", 0);
			id = getIntent().getIntExtra("id", 0);
			// The theme is set before super.onCreate and setContentView so its indicator style
			// applies to the inflated views, and requestWindowFeature must run before any content
			// is added.
			if(item_id==0){
				setTheme(R.style.DetailPlaylistIndicatorStyle);
			}else {
				setTheme(R.style.JPDetailPlaylistIndicatorStyle);
			}
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_base_detial_pop);
			findView();
			checkNetworkToInit();
			checkIsWifi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void checkIsWifi() {
		//开始时先检查是否是wifi，如果不是则提示用户	
		sp = new SharedPreferencesHelper(this, "ChangDe");
		isMobileOpend = sp.getBooleanValue("setting_playanddownload_type", true);
		NetworkType type = HttpUtils.getNetworkType(this);
		// Only a mobile connection shows a banner: the "open" notice when the setting is on,
		// otherwise the "close" notice; on other network types both keep their layout visibility.
		if(type==NetworkType.MOBILE){
			if (isMobileOpend) {
				mobleopen.setVisibility(View.VISIBLE);
				mobleclose.setVisibility(View.GONE);
			} else {
				mobleopen.setVisibility(View.GONE);
				mobleclose.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	protected void findView() {
		player = (PageVideoPlayer) findViewById(R.id.base_detail_player);
		indicator = (TabPageIndicator) findViewById(R.id.base_detail_indicator);
		viewPager = (ViewPager) findViewById(R.id.base_detail_viewpager);
		titleBar = (RelativeLayout) findViewById(R.id.base_detail_titlebar);
		mobleopen = (LinearLayout) findViewById(R.id.open);
		mobleclose = (LinearLayout) findViewById(R.id.close);
		// Both close buttons route to onClick, which hides the banner each one belongs to.
		close=(ImageButton)findViewById(R.id.closebtn1);
		close.setOnClickListener(this);
		close1 = (ImageButton) findViewById(R.id.closebtn2);
		close1.setOnClickListener(this);
		
		
	}
	@Override
	protected void init() {
		try {
			super.init();
			// The player's full-screen button toggles orientation; its back button leaves
			// full-screen first and only finishes the activity from portrait.
			getPlayer().setOnPageVideoFullScreenListener(new PageVideoPlayer.OnPageVideoFullScreenListener() {
				
				@Override
				public void onFullScreen() {
					switchFS();
				}
			});
			getPlayer().setOnPageVideoBackListener(new PageVideoPlayer.OnPageVideoBackListener() {
				
				@Override
				public void onBackClick() {
					if(isFS){
						switchFS();
					}else{
						finish();
					}
				}
			});
			// Integer division truncates before scaling: a width of 1080 gives 1080/4*3 = 810 px
			// here, and in the 16:9 branch 1080/16*9 = 67*9 = 603 px rather than 607.
			if(item_id!=0){
				ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = params.width/4*3;
				getPlayer().setLayoutParams(params);
				
				// ZhengDangHandler gets both ids; the live path instead gets the flag and
				// channelId extras, each defaulting to 0.
				handler = new ZhengDangHandler(this);
				handler.setItem_id(item_id);
				handler.setId(id);
				}
			else{
			  ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = params.width/16*9;
				getPlayer().setLayoutParams(params);
			
				handler = new LiveChannelDetailHandler(this);
	  
		
				handler.setFlag(getIntent().getIntExtra("flag", 0));
				handler.setChannelId(getIntent().getIntExtra("channelId", 0));
			}
			// handle is called only after the player has been sized and its callbacks set.
			handler.handle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void finish() {
		// The player is cleared and its mpHandler released before the activity finishes; a null
		// player skips this step.
		if(getPlayer()!=null){
			getPlayer().clear();
			getPlayer().mpHandler.release();
		}
		super.finish();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void setTitleText(String title) {
		super.setTitleText(title);
		if(getPlayer()!=null){
			getPlayer().setTitleText(title);
		}
	}
	public PageVideoPlayer getPlayer(){
		return player;
	}
	public TabPageIndicator getIndicator() {
		return indicator;
	}
	public ViewPager getViewPager() {
		return viewPager;
	}
	
	public String getJsonString() {
		return jsonString;
	}
	public void setJsonString(String josnString) {
		this.jsonString = josnString;
	}
	public java.util.List<Rein> getReins(){
		return 	reins;
	}

	/**
	 * Swaps the player's favourite button background between the collected and plain icons;
	 * setBackground needs API 16, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	public void showFavorite(boolean isFavourite) {
		if(isFavourite){
			getPlayer().getFavoriteBtn().setBackground(getResources().getDrawable(R.drawable.house_bottom_tab_collected));
		}else{
			getPlayer().getFavoriteBtn().setBackground(getResources().getDrawable(R.drawable.video_player_favorite_icon));
		}
	}
	/**
	 * Only requests the orientation change; the layout change follows in onConfigurationChanged
	 * once the new orientation arrives.
	 */
	public void switchFS(){
		if(isFS){
			ns();
		}else{
			fs();
		}
	}
	public void fs(){
		try {
			// With no player, neither the flag nor the orientation changes, so isFS stays
			// consistent with the layout.
			if(player!=null){
				isFS = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void ns(){
		try {
			if(player!=null){
				isFS = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// In landscape the tabs and pager are removed and the player takes the full display width
		// and height; in portrait they return and the height uses the same 4:3 or 16:9 rule as
		// init. Any other orientation leaves everything unchanged.
		if(player!=null){
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			
			if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				indicator.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = getWindowManager().getDefaultDisplay().getHeight();
				getPlayer().setLayoutParams(params);
				getPlayer().setFullScreen();
			}else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				indicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				if(item_id!=0){
				  params.height = params.width/4*3;
				}
				else{
					params.height = params.width/16*9;
				}
				getPlayer().setLayoutParams(params);
				getPlayer().setNormalScreen();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in full-screen is consumed and returns to portrait; otherwise default back handling
		// applies.
		if(keyCode == KeyEvent.KEYCODE_BACK && isFS){
			switchFS();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onPause() {
		// Playback is paused whenever the activity leaves the foreground.
		player.mpHandler.pause();
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.closebtn1:
			mobleopen.setVisibility(View.GONE);
			break;
		case R.id.closebtn2:
			mobleclose.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}

/*
 * Settings screen that binds controls to stored preferences. Three checkboxes and the volume bar
 * read and write the Constants.SP_NAME store through SharedPreferencesHelper. The font radio group
 * reads and writes "textSize" in the "shareTextSize" preferences. Each control is first set from
 * its stored value, then given a listener that writes every change back immediately.
 */
package com.torvevo.cdomnimedia.view.user;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.utils.Constants;
import com.torvevo.cdomnimedia.utils.SharedPreferencesHelper;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.news.NewsDetailActivity;

/**
 * 设置: 移动网络播放和下载、推送、网络提醒、播放音量("ChangDe"), 以及正文字号(新闻和爆料详情的
 * "shareTextSize"/"textSize")
 */
public class MySettingActivity extends BasePopActivity {
	/** 小、中、大, 对应textSize 1、2、3 */
	private static final int[] FONT_IDS = { R.id.setting_font_small, R.id.setting_font_middle,
			R.id.setting_font_big };

	private SharedPreferencesHelper sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		findView();
		init();
	}

	@Override
	protected void init() {
		setTitleText("设置");
		// Must exist before bindCheckBox and the volume listener use it.
		sp = new SharedPreferencesHelper(this, Constants.SP_NAME);
		bindCheckBox(R.id.setting_playanddownload, Constants.TYPE_PLAYANDDOWNLOAD);
		bindCheckBox(R.id.setting_push, Constants.TYPE_PUSH);
		bindCheckBox(R.id.setting_network, Constants.TYPE_NETWORK);

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		SeekBar volumeBar = (SeekBar) findViewById(R.id.setting_volume);
		// The range runs from 0 to the music stream's maximum, so the stored value is in that
		// stream's own volume steps.
		volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeBar.setProgress(sp.getIntValue(Constants.TYPE_VOLUME,
				audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
		volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Saves on every move; only the preference changes here, and the stream volume is
				// not set.
				sp.putIntValue(Constants.TYPE_VOLUME, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		RadioGroup fontGroup = (RadioGroup) findViewById(R.id.setting_font);
		int textSize = getSharedPreferences("shareTextSize", MODE_PRIVATE).getInt("textSize",
				NewsDetailActivity.TEXT_SIZE_MIDDLE);
		for (int i = 0; i < FONT_IDS.length; i++) {
			// Index i maps to size i + 1, so a stored 3 checks FONT_IDS[2]. A value outside 1..3
			// leaves nothing checked.
			if (i + 1 == textSize) {
				fontGroup.check(FONT_IDS[i]);
			}
		}
		// The listener is added after the initial check, so restoring the saved size does not
		// rewrite it.
		fontGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < FONT_IDS.length; i++) {
					if (FONT_IDS[i] == checkedId) {
						// commit writes synchronously before returning.
						getSharedPreferences("shareTextSize", MODE_PRIVATE).edit()
								.putInt("textSize", i + 1).commit();
					}
				}
			}
		});
		super.init();
	}

	private void bindCheckBox(int id, final String key) {
		CheckBox box = (CheckBox) findViewById(id);
		// Each flag defaults to true when it has never been saved.
		box.setChecked(sp.getBooleanValue(key, true));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.putBooleanValue(key, isChecked);
			}
		});
	}
}

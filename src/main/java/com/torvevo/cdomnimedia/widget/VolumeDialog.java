/*
 * A dialog with a vertical seek bar and a text label for the music stream volume. onCreate loads
 * the layout, gets the AudioManager, and sets the bar's range and position from the stream. The
 * hardware volume keys change the stream by one step, then read the volume back to update the bar
 * and text. Dragging the bar updates the text as it moves and sets the stream volume only when the
 * drag ends.
 */
package com.torvevo.cdomnimedia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;

public class VolumeDialog extends AlertDialog {
	
	private VerticalSeekBar volumeSeekBar;
	private AudioManager mAudioManager ;
	private Context context;
	private TextView volumeText;

	public VolumeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public VolumeDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume);
		
		mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		volumeText = (TextView)this.findViewById(R.id.volume_text);
		volumeSeekBar = (VerticalSeekBar) this.findViewById(R.id.volume_seekbar);
		volumeSeekBar.setOnSeekBarChangeListener(new VerticalSeekBarChangeListener());
		initCurrentVolume();
	}
	
	private void initCurrentVolume(){
		// The bar runs from 0 to the stream maximum, so its progress maps straight to the volume
		// index.
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setMax(maxVolume);
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setProgress(currentVolume);
		volumeText.setText(String.valueOf(currentVolume));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Stays true for the two volume keys, so this dialog consumes them; any other key goes to
	    // super.
	    boolean flag=true;  
	    switch (keyCode) {  
	    case KeyEvent.KEYCODE_VOLUME_UP:  // 增大音量  
	    	mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
	    			AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	    	// The value is read back after adjusting, because at the top or bottom of the range
	    	// the step may not change it.
	    	int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    	volumeSeekBar.setProgress(currentVolume);
	    	volumeText.setText(String.valueOf(currentVolume));
	        break;  
	    case KeyEvent.KEYCODE_VOLUME_DOWN:  // 减小音量  
	    	mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
	    			AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	    	 int currentVolume1 = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    	 volumeSeekBar.setProgress(currentVolume1);
	    	 volumeText.setText(String.valueOf(currentVolume1));
	        break;  
	    default:  
	        flag = super.onKeyDown(keyCode, event) ;  
	        break;  
	    }  
	    return flag ;  
	} 
	
	class VerticalSeekBarChangeListener implements VerticalSeekBar.OnMySeekBarChangeListener{

		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			// Flags 0 means no system volume panel or sound here, unlike the key path.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			
		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekBar, int progress,
				boolean fromUser) {
			seekBar.setProgress(progress);
			// The label follows the bar as it moves, while the stream itself changes only in
			// onStopTrackingTouch.
			volumeText.setText(String.valueOf(progress));
		}
		
	}

}

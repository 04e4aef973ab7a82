/*
 * Lays out the user's channels on the home screen as a five-column grid of buttons with a fold
 * toggle. Positions come from margins inside a RelativeLayout, computed from the container width
 * passed to getChannelLayout. That call must therefore come before any grid is drawn; until then
 * container is null and the grid is only cleared. Folded, at most five channels show; unfolded,
 * all show followed by the add button. The toggle flips the fold state and rebuilds the grid.
 */
package com.torvevo.cdomnimedia.view.home.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.view.channel.handler.ClickHandler;
import com.torvevo.cdomnimedia.view.channel.manager.ChannelManager;

import java.util.ArrayList;

//首页频道管理
public class HomeMainChannelManager {
	private LinearLayout layout;
	private RelativeLayout channelLayout;
	private ImageButton btn;
	private View.OnClickListener channelAddListener;
	private ChannelManager mgr;
	private View addView;
	private ImageButton addBtn;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Starts folded, so the first rebuild shows up to five channels.
	 */
	private boolean isFold = true;
	private ViewGroup container = null;
	/**
	 * Row height cached from the first child once it has been laid out; -1 means unknown, and each
	 * view then uses its own measured height.
	 */
	private int singleHeight = -1;
	
	public HomeMainChannelManager(LayoutInflater inflater,Context context){
		this.context = context;
		this.inflater = inflater;
		layout = (LinearLayout)this.inflater.inflate(R.layout.home_list_channel_layout, null);
		channelLayout = (RelativeLayout) layout.findViewById(R.id.home_channel_relativelayout);
		
		btn = (ImageButton) layout.findViewById(R.id.home_channel_layout_btn);
		addView = inflater.inflate(R.layout.channel_item_add, null);
		addBtn = (ImageButton) addView.findViewById(R.id.channel_item_addbutton);
		mgr = new ChannelManager(inflater,context);
		
		btn.setOnClickListener(new OnButtonClickListener());//折叠按钮
		// channelAddListener is still null here, so the add button has no listener until
		// setChannelAddListener is called.
		addBtn.setOnClickListener(this.channelAddListener);//添加栏目
	}
	
	public void setChannelAddListener(View.OnClickListener listener){
		this.channelAddListener = listener;
		if(addBtn!=null) addBtn.setOnClickListener(this.channelAddListener);
	}
	
	private void addMineChannelView(ArrayList<View> mineList){
		channelLayout.removeAllViews();
		int size = mineList.size();
		if(isFold&&size>5) size = 5;
		for(int i=0 ; i<size ; i++ ){
			addMineChannelView(mineList.get(i));
			mineList.get(i).findViewById(R.id.channel_item_imagebutton)
					.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The channel view is expected to carry its HomeMainChannel as the tag of its
					// image button.
					HomeMainChannel ch = (HomeMainChannel) v.getTag();
					ClickHandler.openChannel(ch, context);
				}
			});
		}
		// The add button takes the next slot when unfolded, or when folded with fewer than five
		// channels. With 3 channels it fills slot 3; with 7 channels folded, only five show and no
		// add button appears.
		if((!isFold)||(size<5)) addMineChannelView(addView);
	}
	private void addMineChannelView(View view){
		if(container!=null){
			int colNum=5;
			// The slot index is the current child count, so views must be added in order after
			// removeAllViews.
			int index = channelLayout.getChildCount();
			// Four pixels come off before dividing: a 1004-pixel container gives columns 200 wide.
			int width = (container.getWidth()-4)/colNum;
			RelativeLayout.LayoutParams lp=
					new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.WRAP_CONTENT);
			channelLayout.addView(view, lp);
			int height = singleHeight>0?singleHeight:view.getMeasuredHeight();
			// Index 7 with width 200 and height 80 lands in row 1, column 2: top 90, left 400.
			int top = (index/colNum)*(height+10);
			int left = (index%colNum)*width;
			lp.topMargin = top;
			lp.leftMargin = left;
			view.setLayoutParams(lp);
		}
	}
	
	public LinearLayout getChannelLayout(ViewGroup container){
		this.container = container;
		// Takes the larger of the first child's measured and laid-out height, once an earlier
		// build has added children.
		if(channelLayout.getChildCount()>0&&singleHeight<=0){
			singleHeight = Math.max(channelLayout.getChildAt(0).getMeasuredHeight(),
					channelLayout.getChildAt(0).getHeight());
		}
		refresh();
		return layout;
	}
	public void setIsFold(boolean isFold){
		this.isFold = isFold;
		if(this.isFold){
			btn.setImageDrawable(layout.getResources()
					.getDrawable(R.drawable.home_list_channel_down_icon));
		}else{
			btn.setImageDrawable(layout.getResources()
					.getDrawable(R.drawable.home_list_channel_up_icon));
		}
		addMineChannelView(mgr.getMineList());
	}
	public void refresh(){
		setIsFold(isFold);
	}
	
	class OnButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			setIsFold(!isFold);
		}
	}
}

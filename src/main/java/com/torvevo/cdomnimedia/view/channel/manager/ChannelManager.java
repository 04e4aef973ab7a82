/*
 * Builds the inflated item views for the channel-customization screen from the channel records
 * that ChannelHandler supplies. The constructor runs init, which loads the channels from
 * ChannelHandler.getUnregistedChannelList and inflates one view per channel into electList.
 * getMineList instead reloads the customized channels on every call and inflates fresh views for
 * them. addToMine and deleteMine write changed records back through ChannelHandler.updateChannel
 * and then rerun init, so the candidate views are rebuilt from the stored state after each change.
 * Every view comes from displayView, which labels the item by channel type and tags its button
 * with the channel record.
 */
package com.torvevo.cdomnimedia.view.channel.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.view.channel.handler.ChannelHandler;

import java.util.ArrayList;

/**
 * 栏目管理类
 * 
 */
public class ChannelManager {
	
	/**
	 * 所有栏目对象（包括已经定制的和待定制）
	 */
	private ArrayList<HomeMainChannel> channelList;//所有栏目对象（包括已经定制的和待定制）
    /**
     * 已经定制的栏目对象
     */
	private ArrayList<HomeMainChannel> myList;  //已经定制的栏目对象
	
	/**
	 * 已经定制的栏目视图
	 */
	private ArrayList<View> mineList;//已经定制的栏目视图
	/**
	 * 待定的栏目视图
	 */
	private ArrayList<View> electList;
	/**
	 * displayView uses the inflater to create item layouts and the context to look up the button
	 * drawables.
	 */
	private LayoutInflater inflater;
	private Context context;
	
	public ArrayList<HomeMainChannel> getChannelList() {
		return channelList;
	}

	/**
	 * Holds whatever the last getMineList call loaded, so it stays null until getMineList has run
	 * once.
	 */
	public ArrayList<HomeMainChannel> getMyList() {
		return myList;
	}


	public ArrayList<View> getMineList() {
		
		/*为了我的定制栏目的实时更新*/
			myList = ChannelHandler.getMineChannelList();
			// A new view list is built on each call, so a list returned by an earlier call is not
			// updated by later ones.
			mineList = new ArrayList<View>();
			for(int i=0;i<myList.size();i++){
				mineList.add(displayView(myList.get(i)));
				
			}
		return mineList;
	}

	/**
	 * init replaces electList with a new list, so a reference taken before addToMine or deleteMine
	 * keeps the old views; fetch it again after either call.
	 */
	public ArrayList<View> getElectList() {
		return electList;
	}


	public ChannelManager(LayoutInflater mInflater,Context mContext) {
		this.context = mContext;
		inflater = mInflater;
		init();
	}
	
	private void init(){
		// A fresh list is created rather than cleared, so rebuilding after a change never
		// duplicates views, and the view order follows the order of channelList.
		electList = new ArrayList<View>();
		//本地所有栏目
		channelList = ChannelHandler.getUnregistedChannelList();
		for(int i=0;i<channelList.size();i++){
			createView(channelList.get(i));
		}
		
	}

	//添加我的栏目
	public void addToMine(ArrayList<HomeMainChannel> list){
		//更新数据库
		for(int i=0;i<list.size();i++){
			// Each channel is stored one at a time; an empty list writes nothing but still
			// rebuilds the candidate views below.
			ChannelHandler.updateChannel(list.get(i));
		}
		//重新初始化栏目列表
		init();
	}
	
	//删除我的栏目
	public void deleteMine(HomeMainChannel channel){
		// A null channel is ignored and nothing is reloaded.
		if(channel!=null){
			// -1 is the mineSort value this class writes when taking a channel out of the
			// customized set; the record is then stored and the candidate views rebuilt.
			channel.setMineSort(-1);
			ChannelHandler.updateChannel(channel);
			init();
		}
		
	}

	private View displayView(HomeMainChannel channel){
		// Inflating with a null parent means the root layout_ attributes of channel_item_news are
		// not applied, so the container that receives the view decides its size.
		View v = inflater.inflate(R.layout.channel_item_news, null);
		TextView textView = (TextView) v.findViewById(R.id.channel_item_textview);
		ImageButton imgBtn = (ImageButton) v.findViewById(R.id.channel_item_imagebutton);
		// The button carries its channel record as a tag, so a click handler can recover which
		// channel was tapped through getTag.
		imgBtn.setTag(channel);
		// Each known type picks a label string and a normal-state drawable; a type that matches no
		// case keeps whatever text and image the layout defines.
		switch (channel.getType()) {	
		case HomeMainChannel.NEWS:  //“新闻栏目”为“1”	
			textView.setText(R.string.category_channel_news);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_news_normal));
			break;
		case HomeMainChannel.GALLERY:  //“图片微博”为“2”
			textView.setText(R.string.category_channel_gallery);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_gallery_normal));
			break;
		case HomeMainChannel.BAOLIAO:  //“爆料”为“3”
			textView.setText(R.string.category_channel_baoliao);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_baoliao_normal));
			break;
		case HomeMainChannel.CONF:  //“会议”为“4”
			textView.setText(R.string.category_channel_conf);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_conf_normal));
			break;
		case HomeMainChannel.BROADCAST:  //“广播”为“5”	
			textView.setText(R.string.category_channel_broadcast);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_broadcast_normal));
			break;
		case HomeMainChannel.TV:  //“电视”为“6”	
			textView.setText(R.string.category_channel_tv);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_tv_normal));
			break;		
		case HomeMainChannel.GOVERNMENT:  //“政务公开”为“7”	
			textView.setText(R.string.category_channel_government);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_govenment_normal));
			break;		
		case HomeMainChannel.NOTE:  //“笔记”为“8”	
			textView.setText(R.string.category_channel_note);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_note_normal));
			break;		
		case HomeMainChannel.CAPTURE:  //“抓拍”为“9”	
			textView.setText(R.string.category_channel_capture);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_capture_normal));
			break;		
		case HomeMainChannel.TOPIC:  //“话题”为“10”	
			textView.setText(R.string.category_channel_topic);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_topic_normal));
			break;		
		case HomeMainChannel.COLUMN:  //“专栏”为“11”	
			textView.setText(R.string.category_channel_column);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_column_normal));
			break;		
		case HomeMainChannel.YUMMY:  //“美食”为“12”	
			textView.setText(R.string.category_channel_yummy);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_yummy_normal));
			break;		
		case HomeMainChannel.SHOPPING:  //“精彩购物”为“13”	
			textView.setText(R.string.category_channel_shopping);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_shopping_normal));
			break;		
		case HomeMainChannel.CHANGDEQUXIAN:  //“常德去哪”为“14”	
			textView.setText(R.string.category_channel_changdequxian);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_quxian_normal));
			break;		

		}
		return v;
	}

	/**
	 * This method is public and appends: calling it from outside adds one more view to the current
	 * electList without changing channelList.
	 */
	public void createView(HomeMainChannel channel){
		View v = displayView(channel);
		 electList.add(v);
	}
}

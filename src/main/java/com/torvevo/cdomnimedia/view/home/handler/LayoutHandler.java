/*
 * Sizes home-list views from their container's current width so that each keeps a width-to-height
 * proportion. Each method skips a null view and prints, rather than throws, any exception, such as
 * a missing inner view. The container must already be laid out; before that getWidth() returns 0
 * and the heights shrink to just the margin or offset.
 */
package com.torvevo.cdomnimedia.view.home.handler;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvevo.cdomnimedia.R;

public class LayoutHandler {

	public static void setHeight(RelativeLayout layout,ViewGroup container,int widthProportion,int heightProportion,int marginBottom){
		if(layout!=null){
			try{
				// Float division keeps the fraction: width 1080 at 16:9 with margin 20 gives
				// 1080/16*9+20 = 627.5, truncated to 627. The AbsListView params suit a view
				// placed as a list row.
				float height = (float)container.getWidth()/widthProportion*heightProportion+marginBottom;
				layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)height));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void setTopicHeight(RelativeLayout layout,ViewGroup container,int widthProportion,int heightProportion,int marginBottom){
		if(layout!=null){
			try{
				int width = container.getWidth();
				// Integer division drops the remainder before multiplying: width 1000 at 16:9
				// gives 62*9 = 558, not 562.5. The outer height adds the margin, while the inner
				// container gets the bare proportional height.
				int layoutHeight = (width/widthProportion)*heightProportion+marginBottom;
				int innerHeight = (width/widthProportion)*heightProportion;
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight));
				layout.findViewById(R.id.home_list_topic_section_innercontainer)
						.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, innerHeight));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void setHeight(GridView layout,ViewGroup container,int widthProportion,int heightProportion,int marginBottom){
		if(layout!=null){
			try{
				// Ten pixels come off the width before the height is derived, and the margin goes
				// into bottomMargin rather than into the height.
				int width = container.getWidth()-10;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					width, width/widthProportion*heightProportion);
				lp.bottomMargin = marginBottom;
				layout.setLayoutParams(lp);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void setHeight(ImageView layout,ViewGroup container,int widthProportion,int heightProportion){
		if(layout!=null){
			try{
				// Derives from half the container less 40: a width of 1080 at 4:3 gives
				// (540-40)/4*3-25 = 375-25 = 350.
				int width = container.getWidth()/2-40;
				layout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, width/widthProportion*heightProportion-25));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}

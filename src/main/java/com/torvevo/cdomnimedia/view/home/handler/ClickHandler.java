/*
 * Turns taps on home-screen items into screen launches. A general content item goes to
 * DetailHandler. A baoliao item opens BaoLiaoDetailActivity with its id. A section's "more" action
 * picks a list screen from the section's associated id and item type. Each method ignores a null
 * argument and starts nothing.
 */
package com.torvevo.cdomnimedia.view.home.handler;

import android.content.Context;
import android.content.Intent;

import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainSection;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.cdomnimedia.view.baoliao.BaoliaoMainActivity;
import com.torvevo.cdomnimedia.view.baoliao.bean.ContentBaoliao;
import com.torvevo.cdomnimedia.view.gallery.GalleryMainActivity;
import com.torvevo.cdomnimedia.view.news.NewsMainActivity;
import com.torvevo.cdomnimedia.view.topic.TopicMainActivity;

public class ClickHandler {
	public static void showDetail(Content content,Context context){
		if(content!=null){
			System.out.println("ClickHandler showDetail "+content.getTitle()
					+", type = "+content.getType()+", id = "+content.getId());
			DetailHandler.openDetailActivity(content, context);
		}
	}
	/**
	 * Unlike the Content overload, this builds the intent here, and the detail screen receives
	 * only the item id, under the "BID" extra.
	 */
	public static void showDetail(ContentBaoliao content,Context context){
		if(content!=null){
			System.out.println("ClickHandler showDetail "+content.getTitle());
			Intent intent = new Intent(context, BaoLiaoDetailActivity.class);
			intent.putExtra("BID", content.getId());
			context.startActivity(intent);
		}
	}
	public static void showMore(HomeMainSection section,Context context){
		if(section!=null){
			System.out.println("ClickHandler showMore "+section.getTitle());
			// Stays null for item types other than 1, 3 and 4 unless the id is -100, so the guard
			// below then starts nothing; an item type of 2, for example, opens no screen.
			Intent intent = null;
			
			// An associated id of -100 selects BaoliaoMainActivity whatever the item type.
			if(section.getAssociatedId()==-100){
		        intent = new Intent(context, BaoliaoMainActivity.class);
			}else if(section.getItemType()==1){
				intent = new Intent(context,NewsMainActivity.class);
				intent.putExtra("type", 1);
			}else if(section.getItemType()==3){
				intent = new Intent(context,GalleryMainActivity.class);
			}else if(section.getItemType()==4){
				intent = new Intent(context,TopicMainActivity.class);
			}
			if(intent!=null){
				// Every chosen screen gets the same three section extras; the news screen also
				// gets the type 1 extra set above.
				intent.putExtra("sectionId", section.getAssociatedId());
				intent.putExtra("sectionTitle", section.getTitle());
				intent.putExtra("sectionType", section.getItemType());
				context.startActivity(intent);
			}
		}
	}
}

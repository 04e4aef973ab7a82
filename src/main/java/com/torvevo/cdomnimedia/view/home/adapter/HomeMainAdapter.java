/*
 * Builds the home list, whose first two rows are fixed. Position 0 is the recommended layout and
 * position 1 the channel layout, both owned by managers created in the constructor. Later
 * positions map to sectionList at index position − 2, except the last position, which returns the
 * HomeBaoLiaoManager layout padded by bottomDistance. Section rows are built anew on each getView
 * call through HomeMainSectionManager, then sized by item type with LayoutHandler. Getters expose
 * the managers so callers can feed them data.
 */
package com.torvevo.cdomnimedia.view.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainSection;
import com.torvevo.cdomnimedia.view.home.handler.LayoutHandler;
import com.torvevo.cdomnimedia.view.home.manager.HomeBaoLiaoManager;
import com.torvevo.cdomnimedia.view.home.manager.HomeMainChannelManager;
import com.torvevo.cdomnimedia.view.home.manager.HomeMainContentManager;
import com.torvevo.cdomnimedia.view.home.manager.HomeMainRecommendedManager;
import com.torvevo.cdomnimedia.view.home.manager.HomeMainSectionManager;

import java.util.ArrayList;

public class HomeMainAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Sections shown from position 2 onward. clear replaces this with an empty list, and getCount
	 * adds 2 for the fixed leading rows.
	 */
	private ArrayList<HomeMainSection> sectionList;

	private HomeMainRecommendedManager recommendedMgr;
	private HomeMainChannelManager channelMgr;
	private HomeBaoLiaoManager blMgr;

	/**
	 * Held so it can be handed to channelMgr, and setChannelAddListener passes it on at once.
	 */
	private View.OnClickListener channelAddListener;
	/**
	 * Bottom padding that goes only to the row at the last position.
	 */
	private int bottomDistance = 0;

	private Context context;

	public HomeMainAdapter(LayoutInflater inflater, Context context,
			int bottomDistance) {
		System.out.println("HomeMainAdapter bottomDistance = " + bottomDistance);
		this.bottomDistance = bottomDistance;
		this.context=context;
		this.inflater = inflater;
		blMgr = new HomeBaoLiaoManager(inflater, context);
		recommendedMgr = new HomeMainRecommendedManager(inflater, context);
		channelMgr = new HomeMainChannelManager(inflater, context);
		if (channelAddListener != null) {
			channelMgr.setChannelAddListener(channelAddListener);
		}
		// Must run after recommendedMgr is created, because clear hands it an empty list.
		clear();
	}

	public void setChannelAddListener(View.OnClickListener channelAddListener) {
		this.channelAddListener = channelAddListener;
		if (channelMgr != null) {
			channelMgr.setChannelAddListener(channelAddListener);
		}
	}

	public void setSectionList(ArrayList<HomeMainSection> homeMainSectionList) {
		// Replaces the reference without copying. A null list makes getCount return 2 and getItem
		// return null.
		this.sectionList = homeMainSectionList;
	}

	public void clear() {
		// Also resets the recommended data, so clear empties both the sections and the recommended
		// list.
		sectionList = new ArrayList<HomeMainSection>();
		recommendedMgr.setRecommendedList(new ArrayList<Content>());
	}

	public void setRecommendedList(ArrayList<Content> recommendedList) {
		this.recommendedMgr.setRecommendedList(recommendedList);
	}

	public HomeMainRecommendedManager getRecommendedManager() {
		return recommendedMgr;
	}

	public HomeMainChannelManager getChannelManager() {
		return channelMgr;
	}
	
	public HomeBaoLiaoManager getBaoLiaoManager() {
		return blMgr;
	}

	public class Holder {
		HomeMainSection data;
	}

	@Override
	public int getCount() {
		// Adds two rows for the recommended and channel layouts, so 3 sections give a count of 5.
		return sectionList == null ? 2 : sectionList.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Positions 0 and 1 have no section item, and position 3 returns sectionList.get(1).
		return (sectionList == null || position < 2) ? null : sectionList
				.get(position - 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the view and container of an ad section. When its image finishes loading,
	 * LayoutHandler resizes that view from the image's width and height plus paddingBottom.
	 */
	public class OnAdLoadedListener implements HomeMainContentManager.ImageLoadedListener {

		private View view;
		private ViewGroup container;
		private int paddingBottom;

		public OnAdLoadedListener() {
		}

		public void setPaddingBottom(int paddingBottom) {
			this.paddingBottom = paddingBottom;
		}

		@Override
		public void setView(View view) {
			this.view = view;
		}

		@Override
		public View getView() {
			return view;
		}

		@Override
		public void setContainer(ViewGroup container) {
			this.container = container;
		}

		@Override
		public ViewGroup getContainer() {
			return container;
		}

		@Override
		public void onImageLoaded(int width, int height) {
			// The stored view must be a RelativeLayout; any other type throws ClassCastException
			// here.
			LayoutHandler.setHeight((RelativeLayout) view, container, width,
					height, paddingBottom);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (position == 0) {
				// The recommended layout is one reused object, not inflated per call. Its height
				// is set from the parent at a 16:9 ratio before it is returned, and convertView is
				// ignored.
				LayoutHandler.setHeight(recommendedMgr.getRecommendedLayout(),
						parent, 16, 9, 0);
				return recommendedMgr.getRecommendedLayout();
			}
			if (position == 1) {
				return channelMgr.getChannelLayout(parent);
			}
			// Trace with 3 sections: getCount is 5, so positions 2 and 3 read sections 0 and 1,
			// and position 4 returns the blMgr layout with bottomDistance as padding.
			int paddingBottom = 0;
			if (position == getCount() - 1) {
				paddingBottom = bottomDistance;
			}
			if (position == getCount() - 1) {
				return blMgr.getLayout(paddingBottom);
			}
			HomeMainSection section = sectionList.get(position - 2);
			// A new manager and a new section view are made on every call, so a recycled
			// convertView is not reused for section rows.
			HomeMainSectionManager manager = new HomeMainSectionManager();

			// Type 2 sections get an OnAdLoadedListener with the list as its container; other
			// types get null.
			if (section.getItemType() == 2) {
				OnAdLoadedListener adListener = new OnAdLoadedListener();
				adListener.setContainer(parent);
				convertView = manager.getSectionView(section, inflater, parent, context,
						paddingBottom, adListener);
			} else {
				convertView = manager.getSectionView(section, inflater, parent, context,
						paddingBottom, null);
			}

			// Type 4 is sized through its topic container at 16:9 and type 3 through its grid view
			// at 8:3. Both lookups assume the view built for that type contains these IDs.
			if (section.getItemType() == 4) {
				LayoutHandler
						.setTopicHeight(
								(RelativeLayout) convertView
										.findViewById(R.id.home_list_topic_section_container),
								parent, 16, 9,paddingBottom);
			}

			if (section.getItemType() == 3) {
				LayoutHandler.setHeight(
						(GridView) convertView
								.findViewById(R.id.home_list_gallery_section_gridview),
						parent, 8, 3, paddingBottom);
			}
		} catch (Exception e) {
			// On any failure, the row returned is whatever convertView holds at that point,
			// possibly the one passed in.
			e.printStackTrace();
		}
		return convertView;
	}
}

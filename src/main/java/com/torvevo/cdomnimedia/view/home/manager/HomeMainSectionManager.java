/*
 * Builds the view for one home-screen section, choosing a layout by the section's item type: news
 * list, advert pager, gallery grid or topic pager. getSectionView stores the section, context,
 * inflater and bottom padding in fields, then calls the matching create method. That method
 * inflates the layout, sets the title and "more" listener, and attaches an adapter built from the
 * same section. The inner listeners read the section and context fields when a click happens, not
 * when they are created, so a later getSectionView call on the same instance changes what earlier
 * listeners see.
 */
package com.torvevo.cdomnimedia.view.home.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainSection;
import com.torvevo.cdomnimedia.view.home.adapter.HomeSectionListAdapter;
import com.torvevo.cdomnimedia.view.home.adapter.HomeSectionPagerAdapter;
import com.torvevo.cdomnimedia.view.home.handler.ClickHandler;
import com.torvevo.cdomnimedia.view.topic.TopicListItemActivity;
import com.torvevo.cdomnimedia.widget.AutoSlipViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeMainSectionManager {
	/**
	 * These fields are overwritten on every getSectionView call and shared by the create methods
	 * and the inner listener classes.
	 */
	private HomeMainSection section;
	private Context context;
	private int paddingBottom = 0;

	private LayoutInflater inflater;

	/**
	 * Returns null for an item type outside 1 to 4, or when any step throws, since the exception
	 * is only printed. imgLoadedListener is used only by the advert branch.
	 */
	public View getSectionView(HomeMainSection section,
			LayoutInflater inflater, ViewGroup container, Context context,
			int paddingBottom,
			HomeMainContentManager.ImageLoadedListener imgLoadedListener) {
		View view = null;
		try {
			this.paddingBottom = paddingBottom;
			this.context = context;
			this.section = section;
			this.inflater = inflater;
			// item types: 1 news, 2 advertisement, 3 gallery, 4 topic
			switch (section.getItemType()) {
			case 1:
				view = createNewsSection();
				break;
			case 2:
				view = createAdSection(imgLoadedListener);
				break;
			case 3:
				view = createGallerySection(container);
				break;
			case 4:
				view = createTopicSection();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private View createNewsSection() {
		View view = null;
		if (section != null) {
			// With a null root the inflated root gets no parent layout params. Its children keep
			// theirs, which the margin cast below relies on.
			view = inflater.inflate(R.layout.home_list_news_section, null);
			if (view != null) {
				TextView titleView = (TextView) view
						.findViewById(R.id.home_list_news_section_textView);
				titleView.setText(section.getTitle());
				RelativeLayout moreLayout = (RelativeLayout) view
						.findViewById(R.id.home_list_news_section_more_layout);
				moreLayout.setOnClickListener(new OnMoreClickListener());
				ListView listView = (ListView) view
						.findViewById(R.id.home_list_news_section_listview);
				listView.setOnItemClickListener(new OnListItemClickListener());
				listView.setAdapter(new HomeSectionListAdapter(section,
						inflater));
				((LinearLayout.LayoutParams) listView.getLayoutParams()).bottomMargin = paddingBottom;
				// 嵌在首页列表中的列表不会自己撑开, 高度按条数算
				listView.getLayoutParams().height = (int) (context.getResources().getDimension(
						R.dimen.home_list_news_item_height) * section.getContentList().size());
			}
		}
		return view;
	}

	private View createAdSection(
			HomeMainContentManager.ImageLoadedListener imgLoadedListener) {
		View view = inflater.inflate(R.layout.home_list_ad_section, null);
		if (view != null) {
			ViewPager viewPager = (ViewPager) view
					.findViewById(R.id.home_list_ad_section_listview);
			if (imgLoadedListener != null) {
				// The listener receives the whole section view before the adapter exists, so
				// image-load callbacks can act on it.
				imgLoadedListener.setView(view);
			}
			viewPager.setAdapter(new HomeSectionPagerAdapter(section, inflater,
					new OnViewPagerClickListener(), imgLoadedListener));
			((RelativeLayout.LayoutParams) viewPager.getLayoutParams()).bottomMargin = paddingBottom;
		}
		return view;
	}

	private View createGallerySection(ViewGroup container) {
		View view = inflater.inflate(R.layout.home_list_gallery_section, null);
		if (view != null) {
			TextView titleView = (TextView) view
					.findViewById(R.id.home_list_gallery_section_textView);
			titleView.setText(section.getTitle());
			RelativeLayout moreLayout = (RelativeLayout) view
					.findViewById(R.id.home_list_gallery_section_more_layout);
			moreLayout.setOnClickListener(new OnMoreClickListener());
			GridView gridView = (GridView) view
					.findViewById(R.id.home_list_gallery_section_gridview);
			gridView.setOnItemClickListener(new OnListItemClickListener());
			gridView.setAdapter(new HomeSectionListAdapter(section, inflater));
			((LinearLayout.LayoutParams) gridView.getLayoutParams()).bottomMargin = paddingBottom;
		}
		return view;
	}

	private View createTopicSection() {
		View view = inflater.inflate(R.layout.home_list_topic_section, null);
		if (view != null) {
			TextView titleView = (TextView) view
					.findViewById(R.id.home_list_topic_section_textView);
			titleView.setText(section.getTitle());
			RelativeLayout moreLayout = (RelativeLayout) view
					.findViewById(R.id.home_list_topic_section_more_layout);
			moreLayout.setOnClickListener(new OnMoreClickListener());

			AutoSlipViewPager viewPager = (AutoSlipViewPager) view
					.findViewById(R.id.home_list_topic_section_viewpager);
			// Auto-play is turned off, and with a single content the indicator is hidden because
			// there is nothing to page between.
			viewPager.setAutoPlay(false);
			viewPager.setAdapter(new HomeSectionPagerAdapter(section, inflater,
					new OnViewPagerClickListener(), null));
			CirclePageIndicator indicator = (CirclePageIndicator) view
					.findViewById(R.id.home_list_topic_section_indicator);
			indicator.setViewPager(viewPager);
			if (section.getContentList().size() > 1) {
				indicator.setVisibility(View.VISIBLE);
			} else {
				indicator.setVisibility(View.GONE);
			}
		}
		return view;
	}

	class OnMoreClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Passes whichever section the fields hold at click time.
			ClickHandler.showMore(section, context);
		}
	}

	class OnListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Expects each item view's tag to hold a Content. Topics open TopicListItemActivity
			// with that content's id under "itemId", and other types go to
			// ClickHandler.showDetail.
			if (section.getItemType() == 4) {
				Intent intent = new Intent(context,
						TopicListItemActivity.class);
				intent.putExtra("itemId", ((Content) view.getTag()).getId());
				context.startActivity(intent);
			} else {
				ClickHandler.showDetail((Content) view.getTag(), context);
			}
		}
	}

	class OnViewPagerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Topic pages open TopicListItemActivity like list items do. Advert pages open a link,
			// and pages of any other type do nothing.
			if (section.getItemType() == 4) {
				Intent intent = new Intent(context,
						TopicListItemActivity.class);
				intent.putExtra("itemId", ((Content) view.getTag()).getId());
				context.startActivity(intent);
			} else if(section.getItemType() == 2){
				try {
					if (view == null) {	
						return;
					}
					Content content =(Content) view.getTag();
					if (content == null) {
						return;
					}
					// A missing view, tag or link ends the click silently. If no app can handle
					// the URI, startActivity throws an exception, which is caught and printed.
					if(TextUtils.isEmpty(content.getLinkURL())){
						return;
					}
					Uri uri = Uri.parse(content.getLinkURL());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		            context.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

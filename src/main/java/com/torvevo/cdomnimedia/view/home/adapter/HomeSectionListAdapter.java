/*
 * Lists the content items of one HomeMainSection and keeps them in the section's own list, so
 * appends and clears change the section object. Each getView call builds a new row through
 * HomeMainContentManager, choosing the builder by the section's item type (1, 2, 3 or 4).
 */
package com.torvevo.cdomnimedia.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainSection;
import com.torvevo.cdomnimedia.view.home.manager.HomeMainContentManager;

import java.util.ArrayList;

public class HomeSectionListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private HomeMainSection section;

	public HomeSectionListAdapter(HomeMainSection section,
			LayoutInflater inflater) {
		this.section = section;
		this.inflater = inflater;
		// Guarantees a non-null content list, so setContentList and getCount can use it directly.
		// An existing list is kept and shared.
		if (section.getContentList() == null) {
			clear();
		}
	}

	public void setContentList(ArrayList<Content> list) {
		// Appends to the section's current items rather than replacing them.
		section.getContentList().addAll(list);
	}

	public void clear() {
		section.setContentList(new ArrayList<Content>());
	}

	@Override
	public int getCount() {
		return section == null ? 0 : section.getContentList().size();
	}

	@Override
	public Object getItem(int position) {
		return section == null ? null : section.getContentList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			Content content = section.getContentList().get(position);
			// convertView is not reused: a matching type replaces it with a new view. For any
			// other type, the passed-in convertView is tagged and returned unchanged.
			if (section.getItemType() == 2) {
				// Ad rows here are built with no image-loaded listener.
				convertView = new HomeMainContentManager(content, inflater)
						.createAdContentView(null);
			}
			if (section.getItemType() == 3) {
				convertView = new HomeMainContentManager(content, inflater)
						.createGalleryContentView(parent);
			}
			if (section.getItemType() == 1) {
				convertView = new HomeMainContentManager(content, inflater)
						.createNewsContentView(parent);
			}
			if (section.getItemType() == 4) {
				convertView = new HomeMainContentManager(content, inflater)
						.createTopicContentView(parent);
			}
			if (convertView != null)
				convertView.setTag(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}

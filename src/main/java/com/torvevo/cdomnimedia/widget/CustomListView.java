/*
 * A ListView that owns a zero-height TextView header added in its constructor. onRefreshComplete
 * collapses that header again by zeroing its height and asking for a new layout.
 */
package com.torvevo.cdomnimedia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带刷新提示头的列表: 第0行是提示头(不可点), 所以数据行的位置比适配器下标大1。
 * 刷新结束后调用方调onRefreshComplete收起提示头。
 */
public class CustomListView extends ListView {
	private TextView header;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added in the constructor, before any adapter is set, so it precedes every data row;
		// false makes it unselectable.
		addHeaderView(header, null, false);
	}

	public void onRefreshComplete() {
		// The LayoutParams object set at construction is changed in place, which is why
		// requestLayout has to follow.
		header.getLayoutParams().height = 0;
		header.requestLayout();
	}
}

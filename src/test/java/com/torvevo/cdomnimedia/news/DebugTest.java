package com.torvevo.cdomnimedia.news;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.view.channel.handler.ClickHandler;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.news.NewsMainActivity;
import com.torvevo.cdomnimedia.view.search.SearchMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTest extends NewsTestBase {
	@Test
	public void debug() throws Exception {
		MainActivity main = main();
		clearStarted();
		ClickHandler.openChannel(new HomeMainChannel(HomeMainChannel.NEWS), main);
		NewsMainActivity news = open(NewsMainActivity.class, next());
		ViewPager pager = news.findViewById(R.id.base_viewpager);
		waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
		PullToRefreshListView list = pager.getChildAt(0).findViewById(R.id.ptf_new_content_list_listview);
		waitFor(() -> adapter(list).getCount() == 5);
		System.out.println("DBG state0 " + list.getState() + " " + list.isRefreshing());
		pull(list, false);
		System.out.println("DBG state1 " + list.getState() + " " + list.isRefreshing());
		settle();
		System.out.println("DBG state2 " + list.getState() + " " + list.isRefreshing() + " " + adapter(list).getCount());

		main.findViewById(R.id.main_search_btn).performClick();
		SearchMainActivity search = open(SearchMainActivity.class, next());
		View go = search.findViewById(R.id.search_search_btn);
		((EditText) search.findViewById(R.id.search_text)).setText("常德");
		go.performClick();
		PullToRefreshListView slist = search.findViewById(R.id.pull_refresh_list);
		waitFor(() -> adapter(slist).getCount() == 2);
		System.out.println("DBG s0 " + slist.getState() + " " + toast());
		pull(slist, false);
		System.out.println("DBG s1 " + slist.getState());
		settle();
		System.out.println("DBG s2 " + slist.getState() + " " + toast());
	}
}

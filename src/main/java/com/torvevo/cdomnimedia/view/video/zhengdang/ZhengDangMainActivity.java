/*
 * Shows a grid of categories loaded from the server and opens TVLiveActivity for the one tapped.
 * onCreate looks up the views, installs the adapter and starts a CategoryListTask. Its background
 * step fetches JSON through CisApi and parses it into the shared categories field, and its
 * post-execute step hides the loading layout, ends the refresh animation and hands that list to
 * the adapter or shows an error toast. A pull-down gesture clears the adapter and runs the same
 * load again.
 */
package com.torvevo.cdomnimedia.view.video.zhengdang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Category;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BaseActivity;
import com.torvevo.cdomnimedia.view.video.TVLiveActivity;
import com.torvevo.cdomnimedia.view.video.zhengdang.adapter.ZhengDangMainAdapter;

import java.util.Date;
import java.util.List;

public class ZhengDangMainActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {
    private TextView title;
    private ImageButton back;
    private RelativeLayout progresslayout;
    private PullToRefreshGridView pullToRefreshGridView;
    /**
     * Written by the background task and read in onPostExecute; it is never reset between loads.
     */
    private List<Category> categories;
    private ZhengDangMainAdapter adapter;
    /**
     * Holds the most recent load task; each load creates a new one.
     */
    private CategoryListTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_zhengdangmain);
        findView();
        init();
    }

    private void findView() {
        back = (ImageButton) findViewById(R.id.activity_back_button);
        title = (TextView) findViewById(R.id.activity_title_text_view);
        progresslayout = (RelativeLayout) findViewById(R.id.loading_layout);
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.zhangdang_gridview);
        pullToRefreshGridView.setOnRefreshListener(this);
        // Only pull-down gestures are enabled, so the empty onPullUpToRefresh is not reached by a
        // gesture.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullToRefreshGridView.setOnItemClickListener(this);
    }

    private void init() {
        title.setText("精品栏目");
        adapter = new ZhengDangMainAdapter(this);
        pullToRefreshGridView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ZhengDangMainActivity.this.finish();
            }
        });
        // First load; the loading layout stays visible until onPostExecute hides it.
        getdata();
    }

    private void getdata() {
        task = new CategoryListTask();
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reads the item back from the grid's own adapter by position, so it is the Category shown
        // in that cell.
        Category c = (Category) parent.getItemAtPosition(position);
        Intent i = new Intent(ZhengDangMainActivity.this,
                TVLiveActivity.class);
        // TVLiveActivity receives the section id under "item_id" and the category id under "id".
        i.putExtra("item_id", c.getSection_id());
        i.putExtra("id", c.getId());
        startActivity(i);

    }

    class CategoryListTask extends MyAsyncTask {
        @Override
        protected Object doInBackground() {
            try {
                reins.add(rein);
                String jsionString = CisApi.getZhengDangCategoryList(rein);
                // If the request or parse throws, categories keeps its earlier value, so after a
                // failed refresh the previous list is shown again instead of the error toast.
                categories = JsonParser.parseZhengDangCategoryList(jsionString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on every completion, so the spinner and the pull-to-refresh animation stop
            // whether or not data arrived.
            progresslayout.setVisibility(View.GONE);
            pullToRefreshGridView.onRefreshComplete();
            try {
                if (categories != null && categories.size() > 0) {
                    adapter.setLists(categories);
                    adapter.notifyDataSetChanged();
                } else {
                    // Shown when the parsed list is null or empty.
                    Toast.makeText(ZhengDangMainActivity.this, "数据加载失败",
                            5).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The label shows the current month-day and hour:minute of this refresh.
        String label = Utils.formatData(new Date(), "MM-dd HH:mm");
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Empties the grid before the reload, so it stays blank until the new data or the toast
        // arrives.
        adapter.clearData();
        getdata();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

    }
}

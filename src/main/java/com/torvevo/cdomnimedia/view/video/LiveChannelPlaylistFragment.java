/*
 * Shows one day's program schedule for one live channel. onCreateView reads channelId and
 * scheduleDate from the arguments, builds the adapter with the two click listeners given to the
 * constructor, and calls refresh. refresh replaces any running CustomTask with a new one, which
 * fetches and parses the schedule XML. On completion the task fills both the adapter and
 * PageVideoPlayer's program list and scrolls to the playing program. An empty or failed load shows
 * the no-schedule text instead.
 */
package com.torvevo.cdomnimedia.view.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Program;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.video.adapter.LiveChannelPlaylistAdapter;
import com.torvevo.cdomnimedia.view.video.bean.LiveProgramListXmlHandler;
import com.torvevo.cdomnimedia.widget.CustomListView;

import java.util.List;

/**
 * 直播节目页面
 */
@SuppressLint("ValidFragment")
public class LiveChannelPlaylistFragment extends BaseFragment {
    private CustomListView listView;
    // 加载中的布局
    private RelativeLayout loading;
    // 没有数据的布局提示
    private TextView textView;
    // 频道id
    private int channelId;
    // 日期
    private String scheduleDate;
    // 直播节目列表
    private List<Program> programList;
    // 直播频道节目列表的适配器。
    private LiveChannelPlaylistAdapter adapter;
    private CustomTask task;
    // 直播有效节目列表播放点中所需的位置参数。
    int index = 0;

    public LiveChannelPlaylistFragment() {

    }

    /**
     * Only this constructor stores the click listeners, which reach the adapter in onCreateView;
     * with the no-argument constructor both stay null.
     */
    @SuppressLint("ValidFragment")
    public LiveChannelPlaylistFragment(View.OnClickListener listener,
            View.OnClickListener reviewListener) {
        this.liveListener = listener;
        this.reviewListener = reviewListener;
    }

    private View.OnClickListener liveListener;
    private View.OnClickListener reviewListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = null;
        // The arguments must carry an int "channelId" and a String "scheduleDate". Any exception
        // while inflating or reading them is caught, and the fragment then returns no view.
        try {
            view = inflater.inflate(R.layout.fragment_detail_pull_to_refresh_listview, null);
            loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
            textView = (TextView) view.findViewById(R.id.fragment_detail_textview);
            listView = (CustomListView) view.findViewById(R.id.fragment_detail_pulltorefreshlistview);
            channelId = getArguments().getInt("channelId");
            scheduleDate = getArguments().getString("scheduleDate");
            Log.d("channelId22", channelId + "");
            Log.d("scheduleDate", scheduleDate);
            adapter = new LiveChannelPlaylistAdapter(inflater, liveListener,
                    reviewListener);
            listView.setAdapter(adapter);
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Calls cancel() on the previous task before replacing it, so the field only ever refers
        // to the newest task.
        if (task != null)
            task.cancel();
        task = new CustomTask();
        task.execute();
    }

    class CustomTask extends MyAsyncTask {

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }

        @Override
        protected Object doInBackground() {
            try {
                reins.add(rein);
                // Both values are formatted with %s, so an int channelId of 12 appears in the
                // query as channelId=12.
                String url = String.format(
                        "http://live.tvstation.example:8080/mms4.4.2/videoPlay/getOnedaySchedules.jspa?date=%s&channelId=%s&channelType=tvlive", scheduleDate, channelId);
                String programeXml = HttpUtils.requestGet(url);
                LiveProgramListXmlHandler handler = new LiveProgramListXmlHandler();
                SAXParserUtils.parser(handler, programeXml);
                // If the request or the parse throws, programList keeps its previous value, which
                // is null on the first load.
                programList = handler.getProgramList();
                Log.d("programUrl444", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            loading.setVisibility(View.GONE);
            listView.onRefreshComplete();
            if (programList != null && programList.size() > 0) {

                if (programList != null && programList.size() > 0) {
                    // The last playing program wins: with programs 2 and 3 both playing, index
                    // ends at 3, and with none playing, index keeps its earlier value.
                    for (int i = 0; i < programList.size(); i++) {
                        Program program = programList.get(i);
                        if (program.isPlaying()) {
                            index = i;
                        }
                    }
                }

                if (adapter != null) {
                    adapter.clearList();
                    // The adapter and PageVideoPlayer are cleared and then given the same list,
                    // keeping the player's program list in step with the rows on screen.
                    PageVideoPlayer.removeAllProgramList();
                }

                adapter.setProgramList(programList);
                PageVideoPlayer.setProgramList(programList);
                adapter.notifyDataSetChanged();
                Log.d("adapterprogramList", programList.toString());
                listView.setSelection(index);
            }

            // Checked on the adapter rather than on programList, so after an empty result the text
            // appears only if no rows remain from an earlier load.
            if (adapter.getProgramList() == null
                    || adapter.getProgramList().size() < 1) {
                textView.setText("暂无节目单");
                textView.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }

    }

    class OnPullRefresh implements
            PullToRefreshBase.OnRefreshListener2<CustomListView> {

        /**
         * Pull-down reruns refresh with the same channel and date; pull-up does nothing.
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<CustomListView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<CustomListView> refreshView) {

        }

    }

}

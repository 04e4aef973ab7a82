/*
 * Shows one day's schedule for a channel and plays a tapped program through the player shared by
 * the hosting activity. onActivityCreated attaches the adapter and starts LiveProgramListTask,
 * which fetches and parses the day's XML schedule in the background and fills the list on the UI
 * thread. A tap leads to one of three outcomes. A program playing now on page 6 gets a live
 * request, a program with no recording gets a message, and any other gets an on-demand request.
 * Both requests share one listener that sets the player title and starts playback.
 */
package com.torvevo.cdomnimedia.view.video;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Program;
import com.torvevo.cdomnimedia.bean.Stream;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.TaskResult;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.video.adapter.LiveProgramListAdapter;
import com.torvevo.cdomnimedia.view.video.bean.LiveProgramListXmlHandler;

import java.util.Date;
import java.util.List;

public class LiveVideoListFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Values go straight into fields rather than into an arguments bundle.
	 */
	public static Fragment newInstance(int position, Date date, String channelId,List<String> displayNameList,PageVideoPlayer  player) {
        LiveVideoListFragment fragment = new LiveVideoListFragment();
        fragment.currentPosition = position;
		fragment.date = date;
		fragment.channelId = channelId;
		fragment.displayNameList = displayNameList;
		fragment.player = player;
        return fragment;
    }
	
	private ProgressBar progressBar;
	private ProgressDialog dialog;
	private ListView listView;
	private LiveProgramListAdapter adapter;
	private Date date;
	private String channelId;
	/**
	 * Page 6 is the page treated as live.
	 */
	private int currentPosition; //页面索引位置
	private List<Program> programList;//当天节目列表
	private PageVideoPlayer player;
	private TextView showText;
	private String selectedStreamName;
	private Program currentProgram;
	private List<String> displayNameList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.live_list_fragment, null);
		v.setBackgroundColor(getResources().getColor(R.color.main_title_color));
		progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
		listView = (ListView) v.findViewById(R.id.live_list_view);
		showText = (TextView) v.findViewById(R.id.fragment_detail_textview);
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		adapter = new LiveProgramListAdapter(getActivity(), currentPosition);
		listView.setAdapter(adapter);	
		listView.setOnItemClickListener(this);
		// A new schedule request starts each time onActivityCreated runs.
		new LiveProgramListTask().execute();
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Kept in a field because the stream listener reads its title when the response arrives.
		currentProgram = (Program) parent.getItemAtPosition(position);
		adapter.setSelectedPosition(position);		
		adapter.notifyDataSetChanged();
		// A playing program on any page other than 6 falls through to the checks below.
		if (currentProgram.isPlaying() && currentPosition == 6) {
			livePlayUrlTask();
		} else if (currentProgram.isEmptyProgram()) {
			showToast("未录制完成");
		} else {
			vodPlayUrlTask();
		}
	}
	
	class LiveProgramListTask extends AsyncTask<Void,Void,TaskResult>{

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result;
			try {
				// The date goes into the query as a yyyyMMdd string, together with the channel id
				// and the channel type tvlive.
				String url = String.format("http://stream-host.example:8080/mms4.4.2/videoPlay/getOnedaySchedules.jspa?date=%s&channelId=%s&channelType=tvlive",Utils.formatData1(date, "yyyyMMdd"),channelId);
				String programeXml = HttpUtils.requestGet(url);
				LiveProgramListXmlHandler handler = new LiveProgramListXmlHandler();
				SAXParserUtils.parser(handler, programeXml);
				// Written on the background thread and read in onPostExecute after the task
				// finishes.
				programList = handler.getProgramList();
				Log.d("getProgramList", programList.toString());
				result = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try {
				switch (result) {
				case OK:
					progressBar.setVisibility(View.GONE);
					if (programList != null ) {
						adapter.setProgramList(programList);
						adapter.notifyDataSetChanged();
						//直播时跳到正在播放的节目
						if(currentPosition == 6){
							for(int i = 0;i<programList.size();i++){				
								Program p = programList.get(i);	
								if(p.isPlaying()){
									// Leaves two rows above the playing program when possible.
									// Index 5 selects row 3, but index 2 gives 0, which fails the
									// check, so row 2 itself is selected.
									if(i-2 > 0){
										listView.setSelection(i-2);
									}else{
										listView.setSelection(i);
									}
								}
							}
						}
						
					} else {
						// A null list swaps the list view for a "no schedule" text.
						listView.setVisibility(View.GONE);
						showText.setVisibility(View.VISIBLE);
						showText.setText("暂无节目单");
						Log.d("22222", "暂无节目单");
					}
					break;
				case FAILED:
					showToast("加载失败!");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	PlayUrlTask.OnCompleteListener onCompleteListener = new PlayUrlTask.OnCompleteListener() {
		
		public void onComplete(PlayUrlTask task, TaskResult result,List<Stream> streamList) {
			try {
				player.setTitleText(currentProgram.getTitle());
				player.setPlayStreams(streamList, 0, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void livePlayUrlTask(){
		PlayUrlTask playUrlTask = new PlayUrlTask();
		playUrlTask.setOnCompleteListener(onCompleteListener);
		playUrlTask.execute(new String[]{"true",channelId});

	}
	
	private void vodPlayUrlTask(){
		PlayUrlTask playUrlTask = new PlayUrlTask();
		playUrlTask.setOnCompleteListener(onCompleteListener);
		// The on-demand form passes "false", then the program id and the video id, in the order
		// PlayUrlTask reads them.
		playUrlTask.execute(new String[]{"false",currentProgram.getProgramId(),currentProgram.getVideoId()});

	}

}

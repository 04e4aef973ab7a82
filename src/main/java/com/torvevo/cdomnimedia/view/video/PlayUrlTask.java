/*
 * Fetches the playable streams for a live channel or an on-demand program off the UI thread.
 * params[0] chooses the form: "true" means a live request, with the channel id in params[1]. Any
 * other value means on-demand, with the program id in params[1] and the video id in params[2]. The
 * XML reply is parsed into a stream list, and onPostExecute passes it with the result to the
 * listener.
 */
package com.torvevo.cdomnimedia.view.video;

import android.os.AsyncTask;

import com.torvevo.cdomnimedia.bean.Stream;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.TaskResult;
import com.torvevo.cdomnimedia.view.video.bean.LiveProgramPlayUrlXmlHandler;

import java.util.List;

public class PlayUrlTask extends AsyncTask<String, Void, TaskResult> {

	/**
	 * Stays null if the request or parsing throws before the assignment.
	 */
	private List<Stream> streamList;
	private OnCompleteListener onCompleteListener;

	@Override
	protected TaskResult doInBackground(String... params) {
		String url;
		try {
			String isLive = params[0];
			String reponse;
			// An exact, case-sensitive match; any other value, including null, takes the on-demand
			// branch.
			if ("true".equals(isLive)) {
				String channelId = params[1];
				url = String.format("http://stream-host.example:8080/mms4.4.2/videoPlay/CISGetLiveBroadcastPlayURL.jspa?id=%s&channelType=tvlive&terminalType=1205211648&bitStreamType=", channelId);
				reponse = HttpUtils.requestGet(url);
			} else {
				String programId = params[1];
				String videoId = params[2];
				url = String.format("http://stream-host.example:8080/mms4.4.2/videoPlay/CISGetVodPlayURL.jspa?id=%s&videoId=%s&videoType=MOBILE&terminalType=1205211648&bitStreamType=", programId, videoId);
				reponse = HttpUtils.requestGet(url);
			}
			LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
			SAXParserUtils.parser(handler, reponse);
			streamList = handler.getStreamList();
			return TaskResult.OK;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return TaskResult.FAILED;
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		// The listener is optional; without one, the result is discarded.
		if (onCompleteListener != null) {
			onCompleteListener.onComplete(this, result, streamList);
		}

		super.onPostExecute(result);
	}

	/**
	 * 设置完成回调接口函数
	 */
	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	/**
	 * 任务执行完成接口
	 */
	public interface OnCompleteListener {
		void onComplete(PlayUrlTask task, TaskResult result, List<Stream> list);
	}
}

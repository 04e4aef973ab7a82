/*
 * Shows the introduction of one programme: once its view is built, the fragment requests data for
 * the id given through setItem_id and fills four text views from the parsed result. The request
 * runs on a MyAsyncTask whose background step stores the parsed Content in the field c, which the
 * UI-thread step then reads. setItem_id has to be called before the view is created, since the
 * request reads item_id then.
 */
package com.torvevo.cdomnimedia.view.video.zhengdang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BaseFragment;

public class IntroFragment extends BaseFragment {
	private TextView studio_people,play_time,section_title,introduce;//演播人、创建时间、节目标题、节目简介
	private int item_id;
	private Content c;
	private Page page;
	private ZhengDangListIntroTask task;
	
	/**
	 * Must be called before onCreateView, or the request is sent with the int default of zero.
	 */
	public void setItem_id(int item_id) {	
		this.item_id = item_id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zhengdang_intro, null);
		studio_people=(TextView) v.findViewById(R.id.play_people);
		play_time=(TextView) v.findViewById(R.id.play_time);
		section_title=(TextView) v.findViewById(R.id.section_title);
		introduce=(TextView) v.findViewById(R.id.content_detail);
		// A new Page is made each time the view is built, so the request uses whatever page a new
		// Page starts at.
		page=new Page();
		getdata();
		return v;
	}
	
	private void getdata() {
		// Hands any earlier task to cancelTask before replacing it, so two requests do not both
		// fill the same views.
		cancelTask(task);
		task = new ZhengDangListIntroTask();
		task.execute();
	}
	
	/**
	 * 节目介绍异步
	 */
	class ZhengDangListIntroTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String jsionString = CisApi.getZhengDangVideoList(rein, item_id, page);
				c = JsonParser.parseZhengDangVideoListIntro(jsionString);	
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			try {
				// If nothing has been parsed yet, c is null and the views keep their layout text
				// with no message shown.
				if (c!=null) {
					section_title.setText(c.getSection_title());
					studio_people.setText(c.getStudio_people());
					play_time.setText(c.getPlay_time());
					introduce.setText(c.getIntroduce());				
				} 
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "获取视频介绍失败", 5).show();
			}

		}

	}
}

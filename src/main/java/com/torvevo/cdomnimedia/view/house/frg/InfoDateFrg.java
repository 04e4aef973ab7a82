/*
 * Shows a house's detail text in a scrolling TextView. onCreateView shows a loading message, reads
 * the "id" argument and starts InfoTask. InfoTask calls request() off the main thread and parses
 * the reply into rows with InfoXmlHandler, and onPostExecute writes head() followed by the rows,
 * one per line. Subclasses change the service by overriding request() and the first line by
 * overriding head().
 */
package com.torvevo.cdomnimedia.view.house.frg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.WebServiceUtils;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.house.bean.House;
import com.torvevo.cdomnimedia.view.house.xml.InfoXmlHandler;

import java.util.List;

/**
 * 楼盘详细数据: 楼盘名称, 然后ZSLS_houseInfo的各行
 */
public class InfoDateFrg extends BaseFragment {
	protected TextView textView;
	protected String id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(getActivity());
		textView = new TextView(getActivity());
		textView.setPadding(20, 20, 20, 20);
		textView.setText("加载中...");
		scrollView.addView(textView);
		id = getArguments().getString("id");
		new InfoTask().execute();
		return scrollView;
	}

	protected String request() {
		return WebServiceUtils.invoke("ZSLS_houseInfo", "<SHINYV><SID>" + id + "</SID></SHINYV>");
	}

	protected String head() {
		// Runs on the main thread once the rows arrive, and expects a House stored under the
		// "house" argument.
		House house = (House) getArguments().getSerializable("house");
		return "楼盘名称：" + house.getTitle() + "\n";
	}

	class InfoTask extends AsyncTask<Void, Void, List<String>> {

		@Override
		protected List<String> doInBackground(Void... params) {
			try {
				InfoXmlHandler handler = new InfoXmlHandler();
				SAXParserUtils.parser(handler, request());
				return handler.getRows();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<String> rows) {
			if (rows == null) {
				textView.setText("加载失败");
			} else {
				// An empty row list still shows the head line alone. With title X and rows "A：1"
				// and "B：2", the text is the name label with X, then those two rows on their own
				// lines.
				textView.setText(head() + TextUtils.join("\n", rows));
			}
		}
	}
}

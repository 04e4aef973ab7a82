/*
 * Shows a pull-to-refresh list of approved reports and a hidden form for sending a new one. List
 * loading goes through ListTask, one at a time, with paging held in page: pulling down restarts
 * from the first page, pulling up advances it, and ListTask rolls it back when that page comes
 * back empty. The form keeps the picked image and the recorded voice as local file paths, and
 * SubmitTask posts them with the text fields, then clears the form and reloads the list on
 * success. Each task registers its Rein in reins.
 */
package com.torvevo.cdomnimedia.view.baoliao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.bean.SharedUser;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.utils.AudioRecorder;
import com.torvevo.cdomnimedia.utils.Constants;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.Parameters;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.baoliao.bean.ContentBaoliao;
import com.torvevo.cdomnimedia.view.baoliao.util.JsonParser;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.home.adapter.HomeBaoLiaoListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 爆料列表(已审核的稿件, 分页), 点击进入详情; "我要爆料"打开表单: 文字、一张图片和一段录音,
 * 以multipart提交到addProgram。
 */
public class BaoliaoMainActivity extends BasePopActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	/** 全部栏目 */
	private static final int CATEGORY_ALL = 0;
	/**
	 * Request code that onActivityResult matches to recognize the image picker's reply.
	 */
	private static final int REQUEST_IMAGE = 1;

	private PullToRefreshListView listView;
	private View loadingLayout;
	private HomeBaoLiaoListAdapter adapter;
	/**
	 * Paging state shared by the pull handlers and ListTask; refresh replaces it and
	 * onPullUpToRefresh advances it.
	 */
	private Page page;
	/**
	 * The list load in flight, kept so loadList can cancel it before starting another.
	 */
	private ListTask listTask;

	private View formLayout;
	private EditText titleEdit, addressEdit, msgEdit;
	private ImageView imageView, voiceView;
	private TextView voiceTimeText;
	private AudioRecorder recorder;
	/**
	 * Local files to upload with the form; null means nothing attached, and clearForm resets both.
	 */
	private String imagePath, voicePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoliao_main);
		findView();
		// init uses the views found by findView, so this order must stay.
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		listView = (PullToRefreshListView) findViewById(R.id.baoliao_list);
		loadingLayout = findViewById(R.id.loading_layout);
		formLayout = findViewById(R.id.baoliao_form);
		titleEdit = (EditText) findViewById(R.id.baoliao_form_title);
		addressEdit = (EditText) findViewById(R.id.baoliao_form_address);
		msgEdit = (EditText) findViewById(R.id.baoliao_form_msg);
		imageView = (ImageView) findViewById(R.id.baoliao_form_image);
		voiceView = (ImageView) findViewById(R.id.baoliao_form_voice);
		voiceTimeText = (TextView) findViewById(R.id.baoliao_form_voice_time);
	}

	@Override
	protected void init() {
		super.init();
		String title = getIntent().getStringExtra("sectionTitle");
		setTitleText(TextUtils.isEmpty(title) ? "爆料" : title);
		adapter = new HomeBaoLiaoListAdapter(getLayoutInflater());
		listView.setAdapter(adapter);
		// Both directions enabled: pulling down calls onPullDownToRefresh, pulling up calls
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 行的tag是它显示的爆料
				ContentBaoliao content = (ContentBaoliao) view.getTag();
				if (content != null) {
					Intent intent = new Intent(BaoliaoMainActivity.this, BaoLiaoDetailActivity.class);
					intent.putExtra(BaoLiaoDetailActivity.EXTRA_BID, content.getId());
					startActivity(intent);
				}
			}
		});
		recorder = new AudioRecorder(this, voiceTimeText);
		findViewById(R.id.baoliao_add_btn).setOnClickListener(this);
		findViewById(R.id.baoliao_form_pick_btn).setOnClickListener(this);
		findViewById(R.id.baoliao_form_cancel_btn).setOnClickListener(this);
		findViewById(R.id.baoliao_form_submit_btn).setOnClickListener(this);
		voiceView.setOnClickListener(this);
		findViewById(R.id.baoliao_form_record_btn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 按下开始录音, 松开结束; 太短时finishSound提示并返回null
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					recorder.startSound();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					String path = recorder.finishSound();
					if (path != null) {
						voicePath = path;
						voiceView.setVisibility(View.VISIBLE);
					}
				}
				// Returning true claims the gesture, so the button keeps receiving the UP or
				// CANCEL event that ends the recording.
				return true;
			}
		});
		refresh();
	}

	private void refresh() {
		page = new Page();
		loadList();
	}

	private void loadList() {
		if (listTask != null) {
			// Cancelling skips the old task's onPostExecute and disconnects its request, so a slow
			// earlier page cannot land after a newer one.
			listTask.cancel();
		}
		listTask = new ListTask();
		listTask.execute();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				Utils.formatData(new Date(), "MM-dd HH:mm"));
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances first so ListTask requests the next page; ListTask rolls the counter back if
		// that page is empty.
		page.nextPage();
		loadList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baoliao_add_btn:
			// The add button toggles the form open and closed.
			formLayout.setVisibility(formLayout.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			break;
		case R.id.baoliao_form_pick_btn:
			// The picker's reply arrives in onActivityResult under REQUEST_IMAGE.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		case R.id.baoliao_form_voice:
			recorder.play(this, voicePath, voiceView);
			break;
		case R.id.baoliao_form_cancel_btn:
			clearForm();
			break;
		case R.id.baoliao_form_submit_btn:
			// Only the message is required; an empty title is filled from it in SubmitTask.
			if (TextUtils.isEmpty(msgEdit.getText().toString().trim())) {
				showToast("请填写爆料内容");
			} else {
				new SubmitTask().execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and replies without a content URI.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// The URI is copied to a local file because the upload takes a file path; null means
			// the copy failed and a toast was already shown.
			imagePath = copyImage(data.getData());
			if (imagePath != null) {
				imageLoader.displayImage(Uri.fromFile(new File(imagePath)).toString(), imageView, options);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 把选中的图片复制到缓存目录, 提交时按文件上传
	 */
	private String copyImage(Uri uri) {
		try {
			// A fixed name, so each new pick overwrites the previous copy and the form holds at
			// most one image.
			File file = new File(getCacheDir(), "baoliao_image.jpg");
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			in.close();
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("图片读取失败");
			return null;
		}
	}

	/**
	 * Resets every text field and both attachments, then hides the form.
	 */
	private void clearForm() {
		titleEdit.setText("");
		addressEdit.setText("");
		msgEdit.setText("");
		imagePath = null;
		voicePath = null;
		imageView.setVisibility(View.GONE);
		voiceView.setVisibility(View.GONE);
		voiceTimeText.setText("");
		formLayout.setVisibility(View.GONE);
	}

	class ListTask extends MyAsyncTask {
		private List<ContentBaoliao> list;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The full-screen loading view shows only for the first page; later pages rely on the
			// list's own pull-up indicator.
			if (page.getCurrentPage() == 1) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object doInBackground() {
			// Registers this task's rein in the activity's reins list.
			reins.add(rein);
			String json = HttpUtils.requestGet(String.format(
					Constants.listApprovedProgramByCategoryId, CATEGORY_ALL,
					page.getCurrentPage()), rein);
			// JsonParser returns an empty list rather than null, even for a null reply.
			list = JsonParser.parseRecommendedContentList(json);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loadingLayout.setVisibility(View.GONE);
			listView.onRefreshComplete();
			// Page 1 replaces the adapter's contents and shows the empty view when nothing came
			// back; an empty later page moves the counter back with rollBackPage and shows a
			// toast.
			if (page.getCurrentPage() == 1) {
				adapter.clear();
				if (list.isEmpty()) {
					setEmptyView(listView, "暂无爆料，下拉重新加载");
				}
			} else if (list.isEmpty()) {
				page.rollBackPage();
				showToast("无更多数据");
			}
			adapter.addData(list);
			adapter.notifyDataSetChanged();
		}
	}

	class SubmitTask extends MyAsyncTask {
		private String json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			reins.add(rein);
			String msg = msgEdit.getText().toString().trim();
			String title = titleEdit.getText().toString().trim();
			Parameters params = new Parameters();
			// 没有标题时取内容的前20个字
			params.add("title", title.length() > 0 ? title : msg.substring(0, Math.min(20, msg.length())));
			params.add("address", addressEdit.getText().toString().trim());
			params.add("message", msg);
			params.add("clientType", "android");
			// When logged in, the stored user's name and nickname are sent with the report.
			if (DetailHandler.getLogin(BaoliaoMainActivity.this)) {
				User user = new SharedUser(BaoliaoMainActivity.this).readUserInfo();
				params.add("username", user.getUsername());
				params.add("nickname", user.getUsernikename());
			}
			// A path is sent only if its file still exists; adding it with isFile true marks it
			// for multipart upload.
			if (imagePath != null && new File(imagePath).exists()) {
				params.add("image", imagePath, true);
			}
			if (voicePath != null && new File(voicePath).exists()) {
				params.add("audio", voicePath, true);
			}
			json = HttpUtils.sendFormData(Constants.addProgram, params, rein);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loadingLayout.setVisibility(View.GONE);
			try {
				JSONObject root = new JSONObject(json);
				// Code 0 means accepted; any other code shows the server's message, and a reply
				// that cannot be read as JSON with a code falls into the catch.
				if (root.getInt("code") == 0) {
					showToast("爆料成功");
					clearForm();
					// Reloads the list from the start.
					refresh();
					return;
				}
				showToast(root.getString("message"));
			} catch (Exception e) {
				e.printStackTrace();
				showToast("爆料失败");
			}
		}
	}
}

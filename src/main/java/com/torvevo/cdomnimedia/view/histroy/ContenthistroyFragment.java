/*
 * Shows one category's history in a list and lets the user remove entries one at a time or all at
 * once. onCreateView reads the category id, builds the adapter and starts a load task. The task
 * fills mListContent from HistoryService for ids 1, 3 and 6, or from HouseHistoryService for id 8,
 * and onPostExecute hands the list to the adapter. Taps, long presses and swipes read rows back
 * from the adapter. Every delete picks its store by the row's type: 8 goes to the house store and
 * any other type to the content store; the row then leaves the adapter.
 */
package com.torvevo.cdomnimedia.view.histroy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.database.HistoryService;
import com.torvevo.cdomnimedia.database.HouseHistoryService;
import com.torvevo.cdomnimedia.listener.SwipeDismissListViewTouchListener;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.histroy.dapter.CollectContentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContenthistroyFragment extends BaseFragment {

	/**
	 * Set by the long-press listener and read later by the dialog callbacks, so it always refers
	 * to the last row long-pressed.
	 */
	Content contentDelete;
	/**
	 * Stays 0 when no arguments are passed; 0 matches no branch in the loader, so the list stays
	 * empty.
	 */
	private int categoryId;
	private Context mContext;
	private ListView ptfListView;
	private RelativeLayout progress;
	private CollectContentAdapter mListAdapter;
	private List<Content> mListContent;
	private HistoryService historyService;
	private HouseHistoryService houseHistoryService;

	

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, null);
		// Must run before loadData, because the task uses the services, list, progress view and
		// adapter created here.
		findview(view);
		loadData();
		initview();
		return view;
	}

	private void findview(View view) {
		Bundle  data = this.getArguments();
		if(data != null) {
			categoryId = data.getInt("id");
		}
		
		mContext = getActivity();
		// Starts as an empty list, so onPostExecute gets a non-null list when no category branch
		// matches or a query throws.
		mListContent = new ArrayList<Content>();
		historyService = new HistoryService(mContext);
		houseHistoryService = new HouseHistoryService(mContext);
		ptfListView = (ListView) view.findViewById(R.id.lv_base_listview);
		setEmptyView(ptfListView, "暂无历史记录 ");
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		// Built with the inherited context field, not mContext.
		mListAdapter = new CollectContentAdapter(context);
		ptfListView.setAdapter(mListAdapter);
	}

	private void loadData() {
		new GetContentListTask().execute();
	}

	/**
	 * 初始操作
	 */
	private void initview() {

		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());

		new SwipeDismissListViewTouchListener(ptfListView,
				new SwipeDismissListViewTouchListener.DismissCallbacks() {

					@Override
					public boolean canDismiss(int position) {

						// Every row may be swiped away.
						return true;
					}

					@Override
					public void onDismiss(ListView listView,
							int[] reverseSortedPositions) {

						// Each position is looked up in the adapter before its row is removed;
						// taking the highest positions first keeps earlier removals from shifting
						// the rows still to be read.
						for (int position : reverseSortedPositions) {
							Content news = (Content) mListAdapter.getItem(position);
							if (news != null) {
								try {
									// Type 3 and the final else both use deleteByContentID; only
									// type 8 goes to the house store.
									if (news.getType() == 3) {
										historyService.deleteByContentID(news.getId());
										mListAdapter.removeById(news);
									} else if(news.getType() ==	8) {
										houseHistoryService.delteByHouseId(news.getId());
										mListAdapter.removeById(news);
									}else {
										historyService.deleteByContentID(news.getId());
										mListAdapter.removeById(news);
									}
								} catch (Exception e) {
									// A failed store call skips removeById for that row, and the
									// loop goes on to the next position.
									e.printStackTrace();
								}
							}
						}
						// Refreshes the list once, after all swiped rows are gone.
						mListAdapter.notifyDataSetChanged();
					}
				});

	}


	class GetContentListTask extends MyAsyncTask {

		protected Object doInBackground() {
			try {
				// Ids 1, 3 and 6 are passed as the content type; for example, a category id of 3
				// asks for type-3 history.
				if(categoryId ==1 ){
					mListContent = historyService.queryByListContentByType(1);
				} else if(categoryId ==3) {
					mListContent =historyService.queryByListContentByType(3);
				} else if(categoryId == 6) {
					mListContent = historyService.queryByListContentByType(6);
				} else if (categoryId == 8) {
					mListContent = houseHistoryService.queryAll();
				}
			} catch (Exception e) {
			}
			// Exceptions are swallowed, so a failed query leaves mListContent as it was.
			return null;
		}

		protected void onPostExecute(Object result) {
			// Hidden before the try, so the spinner goes away even if the adapter update throws.
			progress.setVisibility(View.GONE);
			try {

				// Guards against a query that returns null.
				if (mListContent != null) {
					mListAdapter.setNewsList(mListContent);
					mListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}

	}

	/* listViewItem点击事件 */
	class OnItemListener implements android.widget.AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The mode passed depends on type: 3 passes the content, 8 passes only its house
			// object with null content, and any other type opens mode 0.
			Content content = (Content) parent.getItemAtPosition(position);
			if (content.getType() == 3) {
				hander.openDetailActivity(3, content, context, null);
			} else if(content.getType() == 8){
				hander.openDetailActivity(8, null, context, content.getHouse());
			} else{
				hander.openDetailActivity(0, content, context, null);
			}

		}

	}

	/* listViewItem长按点击事件 */
	class onLongitemListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Returning true consumes the long press, so no click follows it.
			contentDelete = (Content) parent.getItemAtPosition(position);
			showDeleteDialog();
			return true;
		}

	}

	/**
	 * Yes/no confirmation that deletes the row held in contentDelete.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("是否刪除？")
				.setCancelable(false)
				.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									if (contentDelete != null) {
										if (contentDelete.getType() == 3) {
											historyService.deleteByContentID(contentDelete.getId());
											mListAdapter.removeById(contentDelete);
										} else if(contentDelete.getType() == 8){
											houseHistoryService.delteByHouseId(contentDelete.getId());
											mListAdapter.removeById(contentDelete);
										}else {
											historyService.deleteByContentID(contentDelete.getId());
											mListAdapter.removeById(contentDelete);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 删除数据
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示:");
		// The item index decides the action in onClick: 0 deletes one row, 1 deletes all rows of
		// that type, and 2 only closes the dialog.
		String[] items = { "删除", "全部删除", "取消" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:

					try {
						if (contentDelete != null) {
							if (contentDelete.getType() == 3) {
								historyService.deleteByContentID(contentDelete.getId());
								mListAdapter.removeById(contentDelete);
							} else if(contentDelete.getType() == 8){
								houseHistoryService.delteByHouseId(contentDelete.getId());
								mListAdapter.removeById(contentDelete);
							}else {
								historyService.deleteByContentID(contentDelete.getId());
								mListAdapter.removeById(contentDelete);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						if (contentDelete != null) {
							// Clearing uses the pressed row's type rather than categoryId; for
							// example, long-pressing a type-3 row calls deleteByContentType(3) and
							// then empties the adapter.
							if (contentDelete.getType() == 3) {
								historyService.deleteByContentType(contentDelete.getType());
								mListAdapter.removeAllItem();
							} else if(contentDelete.getType() == 8){
								// For type 8, the whole house history is cleared.
								houseHistoryService.deleteAll();
								mListAdapter.removeAllItem();
							}else {
								historyService.deleteByContentType(contentDelete.getType());
								mListAdapter.removeAllItem();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					break;

				}
			}
		});

		builder.create().show();
	}

	/**
	 * Gives true only for a non-null list with at least one element; null or empty gives false.
	 */
	public boolean isNOListNull(List<Content> listNews) {
		if (listNews != null && listNews.size() > 0) {
			return true;
		}

		return false;
	}
}

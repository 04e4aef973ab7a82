/*
 * Shows one category of the user's saved items in a list, picked by the "id" argument, and lets
 * the user open, swipe-delete or long-press-delete them. GetContentListTask loads the rows in the
 * background and puts them into the shared mListAdapter, once from onCreateView and again on every
 * onResume. Swipe, dialog and tap handlers all branch on Content.getType(). Type 3 goes through
 * FavoriteHandler, type 8 through houseService, and the rest through contentService. The
 * long-press handler stores the chosen row in contentDelete, which the dialog reads when an option
 * is picked.
 */
package com.torvevo.cdomnimedia.view.mycollect;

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
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.handle.FavoriteHandler;
import com.torvevo.cdomnimedia.listener.SwipeDismissListViewTouchListener;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.histroy.dapter.CollectContentAdapter;
import com.torvevo.cdomnimedia.view.house.bean.House;
import com.torvevo.cdomnimedia.view.house.db.HouseService;

import java.util.ArrayList;
import java.util.List;

public class ContentCollectFragment extends BaseFragment {
	private List<Content> mListContent;
	private ListView ptfListView;
	private CollectContentAdapter mListAdapter;
	private RelativeLayout progress;
	private int categoryId;
	private Context mContext;
	private ContentService contentService;
	private HouseService houseService;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, null);
		// findview must run first because loadData's task and initview use the services, list view
		// and adapter it creates.
		findview(view);
		loadData();
		initview();
		return view;
	}
	
	
	private void findview(View view) {
		Bundle data = getArguments();
		if (data != null) {
			// With no arguments categoryId stays 0, which matches no branch in doInBackground, so
			// no rows are loaded.
			categoryId = data.getInt("id");
		}
		mContext = getActivity();
		// Starts as an empty Content and is replaced by the row the user long-presses.
		contentDelete = new Content();
		contentService = new ContentService(mContext);
		houseService = new HouseService(mContext);
		ptfListView = (ListView) view.findViewById(R.id.lv_base_listview);
		setEmptyView(ptfListView, "暂无收藏列表");
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		mListAdapter = new CollectContentAdapter(context);
		ptfListView.setAdapter(mListAdapter);
	}
	
	private void loadData() {
		new GetContentListTask().execute();
	}
	
	private void initview(){
		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());
		new SwipeDismissListViewTouchListener(ptfListView, new SwipeDismissListViewTouchListener.DismissCallbacks() {
				@Override
				public boolean canDismiss(int position) {
					// Every row can be swiped away.
					return true;
					}
				@Override
				public void onDismiss(ListView listView, int[] reverseSortedPositions) {
					// Positions come highest first, so each removal leaves the lower positions
					// still to be read pointing at the same rows.
					for (int position : reverseSortedPositions) {
						Content content = (Content) mListAdapter.getItem(position);
						if(content!=null){
							try{
								// Type 3 rows are removed through FavoriteHandler and type 8 rows
								// by house id, since the load copies the House id into the
								// Content. All other types are removed by content id.
								if (content.getType()==3) {
									FavoriteHandler.removeZDFavorite(content);		
									mListAdapter.removeById(content);
								} else if (content.getType()==8) {
									houseService.delteByHouseId(content.getId());
									mListAdapter.removeById(content);
								} else {
									contentService.deleteByContentID(content.getId());									
									mListAdapter.removeById(content);
								}	
							}catch(Exception e){
								// The exception is caught inside the loop, so one failed row does
								// not stop the others from being removed.
								e.printStackTrace();
							}		
							}
						}	
					// The list is refreshed once, after all dismissed rows are handled.
					mListAdapter.notifyDataSetChanged();
					}
				});
	}
	/**
	 * Returns true only for a non-null list with at least one element, so an empty ArrayList gives
	 * false.
	 */
	public  boolean   isNOListNull(List<Content> listContent){
    	if(listContent!=null&&listContent.size()>0){
    	  return true;
    	}
    	else {
    	  return false;
    	}	 
      }
	Content contentDelete;
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示:");
		// The click index follows this array: 0 deletes the long-pressed row, 1 deletes all rows
		// of its kind, and 2 closes the dialog.
		builder.setItems(new String[] { "删除", "全部删除","取消" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					try {
						if (contentDelete!=null) {
							if (contentDelete.getType()==3) {
								FavoriteHandler.removeZDFavorite(contentDelete);		
								mListAdapter.removeById(contentDelete);
							} else if (contentDelete.getType()==8) {
								houseService.delteByHouseId(contentDelete.getId());
								mListAdapter.removeById(contentDelete);
							} else {
								contentService.deleteByContentID(contentDelete.getId());									
								mListAdapter.removeById(contentDelete);
							}	
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// The scope follows the pressed row's type. Types 3 and 8 clear their whole store
				// and the whole list. Types 7 and 9 delete only that type and drop only those
				// rows. Any other type deletes by its own type but empties the whole list, so
				// long-pressing a type 1 row calls deleteByContentType(1) and removeAllItem().
				case 1:
					try {
						if (contentDelete!=null) {
							if (contentDelete.getType()==3) {
								FavoriteHandler.deleteAll();	
								mListAdapter.removeAllItem();
							} else if (contentDelete.getType()==8) {
								houseService.deleteAll();
								mListAdapter.removeAllItem();
							} else if (contentDelete.getType()==7){
								contentService.deleteByContentType(7);
								mListAdapter.removeByType(7);
							} else if (contentDelete.getType()==9){
								contentService.deleteByContentType(9);
								mListAdapter.removeByType(9);
							} else {
								contentService.deleteByContentType(contentDelete.getType());									
								mListAdapter.removeAllItem();
							}	
							mListAdapter.notifyDataSetChanged();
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
	

	 class onLongitemListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			contentDelete = (Content) parent.getItemAtPosition(position);
			showDeleteDialog();
			// Returning true consumes the long press, so the item click listener does not also
			// open the detail screen.
			return true;
			}	 
	 }
	 
	 
	 
	class OnItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {	
				Content content = (Content) parent.getItemAtPosition(position);
				// Types 3, 7, 8 and 9 are passed through, and every other type opens as type 1.
				// Type 8 passes the wrapped House instead of the Content.
				if (content.getType()==3) {
					hander.openDetailActivity(3, content,
							context, null);
				} else if (content.getType()==8) {
					hander.openDetailActivity(8, null, context,
							content.getHouse());
				} else if (content.getType()==7){ 
					hander.openDetailActivity(7, content,context, null);
				} else if (content.getType()==9){ 
					hander.openDetailActivity(9, content,context, null);
				} else {
					hander.openDetailActivity(1, content, context, null);
				}
		}
	}
	
	
	@Override
	public void onResume() {
		// The list reloads each time the fragment resumes, so changes made on detail screens show
		// on return.
		loadData();
		super.onResume();
	}


	class GetContentListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				if(categoryId==1){
					mListContent = contentService.queryByListContentByType(1);
				}else if(categoryId==3){
					mListContent = FavoriteHandler.getMyLiveChannel();
				}else if(categoryId==6){
					mListContent = contentService.queryByListContentByType(6);
				}else if(categoryId==7){
					mListContent = contentService.queryByListContentByType(7);
				}else if(categoryId==9){
					mListContent = contentService.queryByListContentByType(9);
				}else if (categoryId==8){
					// Houses are wrapped in Content items of type 8 for the shared adapter
					List<House> mListHouse = houseService.queryAll();
					List<Content> listContent=new ArrayList<Content>();
					for (int i = 0; i < mListHouse.size(); i++) {
						Content mContent=new Content();
						mContent.setTitle(mListHouse.get(i).getTitle());
						mContent.setImg_url(mListHouse.get(i).getImg());
						mContent.setType(8);
						// The House id becomes the Content id, which the delete paths pass to
						// delteByHouseId.
						mContent.setId(mListHouse.get(i).getId());
						mContent.setHouse(mListHouse.get(i));
						listContent.add(mContent);
						}
					mListContent=listContent;
				} 
				System.out.println("====mListContent=========="+mListContent.size());
			} catch (Exception e) {
			}
			// Any load error is swallowed. The result is always null, and onPostExecute reads
			// mListContent instead.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The loading view is hidden whether or not the load succeeded.
			progress.setVisibility(View.GONE);
			try {
				// If this is null, the adapter keeps whatever rows it already had.
				if (mListContent!=null) {
					mListAdapter.setNewsList(mListContent);
					mListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}

}

/*
 * Starts the app's screens for a content item: detail pages chosen by column type or content type,
 * the video player, comments, sharing and login. It also reads the stored user to report login
 * state and user id. Most launches add FLAG_ACTIVITY_NEW_TASK so they can start from a
 * non-activity Context, but the player and comment launches do not. downloadImage fetches a
 * picture through the shared image loader, writes it as JPEG to a folder on external storage, and
 * reports the outcome with toasts on the given activity.
 */
package com.torvevo.cdomnimedia.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.SharedUser;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.comment.CommentMainActivity;
import com.torvevo.cdomnimedia.view.gallery.GalleryDetailActivity;
import com.torvevo.cdomnimedia.view.house.HouseDetailActivity;
import com.torvevo.cdomnimedia.view.house.bean.House;
import com.torvevo.cdomnimedia.view.news.NewsDetailActivity;
import com.torvevo.cdomnimedia.view.share.ShareActivity;
import com.torvevo.cdomnimedia.view.user.UserLoginActivity;
import com.torvevo.cdomnimedia.view.video.AudioLiveActivity;
import com.torvevo.cdomnimedia.view.video.LiveVideoActivity;
import com.torvevo.cdomnimedia.view.video.SimplePlayerActivity;
import com.torvevo.cdomnimedia.view.video.TVLiveActivity;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DetailHandler implements ImageLoaderInterface{

	/**
	 * Sent as the title extra only for news details opened by the instance openDetailActivity; it
	 * stays null until setTitle is called.
	 */
	private String title;
	
	 
	/** 分享类容 */
	private static String shareTitle;
	private static Context mContext;
	/**
	 * Request code passed to startActivityForResult by openLoginActivity, so the calling activity
	 * can recognise the login result when it comes back.
	 */
	public static final int LOAD_CODE = 1; 
	public void setTitle(String title){
		this.title = title;
	}

	/**
	 * 跳转到详情页
	 * 
	 * @param rType
	 *            ：栏目类型
	 * @param content
	 *            ：Content对象
	 * @param context
	 *            ：上下文
	 * @param house 
	 */
	public void openDetailActivity(int rType, Content content, Context context, House house) {
		// Column types 3, 7, 8 and 9 go to the TV live, live video, house and audio live screens.
		// Any other type falls back to a switch on the content's own type. Type 8 reads only
		// house, while the other branches read content, so a null in the one used throws; the
		// exception is only printed and no screen opens.
		try {
			Intent intent;
			if (rType == 3) {
				Intent intentVideo = new Intent(context, TVLiveActivity.class);
				intentVideo.putExtra("item_id", content.getSection_id());
				intentVideo.putExtra("id", content.getId());
				intentVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentVideo);
			}else if(rType == 8){
				Intent intentHouse = new Intent(context, HouseDetailActivity.class);
				intentHouse.putExtra("house", house);
				intentHouse.putExtra("title", house.getTitle());
				intentHouse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentHouse);
			}else if(rType == 7){
				Intent intentTVLive = new Intent(context,
						LiveVideoActivity.class);
				intentTVLive.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentTVLive.putExtra("flag", 2);
				// The whole Content goes in as an extra, which compiles only because Content is
				// Serializable or Parcelable.
				intentTVLive.putExtra("channel", content);
				context.startActivity(intentTVLive);
			}else if(rType == 9){
				Intent intentAudioLive = new Intent(context, AudioLiveActivity.class);
				intentAudioLive.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentAudioLive.putExtra("flag", 1);
				intentAudioLive.putExtra("channelId", content.getId());
				context.startActivity(intentAudioLive);
				
			}else {
				// Gallery content opens the gallery detail with the whole Content and its id in a
				// Bundle. Everything else opens the news detail with the id, type, category name
				// and this handler's title.
				switch (content.getType()) {
				case Content.GALLERY:// 组图
					Bundle bundle = new Bundle();
					bundle.putSerializable("content", content);
					bundle.putInt("contentId", content.getId());
					intent = new Intent(context, GalleryDetailActivity.class);
					intent.putExtras(bundle);
					break;
				default:
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("contentId", content.getId());
					intent.putExtra("contentType", content.getType());
					intent.putExtra("categoryName", content.getCategoryName());
					intent.putExtra("title", title);
					break;
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 跳转到详情页 */
	public static void openDetailActivity(Content content, Context context) {
		// Same routing as the instance fallback branch, but it sends no title extra.
		try {
			Intent intent;
			switch (content.getType()) {
			case Content.GALLERY:// 组图
				Bundle bundle = new Bundle();
				bundle.putSerializable("content", content);
				bundle.putInt("contentId", content.getId());
				intent = new Intent(context, GalleryDetailActivity.class);
				intent.putExtras(bundle);
				break;
			default:
				intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("contentId", content.getId());
				intent.putExtra("contentType", content.getType());
				intent.putExtra("categoryName", content.getCategoryName());
				break;
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 跳转到播放视频页面 */
	public static void openVideoPlayActivity(Content content, Context context) {
		Intent intent = new Intent(context, SimplePlayerActivity.class);
		// Only the first stream's URL is used; with no streams, playUrl stays null and is still
		// put in the intent.
		String playUrl = null;
		if (content.getStreamList() != null && content.getStreamList().size() > 0) {
			 playUrl = content.getStreamList().get(0).getPlayURL();
		}
		intent.putExtra("playUrl", playUrl);
		intent.putExtra("title", content.getTitle());
		intent.putExtra("isPrepared", true);
		intent.putExtra("imgUrl",content.getImg_url());
		// No NEW_TASK flag is added, so Android requires the context to be an Activity here.
		context.startActivity(intent);
	}

	/** 跳转到评论页面 */
	public static void openCommentActivity(Content content, Context context) {
		Intent mIntentComment = new Intent(context, CommentMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("content", content);
		mIntentComment.putExtras(bundle);
		// Like the player launch, this adds no NEW_TASK flag, so it needs an Activity context.
		context.startActivity(mIntentComment);
	}

	/** 跳转到分享 */
	public static void shareContent(Content content, Context context) {
		// Null content is ignored and nothing opens.
		if (content != null) {
			Intent mIntentshare = new Intent(context, ShareActivity.class);
			mIntentshare.putExtra("content", content);
			mIntentshare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntentshare);
		}
	}
	
	/**
	 * Reads the stored user on every call; with no stored user it reports logged out.
	 */
	public static boolean getLogin(Context context){

		SharedUser su = new SharedUser(context);
		User user = su.readUserInfo();
		if (user == null) {
			return false;
		} else {
			return user.isLogined();
		}
	}
	/**
	 * Returns 0 when no user is stored.
	 */
	public static int getUserId(Context context){

		SharedUser su = new SharedUser(context);
		User user = su.readUserInfo();
		if (user == null) {
			return 0;
		} else {
			return user.getUserId();
		}
	}

	public static void openLoginActivity(Activity activity) {

		Intent intent = new Intent(activity, UserLoginActivity.class);
		activity.startActivityForResult(intent, LOAD_CODE);
	}
	
	
	/** 下载图片, 存放文件的路径为"/ChangDe/download/"   */
	  public static void downloadImage(final String imageURL,final BasePopActivity context) {
		try {
          
			// The loader fetches the bitmap asynchronously, so this method returns before anything
			// is saved; the callbacks below do the saving and show the toasts.
			BasePopActivity.imageLoader.loadImage(imageURL, new SimpleImageLoadingListener() {
				  @Override
			    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			        context.showToast("下载失败");
			    }
			    @Override
			    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			    	 try {
							// 生成图片文件名
							  URL url = new URL(imageURL);
							  String fileName = "";
			                  String path = url.getFile();
			  		          // The name is the last path segment including its leading slash, so
			  		          // /img/a/b.jpg gives /b.jpg, which File(folder, name) resolves
			  		          // inside the folder. URL.getFile keeps any query string, so that
			  		          // also ends up in the name. A path without a slash gets a timestamp
			  		          // name instead.
			  		          if(path.indexOf("/") != -1)
			                      fileName =  path.substring(path.lastIndexOf("/"), path.length());
			                  else
			                      fileName = System.currentTimeMillis()+".jpg";
			            // The target folder is ChangDe/download under the external storage root.
			            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/ChangDe/" + "download/");
			                  if (!folder.exists()) {
			                      // If the folder cannot be created, the FileOutputStream below
			                      // throws FileNotFoundException, which shows the save-failed toast.
			                      folder.mkdirs();
			                  }
			                  File file = new File(folder, fileName);
			                  OutputStream os = new FileOutputStream(file);
			                  // Always encodes JPEG at quality 100 whatever the source format, and
			                  // closes the stream before the result is reported.
			                  boolean result = loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, os);
			                  os.close();
			                  if(result){
								  context.showToast("已保存到："+file.getPath());
							  }else{
								  context.showToast("保存失败");
							  }
			                  System.out.println("DetailHandler downloadImage onLoadComplete result : " + result + "  " + file.getPath());
			    	 } catch (MalformedURLException e) {
						e.printStackTrace();
						// A malformed URL gets the same save-failed toast as a file write error.
						context.showToast("保存失败");
			    	 } catch (IOException e) {
								e.printStackTrace();
								context.showToast("保存失败");
					}

			    	super.onLoadingComplete(imageUri, view, loadedImage);
			        
			    }
			   
				  
				  });
		} catch (Exception e) {
			// Only exceptions thrown while starting the load land here; failures during loading
			// arrive through onLoadingFailed.
			e.printStackTrace();
		}
	    
	  }
	
}

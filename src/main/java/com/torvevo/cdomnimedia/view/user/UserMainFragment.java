/*
 * Shows the user's account page, switching between a logged-out layout with a login button and a
 * logged-in layout with photo and nickname, depending on whether the shared User singleton reports
 * a login. Row taps open the login, account, settings, collection, history and download screens.
 * The login and account screens report back through onActivityResult, which re-renders the page. A
 * receiver registered in onCreateView and removed in onDestroyView refreshes user info when
 * "cn.abel.action.broadcast" arrives, and onResume re-renders on each return to the page.
 */
package com.torvevo.cdomnimedia.view.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.SharedUser;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.SharedPreferencesHelper;
import com.torvevo.cdomnimedia.utils.UserKeeper;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.download.MyDownLoadActivity;
import com.torvevo.cdomnimedia.view.histroy.HistoryActivity;
import com.torvevo.cdomnimedia.view.mycollect.MyCollectActivity;

public class UserMainFragment extends BaseFragment implements View.OnClickListener,ImageLoaderInterface{
	public static final String ACTION_LOGIN_SUCCESS="action_login_success";
	private Context mContext;
	private TextView titleText,loginButton,userName;
	private ImageButton titleBack;
	private RelativeLayout mdszView,mdscView,lsjlView,
	xxglView,mdxzView,unLoginLayout,loginedLayout;
	private ImageView photo,photo2;
	
	private SharedPreferencesHelper sp;
	private User user;
	public SharedUser sharedUser;
	public UserKeeper userKeeper;
	
	/**
	 * Created once with the fragment but registered each time the view is built, so onDestroyView
	 * must unregister this same instance through the same mContext.
	 */
	MyBroadcastReciver myBroadcastReciver=new MyBroadcastReciver();
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext=getActivity();
		View v=layoutInflater.inflate(R.layout.activity_myinfo,null);
		sp=new SharedPreferencesHelper(getActivity(), "ChangDe");
		
		unLoginLayout=(RelativeLayout) v.findViewById(R.id.unlogin);
		loginButton=(TextView) v.findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);
		photo=(ImageView) v.findViewById(R.id.photo);
		
		loginedLayout=(RelativeLayout) v.findViewById(R.id.logined);
		photo2=(ImageView) v.findViewById(R.id.photo2);
		userName=(TextView) v.findViewById(R.id.userName);
		
		lsjlView=(RelativeLayout) v.findViewById(R.id.historyRecord);
		mdscView=(RelativeLayout) v.findViewById(R.id.myCollect);
		mdxzView=(RelativeLayout) v.findViewById(R.id.myDownload);
		mdszView=(RelativeLayout) v.findViewById(R.id.mySetting);
		xxglView=(RelativeLayout) v.findViewById(R.id.messageManager);
		xxglView.setOnClickListener(this);
		lsjlView.setOnClickListener(this);
		mdscView.setOnClickListener(this);
		mdxzView.setOnClickListener(this);
		mdszView.setOnClickListener(this);
		
		titleBack=(ImageButton) v.findViewById(R.id.activity_back_button);
		titleBack.setVisibility(View.GONE);
		titleText=(TextView) v.findViewById(R.id.activity_title_text_view);
		titleText.setText("我的张家港");
		
		
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		mContext.registerReceiver(myBroadcastReciver, intentFilter);
		

		// user is the shared singleton, the same object read by initUserState, initUserInfo and
		// the receiver, so changes made to it elsewhere appear on the next render.
		user=User.getInstance();
		sharedUser=new SharedUser(getActivity());
		userKeeper=new UserKeeper(getActivity());
		sharedUser.readUserInfo();
		initUserState();
		Log.d("kkkkkk", "我来了哈2");
		return v;
	}
	
	@Override
	public void onDestroyView() {
		mContext.unregisterReceiver(myBroadcastReciver);
		super.onDestroyView();
	}
	
	/**
	 * Both branches end in initUserInfo, so photo2 and userName are bound from user even while the
	 * logged-out layout is showing.
	 */
	private void initUserState(){
		if(user.isLogined()){
			unLoginLayout.setVisibility(View.GONE);
			loginedLayout.setVisibility(View.VISIBLE);
			xxglView.setVisibility(View.VISIBLE);
			initUserInfo();
		}
		else{
			unLoginLayout.setVisibility(View.VISIBLE);
			loginedLayout.setVisibility(View.GONE);
			xxglView.setVisibility(View.GONE);
			initUserInfo();
		}
	}
	@Override
	public void onResume() {
		
		super.onResume();
		// Re-renders on every resume, so a login or logout made on another screen shows when the
		// user comes back; on first display this runs right after onCreateView has already
		// rendered once.
		initUserState();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields. Only the login screen (request
		// code 1) and the xxglView screen (request code 2) are started for a result, and those are
		// the two codes onActivityResult handles.
		Intent intent=new Intent();
		if(v==loginButton){
			intent.setClass(getActivity(), UserLoginActivity.class);
			startActivityForResult(intent, 1);
		}
		else if(v==xxglView){
			intent.setClass(getActivity(), AccountActivity.class);
			startActivityForResult(intent, 2);
		}
		else if(v==mdszView){
			intent.setClass(getActivity(), MySettingActivity.class);
			startActivity(intent);
		}
		else if(v==mdscView){
			Intent intentcollect=new Intent(getActivity(),MyCollectActivity.class);
			startActivity(intentcollect);
		}
		else if(v==lsjlView){
			Intent intenthistroy=new Intent(getActivity(),HistoryActivity.class);
			startActivity(intenthistroy);
		}
		else if(v==mdxzView){
		Intent	intentdownload=new Intent(getActivity(),MyDownLoadActivity.class);
			startActivity(intentdownload);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. For request 1 the returned User is read from
		// the extra keyed "12"; for request 2 the page is re-rendered from the singleton.
		if(resultCode==getActivity().RESULT_OK){
			if(requestCode==1){
				// This local shadows the field and only carries the returned account into
				// onLoginSuccess.
				User user=(User) data.getSerializableExtra("12");
				onLoginSuccess(user);
			}
			else if(requestCode==2){
				initUserState();
			}
		}
	}
	/**
	 * 登录成功后调用的方法
	 * @param user
	 */
	private void onLoginSuccess(User user){
		// Switches to the logged-in layout at once. initUserInfo then renders from the field user,
		// the singleton, not from the parameter, right after execute() returns.
		unLoginLayout.setVisibility(View.GONE);
		loginedLayout.setVisibility(View.VISIBLE);
		xxglView.setVisibility(View.VISIBLE);
		
		new GetUserInfo(user.getUserId(),getActivity()).execute();
		Log.d("GetUserInfo", user.toString());
		
		initUserInfo();
	}
	
	private void initUserInfo(){
		Log.d("kkkkkkkk", "我来了哈");
		photo2.setTag(user.getPhotoUrl());
		imageLoader.displayImage(user.getPhotoUrl(), photo2, optionsPhoto);
		userName.setText(user.getUsernikename());
	}
	
	class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context mContext, Intent intent) {
			// Starts GetUserInfo for the singleton's current user id, then re-renders photo and
			// nickname from the singleton straight away.
			if(intent.getAction().equals("cn.abel.action.broadcast")){
				new GetUserInfo(user.getUserId(),getActivity()).execute();
				initUserInfo();
			}
		}
		
	}
	
	
}

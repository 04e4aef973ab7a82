/*
 * Sets up app-wide services when the process starts and exposes them through static accessors: a
 * database helper, the map engine manager, a location client, the image loader and FinalBitmap.
 * onCreate stores the instance first, then starts each service in a fixed order. A location fix
 * flows from the client's callback into the static cache fields (mLocation, alat, alng) and then
 * to the listener last passed to requestLocation. requestLocation serves the cached fix if it is
 * younger than refreshInterval, and otherwise starts the client.
 */
package com.torvevo.cdomnimedia.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torvevo.cdomnimedia.database.SQLiteOpenHelper;

import net.tsz.afinal.FinalBitmap;

public class MyApplication extends Application {
    
    private static final String TAG = "ZhangJiaGangApplication";
    private static MyApplication mInstance = null;
    private static SQLiteOpenHelper dbHelper;
    
    public static MyApplication getInstance() {
        return mInstance;
    }

    public void onCreate() {
        // Set before anything else because MyGeneralListener reaches back through getInstance() to
        // update m_bKeyRight when the map manager reports its permission state.
        mInstance = this;
        initDatabase();
        initEngineManager(getApplicationContext());
        // Must run before requestLocation or stopLocationClient, which both use the
        // mLocationClient created here.
        initBaiduMap();
        initImageLoader();
        FrontiaApplication.initFrontiaApplication(this);
        finalBitMap = FinalBitmap.create(this);
        super.onCreate();
    }
    
    public BMapManager mBMapManager = null;
    /**
     * Starts true and is overwritten by MyGeneralListener, which sets it true only when the
     * permission callback reports 0.
     */
    public boolean m_bKeyRight = true;
    public static final String strKey = "YOUR_BAIDU_MAP_KEY";
    
    /**
     * Latitude and longitude of the last accepted fix; both stay 0 until onReceiveLocation accepts
     * one.
     */
    public static double alat = 0 ;
    public static double alng =0 ;
    
    /**
     * @Fields mLocationClient : 百度地图
     */
    public LocationClient mLocationClient = null;
    public LocationClientOption option = null;
    /**
     * @Fields mLocation : 人当前的位置缓存
     */
    public static BDLocation mLocation = null;
    /**
     * @Fields lastRefreshTime : 位置的最后刷新时间
     */
    private long lastRefreshTime;
    /**
     * @Fields finalBitMap : finalBitMap
     */
    public static FinalBitmap finalBitMap = null;
    /**
     * @Fields refreshInterval : 位置的刷新间隔10秒更新一次
     */
    private int refreshInterval = 10000;
    
    public static class MyGeneralListener implements MKGeneralListener {
        
        @Override
        public void onGetNetworkState(int iError) {
            // Only codes 2 and 3 are logged; every other network state is ignored.
            if (iError == 2) {
                Log.i(TAG, "您的网络出错啦！");
            }
            else if (iError == 3) {
                Log.i(TAG, "输入正确的检索条件！");
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            if (iError !=  0) {
                MyApplication.getInstance().m_bKeyRight = false;
            } else {
                MyApplication.getInstance().m_bKeyRight = true;
            }
        }
    }
    
    /**
     * public void initBaiduMap() 初始化百度定位
     * 
     * @Title: initBaiduMap
     */
    public void initBaiduMap() {
        option = new LocationClientOption();
        //不使用gps
        option.setOpenGps(false);
        //返回的定位结果坐标系
        option.setCoorType("bd09ll"); 
        //返回地址信息
        option.setAddrType("all");
        //发起定位请求的间隔，单位ms
        option.setScanSpan(3000); 
        //不使用缓存定位
        option.disableCache(true);
        
        // Once started, the client keeps delivering fixes every 3000 ms until stopLocationClient
        // stops it, so the listener below can fire many times after a single request.
        mLocationClient = new LocationClient(this.getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceivePoi(BDLocation location) {
                
            }
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes that fail isAvailableLocation are dropped silently, so the cache and its
                // timestamp keep their old values.
                if (location != null && isAvailableLocation(location)) {
                    mLocation = location;
                    alat = location.getLatitude();
                    alng = location.getLongitude();
                    lastRefreshTime = System.currentTimeMillis();
                    Log.i(TAG, "使用最新位置  " + lastRefreshTime + " " + location);
                    // Forwards to the listener from the most recent requestLocation call; before
                    // the first call this is null and nothing is forwarded.
                    if (bdLocationListener != null) {
                        bdLocationListener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
    
    /**
     * BDLocationListener bdLocationListener
     * 
     * @Fields bdLocationListener
     */
    private BDLocationListener bdLocationListener;
    
    /**
     * @param context
     * @return 返回类型 void
     * @Title: initEngineManager
     * @Description: 权限检验，初始化百度地图
     */

    public void initEngineManager(Context context) {
        // An existing manager is reused, but init is still attempted on every call, and start runs
        // only when init returns true.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        } else {
            Log.i("wh", "BMapManager  不为空!");
        }
        if (!mBMapManager.init(strKey, new MyGeneralListener())) {
            Log.i("wh", "BMapManager  初始化错误!");
        } else {
            mBMapManager.start();
            Log.i("wh", "BMapManager  初始化正确!");
        }
    }
    
    /**
     * @Title: requestLocation
     * @Description: 请求用户的当前定位信息
     */
    public void requestLocation(BDLocationListener listener) {
        // Each call replaces the previous listener, so later fixes from the running client go only
        // to the newest caller.
        this.bdLocationListener = listener;
        // The cache is used when the last accepted fix is younger than refreshInterval. With
        // lastRefreshTime 100000 and now 105000, 95000 < 100000, so the cached location is
        // delivered at once. At now 112000, 102000 is not below 100000, so a new fix is requested.
        if (((System.currentTimeMillis() - refreshInterval) < lastRefreshTime) && isAvailableLocation(mLocation)) {
            bdLocationListener.onReceiveLocation(mLocation);
            Log.i("wh", "使用缓存位置"+lastRefreshTime+" "+mLocation);
        } else {
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
    }
    
    /**
     * @Title: stopLocationClient
     * @Description: 停止定位服务
     * @return void
     */
    public void stopLocationClient() {
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }
    /**
     * @param bdLocation
     * @return 返回类型 boolean
     * @Title: isAvailabelLocation
     * @Description: 判断传入的百度位置对象的有效性
     */
    private boolean isAvailableLocation(BDLocation bdLocation) {
        // A fix counts only when it exists, has nonzero latitude and longitude, and carries a
        // non-empty address string.
        return bdLocation != null && 
                bdLocation.getLongitude() != 0.0 && 
                bdLocation.getLatitude() != 0.0 && 
                !TextUtils.isEmpty(bdLocation.getAddrStr());
    }
    
    private void initImageLoader(){

        // The memory cache is capped at 4 * 1024 * 1024 = 4194304 bytes and loader threads run at
        // NORM_PRIORITY - 2 (5 - 2 = 3). Disc-cache file names are MD5 hashes of the image URI,
        // and tasks run first in, first out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().memoryCacheSize(4 * 1024 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.FIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public static SQLiteOpenHelper getDatabaseHelper(){
        return dbHelper;
    }

    private void initDatabase(){
        // If the constructor throws, the trace is printed and dbHelper stays null, so
        // getDatabaseHelper then returns null.
        try {
            dbHelper = new SQLiteOpenHelper(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

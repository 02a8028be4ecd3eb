/*
 * Application subclass that, when the platform creates the process, sets up shared services and
 * then exposes them through static fields and accessors. onCreate publishes itself as instance,
 * caches a layout inflater, the SharedPreferences file named by SHARENAME and a ShowToast, starts
 * the image loader, the web API, JPush, crash reporting and the chat helper, and makes the photo
 * folder. The static getters and showPormpt read what onCreate stored, so they return null or fail
 * if used before it runs. Login name, password, contacts and logout all pass straight through to
 * the single static DemoHXSDKHelper.
 */
package com.bc.ggj.parent.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;

import cn.jpush.android.api.JPushInterface;

import com.bc.ggj.parent.chat.chatui.DemoHXSDKHelper;
import com.bc.ggj.parent.chat.chatui.domain.User;
import com.bc.ggj.parent.util.ShowToast;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.easemob.EMCallBack;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseApplication extends Application{
    /**
     * Set to the live application in onCreate; getInstance only builds an object of its own while
     * this is still null.
     */
    public static BaseApplication instance;
    /**
     * Static so getSharedPreferences can hand it out without an instance; null until onCreate
     * runs.
     */
    private static SharedPreferences mSharePreference;// 存储用户信息
    private static LayoutInflater mInflater;
    private Context mContext;
    /**
     * Used by showPormpt and built in onCreate from this application, so prompts before then meet
     * a null field.
     */
    private static ShowToast toast;
    /**
     * SHARENAME names the preferences file opened in onCreate; this class reads none of the other
     * five key strings itself.
     */
    public static String SHARENAME = "sharename";
    public static String PARENTNAME = "parentname";
    public static String PARENTID = "parentid";
    public static String NICKNAME = "nickname";
    public static String TELEPHONE = "telephone";
    public static String PORTRAIT = "portrait";
    /**
     * Evaluated once when the class loads: the external storage root plus /parent, which onCreate
     * creates as the photo folder. It is a different folder from Constants.Config.SD_SAVEDIR,
     * which ends in /ggj.
     */
    public static final String SD_SAVEDIR = Environment.getExternalStorageDirectory()+"/parent";
    protected Gson gson;
    
    public static String currentUserNick = "";
    /**
     * One helper per process, created at class load; onCreate calls its onInit, and every chat
     * accessor below delegates to it.
     */
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

    /**
     * Returns the object onCreate stored; only if onCreate has not yet run does it construct a new
     * BaseApplication and keep that.
     */
    public static BaseApplication getInstance() {
        if (null == instance) {
            synchronized (BaseApplication.class) {
                instance = new BaseApplication();
            }
        }
        return instance;
    }
    
	@Override
	public void onCreate() {
		super.onCreate();
		// Published first so that anything the later setup steps reach through getInstance sees
		// this object.
		instance = this;
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 获取LAYOUT_INFLATER_SERVICE
		mSharePreference = getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
		mContext = this;
		toast = new ShowToast(this);
		gson = new Gson();
		initImageLoader(this);//异步图片加载类初始化
		// Must follow the mContext assignment, because it receives that field.
		GGLAPI.getInstance().init(mContext);
		
		File PHOTO_DIR = new File(SD_SAVEDIR);  
		// mkdirs returns false when the folder already exists or cannot be made; the result is not
		// checked, so start-up goes on either way.
		PHOTO_DIR.mkdirs();// 创建照片的存储目录  
		
		JPushInterface.setDebugMode(false); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     			// 初始化 JPush
        
        
        /**
		 * 注册崩溃报告
		 */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false); 
        // 调用DemoHelper的初始化方法
        hxSDKHelper.onInit(mContext);
	}
	
	
	/**
	 * Only logs when the inflater is missing and still returns null, so callers must expect null
	 * before onCreate.
	 */
	public static LayoutInflater getLayoutInflater() {
        if(mInflater == null) {
            Log.e("ad", "huai ***** in back mInflater is null");
        }
        return mInflater;
    }
	
	public Context getContext() {
		return mContext;
	}
	
	public static SharedPreferences getSharedPreferences() {
		return mSharePreference;
	}
	/**
	 * 判断号码是否符合要求
	 * @param mobiles
	 * @return
	 */
    public boolean isMobileNO(String mobiles){
    	// Accepts exactly eleven digits whose first two are 13, 14, 15, 17 or 18: a 15 followed by
    	// nine digits matches, while a number starting 16 or only ten digits long does not. A null
    	// argument throws NullPointerException.
    	Pattern p = Pattern
        .compile("^(13|15|17|18|14)\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
	/**
	 * Only forwards the text to the shared ShowToast, so onCreate must have run first.
	 */
	public static void showPormpt(String content){
		toast.setText(content);
	}
	public void handleError(String error){
		// The code arrives as text, so a non-numeric string throws NumberFormatException here. -9
		// and -99 give the same message, and unlisted codes such as -1 show nothing.
		switch (Integer.parseInt(error)) {
		case -13:
			showPormpt("此手机号未注册");
			break;
		case -12:
			showPormpt("此手机号已注册");
			break;
		case -9:
			showPormpt("服务器未知错误");
			break;
		case -8:
			showPormpt("验证码发送失败");
			break;
		case -4:
			showPormpt("用户名密码错误");
			break;
		case -3:
			showPormpt("SIGN 错误");
			break;
		case -99:
			showPormpt("服务器未知错误");
			break;

		default:
			break;
		}
	}
	/**
     * 获取当前年份
     */
    public int getCurrentYear() {
    	// Uses the device's default time zone, so near the turn of the year the result follows
    	// local time.
    	Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }
    /**
	 * 初始化ImageLoader
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// Loader threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3; LIFO loads the most recently
		// queued image first; only one size per image stays in memory; disc cache files are named
		// by the MD5 of the image URI; the memory cache gets 30% of available memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .denyCacheImageMultipleSizesInMemory()
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .memoryCacheSizePercentage(30)
        .writeDebugLogs()
		.build();
		// ImageLoader is a process-wide singleton, so this init has to happen before any image is
		// displayed.
		ImageLoader.getInstance().init(config);
	}
	
	 
    /**
     * Contacts, login name and password all live in the static helper, so these accessors share
     * one state across the process.
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);

    }

    /**
     * 获取当前登陆用户名
     *
     * @return
     */
    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    /**
     * 获取密码
     *
     * @return
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置用户名
     *
     * @param username
     */
    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    /**
     * 设置密码
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 退出登录
     *
     * @param emCallBack 回调函数
     */
    public void logout(final EMCallBack emCallBack) {
        // The callback goes straight to the helper, which decides when it fires.
        hxSDKHelper.logout(emCallBack);
    }

}

package com.dravalix.fanxian;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.dravalix.fanxian.dk.ThirdPartDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's activity: the engine's view with the cover over it until the player has signed in.
 */
public class FanXian extends Activity {
	public static Context context;
	public static ImageView s_coverImageView;
	public static String sdcardPath;
	public static String sdRoot = "/fanxian/res/";
	/** "name,uid,token" of the signed-in player, read by the game's native side. */
	public static String s_loginResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		sdcardPath = Environment.getExternalStorageDirectory().getPath();
		setContentView(new Cocos2dxGLSurfaceView(this));
		// The cover lies over the game view, in the content FrameLayout that C2Java.openWeb uses.
		s_coverImageView = new ImageView(this);
		s_coverImageView.setImageResource(R.drawable.cover);
		s_coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addContentView(s_coverImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		UnCaughtException.getInstance().init(this);
		BDGameSDKSetting setting = new BDGameSDKSetting();
		setting.setOrientation(com.dravalix.fanxian.dk.Utils.getOrientation(this));
		BDGameSDK.init(this, setting, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				if (resultCode == 0) {
					ThirdPartDK.getInstance(FanXian.this).doSdkLoginDK();
				}
			}
		});
	}

	public static void startGame(String res) {
		s_loginResult = res;
		s_coverImageView.setVisibility(View.GONE);
	}

	/** The active network's type, or -1 when none is available. */
	public static int getConnectedType() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isAvailable() ? info.getType() : -1;
	}

	/** MB of memory the system has available. */
	public static long getSystemFreeMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info.availMem / 1024 / 1024;
	}

	/** MB of heap this process uses. */
	public static long getUseMemoryBySelf() {
		Runtime runtime = Runtime.getRuntime();
		return (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
	}
}

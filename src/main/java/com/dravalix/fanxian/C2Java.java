/*
 * Static helpers give the game access to the Baidu game SDK (logout, restart, exit), an in-app web
 * overlay, network and device details, and crash reporting. Most calls go through the shared
 * FanXian.context, and the web overlay's views live in static fields that are built once and
 * reused. On a native crash, onNativeCrashed clears the Log folder, saves a PNG of the GL surface
 * through captureCrashScreen and savePixelsOnScreen, and writes the last 500 logcat lines to a
 * timestamped file. It then has printInfos append device and version details to that file.
 */
package com.dravalix.fanxian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.gamesdk.BDGameSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class C2Java {
	
	public C2Java( ){
		
	}
	static Context g_context;
	/**
	 * Stores the context in g_context, which only CancleCount reads here.
	 */
	public static void getContext(Context context){
		g_context = context;
	}
    public static void CancleCount() {
    	if (g_context != null) {
        }
    }
    public static void changeCount() {
    }
	public static void hideSprite(){
		// Logout is called only while a session is active.
		if (BDGameSDK.isLogined()) {
			BDGameSDK.logout();
		}
	}
	/**
	 * Destroys the SDK, relaunches this package's own launch intent with CLEAR_TOP, and only then
	 * kills the current process, so the new start begins in a fresh process.
	 */
	public static void restartGame() {
		BDGameSDK.destroy();
		Intent i = FanXian.context.getPackageManager().getLaunchIntentForPackage( FanXian.context.getPackageName() ); 
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		FanXian.context.startActivity(i);
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	/**
	 * Created on the first openWeb call; the close button hides both views instead of removing
	 * them, so later calls reuse them.
	 */
	static WebView s_webView;
	static Button s_closeButton;
	/**
	 * Builds and changes the views on the UI thread, as Android requires. Both views are added to
	 * the parent of FanXian.s_coverImageView, which must be a FrameLayout or the cast fails.
	 */
	public static void openWeb(final String url) {
		final Activity a = (Activity)FanXian.context; 
		a.runOnUiThread(new Runnable() { 
            public void run() { 
        		if (s_webView == null) {
        			s_webView = new WebView(FanXian.context);
            		ViewGroup.LayoutParams vg = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            		s_webView.setLayoutParams(vg);
        			WebSettings webSettings = s_webView.getSettings();
        			webSettings.setJavaScriptEnabled(true);
        			webSettings.setSavePassword(false);
        			webSettings.setSaveFormData(false);
        			webSettings.setSupportZoom(true);	
        			s_webView.setWebChromeClient(new WebChromeClient());
        			s_webView.setWebViewClient( new WebViewClient(){
        				@Override
        				public boolean shouldOverrideUrlLoading(WebView view, String url){
        					// Keeps followed links inside this same WebView.
        					view.loadUrl(url);
        					return false;
        				}
        			});
        			s_webView.requestFocus(View.FOCUS_DOWN);
        			FrameLayout layout = (FrameLayout)FanXian.s_coverImageView.getParent();
        			layout.addView(s_webView);
        			
        			/*关闭窗口按钮*/
        			s_closeButton = new Button(FanXian.context);
        			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					s_closeButton.setLayoutParams(layoutParams);
					s_closeButton.setText("X");
        			// The button is added after the WebView, so in the FrameLayout it draws above
        			// it, at the default top-start position.
        			layout.addView(s_closeButton);
        			s_closeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Hides the views rather than removing them, so s_webView stays
							// non-null and the next openWeb takes the reshow branch.
							s_webView.setVisibility(View.GONE);
							s_closeButton.setVisibility(View.GONE);
						}
        			});
        		} else {
        			s_webView.setVisibility(View.VISIBLE);
        			s_closeButton.setVisibility(View.VISIBLE);
        		}
    			// Runs on both the create and the reshow path, so every call loads the given url.
    			s_webView.loadUrl(url);
            } 
		});
	}
	public static void exitGame() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
    /**
     * Returns false for a null context or when there is no active network. It returns true only
     * when the active network reports itself available.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    public static String getMacAddress(){
		WifiManager wifi = (WifiManager) FanXian.context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		if(macAddress == null)
		{
			// Without a MAC the current time in milliseconds is returned, so this value differs
			// from call to call.
			macAddress = String.valueOf(System.currentTimeMillis());
		}
		return macAddress;
	}
	
	public static String getIMEI(){
    	TelephonyManager telephonyManager = (TelephonyManager) FanXian.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String imei = telephonyManager.getDeviceId();
    	if (imei == null) {
    		// When there is no device ID, this falls back to the MAC and then to the time string.
    		imei = getMacAddress();
    	}
    	return imei;
	}
	
	public static int getUsedSdcardSpace(){
		// The size is cast to int, which truncates it.
		return (int) Utils.getInstance(FanXian.context).getUsedSdcardSize();
	}
	
	/**
	 * Codes 1 to 5 select a field; for example, n=3 gives Build.MODEL. Any other code returns "".
	 */
	public static String getPhoneState(int n){
		String info = "";
		switch (n) {
		case 1:
			info = Build.CPU_ABI;
			break;
		case 2:
			info = Build.VERSION.RELEASE;
			break;
		case 3:
			info = Build.MODEL;
			break;
		case 4:
			info = "" + Utils.getInstance(FanXian.context).getSdcardNumber();
			break;
		case 5:
			info = "" + Utils.getInstance(FanXian.context).getUsedSdcardSize();
			break;
		default:
			break;
		}

		return info;
	}
    public static void onNativeCrashed(){
    	
    	Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = sdf.format(cal.getTime());  
    	// Names the file "log-" plus a 14-digit timestamp inside the Log folder under
    	// sdcardPath+sdRoot.
    	File logFile = new File(FanXian.sdcardPath + FanXian.sdRoot + "Log/log-" + timestamp);
    						logFile.getParentFile().mkdirs();
    						// Deletes every file already in the Log folder, so only this crash's
    						// log and screenshot remain.
    						File[] files = logFile.getParentFile().listFiles();
    						if(files != null){
    							for (File file : files) {
									file.delete();
								}
    						}
    						
    						// Takes the screenshot before the slow logcat dump, saving it beside
    						// the log as crash<timestamp>.png.
    						captureCrashScreen(logFile.getParent() + "/crash" + timestamp + ".png");
    						
    						 RuntimeException exception= new RuntimeException("crashed here (native trace should follow after the Java trace)");
    						 // Prints a Java stack trace, so the log shows where the crash was
    						 // reported.
    						 exception.printStackTrace();
    						 Process logcat;
    						 try {
    							// -d dumps the buffer and exits, -t 500 limits it to the last 500
    							// lines, and -v threadtime adds time and thread IDs.
    							logcat=Runtime.getRuntime().exec(new String[]{ "logcat", "-d", "-t", "500", "-v", "threadtime"  });
    							InputStreamReader reader=new InputStreamReader(logcat.getInputStream());
    							
    							BufferedReader rBReader = new BufferedReader(reader);
    							String temp;
    							StringBuffer infoLog = new StringBuffer();
    							// Reading stops at end of stream, which comes once the -d dump
    							// finishes.
    							while ((temp=rBReader.readLine())!=null) {
    								infoLog.append(temp).append("\n");								
								}
    							// Kills logcat if it still runs and closes its three pipes.
    							logcat.destroy();
    							try {
									// Overwrites the log file with the dump; printInfos then
									// appends to the same path.
									FileOutputStream fos = new FileOutputStream(logFile);
									fos.write(infoLog.toString().getBytes());
									fos.flush();
									fos.close();
									printInfos(logFile.getPath());
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
    	
    							Log.e("", infoLog.toString());
    							
    						} catch (IOException e) { 
    							e.printStackTrace();
    						}
    
    	
    }
    public static void printInfos(String writepath){
    	File file;
		try {
			file = new File(writepath);

			// Opens the file in append mode, keeping the logcat text already written.
			FileOutputStream fos = new FileOutputStream(file, true);
			
			fos.write(("MAC:  " + getMacAddress() + "\n").getBytes());
			
			fos.write(("Net work type : " + FanXian.getConnectedType() + "\n").getBytes());
			
			fos.write(("Avaliable Memory: " + FanXian.getSystemFreeMemory() + "\n").getBytes());
			
			fos.write(("Used Memory:  " + FanXian.getUseMemoryBySelf() + "\n").getBytes());
			
			// localVersion.xml is looked up in the parent directory of sdcardPath+sdRoot, and its
			// lines are copied verbatim.
			File localVersionXML = new File(new File(FanXian.sdcardPath + FanXian.sdRoot).getParent() + "/localVersion.xml");
			if (localVersionXML.exists()) {
				String temp;
				BufferedReader rBReader = new BufferedReader(new FileReader(localVersionXML));		
				while((temp = rBReader.readLine()) != null){
					fos.write((temp + "\n").getBytes());
				}
				rBReader.close();
			}
			
			File[] files = localVersionXML.getParentFile().listFiles();
			for (File file2 : files) {
				// The note is written once, for the first file whose name contains
				// "RecourceVersion".
				if (file2.getName().contains("RecourceVersion")) {
					fos.write("RecourceVersion file exist, that means download or parse this file failed".getBytes());
					break;
				}
			}
			
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

    }
    public static void captureCrashScreen(String path){
    	Rect rect = new Rect(); 
        // The visible rectangle of the GL view gives the capture size; its origin is not used.
        Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView.getLocalVisibleRect(rect);  

		savePixelsOnScreen(0, 0, rect.right - rect.left, rect.bottom - rect.top, Cocos2dxRenderer.g_Gl10, path);

    }
	public static Bitmap savePixelsOnScreen(int x, int y, int w, int h,
			GL10 gl, String path) {

		// b holds y+h full rows as read, and bt holds the h rows of the final image.
		int b[] = new int[(y + h) * w];
		int bt[] = new int[w * h];

		IntBuffer ib = IntBuffer.wrap(b);

		ib.position(0);

		// Reads from row 0 up to y+h, so only the first h rows of b are copied below.
		gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

		// 修复画面颠倒
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int pix = b[i * w + j];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				// Swaps bits 16–23 with bits 0–7 and keeps alpha and green, e.g. 0x11223344
				// becomes 0x11443322.
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				// GL rows start at the bottom, so row i goes to row h-i-1; with h=4, row 0 lands
				// in row 3.
				bt[(h - i - 1) * w + j] = pix1;
			}

		}

		Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);

		File screenShotFile = new File(path);
		try {
			// 保存文件

			FileOutputStream fos = new FileOutputStream(screenShotFile);
			// PNG is lossless, so the quality value 90 has no effect. If writing fails the bitmap
			// is still returned.
			sb.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		} catch (IOException e) {

		}
		return sb;
	}

}

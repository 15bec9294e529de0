/*
 * Installs a process-wide crash handler that writes each uncaught throwable's text to a
 * timestamped file under the app's external storage root, then passes the throwable on to the
 * handler that was installed before it. getInstance lazily creates the singleton. On that first
 * call it also sets up ThirdPartDK, starts DumpUploadServer with the same storage root, and calls
 * TalkingData.init. FanXian.context and the storage paths must already be set. init must then be
 * called so the handler is actually registered.
 */
package com.dravalix.fanxian;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UnCaughtException implements Thread.UncaughtExceptionHandler  
    {  
      
    /** 系统默认的UncaughtException处理类  */  
    private Thread.UncaughtExceptionHandler mDefaultHandler;  
      
    private static UnCaughtException instance;  
      
    public static UnCaughtException getInstance()   
    {
		// Only the first call creates the instance and runs the side effects; later calls just
		// return the stored object.
		if (instance == null) {
			instance = new UnCaughtException();
			com.dravalix.fanxian.dk.ThirdPartDK.getInstance(FanXian.context);
			Intent dumpServiceIntent = new Intent(FanXian.context,DumpUploadServer.class);
			// The upload service gets the same root directory that crash logs are written under,
			// passed as the "uploadSdcard" extra.
			String uploadDfsSdcard = FanXian.sdcardPath + FanXian.sdRoot;
			dumpServiceIntent.putExtra("uploadSdcard",uploadDfsSdcard);
			FanXian.context.startService(dumpServiceIntent);
			TalkingData.init();
		}
		return instance;
    }  
  
      
    public void init(Context context)    {  
        // The previous handler is read before this object replaces it, so uncaughtException has
        // something to chain to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
        Thread.setDefaultUncaughtExceptionHandler(this);  
    }  
  
    @Override  
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// 1) 本地保存错误日志
		ex.printStackTrace();

		// 2) 获取出错的时间 精确到时分秒
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar calendar = Calendar.getInstance();
		// The pattern yields 14 digits with no separators, so log names sort by time, and two
		// crashes in the same second share one file name.
		String errorTime = dateFormater.format(calendar.getTime());

		try {
			FileOutputStream fos;
			File logFile = new File(FanXian.sdcardPath + FanXian.sdRoot
					+ "Log/log-" + errorTime);
			// Creates the Log directory if it is missing; the boolean result is not checked.
			logFile.getParentFile().mkdirs();
			fos = new FileOutputStream(logFile);
			// Only ex.toString() (class name and message) is written, encoded with the platform
			// default charset.
			fos.write(ex.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This call is reached even when writing the log failed, because both IO exceptions are
		// caught above.
		mDefaultHandler.uncaughtException(thread, ex);
	}
}

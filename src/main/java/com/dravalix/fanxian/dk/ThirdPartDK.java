/*
 * Wraps BDGameSDK login, payment and account-event callbacks for the game and reports their
 * results to the player with toasts. The singleton keeps the first Context it receives in a static
 * field and hands it to C2Java, and every callback uses that field. Constructing the instance
 * registers the account-switch and session-expiry listeners, and both of them restart the game
 * through C2Java. A successful login passes a comma-joined string to FanXian.startGame.
 */
package com.dravalix.fanxian.dk;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.dravalix.fanxian.C2Java;
import com.dravalix.fanxian.FanXian;
import com.dravalix.fanxian.ThirdPartSdk;

public class ThirdPartDK {
	/**
	 * Static shared state, set once in getInstance; a Context passed on any later call is ignored.
	 */
	static ThirdPartDK g_instance = null;
	static Context g_context = null;
	public static boolean  isNeedLogin = false;
	private String UserName = null;
	private AlertDialog dlg;

	public static ThirdPartDK getInstance(Context ctx)
	{
		if(g_instance == null)
		{
			// The context is stored before construction because the listeners registered in the
			// constructor show toasts with g_context.
			g_context = ctx;
			g_instance = new ThirdPartDK();
			C2Java.getContext(g_context);
		}
		return g_instance;
	}
	public Context getContext()
	{
		return g_context;
	}
	/**
	 * Implemented in native code; there is no Java body.
	 */
	public native static void logout();

	public ThirdPartDK()
	{
		setSuspendWindowChangeAccountListener();
		setSessionInvalidListener();
	}
	public void doSdkLoginDK()
	{
		// The SDK reports the result asynchronously through onResponse.
		BDGameSDK.login(new IResponse<Void>()
		{
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) 
			{
				Log.d("login","this resultCode is " + resultCode);
				String text = "";
				switch( resultCode )
				{
				case 0:
					text = "登录成功";
					String uid = BDGameSDK.getLoginUid();

					String displayName = BDGameSDK.getLoginUid();
					String accessToken = BDGameSDK.getLoginAccessToken();
					// Joined in the order display name, uid, token, with commas and no escaping,
					// so FanXian.startGame must split on commas.
					String res = displayName + "," + uid + "," + accessToken;
					FanXian.startGame(res);
					break;
					
				// Result code -21 gets an extra toast that appends a question about whether the
				// floating window was disabled.
				case -21:
					Toast.makeText(g_context, resultDesc + " 是否禁用了悬浮窗？", Toast.LENGTH_LONG).show();
					break;
				}
				// This toast runs after the switch for every result code, with text set only in
				// case 0.
				Toast.makeText(g_context, text, Toast.LENGTH_LONG).show();
			}
		});		
		
	}
	public void doSdkPayDK(String ext,int price)
	{
		// The price is multiplied by 100 and turned into a string that buildOrderInfo stores as
		// the total in cents; for example, price 6 becomes "600".
		PayOrderInfo order = buildOrderInfo(price*100+"",ext);
		if(order != null)
		{
			// Only result codes 0 and -31 produce a toast; any other code is ignored.
			BDGameSDK.pay(order, "http://pay.game.example/bd/notify", new IResponse<PayOrderInfo>(){

				@Override
				public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
					String text = "";
					switch( resultCode ) {
						case 0:
							text = "支付成功:" + resultDesc;
							Toast.makeText(g_context, text, Toast.LENGTH_LONG).show();
							break;
						case -31:
							text = "支付失败：" + resultDesc;
							Toast.makeText(g_context, text, Toast.LENGTH_LONG).show();
							break;
					}	
				}
			});			
		}
	}
	private PayOrderInfo buildOrderInfo(String amount, String ext) 
	{
		// Every order takes its serial from the static ThirdPartSdk.CP_ORDERID as it stands at
		// call time.
		String cooperatorOrderSerial = ThirdPartSdk.CP_ORDERID;
		String productName = "金币";
		String totalPriceCent = amount;
		int ratio = 1;
		String extInfo = ext;
		
        // A null or empty amount becomes "0"; a non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        if (TextUtils.isEmpty(totalPriceCent))
            totalPriceCent = "0";
        PayOrderInfo mOrderInfo = new PayOrderInfo();
        mOrderInfo.setCooperatorOrderSerial(cooperatorOrderSerial);
        mOrderInfo.setProductName(productName);
        mOrderInfo.setTotalPriceCent(Long.parseLong(totalPriceCent));
        mOrderInfo.setRatio(ratio);
        mOrderInfo.setExtInfo(extInfo);
        return mOrderInfo;
    }
	private void setSuspendWindowChangeAccountListener(){
		// Result code 0 means the account was switched, so the game shows a toast and restarts;
		// every other code does nothing.
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>(){
			
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
				String text = "";
                switch(resultCode){
                	case 0:
                		text = "账号切换，重启游戏中";
                		Toast.makeText(g_context, text, Toast.LENGTH_LONG).show();
                		C2Java.restartGame();
                		break;
                	default:
                		break;
                }
            }
        });
	}
	
    private void setSessionInvalidListener(){
        // Only result code 0 triggers the toast and the restart.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                    {
                		String text = "账号登陆时间太长，需要重新登陆，重启游戏中";
                		Toast.makeText(g_context, text, Toast.LENGTH_LONG).show();
                		C2Java.restartGame();
                    }
                    break;
                }
            }
        });
    }
    

	/**
	 * Returns true only if every character passes Character.isDigit, which also accepts non-ASCII
	 * digits. An empty string returns true and null throws NullPointerException. Each character is
	 * printed as it is checked.
	 */
	public boolean isNumeric(String str){ 
		for (int i = 0; i < str.length(); i++){   
			System.out.println(str.charAt(i));
	           if (!Character.isDigit(str.charAt(i))){ 
	        	   return false; 
	           } 
	        } 
	     return true;  
	 } 
	
}

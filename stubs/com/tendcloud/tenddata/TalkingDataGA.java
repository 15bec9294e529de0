// Stand-in for the TalkingData analytics SDK (not rebuilt here): it keeps that it was started.
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataGA {
	public static Context context;
	public static String appId, channelId;

	public static void init(Context ctx, String id, String channel) {
		context = ctx;
		appId = id;
		channelId = channel;
	}
}

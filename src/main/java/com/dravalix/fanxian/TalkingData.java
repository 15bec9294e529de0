/*
 * Starts the analytics SDK with the app's id and channel strings, using FanXian.context, so it
 * needs FanXian.onCreate to have run first.
 */
package com.dravalix.fanxian;

import com.tendcloud.tenddata.TalkingDataGA;

public class TalkingData {
	public static void init() {
		TalkingDataGA.init(FanXian.context, FanXian.context.getString(R.string.talkingdata_app_id),
				FanXian.context.getString(R.string.talkingdata_channel));
	}
}

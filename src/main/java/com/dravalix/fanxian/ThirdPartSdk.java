package com.dravalix.fanxian;

public class ThirdPartSdk {
	/** The order number that the game's native side sets before it asks to pay. */
	public static String CP_ORDERID;
}

// Stand-in for the Baidu game SDK (a sign-in and billing service, not here): the setting init takes.
package com.baidu.gamesdk;

public class BDGameSDKSetting {
	public enum Orientation { PORTRAIT, LANDSCAPE }

	public Orientation orientation;

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
}

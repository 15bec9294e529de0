// Stand-in for the Baidu game SDK (a sign-in and billing service, not here): an order to pay.
package com.baidu.platformsdk;

public class PayOrderInfo {
	public String cooperatorOrderSerial, productName, extInfo;
	public long totalPriceCent;
	public int ratio;

	public void setCooperatorOrderSerial(String serial) {
		cooperatorOrderSerial = serial;
	}

	public void setProductName(String name) {
		productName = name;
	}

	public void setTotalPriceCent(long cents) {
		totalPriceCent = cents;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setExtInfo(String ext) {
		extInfo = ext;
	}
}

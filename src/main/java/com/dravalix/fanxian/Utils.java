/*
 * Reports external storage figures for the context passed to getInstance, which builds a new
 * instance on every call.
 */
package com.dravalix.fanxian;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class Utils {
	private Context mContext;

	public static Utils getInstance(Context context) {
		Utils utils = new Utils();
		utils.mContext = context;
		return utils;
	}

	/** MB used on the external storage. */
	public long getUsedSdcardSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Used blocks times block size, then bytes to MB: with 1024 blocks, 256 free and 4096
		// bytes a block, 768 × 4096 = 3 MB.
		return (stat.getBlockCountLong() - stat.getFreeBlocksLong()) * stat.getBlockSizeLong() / 1024 / 1024;
	}

	/** How many external storage volumes are mounted. */
	public int getSdcardNumber() {
		int n = 0;
		// Entries for volumes that are not available come back null, so only the non-null ones are
		// counted.
		for (File dir : mContext.getExternalFilesDirs(null)) {
			if (dir != null) {
				n++;
			}
		}
		return n;
	}
}

/*
 * Uploads and then clears crash files: onStartCommand lists the folder named by the uploadSdcard
 * extra plus Log/, and a worker thread passes each file to upload. Each file answered with 200 is
 * deleted. A failed post is printed and its file stays in the folder. stopSelf comes after the
 * loop, so the service lives until the last file is done.
 */
package com.dravalix.fanxian;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts each file of <uploadSdcard>Log/ to the dump server off the main thread, deletes the ones
 * the server accepted, then stops.
 */
public class DumpUploadServer extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// listFiles gives null when the folder is missing, and the loop condition turns that into
		// no uploads.
		final File[] files = new File(intent.getStringExtra("uploadSdcard") + "Log/").listFiles();
		final String url = getString(R.string.dump_upload_url);
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; files != null && i < files.length; i++) {
					try {
						if (upload(url, files[i])) {
							files[i].delete();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				stopSelf();
			}
		}).start();
		// If the process dies mid-upload, the system does not restart the service by itself.
		return START_NOT_STICKY;
	}

	static boolean upload(String url, File file) throws IOException {
		// The URL-encoded file name goes in the query, so the server can store the body under the
		// same name.
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?name=" + URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		InputStream in = new FileInputStream(file);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
		// getResponseCode completes the request, and any status but 200 leaves the file in place.
		boolean accepted = conn.getResponseCode() == 200;
		conn.disconnect();
		return accepted;
	}
}

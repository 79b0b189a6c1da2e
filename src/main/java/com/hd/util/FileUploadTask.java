/*
 * The upload runs in doInBackground off the main thread and the result is delivered in
 * onPostExecute. Only the first file passed to execute is used.
 */
package com.hd.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.AsyncTask;

import com.hd.api.ApiClient;
import com.hd.callback.ResponseCallback;

/**
 * Posts one file as multipart form data to the upload address and hands the reply text to the
 * callback on the main thread ("" when the upload fails).
 */
public class FileUploadTask extends AsyncTask<File, Void, String> {
	/**
	 * Must not occur in the file bytes, because the closing line uses the same text to end the
	 * part.
	 */
	private static final String BOUNDARY = "----wiwiupload";

	private final String url;
	private final ResponseCallback callback;

	public FileUploadTask(String url, ResponseCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(File... files) {
		File file = files[0];
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// The part header ends with a blank line (two CRLFs) before the raw bytes begin.
			out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks; read returns -1 at end of file, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			// The closing delimiter is a CRLF after the data, then the boundary followed by two
			// dashes.
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.close();
			// Any status other than 200, including other 2xx codes, counts as failure and yields
			// an empty string, the same as an I/O error.
			if (conn.getResponseCode() != 200)
				return "";
			return ApiClient.readAll(conn.getInputStream());
		} catch (IOException e) {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onResponse(result);
	}
}

/*
 * Downloads an audio file on a background thread, saves it to app-private storage under a fixed
 * name and reports an integer result code to the controller on the main thread. doInBackground
 * turns each outcome into a code: 200 saves the file, 404 and other statuses fail, and a bad URL
 * or any exception has its own code.
 */
package com.welnolor;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdAudioTask extends AsyncTask<String, Integer, Integer> {
	private final String audioFileName = "audioads.mp3";

	private AdController controller;
	private Context context;

	private final int RESULT_SUCCESS = 0;
	private final int RESULT_MALFORMED_URL = 2;
	private final int RESULT_ERROR = 3;
	private final int RESULT_NOT_FOUND = 4;
	
	public AdAudioTask(AdController controller, Context context){
		this.controller = controller;
		this.context = context;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		InputStream is = null;
		HttpURLConnection conn = null;
		FileOutputStream os = null;
		
		try {
			/* forming th java.net.URL object */
	        URL url = new URL(params[0]);
	        conn = (HttpURLConnection) url.openConnection();
	        conn.setRequestMethod(AdEncryption.decrypt(""));
	        // The 5000 ms limit covers only connecting; reads have no timeout set here.
	        conn.setConnectTimeout(5000);
	        conn.connect();
	        
	        /* get response code. if 200 saves file, 404 reports not found */
	        switch (conn.getResponseCode()) {
	        case HttpURLConnection.HTTP_OK:
	        	is = conn.getInputStream();
	    		
	    		// MODE_PRIVATE replaces any earlier file of the same name, so only the latest
	    		// download is kept.
	    		os = context.openFileOutput(audioFileName, Context.MODE_PRIVATE);
				byte buffer[] = new byte[128];
				int len;
				// The copy stops when read returns -1 at end of stream, writing only the len bytes
				// actually read.
				while((len = is.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}
				try {
					is.close();
				} catch (IOException e) {
					// a failed close of the input does not fail the download
				} finally {
					// Being in finally, the output is flushed and closed even if closing the input
					// fails.
					os.flush();
					os.close();
				}
	        	break;
	        case HttpURLConnection.HTTP_NOT_FOUND:
				return RESULT_NOT_FOUND;
			default:
				return RESULT_ERROR;
	        }
		} catch (MalformedURLException e) {
		    return RESULT_MALFORMED_URL;
		} catch (IOException e) {
			return RESULT_ERROR;
		} catch (Exception e) {
			return RESULT_ERROR;
		} finally {
			// This also closes the output when the copy loop throws before the inner close is
			// reached.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// a failed close does not change the result
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		// Only the 200 path gets here, through the break.
		return RESULT_SUCCESS;
	}
	
	@Override
	protected void onCancelled() {
		AdLog.d("LBAdController", AdRequest.decode(""));
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
		// AsyncTask skips this on cancellation, so the controller then gets no result.
		controller.audioAdRetrieved(result);
	}
	  
	@Override
	protected void onPreExecute() {}

	@Override
	protected void onProgressUpdate(Integer... values) {}
}

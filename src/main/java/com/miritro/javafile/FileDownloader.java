/*
 * Copies a raw audio resource, chosen by the id given to the constructor, into a new .mp3 file at
 * the root of external storage, while a progress dialog shows the bytes copied. startDownload
 * builds the dialog on the calling thread and only then starts a worker thread running
 * downloadFile, because that thread uses dialog, progressBar and cur_val. Every view change from
 * the worker is posted with runOnUiThread. On success the dialog closes and a SettingDialog opens
 * for the saved path; on any exception showError closes it and shows a toast.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.misarex.animal_ringtone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {

	String downloadedFileName;
	Activity activity;
	TextView cur_val;
	Dialog dialog;
	ProgressBar progressBar;
	String localStoreFilePath;
	/**
	 * Both counters are written by the worker thread and read by posted runnables only when those
	 * run, so a runnable may show a larger count than existed when it was posted.
	 */
	int downloadedSize = 0;
	int totalSize = 0;
	int dwnload_file_id;

	public FileDownloader(Activity context, int file_id) {
		this.activity = context;
		this.dwnload_file_id = file_id;
	}

	public void startDownload() {
		showProgress(dwnload_file_id);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		});
		thread.start();
	}

	void downloadFile() {

		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			
			// elapsedRealtime is milliseconds since boot, which gives names such as tone123456.mp3
			// that differ between saves.
			downloadedFileName = "tone"+SystemClock.elapsedRealtime()+".mp3";
			
			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath = file.getAbsolutePath();
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = activity.getResources().openRawResource(
					dwnload_file_id); // Data Source
			// The resource is opened a second time, as a file descriptor, only to read its byte
			// length, which becomes the progress bar maximum.
			AssetFileDescriptor sampleFD = activity.getResources()
					.openRawResourceFd(dwnload_file_id);
			totalSize = (int) sampleFD.getLength();
			sampleFD.close();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBar.setMax(totalSize);
				}
			});

			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0; // number of bytes read in each pass

			// read returns -1 at end of stream, which ends the loop; each pass copies at most 1024
			// bytes.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				// Add buffer in fileoutput..
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(downloadedSize);
						// For 51200 of 204800 bytes this gives 25 percent; the KB figures use
						// integer division, so 1500 bytes shows as 1KB.
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024
								+ "KB / " + totalSize / 1024 + "KB ("
								+ (int) per + "%)");
					}
				});
			}

			fileOutput.close();
			inputStream.close();

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					new SettingDialog(activity, localStoreFilePath).showDialog();
				}
			});

		} catch (Exception e) {
			showError("Error : Please check your internet connection " + e);
		}
	}

	/**
	 * Called from the worker thread, so closing the dialog and showing the toast are posted to the
	 * UI thread.
	 */
	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	// Dialog
	void showProgress(int file_id) {

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		// Not cancelable, so only the completion or error runnable closes it.
		dialog.setCancelable(false);

		TextView text = (TextView) dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");
		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
		progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.green_progress));
	}

}

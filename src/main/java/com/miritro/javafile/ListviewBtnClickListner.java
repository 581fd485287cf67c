package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.misarex.animal_ringtone.R;

/**
 * Separate Listener for row button click. 
 */
public class ListviewBtnClickListner implements View.OnClickListener {
	
	/**
	 * One listener is made per row, and url holds a raw resource id that goes to both the player
	 * and the downloader.
	 */
	int position ;
	Activity activity;
	int url;
	private RingtonePlayer player;
	public ListviewBtnClickListner(int mediaUrl,int position,Activity activity){
		this.position = position;
		this.activity = activity;
		this.url = mediaUrl;		
	}

	@Override
	public void onClick(View v) {
		// Branching on the view id lets one instance serve both row buttons. Other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.btn_play1:			
			// Play Ringtone
			player = new RingtonePlayer(url, activity);
			player.startPlaying();
			break;
		case R.id.btn_setting1:
			// download ringtone
			FileDownloader downloadFile = new FileDownloader(activity, url);
			downloadFile.startDownload();
			break;
		default:
			break;
		}
	}
}

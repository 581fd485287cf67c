package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.misarex.animal_ringtone.R;

/**
 * Separate Listener for row button click. 
 */
public class ListviewBtnClickListner implements View.OnClickListener {
	
	/**
	 * One listener is made per row, and ringtoneId, a raw resource id, goes to both the player and
	 * the downloader.
	 */
	int position ;
	Activity activity;
	int ringtoneId;
	private RingtonePlayer player;
	public ListviewBtnClickListner(int ringtoneId,int position,Activity activity){
		this.position = position;
		this.activity = activity;
		this.ringtoneId = ringtoneId;		
	}

	@Override
	public void onClick(View v) {
		// Branching on the view id lets one instance serve both row buttons. Other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.btn_play1:			
			// Play Ringtone
			player = new RingtonePlayer(ringtoneId, activity);
			player.startPlaying();
			break;
		case R.id.btn_setting1:
			// download ringtone
			FileDownloader downloadFile = new FileDownloader(activity, ringtoneId);
			downloadFile.startDownload();
			break;
		default:
			break;
		}
	}
}

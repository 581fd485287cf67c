/*
 * Shows a list of actions for a saved audio file and carries out the one tapped: register the file
 * in MediaStore and make it the default ringtone, alarm or notification sound, open the contact
 * picker, or share the file. The path is kept in the static filePath, so each new SettingDialog
 * replaces the path that every instance uses. List positions map to actions in the order of
 * R.array.setting_dialog, and the dialog closes after any tap.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.misarex.animal_ringtone.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {

	/**
	 * Request code for the contact picker; the activity gets it back with the chosen contact in
	 * its result callback.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

	private Dialog dialog;
	private String[] optionArray;
	private Activity act;
	public static String filePath;

	public SettingDialog(Activity activity, String path) {
		act = activity;
		filePath = path;
		dialog = new Dialog(activity);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {
		dialog.setContentView(R.layout.layout_listview);
		ListView listView = (ListView) dialog.findViewById(R.id.main_grid_view);
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		listView.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, optionArray));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.parseColor("#ffffff"));
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Arguments follow the ring, notification, alarm order, so position 1 sets the alarm tone
		// and position 2 the notification tone; positions above 4 only close the dialog.
		switch (position) {
		case 0:
			useToneAs(true, false, false);
			break;
		case 1:
			useToneAs(false, false, true);
			break;
		case 2:
			useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;
		}

		dialog.dismiss();
	}

	public void shareRingtone() {

		File file = new File(filePath);
		// A file URI pointing at the path saved by the copy step.
		Uri uri = Uri.fromFile(file);
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("audio/*");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		act.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
	}

	public void contactRingtone() {
		Intent pickRingtone = new Intent(Intent.ACTION_PICK);
		// This MIME type makes the picker list contacts.
		pickRingtone.setType("vnd.android.cursor.dir/contact");
		act.startActivityForResult(pickRingtone, CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	/**
	 * @param ring
	 *            To Set as a Ringtone
	 * @param notification
	 *            To Set as a Notification Tone
	 * @param alarm
	 *            To Set as a Alarm Tone
	 ***/
	public void useToneAs(boolean ring, boolean notification, boolean alarm) {
		File audiofile = new File(filePath);
		// If the file is gone, nothing is inserted and an error toast is shown instead.
		if (audiofile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, audiofile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, audiofile.length());
			values.put(MediaStore.Audio.Media.ARTIST, "tone"+SystemClock.elapsedRealtime());
			// All three flags are stored as true whichever default is being set.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(audiofile.getAbsolutePath());
			// insert returns the URI of the new MediaStore row, and that URI is what becomes the
			// default.
			Uri newUri = act.getContentResolver().insert(uri, values);
			try {
				// Only the first true flag is applied; if all are false no default changes, yet
				// the row is still inserted and the toast still says Set.
				if (ring) {
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
					Log.i("ring_path", "" + audiofile.getAbsolutePath());

				} else if (notification) {
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION, newUri);
					Log.i("notification_path", "" + audiofile.getAbsolutePath());
				} else if (alarm) {
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
					Log.i("alarm_path", "" + audiofile.getAbsolutePath());
				}

			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
				return;
			}

			Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
		} else {
			Log.i("file path", "" + audiofile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}

	}
}

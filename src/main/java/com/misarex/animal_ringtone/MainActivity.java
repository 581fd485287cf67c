/*
 * Shows a list whose rows appear as LoadRingtonThread delivers tones through onResultLoad, which
 * appends them to an adapter that starts empty. Each row gives its Play and Set buttons a
 * ListviewBtnClickListner that carries the tone id, the position and this activity.
 * onActivityResult finishes the contact-ringtone flow begun from SettingDialog. It reads the file
 * path that SettingDialog left in its static filePath.
 */
package com.misarex.animal_ringtone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * Launcher: lists the tones that LoadRingtonThread hands on, a Play and a Set button in each row.
 */
public class MainActivity extends Activity implements ResultLoadListner {

	private ArrayAdapter<RingtoneDetails> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);
		adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.ringtone_row) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// Recycled rows are reused, but the title and both listeners are reset on every
				// call, so a reused row never keeps another tone's id.
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.ringtone_row, parent, false);
				}
				RingtoneDetails details = getItem(position);
				((TextView) row.findViewById(R.id.tv_title)).setText(details.getTitle());
				// One listener serves both buttons of the row.
				ListviewBtnClickListner listener = new ListviewBtnClickListner(details.getRingtoneid(),
						position, MainActivity.this);
				row.findViewById(R.id.btn_play1).setOnClickListener(listener);
				row.findViewById(R.id.btn_setting1).setOnClickListener(listener);
				return row;
			}
		};
		((ListView) findViewById(R.id.main_grid_view)).setAdapter(adapter);
		// The load starts only after the adapter is attached to the list, because results arrive
		// through onResultLoad into that adapter.
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... values) {
		adapter.addAll(values);
	}

	/**
	 * The contact picked in SettingDialog.contactRingtone() gets the saved tone as its ringtone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			// The ringtone is stored as a file URI built from SettingDialog's static filePath, so
			// that field must already hold the saved tone's path.
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
					Uri.fromFile(new File(SettingDialog.filePath)).toString());
			// data.getData() is the picked contact's URI, and only a RESULT_OK pick with the
			// matching request code reaches this update.
			getContentResolver().update(data.getData(), values, null, null);
			Toast.makeText(this, "Set", Toast.LENGTH_SHORT).show();
		}
	}
}

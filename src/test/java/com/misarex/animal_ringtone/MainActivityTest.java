/*
 * Robolectric tests drive MainActivity through its user flows: the first tone load, playing a row,
 * saving a row's tone through Set, and each of the five actions offered afterwards. start() makes
 * AsyncTask run inline and drains the main looper, so the list is full before every test. save()
 * clicks Set and pumps the looper until the copy ends, then returns SettingDialog's recorded path.
 * Tests then check the action dialog and the inserts and updates recorded by the shadow content
 * resolver.
 */
package com.misarex.animal_ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The app as its launcher starts it: the tone list, then each row's Play and Set. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ListView list;

	@Before
	public void start() {
		// Running tasks inline on the caller makes LoadRingtonThread's background work finish
		// during setup; without this the list would still be empty.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs the callbacks posted to the UI thread, including the published tones that
		// onResultLoad adds to the adapter.
		shadowOf(Looper.getMainLooper()).idle();
		list = activity.findViewById(R.id.main_grid_view);
	}

	private View row(int position) {
		// Passing null as the recycled view forces a fresh inflate, so each call returns a row
		// with newly attached listeners.
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks Set on a row and waits for the copy to end in the action list or a toast. */
	private String save(int position) {
		row(position).findViewById(R.id.btn_setting1).performClick();
		// Remembers the dialog the click showed; once a different dialog is the latest, the copy
		// has finished and opened the action list.
		Dialog progress = ShadowDialog.getLatestDialog();
		ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		// At most 200 rounds of 50 ms polling caps the wait near 10 s (200 × 50 ms), so a stuck
		// copy fails the assertions instead of hanging.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == progress
				&& ShadowToast.getLatestToast() == null; i++) {
			looper.poll(50);
			looper.idle();
		}
		// The path comes from SettingDialog's static field, so it reflects the last save made in
		// this process.
		return com.miritro.javafile.SettingDialog.filePath;
	}

	private ListView actions() {
		// The action dialog uses the main_grid_view id for its own ListView, so the lookup goes
		// through the latest dialog and not through the activity.
		return ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
	}

	private ShadowContentResolver resolver() {
		return shadowOf(activity.getContentResolver());
	}

	@Test
	public void startListsTwentyTonesWithPlayAndSet() {
		// The first dialog shown is the loading ProgressDialog, and it must be dismissed once
		// loading ends.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage());
		assertFalse(loading.isShowing());
		assertEquals(20, list.getCount());
		assertEquals("Animal 1", ((TextView) row(0).findViewById(R.id.tv_title)).getText());
		assertEquals("Animal 20", ((TextView) row(19).findViewById(R.id.tv_title)).getText());
		assertNotNull(row(19).findViewById(R.id.btn_play1));
		assertNotNull(row(19).findViewById(R.id.btn_setting1));
	}

	@Test
	public void playStartsTheRowsTone() {
		// Giving every source a 500 ms duration lets the shadow player be created and started
		// without a media-info error.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = shadow);
		row(2).findViewById(R.id.btn_play1).performClick();
		// Position 2 maps to ringtone_3, the same one-based offset the titles use.
		assertEquals(R.raw.ringtone_3, played[0].getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());
	}

	@Test
	public void setSavesTheRowsToneAndOffersFiveActions() throws Exception {
		File saved = new File(save(4));
		assertTrue(saved.getName().matches("tone\\d+\\.mp3"));
		try (InputStream tone = activity.getResources().openRawResource(R.raw.ringtone_5)) {
			// Byte-for-byte equality shows the copy wrote the whole raw resource for position 4,
			// which is ringtone_5.
			assertArrayEquals(tone.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}
		// Index 1 is the copy progress dialog, shown after the loading dialog at index 0; its last
		// text reports 2KB of 2KB at 100%.
		Dialog progress = ShadowDialog.getShownDialogs().get(1);
		assertEquals("Downloaded 2KB / 2KB (100%)",
				((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString());
		assertFalse(progress.isShowing());
		assertEquals("Save As a", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		assertEquals(5, actions().getCount());
		assertEquals("Share", actions().getItemAtPosition(4));
	}

	@Test
	public void failedCopyShowsTheError() {
		// Pointing external storage at a directory that was never created makes the copy fail.
		ShadowEnvironment.setExternalStorageDirectory(new File(activity.getCacheDir(), "gone").toPath());
		save(0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		// Only the loading and progress dialogs were shown, so a failed copy opens no action
		// dialog and still closes the progress dialog.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertFalse(ShadowDialog.getShownDialogs().get(1).isShowing());
	}

	@Test
	public void firstThreeActionsSetRingtoneAlarmAndNotification() {
		File saved = new File(save(0));
		ContentResolver contentResolver = activity.getContentResolver();
		String[] settings = { Settings.System.RINGTONE, Settings.System.ALARM_ALERT,
				Settings.System.NOTIFICATION_SOUND };
		for (int item = 0; item < 3; item++) {
			assertNull(Settings.System.getString(contentResolver, settings[item]));
			actions().performItemClick(null, item, item);
			List<ShadowContentResolver.InsertStatement> inserts = resolver().getInsertStatements();
			// Every action click adds exactly one insert, so after item n there are n + 1 records
			// and the newest is at index item.
			assertEquals(item + 1, inserts.size());
			ContentValues values = inserts.get(item).getContentValues();
			assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
			assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE)
					&& values.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION)
					&& values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
			// The setting must hold the insert's table URI followed by a slash and the new row id.
			assertTrue(Settings.System.getString(contentResolver, settings[item])
					.startsWith(inserts.get(item).getUri() + "/"));
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
		}
	}

	/** A phone that has not granted the app WRITE_SETTINGS. */
	@Implements(RingtoneManager.class)
	public static class RefusingRingtoneManager {
		/**
		 * Replaces the platform call with a throw, so the action takes its error path instead of
		 * writing the setting.
		 */
		@Implementation
		protected static void setActualDefaultRingtoneUri(Context context, int type, Uri uri) {
			throw new SecurityException("WRITE_SETTINGS not granted");
		}
	}

	@Test
	@Config(shadows = RefusingRingtoneManager.class)
	public void refusedSettingShowsTheErrorInsteadOfSet() {
		save(0);
		actions().performItemClick(null, 0, 0);
		assertEquals("Error : java.lang.SecurityException: WRITE_SETTINGS not granted",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goneToneShowsError404AndInsertsNothing() {
		// Deleting the saved file before the action stands for a tone that has vanished, which
		// must toast Error--404 and insert nothing.
		assertTrue(new File(save(0)).delete());
		actions().performItemClick(null, 0, 0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertTrue(resolver().getInsertStatements().isEmpty());
	}

	@Test
	public void contactActionSetsThePickedContactsRingtone() {
		File saved = new File(save(0));
		actions().performItemClick(null, 3, 3);
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The request code must match the SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE that
		// onActivityResult checks, or the picked result would be ignored.
		assertEquals(73729, pick.requestCode);

		// A cancelled pick must leave every contact untouched.
		shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(resolver().getUpdateStatements().isEmpty());

		// Any contact URI serves here; the update must target exactly the one that is returned.
		Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		ShadowContentResolver.UpdateStatement update = resolver().getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(saved).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals("Set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareActionOffersTheSavedTone() {
		File saved = new File(save(0));
		actions().performItemClick(null, 4, 4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real send intent, which carries the saved file's URI as its
		// stream.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}

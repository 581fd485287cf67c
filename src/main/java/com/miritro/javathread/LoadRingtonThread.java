/*
 * Builds a fixed list of twenty ringtone entries on a background thread and hands them one at a
 * time to the activity that created it, while a Loading... progress dialog is shown. The
 * constructor casts that activity to ResultLoadListner and shows the dialog at once, so it has to
 * run on the UI thread with an activity that implements the interface. doInBackground publishes
 * each entry separately, AsyncTask delivers them in order to onProgressUpdate on the UI thread,
 * and onPostExecute closes the dialog after the last one. The String arguments passed to execute
 * are not read.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misarex.animal_ringtone.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Async Task that load Ringtone in a background
 * 
 **/
public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {

     /**
      * Shown as soon as the task is constructed, before execute is called, and closed only in
      * onPostExecute.
      */
     private ProgressDialog dialog;
     /**
      * The creating activity, which receives every published entry.
      */
     private ResultLoadListner resultLoadListner;

     public LoadRingtonThread(Activity activity) {
    	 
    	// An activity that does not implement ResultLoadListner makes this cast throw
    	// ClassCastException.
    	resultLoadListner = (ResultLoadListner) activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.show();
     }

     // Automatically done on worker thread (separate from UI thread)
     @Override
     protected Void doInBackground(final String... args) {
	     // The list is built here on the worker thread, off the UI thread.
	     List<RingtoneDetails> _details = getRingtoneDetails();	     
	     // Each publishProgress call becomes its own onProgressUpdate call, so the listener sees
	     // the entries one by one rather than as a whole list.
	     for (int i = 0, length = _details.size(); i < length; ++i) {
	    	publishProgress(_details.get(i)); 
	     }
	   	 // The task returns Void, so the result is always null and onPostExecute does nothing with
	   	 // it.
	   	 return null;
     }
     
     @Override
     protected void onProgressUpdate(RingtoneDetails... values) {
    	 // Runs on the UI thread; values holds the single entry passed to one publishProgress
    	 // call.
    	 resultLoadListner.onResultLoad(values);
     	super.onProgressUpdate(values);
     }
     
     @Override
     protected void onPostExecute(Void result) {
     	// The isShowing check keeps a dialog that is already closed from being dismissed again.
     	if (dialog.isShowing()) {
             dialog.dismiss();
         }
     	super.onPostExecute(result);
     }
  
     /**
      * @return list of 20 Ringtone details
      * **/
	public List<RingtoneDetails> getRingtoneDetails() {
	
		// Entries are added in order 1 to 20, which is the order the listener receives them; each
		// pairs R.raw.ringtone_N with title constant N.
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
		
		RingtoneDetails ringtone_1 = new RingtoneDetails(); 
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);
		
		RingtoneDetails ringtone_2 = new RingtoneDetails(); 
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);
	
		RingtoneDetails ringtone_3 = new RingtoneDetails(); 
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);
		
		RingtoneDetails ringtone_4 = new RingtoneDetails(); 
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);
	
		RingtoneDetails ringtone_5 = new RingtoneDetails(); 
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);
		
		RingtoneDetails ringtone_6 = new RingtoneDetails(); 
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);
		
		RingtoneDetails ringtone_7 = new RingtoneDetails(); 
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);
		
		RingtoneDetails ringtone_8 = new RingtoneDetails(); 
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);
		
		RingtoneDetails ringtone_9 = new RingtoneDetails(); 
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);
		
		// Adding a ringtone takes a new raw resource, a title constant below, and a block like
		// this one.
		RingtoneDetails ringtone_10 = new RingtoneDetails(); 
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);
		
		RingtoneDetails ringtone_11 = new RingtoneDetails(); 
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);
		
		RingtoneDetails ringtone_12 = new RingtoneDetails(); 
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);
		
		RingtoneDetails ringtone_13 = new RingtoneDetails(); 
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);
		
		RingtoneDetails ringtone_14 = new RingtoneDetails(); 
		ringtone_14.setRingtoneid(R.raw.ringtone_14);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		details.add(ringtone_14);
		
		RingtoneDetails ringtone_15 = new RingtoneDetails(); 
		ringtone_15.setRingtoneid(R.raw.ringtone_15);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		details.add(ringtone_15);
		
		RingtoneDetails ringtone_16 = new RingtoneDetails(); 
		ringtone_16.setRingtoneid(R.raw.ringtone_16);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		details.add(ringtone_16);
		
		RingtoneDetails ringtone_17 = new RingtoneDetails(); 
		ringtone_17.setRingtoneid(R.raw.ringtone_17);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		details.add(ringtone_17);
		
		RingtoneDetails ringtone_18 = new RingtoneDetails(); 
		ringtone_18.setRingtoneid(R.raw.ringtone_18);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		details.add(ringtone_18);
		
		RingtoneDetails ringtone_19 = new RingtoneDetails(); 
		ringtone_19.setRingtoneid(R.raw.ringtone_19);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		details.add(ringtone_19);

		RingtoneDetails ringtone_20 = new RingtoneDetails(); 
		ringtone_20.setRingtoneid(R.raw.ringtone_20);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		details.add(ringtone_20);
		
		// A new list is built on every call, so a caller that changes it does not affect later
		// calls.
		return details;
	}
	
	
	/**
	 * Titles are matched by number to the raw resources in getRingtoneDetails.
	 */
	private static final String RINGTONE_TITLE_1 = "Animal 1";
	private static final String RINGTONE_TITLE_2 = "Animal 2";
	private static final String RINGTONE_TITLE_3 = "Animal 3";
	private static final String RINGTONE_TITLE_4 = "Animal 4";
	private static final String RINGTONE_TITLE_5 = "Animal 5";
	private static final String RINGTONE_TITLE_6 = "Animal 6";
	private static final String RINGTONE_TITLE_7 = "Animal 7";
	private static final String RINGTONE_TITLE_8 = "Animal 8";
	private static final String RINGTONE_TITLE_9 = "Animal 9";
	private static final String RINGTONE_TITLE_10 = "Animal 10";
	private static final String RINGTONE_TITLE_11 = "Animal 11";
	private static final String RINGTONE_TITLE_12 = "Animal 12";
	private static final String RINGTONE_TITLE_13 = "Animal 13";
	private static final String RINGTONE_TITLE_14 = "Animal 14";
	private static final String RINGTONE_TITLE_15 = "Animal 15";
	private static final String RINGTONE_TITLE_16 = "Animal 16";
	private static final String RINGTONE_TITLE_17 = "Animal 17";
	private static final String RINGTONE_TITLE_18 = "Animal 18";
	private static final String RINGTONE_TITLE_19 = "Animal 19";
	private static final String RINGTONE_TITLE_20 = "Animal 20";

}

/*
 * Contract through which loaded tones reach the list that shows them.
 */
package com.miritro.javafile;

/**
 * Gets the tones that LoadRingtonThread publishes, on the UI thread.
 */
public interface ResultLoadListner {

	void onResultLoad(RingtoneDetails... values);
}

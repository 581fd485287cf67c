/*
 * Plain mutable holder pairing a tone's raw resource id with its row title; both stay unset until
 * the setters run.
 */
package com.miritro.javafile;

/**
 * One tone of the list: its raw resource id and the title shown in its row.
 */
public class RingtoneDetails {

	private int ringtoneid;
	private String title;

	public int getRingtoneid() {
		return ringtoneid;
	}

	public void setRingtoneid(int ringtoneid) {
		this.ringtoneid = ringtoneid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

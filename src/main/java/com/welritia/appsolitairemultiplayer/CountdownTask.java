/*
 * Timer task whose every tick posts a TickTask to the popup's UI thread, carrying the label and
 * the start and removal times it formats.
 */
package com.welritia.appsolitairemultiplayer;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final MaintenancePopup popup;
	final String label;
	final Long removeAfter;
	final Long startAfter;



	@Override
	public void run() {
		popup.runOnUiThread(new TickTask(this));
	}

	CountdownTask(MaintenancePopup popup, String label, Long removeAfter, Long startAfter) {
		this.popup = popup;
		this.label = label;
		this.removeAfter = removeAfter;
		this.startAfter = startAfter;
	}
}

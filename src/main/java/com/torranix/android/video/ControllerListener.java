/*
 * Called on each observer after a seek completes, to schedule hiding.
 */
package com.torranix.android.video;

public interface ControllerListener {
	void hideLater();
}

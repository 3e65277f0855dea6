/*
 * A page that supplies the root view its activity shows.
 */
package com.torranix.android.video;

import android.view.View;

public interface PlayerPage {
	View getView();
}

package com.pregnant.android.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * AndroidGraphics' constructor asks EGL for a GLES2 config, and EGL's natives do not exist under
 * Robolectric: the host answers yes.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	/**
	 * Only this check is answered; the rest of AndroidGraphics runs as it is.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}

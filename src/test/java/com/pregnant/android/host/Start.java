/*
 * Runs the app once as a JUnit test driven by system properties and prints what it shows. After
 * launch it prints the labels of the menu, which is the stage root's first child, and then those
 * of the grid. For each comma-separated key it presses the key and waits 300 ms, or for wait:ms it
 * runs that long, and then prints the state.
 */
package com.pregnant.android.host;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Starts the app as a user does: -Ddata=<folder> (default: stubs/data), -Dkeys=<KEY,KEY,wait:ms>,
 * -Dvideo.ms=<duration of every media>, -Dbroken=<text in the paths of media that fail to play>.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Host host = new Host(new File(System.getProperty("data", "stubs/data")),
				Integer.parseInt(System.getProperty("video.ms", "60000")), System.getProperty("broken", ""));
		host.launch();
		for (Group list : new Group[] { (Group) host.stage().getRoot().getChild(0), host.grid() }) {
			StringBuilder line = new StringBuilder(list == host.grid() ? "grid:" : "menu:");
			for (Actor item : list.getChildren()) {
				line.append(' ').append((String) ReflectionHelpers.getField(item, "label"));
			}
			System.out.println(line);
		}
		System.out.println("start -> " + host.describe());
		// Empty keys split into one empty entry, which only prints the state again.
		for (String key : System.getProperty("keys", "").split(",")) {
			if (key.startsWith("wait:")) {
				host.run(Long.parseLong(key.substring(5)));
			} else if (!key.isEmpty()) {
				// Names take the KEYCODE_ prefix, so DPAD_DOWN presses KEYCODE_DPAD_DOWN.
				host.press(KeyEvent.keyCodeFromString("KEYCODE_" + key));
				host.run(300);
			}
			System.out.println(key + " -> " + host.describe());
		}
	}
}

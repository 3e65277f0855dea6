/*
 * Keeps one cell's thumbnail, title and visits views together.
 */
package com.torranix.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	ImageView thumb;
	TextView title;
	TextView visits;
}

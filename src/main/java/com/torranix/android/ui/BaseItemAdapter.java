/*
 * Adapter base that answers count and items from a replaceable list, using the position as the
 * item id. Subclasses supply the views.
 */
package com.torranix.android.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseItemAdapter extends BaseAdapter {
	protected Context context;
	private ArrayList data = new ArrayList();

	public BaseItemAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

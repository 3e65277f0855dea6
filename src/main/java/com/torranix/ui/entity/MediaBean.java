/*
 * An item with no setters, written to and read from a Parcel so it can travel in an Intent, as
 * PlayerActivity's playlist does.
 */
package com.torranix.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaBean implements Parcelable {
	private String label;
	private String visits;
	private String imgUrl;
	private String url;

	public MediaBean(String label, String visits, String imgUrl, String url) {
		this.label = label;
		this.visits = visits;
		this.imgUrl = imgUrl;
		this.url = url;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the visits text as given, not a number.
	 */
	public String getNumOfVisist() {
		return visits;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		// 0: the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel: label, visits, imgUrl,
		// url.
		dest.writeString(label);
		dest.writeString(visits);
		dest.writeString(imgUrl);
		dest.writeString(url);
	}

	public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
		@Override
		public MediaBean createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the four reads fill label, visits, imgUrl
			// and url in the order they were written.
			return new MediaBean(in.readString(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public MediaBean[] newArray(int size) {
			return new MediaBean[size];
		}
	};
}

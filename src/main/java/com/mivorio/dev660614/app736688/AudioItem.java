/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a new empty
 * instance from any parcel, so an instance carried in a broadcast arrives as a fresh object with
 * no data.
 */
package com.mivorio.dev660614.app736688;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item an audio service reports as paused, carried in its broadcast.
 */
public final class AudioItem implements Parcelable {
    public AudioItem() {
    }

    private AudioItem(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in);
        }

        @Override
        public AudioItem[] newArray(int size) {
            // Sized for Parcelable arrays; every slot starts null.
            return new AudioItem[size];
        }
    };
}

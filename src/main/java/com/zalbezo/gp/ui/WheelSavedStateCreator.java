/*
 * Parcelable creator for ProgressWheel.WheelSavedState: it rebuilds a saved state from a parcel
 * through its two-argument constructor and allocates typed arrays of that state.
 */
package com.zalbezo.gp.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class WheelSavedStateCreator implements Parcelable.Creator {

	@Override
	public final Object[] newArray(int size) {
		return new com.zalbezo.gp.ui.ProgressWheel.WheelSavedState[size];
	}

	@Override
	public final Object createFromParcel(Parcel src) {
		return new com.zalbezo.gp.ui.ProgressWheel.WheelSavedState(src, (byte) 0);
	}

}

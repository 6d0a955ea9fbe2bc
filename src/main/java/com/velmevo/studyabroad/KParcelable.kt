/*
 * A Parcelable base that always reports 0 contents, so implementers write only writeToParcel.
 */
package com.velmevo.studyabroad

import android.os.Parcel
import android.os.Parcelable

interface KParcelable : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int)
}

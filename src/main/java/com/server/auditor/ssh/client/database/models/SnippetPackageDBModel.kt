/*
 * Holds a snippet package row and converts it between a database Cursor, ContentValues and a
 * Parcel, leaving the shared sync columns to SyncableModel. Parcel writing and reading both go
 * through the private companion Parceler, and the Creator class backs the CREATOR field. Only
 * label and isShared travel in the parcel.
 */
package com.server.auditor.ssh.client.database.models

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler

class SnippetPackageDBModel : SyncableModel {
    var label: String

    constructor(label: String, isShared: Boolean, id: Long, updatedAt: String, status: Int) : super(id, updatedAt, status) {
        this.label = label
        this.isShared = isShared
    }

    /**
     * Passes -1 as id, null as updatedAt and 1 as status to the superclass.
     */
    constructor(label: String, isShared: Boolean, encryptedWith: Long? = null) : super(-1, null, 1) {
        this.label = label
        this.isShared = isShared
        this.encryptedWith = encryptedWith
    }

    constructor(cursor: Cursor) : super(cursor) {
        label = cursor.getString(cursor.getColumnIndex("label"))
    }

    /**
     * Adds label and is_shared to the columns the superclass fills in.
     */
    override fun toContentValues(): ContentValues {
        val values: ContentValues = super.toContentValues()
        values.put("label", label)
        values.put("is_shared", isShared)
        return values
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        with(Companion) { write(parcel, i) }
    }

    private companion object : Parceler<SnippetPackageDBModel> {
        @JvmField
        val CREATOR : Parcelable.Creator<SnippetPackageDBModel> = Creator()

        /**
         * Reads label then isShared, the order write uses. A null label becomes an empty string,
         * and other fields take the second constructor's defaults.
         */
        override fun create(parcel: Parcel): SnippetPackageDBModel {
            return SnippetPackageDBModel(parcel.readString() ?: "",
                    parcel.readValue(Boolean.Companion::class.java.classLoader) as Boolean)
        }

        override fun SnippetPackageDBModel.write(parcel: Parcel, flags: Int) {
            parcel.writeString(label)
            parcel.writeValue(isShared)
        }
    }

    class Creator : Parcelable.Creator<SnippetPackageDBModel> {
        override fun createFromParcel(parcel: Parcel): SnippetPackageDBModel {
            return create(parcel)
        }

        override fun newArray(size: Int): Array<SnippetPackageDBModel?> {
            return arrayOfNulls(size)
        }
    }
}

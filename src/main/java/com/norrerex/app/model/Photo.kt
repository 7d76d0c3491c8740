/*
 * Models a photo record with remote and local locations, a comment, owner and building ids,
 * criterion ids, timestamps, an upload flag, a soft-delete timestamp and optional metadata. It can
 * be Java-serialized or written to an Android Parcel. For parcelling, writeToParcel and the nested
 * Creator must handle fields in exactly the same order. Each nullable number and the metadata
 * object are preceded by an int presence flag.
 */
package com.norrerex.app.model

import android.os.Parcel
import android.os.Parcelable

import com.norrerex.app.core.v2.Model2
import com.norrerex.app.util.JodaDateTimeUtil

import java.io.Serializable

/**
 * createdAt and updatedAt default to the current time as a string at construction, and
 * insCriterionEntityId defaults to 0 rather than null.
 */
data class Photo(
    var url: String? = null,
    var comment: String? = null,
    var type: String? = null,
    var extension: String? = null,
    var clientId: Int? = null,
    var userId: String? = null,
    var buildingId: String? = null,
    var chkcriteria: Long = 0,
    var inscriteria: Long = 0,
    var id: Long? = null,
    var createdAt: String = JodaDateTimeUtil.now().toString(),
    var updatedAt: String = JodaDateTimeUtil.now().toString(),
    var image: String? = null,
    var uploaded: Boolean = false,
    var deletedAt: String? = null,
    var index: Int = 0,
    var localUrl: String? = null,
    var insCriterionEntityId: Long? = 0,
    var entityId: Long = 0,
    var meta: PhotoMeta? = null
) : Model2, Serializable {

    /**
     * Marks the photo deleted by stamping deletedAt with the current time instead of removing it.
     * updatedAt is left unchanged.
     */
    fun setDeleteNow() {
        deletedAt = JodaDateTimeUtil.now().toString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = Creator()

        /**
         * Every other field keeps its default, so both timestamps are the moment of this call.
         */
        fun create(url:String): Photo {
            return Photo().apply {
                this.url = url
            }
        }
    }

    /**
     * createdAt and updatedAt are read with !!, so a parcel holding null in either position throws
     * here.
     */
    class Creator : Parcelable.Creator<Photo> {
        // Nullable values are preceded by an int flag: 1 = present, 0 = null
        override fun createFromParcel(parcel: Parcel) = Photo(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readLong(),
            if (parcel.readInt() != 0) PhotoMeta.CREATOR.createFromParcel(parcel) as PhotoMeta else null,
        )

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.url)
        parcel.writeString(this.comment)
        parcel.writeString(this.type)
        parcel.writeString(this.extension)
        // Copying into a local lets the mutable property be smart-cast to non-null.
        val clientId = this.clientId
        if (clientId != null) {
            parcel.writeInt(1)
            parcel.writeInt(clientId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.userId)
        parcel.writeString(this.buildingId)
        // These non-null longs are written directly with no presence flag.
        parcel.writeLong(this.chkcriteria)
        parcel.writeLong(this.inscriteria)
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.createdAt)
        parcel.writeString(this.updatedAt)
        parcel.writeString(this.image)
        // Written as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (this.uploaded) 1 else 0)
        parcel.writeString(this.deletedAt)
        parcel.writeInt(this.index)
        parcel.writeString(this.localUrl)
        val insCriterionEntityId = this.insCriterionEntityId
        if (insCriterionEntityId != null) {
            parcel.writeInt(1)
            parcel.writeLong(insCriterionEntityId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(this.entityId)
        // meta writes its own fields inline after the flag, and the reader decodes them with
        // PhotoMeta.CREATOR at this same position.
        if (this.meta != null) {
            parcel.writeInt(1)
            meta!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

}

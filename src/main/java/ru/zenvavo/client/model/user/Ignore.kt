/*
 * Records an ignore entry for a user, with an optional reason and two flags for hiding comments
 * and messages, and carries it through a Parcel. All fields are vars, so equality and the hash
 * follow whatever values are current.
 */
package ru.zenvavo.client.model.user

import android.os.Parcel
import android.os.Parcelable

public class Ignore(
        @JvmField
        public var userId: Long?,
        @JvmField
        public var reason: String?,
        @JvmField
        public var hidesComments: Boolean,
        @JvmField
        public var hidesMessages: Boolean) : Parcelable {
    public override fun describeContents(): Int = 0

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ignore) return false

        if (userId != other.userId) return false
        if (reason != other.reason) return false
        if (hidesComments != other.hidesComments) return false
        if (hidesMessages != other.hidesMessages) return false

        return true
    }

    /**
     * This uses the same folding as Friendship. Because the fields can be reassigned, an Ignore
     * kept in a hash set must not be changed in place.
     */
    public override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + hidesComments.hashCode()
        result = 31 * result + hidesMessages.hashCode()
        return result
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the nullable id, then the reason, then the two flags as bytes. IgnoreCreator
        // reads in exactly this order.
        parcel.writeValue(userId)
        parcel.writeString(reason)
        parcel.writeByte(if (hidesComments) 1 else 0)
        parcel.writeByte(if (hidesMessages) 1 else 0)
    }

    public class IgnoreCreator : Parcelable.Creator<Ignore> {
        /**
         * The as? Long cast gives null when the value read is null or is not a Long.
         */
        override fun createFromParcel(parcel: Parcel): Ignore = Ignore(
                parcel.readValue(Long::class.java.classLoader) as? Long,
                parcel.readString(),
                parcel.readByte().toInt() != 0,
                parcel.readByte().toInt() != 0
        )

        override fun newArray(size: Int): Array<Ignore?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: IgnoreCreator = IgnoreCreator()
    }
}

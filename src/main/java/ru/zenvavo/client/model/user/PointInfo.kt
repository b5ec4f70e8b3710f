/*
 * Holds a user's level progress: the level, the points that level needs and the points earned so
 * far, plus two optional texts for top and total points. It is parcelled with the texts first and
 * the numbers after. PointInfoCreator reads in that same order and only then calls the
 * constructor, whose parameter order differs.
 */
package ru.zenvavo.client.model.user

import android.os.Parcel
import android.os.Parcelable

public class PointInfo(
        @JvmField
        public val level: Int,
        @JvmField
        public val maxLevelPoints: Int,
        @JvmField
        public val currentLevelPoints: Int,
        @JvmField
        public val top: String?,
        @JvmField
        public val totalPoints: String?) : Parcelable {
    public override fun describeContents(): Int = 0

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointInfo) return false

        if (top != other.top) return false
        if (totalPoints != other.totalPoints) return false
        if (level != other.level) return false
        if (maxLevelPoints != other.maxLevelPoints) return false
        if (currentLevelPoints != other.currentLevelPoints) return false

        return true
    }

    /**
     * The ints are added directly. With top and totalPoints both null, level 2, maxLevelPoints 100
     * and currentLevelPoints 40, the running result goes 0, 0, 2, 162, then 5062.
     */
    public override fun hashCode(): Int {
        var result = top?.hashCode() ?: 0
        result = 31 * result + (totalPoints?.hashCode() ?: 0)
        result = 31 * result + level
        result = 31 * result + maxLevelPoints
        result = 31 * result + currentLevelPoints
        return result
    }

    /**
     * Fields appear in parcel order, not constructor order.
     */
    public override fun toString(): String = "PointInfo(top=$top, totalPoints=$totalPoints, level=$level, maxLevelPoints=$maxLevelPoints, currentLevelPoints=$currentLevelPoints)"

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any change to this order needs the same change in createFromParcel, or values would be
        // read into the wrong fields.
        parcel.writeString(top)
        parcel.writeString(totalPoints)
        parcel.writeInt(level)
        parcel.writeInt(maxLevelPoints)
        parcel.writeInt(currentLevelPoints)
    }

    public class PointInfoCreator : Parcelable.Creator<PointInfo> {
        override fun createFromParcel(parcel: Parcel): PointInfo {
            // Read in parcel order; the constructor takes the ints first.
            val top = parcel.readString()
            val totalPoints = parcel.readString()
            val level = parcel.readInt()
            val maxLevelPoints = parcel.readInt()
            val currentLevelPoints = parcel.readInt()
            return PointInfo(level, maxLevelPoints, currentLevelPoints, top, totalPoints)
        }

        /**
         * Android calls this to allocate arrays when it reads several PointInfo objects from a
         * Parcel.
         */
        override fun newArray(size: Int): Array<PointInfo?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: PointInfoCreator = PointInfoCreator()
    }
}

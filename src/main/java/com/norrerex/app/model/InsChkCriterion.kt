/*
 * Holds one scored criterion of a question and passes it between Android components through a
 * Parcel. writeToParcel and the nested Creator must use the same field order, and CREATOR exposes
 * that Creator to the platform. compareCriteria orders criteria by their dotted index and falls
 * back to comparing the text when a part is not an integer.
 */
package com.norrerex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2
import java.util.regex.Pattern

data class InsChkCriterion (
    val questionId: Long,
    val score: Long,
    val color: Int,
    val randomizedIndex: Int = -1,
    val index: String,
    val criteria: String,
    val label: String,
    val description: String,
    val displayIndex: String = "") : Parcelable, Model2 {

    override fun describeContents() = 0

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in exactly
     * this order, so adding or reordering a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(questionId)
        parcel.writeLong(score)
        parcel.writeInt(color)
        parcel.writeInt(randomizedIndex)
        parcel.writeString(index)
        parcel.writeString(criteria)
        parcel.writeString(label)
        parcel.writeString(description)
        parcel.writeString(displayIndex)
    }

    /**
     * Every readString result is asserted non-null, which holds because each string field is
     * non-null when written.
     */
    class Creator : Parcelable.Creator<InsChkCriterion> {
        override fun createFromParcel(parcel: Parcel): InsChkCriterion =
                InsChkCriterion(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                )

        override fun newArray(size: Int): Array<InsChkCriterion?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<InsChkCriterion> = Creator()

        // Compares dotted indices part by part as numbers; uses each criterion's displayIndex when it has one.
        fun compareCriteria(c1: InsChkCriterion, c2: InsChkCriterion): Int {
            try {
                // Quoting makes the dot literal, and dropping trailing empty parts makes "1.2."
                // equal "1.2" and turns an empty index into an empty list.
                val cat1 = if (c1.displayIndex.isNotEmpty()) ArrayList(c1.displayIndex.split(Pattern.quote(".").toRegex()).dropLastWhile { it.isEmpty() })
                else ArrayList(c1.index.split(Pattern.quote(".").toRegex()).dropLastWhile { it.isEmpty() })

                val cat2 = if (c2.displayIndex.isNotEmpty()) ArrayList(c2.displayIndex.split(Pattern.quote(".").toRegex()).dropLastWhile { it.isEmpty() })
                else ArrayList(c2.index.split(Pattern.quote(".").toRegex()).dropLastWhile { it.isEmpty() })

                // Each part is raised by one so that a real part outranks the "0" padding: "1"
                // against "1.0" becomes ["2","0"] against ["2","1"], so "1" sorts first instead of
                // equal. A part that is not an integer throws here and goes to the catch block.
                fun updateStringIndices(cat: ArrayList<String>) {
                    for (i in cat.indices) {
                        cat[i] = (cat[i].toInt() + 1).toString()
                    }
                }
                updateStringIndices(cat1)
                updateStringIndices(cat2)

                if (cat1.size > cat2.size) {
                    for (i in cat2.size until cat1.size) {
                        cat2.add("0")
                    }
                } else {
                    for (i in cat1.size until cat2.size) {
                        cat1.add("0")
                    }
                }
                // The first differing part decides, so "2.10" sorts after "2.9" because 11 > 10,
                // unlike text order.
                for (i in cat1.indices) {
                    val numberCat1: Int = cat1[i].toInt()
                    val numberCat2: Int = cat2[i].toInt()
                    if (numberCat1 != numberCat2) return if (numberCat1 > numberCat2) 1 else -1
                }
            } catch (e: NumberFormatException) {
                // Indices with a part that is not an integer, such as the empty middle part of
                // "1..2", sort after numeric ones, and among themselves by their raw text.
                val index1 = if (c1.displayIndex.isNotEmpty()) c1.displayIndex else c1.index
                val index2 = if (c2.displayIndex.isNotEmpty()) c2.displayIndex else c2.index
                val valid1 = isNumericIndex(index1)
                val valid2 = isNumericIndex(index2)
                return if (valid1 != valid2) (if (valid1) -1 else 1) else index1.compareTo(index2)
            }
            // All parts match after padding, so both criteria rank the same.
            return 0
        }

        /**
         * An empty index splits into no parts and so counts as numeric.
         */
        private fun isNumericIndex(index: String): Boolean {
            return index.split(Pattern.quote(".").toRegex()).dropLastWhile { it.isEmpty() }.all { it.toIntOrNull() != null }
        }
    }
}

/*
 * Holds one inspection record that can be mapped by Firestore and Gson and passed between Android
 * components through a Parcel. Its status comes from the assigned, inProgress and done text
 * fields, read through isDone, isInProgress and isNew. writeToParcel and Creator.createFromParcel
 * must handle the same fields in the same order: each nullable number or flag is preceded by a 0/1
 * presence int, and each list by its size. equals, hashCode and toString are written out by hand,
 * so a new field must be added to all of them and to both parcel methods.
 */
package com.norrerex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2
import com.norrerex.app.util.JodaDateTimeUtil
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.gson.annotations.SerializedName
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Firestore skips document fields that have no matching property here. Every constructor parameter
 * has a default, so Kotlin also generates the no-argument constructor that Firestore needs to
 * build instances.
 */
@IgnoreExtraProperties
data class Inspection(
    @SerializedName("result")
    var insResult: MutableList<InsResult> = mutableListOf(),
    var buildingId: Long = 0L,
    var checklistId: Long = -1L,
    var agentId: Long = 0L,
    var building: Building? = null,
    var checklist: Checklist? = null,
    var agent: Profile? = null,
    var assigned: String? = null,
    var inProgress: String? = null,
    var done: String? = null,
    var deleted: String? = null,
    var score: Double? = null,
    var maxScore: Double? = null,
    var percentage: Double = 0.0,
    var downloadDate: String? = null,
    var reportLink: String? = null,
    var cover: String? = null,
    var id: Long? = null,
    var createdAt: String = JodaDateTimeUtil.now().toString(),
    var updatedAt: String = JodaDateTimeUtil.now().toString(),
    var hasPhoto: Boolean? = null,
    var passed: Boolean = false,
    var unsynced: Boolean = true,
    var randomized: Boolean = false,
    var isDraft: Boolean = false,
    var duration: Double = 0.0,
    var questions: List<InsChkCriterion> = listOf(),
    var entityId: Long = 0L,
    var failedDate: String? = null,
    var client: String? = null
): Model2 {

    /**
     * create builds a record with default values and only its id set; CREATOR is the parcel
     * factory and compareInspection is a sort comparator.
     */
    companion object {

        /**
         * createdAt and updatedAt are still stamped with the time of construction, as in any
         * default-built record.
         */
        fun create(id: Long): Inspection {
            val inspection = Inspection()
            inspection.id = id
            return inspection
        }

        /**
         * JvmField turns CREATOR into a static field, which is where Android looks for the
         * Parcelable factory.
         */
        @JvmField
        val CREATOR = Creator()

        /**
         * Orders inspections newest first by comparing updatedAt as text while ignoring case. With
         * a.updatedAt "B" and b.updatedAt "A", "A".compareTo("B") is negative, so a sorts first.
         * The result follows time order only when every timestamp uses one fixed-width layout.
         */
        fun compareInspection(a: Inspection, b: Inspection) : Int {
            return when {
                // A missing updatedAt ranks ahead of a present one, and two missing ones tie.
                b.updatedAt == null -> {
                    when {
                        a.updatedAt == null -> 0
                        else -> 1
                    }
                }
                a.updatedAt == null -> -1
                else -> b.updatedAt.compareTo(a.updatedAt, true)
            }
        }
    }

    /**
     * Reads [date] as UTC, moves it to the time zone given by [offset] and formats it with [outPattern].
     * Returns [date] unchanged if it cannot be parsed.
     */
    private fun formattedDateInternal(offset: String, date: String, outPattern: String): String {
        return try {
            val dateTimeZone = DateTimeZone.UTC
            // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a bad
            // offset gives UTC output instead of an exception.
            val defaultDateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(offset))

            // An ISO string with no offset is read as UTC. A string that carries its own offset
            // keeps that instant.
            val earlierDate = DateTime(date, dateTimeZone)
            // Re-parsing the ISO text into the target zone keeps the same instant and changes only
            // the field values. For example, 10:00 UTC with offset "GMT+02:00" prints hour 12.
            val adjustedDate = DateTime(earlierDate.toString(), defaultDateTimeZone)

            DateTimeFormat.forPattern(outPattern).print(adjustedDate)
        } catch (e: IllegalArgumentException) {
            // Catches both an unparseable date and an invalid outPattern.
            date
        }
    }

    /**
     * Exclude keeps Firestore from mapping these status getters as stored fields. A done value
     * that is blank or only whitespace does not count as done.
     */
    @Exclude
    fun isDone() = (done?.isNotBlank()) ?: false

    /**
     * If done is an empty string, this and isNew are both false while isDone is also false, so the
     * record matches none of the three states.
     */
    @Exclude
    fun isInProgress() = inProgress != null && done == null

    @Exclude
    fun isNew() = inProgress == null && done == null

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents() = 0

    /**
     * The order of writes here is the wire format. Creator reads fields back by position, so both
     * methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {

            // The size comes first so the reader knows how many entries to read.
            with(insResult) {
                writeInt(size)
                forEach { writeSerializable(it) }
            }

            writeLong(buildingId)
            writeLong(checklistId)
            writeLong(agentId)

            // writeSerializable accepts null and the reader gets null back, which is why the
            // nullable casts in Creator work.
            writeSerializable(building)
            writeSerializable(checklist)
            writeSerializable(agent)

            writeString(assigned)
            writeString(inProgress)
            writeString(done)
            writeString(deleted)

            // A presence int of 0 means null and 1 means a double follows. The same scheme is used
            // for maxScore, id and hasPhoto.
            when (score) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeDouble(score!!)
                }
            }

            when (maxScore) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeDouble(maxScore!!)
                }
            }

            writeDouble(percentage)

            writeString(downloadDate)
            writeString(reportLink)
            writeString(cover)

            when (id) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeLong(id!!)
                }
            }

            writeString(createdAt)
            writeString(updatedAt)

            when (hasPhoto) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    // For a Boolean, compareTo(false) gives 1 for true and 0 for false. The reader
                    // turns any nonzero value back into true.
                    writeInt(hasPhoto!!.compareTo(false))
                }
            }

            writeInt(passed.compareTo(false))

            writeInt(unsynced.compareTo(false))
            writeInt(randomized.compareTo(false))
            writeInt(isDraft.compareTo(false))

            writeDouble(duration)

            with(questions) {
                writeInt(size)
                // Each question writes itself inline, and InsChkCriterion.CREATOR reads it back
                // from the same stream position.
                forEach { it.writeToParcel(parcel, 0) }
            }

            writeLong(entityId)

            writeString(failedDate)
            writeString(client)
        }
    }

    /**
     * Compares every constructor field. percentage and duration use compareTo, so NaN equals NaN
     * while 0.0 and -0.0 differ, which matches Double.hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Inspection) return false

        if (insResult != other.insResult) return false
        if (buildingId != other.buildingId) return false
        if (checklistId != other.checklistId) return false
        if (agentId != other.agentId) return false
        if (building != other.building) return false
        if (checklist != other.checklist) return false
        if (agent != other.agent) return false
        if (assigned != other.assigned) return false
        if (inProgress != other.inProgress) return false
        if (done != other.done) return false
        if (deleted != other.deleted) return false
        if (score != other.score) return false
        if (maxScore != other.maxScore) return false
        if (percentage.compareTo(other.percentage) != 0) return false
        if (downloadDate != other.downloadDate) return false
        if (reportLink != other.reportLink) return false
        if (cover != other.cover) return false
        if (id != other.id) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (hasPhoto != other.hasPhoto) return false
        if (passed != other.passed) return false
        if (unsynced != other.unsynced) return false
        if (randomized != other.randomized) return false
        if (isDraft != other.isDraft) return false
        if (duration.compareTo(other.duration) != 0) return false
        if (questions != other.questions) return false
        if (entityId != other.entityId) return false
        if (failedDate != other.failedDate) return false
        if (client != other.client) return false

        return true
    }

    /**
     * Folds each field into the hash with multiplier 31, counting a null as 0 and a Boolean as 1
     * or 0. It covers the same fields as equals, so equal records hash the same.
     */
    override fun hashCode(): Int {
        var result = insResult.hashCode()
        result = 31 * result + buildingId.hashCode()
        result = 31 * result + checklistId.hashCode()
        result = 31 * result + agentId.hashCode()
        result = 31 * result + (building?.hashCode() ?: 0)
        result = 31 * result + (checklist?.hashCode() ?: 0)
        result = 31 * result + (agent?.hashCode() ?: 0)
        result = 31 * result + (assigned?.hashCode() ?: 0)
        result = 31 * result + (inProgress?.hashCode() ?: 0)
        result = 31 * result + (done?.hashCode() ?: 0)
        result = 31 * result + (deleted?.hashCode() ?: 0)
        result = 31 * result + (score?.hashCode() ?: 0)
        result = 31 * result + (maxScore?.hashCode() ?: 0)
        result = 31 * result + percentage.hashCode()
        result = 31 * result + (downloadDate?.hashCode() ?: 0)
        result = 31 * result + (reportLink?.hashCode() ?: 0)
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + (hasPhoto?.hashCode() ?: 0)
        result = 31 * result + (if (passed) 1 else 0)
        result = 31 * result + (if (unsynced) 1 else 0)
        result = 31 * result + (if (randomized) 1 else 0)
        result = 31 * result + (if (isDraft) 1 else 0)
        result = 31 * result + duration.hashCode()
        result = 31 * result + questions.hashCode()
        result = 31 * result + entityId.hashCode()
        result = 31 * result + (failedDate?.hashCode() ?: 0)
        result = 31 * result + (client?.hashCode() ?: 0)
        return result
    }

    /**
     * Nested objects and lists are printed through their own toString.
     */
    override fun toString(): String {
        return "Inspection(insResult=$insResult, buildingId=$buildingId, checklistId=$checklistId, agentId=$agentId, building=$building, checklist=$checklist, agent=$agent, assigned=$assigned, inProgress=$inProgress, done=$done, deleted=$deleted, score=$score, maxScore=$maxScore, percentage=$percentage, downloadDate=$downloadDate, reportLink=$reportLink, cover=$cover, id=$id, createdAt=$createdAt, updatedAt=$updatedAt, hasPhoto=$hasPhoto, passed=$passed, unsynced=$unsynced, randomized=$randomized, isDraft=$isDraft, duration=$duration, questions=$questions, entityId=$entityId, failedDate=$failedDate, client=$client)"
    }

    /**
     * Rebuilds an Inspection by reading fields in exactly the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<Inspection> {
    override fun createFromParcel(source: Parcel): Inspection {
        with(source) {
            val insResult = mutableListOf<InsResult>()
            (1..readInt()).forEach { insResult.add((readSerializable() as InsResult)) }

            // Named arguments are evaluated in the order they are written, not in parameter order.
            // That is what keeps each read in step with the writer, so reordering these lines
            // would shift the stream.
            return Inspection(
                insResult = insResult,
                buildingId = readLong(),
                checklistId = readLong(),
                agentId = readLong(),
                building = (readSerializable() as Building?),
                checklist = (readSerializable() as Checklist?),
                agent = (readSerializable() as Profile?),
                assigned = readString(),
                inProgress = readString(),
                done = readString(),
                deleted = readString(),
                score = when (readInt()) {
                    // The presence int is read first, and the double is read only when it is
                    // nonzero.
                    0 -> null
                    else -> readDouble()
                },
                maxScore = when (readInt()) {
                    0 -> null
                    else -> readDouble()
                },
                percentage = readDouble(),
                downloadDate = readString(),
                reportLink = readString(),
                cover = readString(),
                id = when (readInt()) {
                    0 -> null
                    else -> readLong()
                },
                createdAt = readString()!!,
                updatedAt = readString()!!,
                hasPhoto = when (readInt()) {
                    0 -> null
                    else -> readInt() != 0
                },
                passed = readInt() != 0,
                unsynced = readInt() != 0,
                randomized = readInt() != 0,
                isDraft = readInt() != 0,
                duration = readDouble(),
                questions = mutableListOf<InsChkCriterion>().apply {
                    (1..readInt()).forEach {
                        // Questions are read with the same count-then-elements scheme as
                        // insResult.
                        this += InsChkCriterion.CREATOR.createFromParcel(source) as InsChkCriterion
                    }
                },
                entityId = readLong(),
                failedDate = readString(),
                client = readString()
            )
        }
    }

        /**
         * Android uses this to size arrays of parcelled inspections. The slots start as null.
         */
        override fun newArray(size: Int): Array<Inspection?> = arrayOfNulls(size)
    }
}

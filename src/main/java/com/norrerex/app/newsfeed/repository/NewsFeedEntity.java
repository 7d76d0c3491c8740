/*
 * Holds one news-feed activity record: who acted on which checklist for which property, when, the
 * outcome and a duration. Records come from Gson deserialization, from the factory method that
 * sets every field, or from setFrom, which copies every field from another record; NewsFeedModel
 * uses setFrom to take over an entity. The timestamp stays a raw string here, and NewsFeedModel
 * parses it. equals and hashCode cover the same fourteen fields, so two records are equal only
 * when every field matches.
 */
package com.norrerex.app.newsfeed.repository;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsFeedEntity implements Serializable {

    /**
     * Known values for activityStatus; nothing in this class checks that the field holds one of
     * them.
     */
    public static final String ASSIGNED = "assigned";
    public static final String STARTED = "started";
    public static final String UPDATED = "updated";
    public static final String COMPLETED = "completed";
    /**
     * Protected so NewsFeedModel can parse it without going through the getter.
     */
    protected String timestamp;
    /**
     * Gson reads and writes this field under the JSON key activity, not under the field name.
     */
    @SerializedName("activity")
    private String activityStatus;
    private String agentIcon;
    private String agentName;
    private String checklistIcon;
    private long checklistId;
    private String checklistName;
    private boolean hideAllScore;
    /**
     * Boxed, so unlike propertyId and checklistId it can hold null.
     */
    private Long inspectionId;
    private boolean passed;
    private String propertyAddress;
    private long propertyId;
    private String propertyName;
    private double duration;

    /**
     * Returns a record with every field at its default: null strings and inspection id, zero
     * numbers, false flags.
     */
    public static NewsFeedEntity create(){
        return new NewsFeedEntity();
    }

    /**
     * Sets all fourteen fields; the argument order differs from the field declaration order, so
     * match arguments by name when calling.
     */
    public static NewsFeedEntity create(final Long inspectionId, final String agentName, final String agentIcon, final long propertyId, final String propertyName,
                                        final String propertyAddress, final long checklistId, final String checklistName, final String checklistIcon,
                                        final String timestamp, final String activityStatus, final boolean passed, final boolean hideAllScore, final double duration) {
        NewsFeedEntity newsfeedEntity = new NewsFeedEntity();
        newsfeedEntity.inspectionId = inspectionId;
        newsfeedEntity.agentName = agentName;
        newsfeedEntity.agentIcon = agentIcon;
        newsfeedEntity.propertyId = propertyId;
        newsfeedEntity.propertyName = propertyName;
        newsfeedEntity.propertyAddress = propertyAddress;
        newsfeedEntity.checklistId = checklistId;
        newsfeedEntity.checklistName = checklistName;
        newsfeedEntity.checklistIcon = checklistIcon;
        newsfeedEntity.timestamp = timestamp;
        newsfeedEntity.activityStatus = activityStatus;
        newsfeedEntity.passed = passed;
        newsfeedEntity.hideAllScore = hideAllScore;
        newsfeedEntity.duration = duration;
        return newsfeedEntity;
    }

    /**
     * Copies every field by reference; the copied strings and Long are immutable, so the two
     * records share nothing that can change. Fields a subclass adds are left untouched.
     */
    public void setFrom(NewsFeedEntity entity) {

        this.inspectionId = entity.inspectionId;
        this.agentName = entity.agentName;
        this.agentIcon = entity.agentIcon;
        this.propertyId = entity.propertyId;
        this.propertyName = entity.propertyName;
        this.propertyAddress = entity.propertyAddress;
        this.checklistId = entity.checklistId;
        this.checklistName = entity.checklistName;
        this.checklistIcon = entity.checklistIcon;
        this.timestamp = entity.timestamp;
        this.activityStatus = entity.activityStatus;
        this.passed = entity.passed;
        this.hideAllScore = entity.hideAllScore;
        this.duration = entity.duration;
    }

    public void setInspectionId(Long inspectionId) {
        this.inspectionId = inspectionId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setChecklistName(String checklistName) {
        this.checklistName = checklistName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyAddress(String propertyAddress) {
        this.propertyAddress = propertyAddress;
    }

    public void setChecklistIcon(String checklistIcon) {
        this.checklistIcon = checklistIcon;
    }

    public void setAgentIcon(String agentIcon) {
        this.agentIcon = agentIcon;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public String getChecklistName() {
        return checklistName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyAddress() {
        return propertyAddress;
    }

    public String getChecklistIcon() {
        return checklistIcon;
    }

    public String getAgentIcon() {
        return agentIcon;
    }

    public Long getInspectionId() {
        return inspectionId;
    }

    public long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(long propertyId) {
        this.propertyId = propertyId;
    }

    public long getChecklistId() {
        return checklistId;
    }

    public void setChecklistId(long checklistId) {
        this.checklistId = checklistId;
    }

    public boolean getPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public boolean getHideAllScore() {
        return hideAllScore;
    }

    public void setHideAllScore(boolean hideAllScore) {
        this.hideAllScore = hideAllScore;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o){
            return true;
        }
        // Compares exact classes, so a NewsFeedModel never equals a NewsFeedEntity with the same
        // field values, and equals stays symmetric across the two.
        if (o == null || getClass() != o.getClass()){
            return false;
        }

        final NewsFeedEntity that = (NewsFeedEntity) o;

        if (propertyId != that.propertyId) return false;
        if (checklistId != that.checklistId) {
            return false;
        }
        if (!inspectionId.equals(that.inspectionId)) {
            return false;
        }
        if (!agentName.equals(that.agentName)) {
            return false;
        }
        if (!timestamp.equals(that.timestamp)) {
            return false;
        }
        // The nullable fields use this null-safe form: two nulls match, while a null and a value
        // do not.
        if (agentIcon != null ? !agentIcon.equals(that.agentIcon) : that.agentIcon != null) {
            return false;
        }
        if (propertyName != null ? !propertyName.equals(that.propertyName) : that.propertyName != null) {
            return false;
        }
        if (propertyAddress != null ? !propertyAddress.equals(that.propertyAddress) : that.propertyAddress != null) {
            return false;
        }
        if (checklistName != null ? !checklistName.equals(that.checklistName) : that.checklistName != null) {
            return false;
        }
        if (checklistIcon != null ? !checklistIcon.equals(that.checklistIcon) : that.checklistIcon != null) {
            return false;
        }
        if (passed != that.passed) {
            return false;
        }
        if (hideAllScore != that.hideAllScore){
            return false;
        }
        // Exact comparison, so durations that differ only in the last binary digit are unequal.
        if (duration != that.duration) {
            return false;
        }
        return activityStatus != null ? activityStatus.equals(that.activityStatus) : that.activityStatus == null;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, so the
        // order of the fields changes the result.
        int result = inspectionId.hashCode();
        result = 31 * result + agentName.hashCode();
        result = 31 * result + timestamp.hashCode();
        result = 31 * result + (agentIcon != null ? agentIcon.hashCode() : 0);
        // The cast keeps only the low 32 bits; for example, propertyId 4294967297 contributes 1,
        // the same as propertyId 1.
        result = 31 * result + (int) propertyId;
        result = 31 * result + (propertyName != null ? propertyName.hashCode() : 0);
        result = 31 * result + (propertyAddress != null ? propertyAddress.hashCode() : 0);
        result = 31 * result + (int) checklistId;
        result = 31 * result + (checklistName != null ? checklistName.hashCode() : 0);
        result = 31 * result + (checklistIcon != null ? checklistIcon.hashCode() : 0);
        result = 31 * result + (activityStatus != null ? activityStatus.hashCode() : 0);
        // Boolean.TRUE.hashCode() is 1231, so a true flag adds 1231 and a false one adds 0.
        result = 31 * result + (passed ? Boolean.TRUE.hashCode() : 0);
        result = 31 * result + (hideAllScore ? Boolean.TRUE.hashCode() : 0);
        // Hashes the bit pattern of the double, as Double.hashCode does.
        result = 31 * result + Double.valueOf(duration).hashCode();
        return result;
    }

    @Override
    public String toString() {
        // passed and hideAllScore are left out of this text.
        return "NewsFeedEntity{" +
                "inspectionId='" + inspectionId + '\'' +
                ", agentName='" + agentName + "', timestamp='" +
                 timestamp + "', agentIcon='" +
                 agentIcon + "', propertyId=" +
                 propertyId + ", propertyName='" +
                 propertyName + "', propertyAddress='" +
                 propertyAddress + '\'' +
                 ", checklistId=" +
                 checklistId +
                ", checklistName='" + checklistName + "', checklistIcon='" +
                 checklistIcon + "', activityStatus='" +
                 activityStatus + "', duration = '" +
                 duration + "'}";
    }

    /**
     * Returns the address only when the name is present but empty; otherwise it returns the name
     * unchanged, including when it is null.
     */
    public String propertyNameOrAddress() {
        if (propertyName != null && propertyName.isEmpty()){
            return propertyAddress;
        }

        return propertyName;
    }
}

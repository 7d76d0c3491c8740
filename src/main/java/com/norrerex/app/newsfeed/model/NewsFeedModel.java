/*
 * Wraps a news-feed entity with a header flag for list display and with date views built from its
 * string timestamp. The timestamp is parsed once into a Date and then into a Calendar. Both are
 * cached, so later day-of-year and today checks reuse them.
 */
package com.norrerex.app.newsfeed.model;

import android.text.format.DateUtils;

import com.norrerex.app.newsfeed.repository.NewsFeedEntity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NewsFeedModel extends NewsFeedEntity implements Serializable {

    /**
     * Not copied from the entity; false until setIsHeader is called.
     */
    private boolean isHeader;
    private Date timeStampAsDate;
    private Calendar date;

    public NewsFeedModel(NewsFeedEntity newsFeedEntity) {
        super.setFrom(newsFeedEntity);
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public Date getTimeStampAsDate() {
        // Parses only while no cached result exists; a failed parse leaves the cache null, so the
        // next call tries again.
        if (null == timeStampAsDate && null != timestamp) {
            // Expects millisecond digits and literal T and Z, read as UTC; a timestamp without the
            // fraction throws ParseException here and yields null.
            SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                timeStampAsDate = dateFmt.parse(timestamp);
            } catch (ParseException e) {
                timeStampAsDate = null;
                e.printStackTrace();
            }
        }

        return timeStampAsDate;
    }

    public Calendar getDateAsCalendar() {
        if (null == date) {
            Date parsed = getTimeStampAsDate();
            if (null == parsed) {
                // Returns the current time and does not cache it, so an unparseable timestamp
                // counts as today in isToday.
                return Calendar.getInstance();
            }
            date = Calendar.getInstance();
            date.setTime(parsed);
        }
        return date;
    }

    public int getDayOfYear() {
        // Uses the device's default time zone, and the same day number recurs every year.
        return getDateAsCalendar().get(Calendar.DAY_OF_YEAR);
    }

    public boolean isToday() {
        return DateUtils.isToday(getDateAsCalendar().getTimeInMillis());
    }
}

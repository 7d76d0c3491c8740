/*
 * Fills news-feed row views from feed records. It turns a record's timestamp into separate hour,
 * minute and AM/PM strings, and maps the activity status text to an icon, a content description
 * and a localized word. It also builds an HTML sentence from the agent, status, checklist and
 * property fields. The Resources and the 12/24-hour flag captured in the constructor are shared by
 * every method, so one instance formats all times the same way. setNewsFeedItems is the widest
 * entry point: it looks up child views by id, sets chips, texts and the checklist image, then
 * calls setTime, which goes through getHour, getMinutes and getAmPm.
 */
package com.norrerex.app.newsfeed.view;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerex.app.newsfeed.model.NewsFeedModel;
import com.norrerex.app.newsfeed.repository.NewsFeedEntity;
import com.norrerex.app.util.JodaDateTimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.chip.Chip;

import java.util.Calendar;
import java.util.Date;

import org.mewe.norrerex.R;

import timber.log.Timber;

public class NewsFeedViewUtils {

    /**
     * Fixed per instance; decides whether getHour returns 0 to 23 and whether getAmPm returns a
     * marker at all.
     */
    private final boolean is24HourFormat;
    /**
     * Taken from the context passed in; used for every localized string, including the loading
     * placeholder shown for a missing timestamp.
     */
    private final Resources resources;

    public NewsFeedViewUtils(final Context context, boolean is24HourFormat) {
        resources = context.getResources();
        this.is24HourFormat = is24HourFormat;
    }

    /**
     * Does nothing when data is null, so the three views keep whatever text they had. A null
     * timestamp inside data is handled further down: hours and minutes show the loading
     * placeholder and the AM/PM view is cleared.
     */
    public void setTime(final TextView hoursTextView, final TextView minutesTextView,
            final TextView ampmTextView, final NewsFeedModel data) {

        if (data != null) {
            Date timeStampAsDate = data.getTimeStampAsDate();
            String hour = getHour(resources, timeStampAsDate);
            String minutes = getMinutes(resources, timeStampAsDate);
            // In 24-hour mode this is always an empty string, so the AM/PM view ends up blank.
            String amPm = getAmPm(resources, is24HourFormat, timeStampAsDate);
            hoursTextView.setText(hour);
            minutesTextView.setText(minutes);
            ampmTextView.setText(amPm);
        }
    }

    /**
     * The status icon view is optional and is only set when it is non-null, while the user and
     * checklist images are set whenever data is present. The icon URL strings are also fed into
     * the content-description format strings.
     */
    public void setIcons(final ImageView statusIcon, final SimpleDraweeView userIcon,
            final SimpleDraweeView checklistIcon, final NewsFeedEntity data) {

        if (statusIcon != null && data != null) {
            statusIcon.setImageResource(getStatusIconFrom(data.getActivityStatus()));
            statusIcon.setContentDescription(getStatusIconDescription(data.getActivityStatus()));
        }
        if (data != null) {
            String agentIcon = data.getAgentIcon();
            userIcon.setImageURI(Uri.parse(agentIcon));
            userIcon.setContentDescription(resources.getString(R.string.description_agent_photo, agentIcon));
            String checklistIcon1 = data.getChecklistIcon();
            checklistIcon.setImageURI(Uri.parse(checklistIcon1));
            checklistIcon
                    .setContentDescription(resources.getString(R.string.description_checklist_photo, checklistIcon1));
        }
    }

    /**
     * Missing text fields become empty strings before formatting, so the sentence never shows the
     * word null. The address is passed only when the property name is empty: with a name the last
     * argument is an empty string, and without one it carries the address. The formatted string is
     * parsed as HTML, so markup in the resource renders as styled text.
     */
    public void setText(final TextView newsFeedTextView, final NewsFeedEntity data) {
        String agentName = sanitize(data.getAgentName());
        String status = sanitize(getStatusFrom(resources, data.getActivityStatus()));
        String checklistName = sanitize(data.getChecklistName());
        String propertyName = sanitize(data.getPropertyName());
        String propertyAddress = sanitize(data.getPropertyAddress());
        String addressIfNoName = propertyName.isEmpty() ? propertyAddress : "";
        newsFeedTextView.setText(fromHtml(resources
                .getString(R.string.newsFeedHtmlText, agentName, status, checklistName, propertyName, addressIfNoName)));
    }

    /**
     * Case-insensitive match. 'started' and 'updated' share the open icon and 'completed' gets the
     * done icon. 'assigned', any other value and null all get the new icon, with an error logged
     * for the last two.
     */
    private int getStatusIconFrom(String activityStatus) {
        if ("started".equalsIgnoreCase(activityStatus)) {
            return R.drawable.ic_newsfeed_status_open;
        } else if ("updated".equalsIgnoreCase(activityStatus)) {
            return R.drawable.ic_newsfeed_status_open;
        } else if ("completed".equalsIgnoreCase(activityStatus)) {
            return R.drawable.ic_newsfeed_status_done;
        } else if ("assigned".equalsIgnoreCase(activityStatus)) {
            return R.drawable.ic_newsfeed_status_new;
        } else {
            Timber.e("Unknown newsfeed status " + activityStatus);
            return R.drawable.ic_newsfeed_status_new;
        }
    }

    /**
     * Follows the same branches as getStatusIconFrom so the spoken description matches the icon:
     * 'updated' reuses the started description, and unknown statuses reuse the assigned one.
     */
    private String getStatusIconDescription(String activityStatus) {
        if ("started".equalsIgnoreCase(activityStatus)) {
            return resources.getString(R.string.description_newsfeed_started);
        } else if ("updated".equalsIgnoreCase(activityStatus)) {
            return resources.getString(R.string.description_newsfeed_started);
        } else if ("completed".equalsIgnoreCase(activityStatus)) {
            return resources.getString(R.string.description_newsfeed_completed);
        } else if ("assigned".equalsIgnoreCase(activityStatus)) {
            return resources.getString(R.string.description_newsfeed_assigned);
        } else {
            Timber.e("Unknown newsfeed status " + activityStatus);
            return resources.getString(R.string.description_newsfeed_assigned);
        }
    }

    /**
     * From API 24 the overload that takes a mode is used with legacy mode; older devices use the
     * single-argument form.
     */
    private Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Unlike the icon lookups, an unknown or null status yields an empty string, so the sentence
     * built in setText leaves the status word out.
     */
    private String getStatusFrom(final Resources resources, String activityStatus) {
        if ("started".equalsIgnoreCase(activityStatus)) {
            return resources.getString(R.string.started);
        } else if ("completed".equalsIgnoreCase(activityStatus)) {
            return resources.getString(R.string.completed);
        } else if ("assigned".equalsIgnoreCase(activityStatus)) {
            return resources.getString(R.string.assigned);
        } else if ("updated".equalsIgnoreCase(activityStatus)) {
            return resources.getString(R.string.updated);
        } else {
            Timber.e("Unknown newsfeed status " + activityStatus);
            return "";
        }
    }

    /**
     * Public so callers can format an hour on its own. In 12-hour mode Calendar.HOUR is 0 at
     * midnight and at noon, and both are shown as 12; for example 00:30 gives '12' and 13:45 gives
     * '1'. No zero padding is added, so nine o'clock shows '9'.
     */
    public String getHour(final Resources resources, Date timeStampAsDate) {
        if (timeStampAsDate != null) {
            // Calendar.getInstance uses the device's default time zone, so the hour shown follows
            // that zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(timeStampAsDate);
            if (is24HourFormat) {
                return "" + calendar.get(Calendar.HOUR_OF_DAY);
            } else {
                int hour = calendar.get(Calendar.HOUR);
                if (hour == 0) {
                    hour = 12;
                }
                return hour + "";
            }

        } else {
            // A null date yields the loading placeholder instead of a number.
            return resources.getString(R.string.newsFeedLoadingTime);
        }
    }

    /**
     * Pads to two digits, so minute 5 gives '05' and minute 42 gives '42'.
     */
    private String getMinutes(final Resources resources, Date timeStampAsDate) {
        if (timeStampAsDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(timeStampAsDate);
            int minute = calendar.get(Calendar.MINUTE);
            if (minute < 10) {
                return "0" + minute;
            } else {
                return minute + "";
            }
        } else {
            return resources.getString(R.string.newsFeedLoadingTime);
        }
    }

    /**
     * Both callers pass the instance flag here. The method returns an empty string in 24-hour
     * mode, for a null date, and for an unexpected AM_PM value, which is also logged.
     */
    private String getAmPm(final Resources resources, boolean is24HourFormat, Date timeStampAsDate) {
        if (!is24HourFormat && timeStampAsDate != null) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(timeStampAsDate);

            int amPm = calendar.get(Calendar.AM_PM);
            if (amPm == Calendar.AM) {
                return resources.getString(R.string.am);
            } else if (amPm == Calendar.PM) {
                return resources.getString(R.string.pm);
            } else {
                Timber.e("Unknown Date format " + amPm);
            }
        }
        return "";
    }

    /**
     * Joins the parts as hour, colon, minutes, space, marker. For 13:05 in 12-hour mode this gives
     * '1:05' followed by the PM string. In 24-hour mode it gives '13:05 ' with a trailing space,
     * because the marker is empty. A null date puts the loading placeholder in both the hour and
     * the minute slots.
     */
    public String getCompleteTime(Date timeStamAsDate) {
        return getHour(resources, timeStamAsDate) + ":" + getMinutes(resources, timeStamAsDate) + " " + getAmPm(
                resources, is24HourFormat, timeStamAsDate);
    }

    /**
     * Expects a view that contains every id looked up below, and a model whose status and
     * checklist icon are present. The status is compared case-sensitively here, unlike in the
     * lookups above.
     */
    public void setNewsFeedItems(View view, NewsFeedModel entity) {
        String activityStatus = entity.getActivityStatus();
        String propertyNameOrAddress = entity.propertyNameOrAddress();
        String checklistName = entity.getChecklistName();
        Uri checklistIcon = Uri.parse(entity.getChecklistIcon());
        boolean hideScore = entity.getHideAllScore();
        boolean passed = entity.getPassed();
        String agentName = entity.getAgentName();
        // Used only after a cast to long, which truncates toward zero, so 90.9 becomes 90.
        double duration = entity.getDuration();

        Chip inspectionStatus = view.findViewById(R.id.inspectionStatus);
        Chip inspectionResultTextView = view.findViewById(R.id.inspectionResultStatus);
        SimpleDraweeView simpleDraweeView = view.findViewById(R.id.checklistIcon);
        TextView am_pmTextView = view.findViewById(R.id.amPmTextView);
        TextView hourTextView = view.findViewById(R.id.hourTextView);
        TextView minutesTextView = view.findViewById(R.id.minutesTextView);
        TextView nameTextView = view.findViewById(R.id.checklistName);
        TextView propertyNameOrAddressTextView = view.findViewById(R.id.propertyName);
        TextView agentNameTextView = view.findViewById(R.id.agentName);
        TextView durationTextView = view.findViewById(R.id.durationTextView);

        // The pass/fail chip is hidden when scores are hidden or the status is exactly 'assigned'
        // or 'started'. For any other status it shows green passed text or red failed text,
        // upper-cased with the default locale.
        if (hideScore || activityStatus.equals("assigned")
                || activityStatus.equals("started")) {
            inspectionResultTextView.setVisibility(View.GONE);
        } else {
            inspectionResultTextView.setVisibility(View.VISIBLE);
            String inspectionStatusText;
            if (passed) {
                inspectionResultTextView.setChipBackgroundColorResource(R.color.colorGreen);
                inspectionStatusText = resources.getString(R.string.status_passed);
            } else {
                inspectionResultTextView.setChipBackgroundColorResource(R.color.colorRed);
                inspectionStatusText = resources.getString(R.string.status_failed);
            }

            inspectionResultTextView.setText(inspectionStatusText.toUpperCase());
        }
        simpleDraweeView.setImageURI(checklistIcon);
        durationTextView.setText(
                resources.getString(R.string.tv_inspection_duration,
                        JodaDateTimeUtil.Companion.getFormattedTime((long) duration)));
        agentNameTextView.setText(agentName);
        // Shows the raw status string in upper case, not the localized word from getStatusFrom.
        inspectionStatus.setText(activityStatus.toUpperCase());
        nameTextView.setText(checklistName);
        propertyNameOrAddressTextView.setText(propertyNameOrAddress);
        // The time views are filled through the same path as setTime, using this instance's
        // 12/24-hour flag.
        setTime(hourTextView, minutesTextView, am_pmTextView, entity);
    }

    /**
     * Null becomes an empty string; any other value, including an empty string, is returned
     * unchanged.
     */
    private String sanitize(String input) {
        if (input == null) {
            return "";
        }
        return input;
    }

}

/*
 * Builds and launches a bug-report email to the support address. It collects device, OS, network,
 * app version and time details. When PreferenceHelper holds a client profile, it overlays the
 * signed-in host, email, username and timezone. It then fills the plain-text template with these
 * values in a fixed argument order and hands an ACTION_SEND intent to a chooser.
 */
package com.norrerex.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.norrerex.app.model.MyTimeZone;
import com.norrerex.app.model.Profile;

import java.util.regex.Pattern;

import org.mewe.norrerex.R;

public class ReportUtil {
    private static final String USERNAME_NOT_DEFINED = "not defined";

    public static void reportABug(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        String clientUrl;
        String clientEmail;
        String appVersion;
        String clientTimezone;
        String clientUsername;

        // default values
        String manufacturerDevice = TextUtils.join(" ", new String[]{Build.MANUFACTURER, Build.MODEL, Build.DEVICE});
        String osVer = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
        String networkType = context.getString(R.string.no_connection);
        // Both start as the not-logged-in text and keep it unless a profile is found.
        clientUrl = clientEmail = context.getString(R.string.not_logged_in);
        appVersion = context.getString(R.string.complete_version, packageInfo.versionName, packageInfo.versionCode);
        clientTimezone = MyTimeZone.Companion.getCurrentParsedLocalDate();
        String emailSubject = context.getString(R.string.default_email_subject);
        clientUsername = context.getString(R.string.not_logged_in);

        Profile profile = preferenceHelper.getClientProfile();
        if (profile != null) {
            clientUrl = preferenceHelper.getClientHost();
            clientEmail = profile.getEmail();
            clientUsername = profile.getUsername();
            if (clientUrl != null) emailSubject = "Bug Report - " + clientUrl.split(Pattern.quote("//"))[1];
            if (clientEmail != null) {
                // The literal "not defined", in any case, is blanked and left out of the subject;
                // any other email is appended after another " - ".
                if (clientEmail.equalsIgnoreCase(USERNAME_NOT_DEFINED)) clientEmail = "";
                else emailSubject += " - " + clientEmail;
            } else {
                clientEmail = "";
            }
            // With a profile, the time is rendered in the stored timezone id instead of the
            // device's local one.
            clientTimezone = MyTimeZone.Companion.getCurrentParsedDate(preferenceHelper.getTimezoneId());
        }
        if (NetworkUtils.getNetworkInfo(context) != null)
            networkType = NetworkUtils.getNetworkInfo(context).getTypeName();

        // The eight arguments must match the placeholder order of the template resource.
        String bodyPlainText = context.getString(R.string.email_report_bug_template_plain, manufacturerDevice,
                clientUrl, clientUsername, clientEmail, osVer, networkType, appVersion,
                clientTimezone);
        String bodyHtml = context.getString(R.string.email_report_bug_template_html, manufacturerDevice, clientUrl,
                clientUsername, clientEmail, osVer, networkType, appVersion, clientTimezone);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.support_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyPlainText);
        emailIntent.setType("message/rfc822");

        // Nothing is started when no installed app can take the intent. FLAG_ACTIVITY_NEW_TASK
        // lets a non-Activity context start the chooser.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(
                    Intent.createChooser(emailIntent, context.getString(R.string.chooser_send_bug_report))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}

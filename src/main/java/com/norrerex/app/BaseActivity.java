package com.norrerex.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.v2.CriteriaNavigationActivity;
import com.norrerex.app.core.v2.RootNavigationActivity;
import com.norrerex.app.inspection.view.InspectionCategoriesActivity;
import com.norrerex.app.splash.view.SplashViewImpl;
import com.norrerex.app.util.PreferenceHelper;
import com.google.android.material.appbar.MaterialToolbar;

import org.mewe.norrerex.R;

import timber.log.Timber;

/**
 * Base for the app's activities. It restarts from the splash screen when the core component is
 * missing, applies night mode, locks portrait and listens for install referrer broadcasts.
 */
public class BaseActivity extends AppCompatActivity {


    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables from resources work in every derived activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Bundle baseSavedInstanceState;
    private PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first. If the core component is missing, the process exits inside this call and
        // nothing below it runs.
        abortActivityOnFailedInitialization();
        preferenceHelper = PreferenceHelper.getInstance(this);
        initDarkMode();
        // Some activities cannot have their orientation changed and throw here. The exception is
        // only logged, so the activity still opens.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
            Timber.w(e, "Activity Dialog can not change orientation");
        }
        // Registered on every create and unregistered in onDestroy. The two must stay paired, or
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(referrerReceiver, new IntentFilter("com.android.vending.INSTALL_REFERRER"));
    }

    private BroadcastReceiver referrerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                Timber.d("receiving install_Receiver  broadcast");
                Timber.d(String.valueOf(intent.getExtras()));
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(referrerReceiver);
        super.onDestroy();
    }

    private void initDarkMode() {
        // Q and later follow the system setting, and only P uses the stored preference. Older
        // versions keep whatever mode is already set. The mode applies to the whole process, not
        // to this activity alone.
        boolean isDarkOn = preferenceHelper.isDarkModeEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            if (isDarkOn) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }

    /**
     * Restart the app to avoid crashing
     */
    public void abortActivityOnFailedInitialization() {
        // The splash activity is exempt because it is the target of the restart.
        boolean isSplashActivity = getLocalClassName().equals(SplashViewImpl.class.getName());
        if(getCoreComponent() == null && !isSplashActivity){
            Timber.e("Restarting application from BaseActivity of "+getLocalClassName());
            restartApplication(this);
        }
    }

    /**
     *
     * Restarts the application from the splash screen if
     * CoreComponent is not created
     *
     * @param activity Current activity
     */
    void restartApplication(Activity activity) {
        Intent intent = new Intent(activity,SplashViewImpl.class );
        // Marks this start as a restart.
        intent.putExtra("crash",true);
        // Clearing the task drops the back stack, so no activity that ran without the core
        // component is left to resume.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        // Exits the process after queuing the splash start, so the splash screen runs with a new
        // application object. Code after this call never runs.
        Runtime.getRuntime().exit(0);
    }


    /**
     * The title goes into the custom toolbar_title view, and the action bar's own title is blanked
     * so it does not show twice. The up arrow appears everywhere except RootNavigationActivity. A
     * missing toolbar or title view is skipped silently.
     */
    public void setupToolbar(String title) {
        MaterialToolbar myToolbar = findViewById(R.id.toolbar);
        if (myToolbar != null) {
            TextView toolbarTitle = myToolbar.findViewById(R.id.toolbar_title);
            if (toolbarTitle != null) {
                toolbarTitle.setText(title);
            }
            setSupportActionBar(myToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("");
                if (!(this instanceof RootNavigationActivity)) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
                // Checked in this order, so a class that is both types gets the home icon.
                if (this instanceof InspectionCategoriesActivity) {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_back_home);
                } else if (this instanceof CriteriaNavigationActivity) {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_back_inspection);
                }
            }
        }
    }

    /**
     * Only stores the bundle. Subclasses decide when to set it and read it back.
     */
    protected void setBaseSavedInstanceState(Bundle savedInstanceState) {
        baseSavedInstanceState = savedInstanceState;
    }

    protected Bundle getBaseSavedInstanceState() {
        return baseSavedInstanceState;
    }

    /**
     * Sticky immersive mode: the bars reappear on swipe and hide again by themselves.
     */
    protected void makeActivityFullScreen() {
        this.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Same as makeActivityFullScreen, but the navigation bar stays visible.
     */
    protected void makeActivityFullScreenWithNavigation() {
        this.getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public NorreRexApp getNorrerexApplication() {
        // Throws ClassCastException unless the application class is NorreRexApp.
        return (NorreRexApp) getApplication();
    }

    public CoreComponent getCoreComponent() {
        // A null result is what abortActivityOnFailedInitialization treats as a failed start-up.
        return getNorrerexApplication().getCoreComponent();
    }

    /**
     * Returns true for an empty array. Only PERMISSION_DENIED counts as a refusal.
     */
    public boolean isAllPermissionGranted(final int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) return false;
        }
        return true;
    }

    /**
     * Needs a focused view for its window token, and does nothing when no view has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

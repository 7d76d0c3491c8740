package com.norrerex.app.auth

import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import com.norrerex.app.main.views
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The activities the app has started so far (each read once). */
fun startedIntents(): List<Intent> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

/** The texts of the dialog on top. */
fun dialogText(): String = ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.window?.decorView
    ?.let { root -> views(root).filterIsInstance<TextView>().joinToString("\n") { it.text } }.orEmpty()

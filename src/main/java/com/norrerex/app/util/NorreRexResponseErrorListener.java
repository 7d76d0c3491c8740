/*
 * Handles failed Volley requests. It logs the failure, sends an analytics event with the request
 * URL, error message, HTTP status and app version, and stops any progress dialog or refresh
 * indicator. It then turns the error into a message. With the Emitter constructor, messages reach
 * the caller through the emitter's onError. With the older constructor there is no emitter, so
 * only toasts and activity launches are visible. Timeout, connection and server errors map to
 * fixed string resources. Other errors are sorted by status code: a 401 reports the server's
 * session action or opens AuthRootActivity with the stored email or username, and a 403 reports
 * the response body.
 */
package com.norrerex.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.WindowManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.norrerex.app.analytics.NorreRexAnalytics;
import com.norrerex.app.auth.view.AuthRootActivity;
import com.norrerex.app.model.Profile;
import com.norrerex.app.service.TLS12;
import com.google.gson.GsonBuilder;

import io.reactivex.Emitter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.mewe.norrerex.R;

import timber.log.Timber;

/**
 * Error Interface of Volley to handle Network errors.
 */
public class NorreRexResponseErrorListener implements Response.ErrorListener {

	private Context context;
	private MaterialDialog dialog;
	private SwipeRefreshLayout srl;
	private final String url;
	private NotificationHelper notificationHelper;
	/**
	 * Null when the deprecated constructor is used, in which case showErrorMessage reports
	 * nothing.
	 */
	private Emitter subscriber;
	/**
	 * Set only by the Emitter constructor, and read by getString.
	 */
	private Resources mResources;

	/**
	 * Deprecated; errors are reported through the Emitter of the other constructor.
	 */
	@Deprecated
	public NorreRexResponseErrorListener(Context context, String requestUrl, MaterialDialog dialog, SwipeRefreshLayout srl) {
		this.context = context;
		this.dialog = dialog;
		this.srl = srl;
		this.url = requestUrl;
		notificationHelper = new NotificationHelper(context);
	}

	public NorreRexResponseErrorListener(Context context, String url, Emitter subscriber) {
		this.context = context;
		this.subscriber = subscriber;
		this.url = url;
		this.mResources = context.getResources();
		notificationHelper = new NotificationHelper(context);
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		error.printStackTrace();
		NetworkResponse response = null;
		byte[] data = null;
		// Stays at -1 when the error carries no network response, and that value is what analytics
		// records.
		int statusCode = -1;

		Timber.e("error: " + error.getLocalizedMessage());

		if (error.networkResponse != null) {
			response = error.networkResponse;
			statusCode = response.statusCode;
			data = response.data;
		}

		//fai track di errori
		final Map<String, Object> eventProperties = new LinkedHashMap<>();
		eventProperties.put("request_url", url);
		eventProperties.put("error",error.getLocalizedMessage());
		eventProperties.put("statusCode", statusCode);
		eventProperties.put("appVersion", Utils.getAppVersion(context));
		NorreRexAnalytics.newEvent("event_api_result", new HashMap<>()).with(eventProperties).sendLog();

		// A showing dialog is dismissed. Otherwise, if it is null or hidden, an active refresh
		// indicator is stopped.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else if (srl != null && srl.isRefreshing()) {
			srl.setRefreshing(false);
		}

		Timber.d(new GsonBuilder().setPrettyPrinting().create().toJson(response));


		if (error != null) {

			if (error instanceof TimeoutError) {
				//Time out error
				showErrorMessage(R.string.dialog_content_timeout_error);
			} else if (error instanceof NoConnectionError ||
					error instanceof NetworkError) {
				// An SSL failure behind a connection error also calls TLS12.Companion.install with
				// the context before the message is reported.
				if (error.getCause() instanceof SSLException)
					TLS12.Companion.install(context);
				showErrorMessage(R.string.error_connection);
			} else if (error instanceof ServerError) {
				showErrorMessage(R.string.dialog_content_server_error);
			} else {
				boolean reported = false;
				// The 401 body must be JSON with an "action" field. Otherwise a JSONException is
				// caught, nothing is marked as reported, and the generic server-error message
				// follows.
				if (statusCode == 401) {
					//Authentication error
					if (data != null) {
						try {
							JSONObject jsonData = new JSONObject(new String(data));
							Timber.d("401 message: %s", jsonData.toString());
							String action = jsonData.getString("action");
							if (null != action)
								action = action.trim();

							//Session error
							if (jsonData.has("session") && jsonData.getBoolean("session")) {
								if(!action.isEmpty()){
									showErrorMessage(action);
									reported = true;
								}
							} else {
								// Otherwise the login screen is opened, prefilled with the
								// profile's email or, failing that, its username.
								// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be
								// an Activity.
								Profile profile = PreferenceHelper.getInstance(context).getClientProfile();
								String username = "";
								if (profile != null) {
									if (profile.getEmail() != null)
										username = profile.getEmail();
									else
										username = profile.getUsername();
								}
								Intent intent = new Intent(context, AuthRootActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
										.putExtra("email", username);
								context.startActivity(intent);
								if (!action.isEmpty())
									Utils.showToast(context, action);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// Any status other than 403, including a 401 already handled above, ends with the
				// server-error message, unless a 401 session action was already reported.
				if(statusCode == 403){//Oath or permission error
					if(data != null){
						String error_message = new String(data);
						if(!error_message.isEmpty()){
							Utils.showToast(context, error_message);
						}
						// The body is reported even when empty, and a 403 without a body reports
						// nothing through the emitter.
						showErrorMessage(error_message);
					}
				}else if (!reported){// Server error
					showErrorMessage(R.string.dialog_content_server_error);
				}
				
			}
		} else if (response != null && response.data != null) {
			Timber.d(response.toString());
			Timber.d("onErrorResponse: data: " + new String(response.data));

			if (response.statusCode == 401) {
				//Authentication error + session login
				try {
					JSONObject jsonData = new JSONObject(new String(response.data));
					//Session error
					if (jsonData.has("session") && jsonData.getBoolean("session")) {
						Utils.showToast(context, jsonData.getString("action"));
					} else {
						//Authentication error
						if (context instanceof AuthRootActivity) {
							showErrorMessage(R.string.dialog_content_authentication_error);
						} else {
							Profile profile = PreferenceHelper.getInstance(context).getClientProfile();
							String username = "";
							if (profile != null && profile.getEmail() != null) {
								username = profile.getEmail();
							}

							dismissNotification(getString(R.string.dialog_content_session_expired), getString(R.string.error_authentication));
							Intent intent = new Intent(context, AuthRootActivity.class);
							intent.putExtra("goBack", true).putExtra("email", username);
							context.startActivity(intent);

							Utils.showToast(context, getString(R.string.dialog_content_session_expired));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				dismissNotification(getString(R.string.dialog_title_unknown_error), getString(R.string.error_authentication));
			}
		}
	}

	/**
	 * Falls back to a notification when the dialog cannot be attached to a window, then posts the
	 * "sync_complete_with_error" event in either case.
	 */
	private void updateUploadingTask() {
		try {
			Utils.showSimpleDialog(context, "A network interruption occurred while uploading inspections. Please try again later");
		} catch (WindowManager.BadTokenException e) {
			notificationHelper.showNotification("Upload Failed",
					"A network interruption occurred while uploading inspections. Please try again later");
		}
		EventBus.getDefault().post("sync_complete_with_error");
	}

	/**
	 * The parameters arrive as message then title, and are passed to showNotification as title
	 * then message. The call always posts "sync_complete_with_error" afterwards.
	 */
	private void dismissNotification(String message, String title) {
		notificationHelper.showNotification(title, message);
		EventBus.getDefault().post("sync_complete_with_error");
	}

	/**
	 * Reports only when an emitter exists. The resource text becomes the message of the Throwable
	 * passed to onError.
	 */
	private void showErrorMessage(int resId){
		if (subscriber != null) {
			subscriber.onError(new Throwable(getString(resId)));
		}
	}

	private void showErrorMessage(final String e) {
		if (subscriber != null) {
			subscriber.onError(new Throwable(e));
		}
	}

	/**
	 * Relies on mResources, which only the Emitter constructor sets.
	 */
	private String getString(int resId) {
		return mResources.getString(resId);
	}
}

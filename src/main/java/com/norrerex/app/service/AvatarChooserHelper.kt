/*
 * Shows a chooser dialog for getting a photo, video, signature or avatar, then turns the
 * permission and activity callbacks that follow into lists of path or URI strings. The host calls
 * showPhotoChooserDialog and must forward its onRequestPermissionsResult and onActivityResult
 * calls to the same instance. Each option either requests permissions under a request code or
 * starts an activity under one. A granted permission result re-runs the option for that code, and
 * an activity result is mapped back to strings by its code. currentPhotoPath is the shared state:
 * it is set when the camera starts and read when result 101 arrives. When shouldIncludeAvatars is
 * true, one captured or picked photo is also sent to RootNavigationActivity under 9832, and that
 * activity's result comes back through onActivityResult again.
 */
package com.norrerex.app.service

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.util.Preconditions
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.signature.SignatureActivity
import com.norrerex.app.util.PreferenceHelper
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import org.mewe.norrerex.R
import timber.log.Timber

/**
 * At least one of withContext or withFragment must be non-null. When a fragment is given, it is
 * used first to start activities and request permissions, so the results reach the fragment and
 * not the activity. shouldIncludeAvatars picks both the dialog's item list and the meaning of each
 * item index.
 */
class AvatarChooserHelper(
    private val withContext: Context? = null,
    private val withFragment: Fragment? = null,
    private val allowGalleryMultipleSelection: Boolean = false,
    private val shouldIncludeAvatars: Boolean = true
) {
    /**
     * Throws NullPointerException when both arguments are null. With only a fragment,
     * requireContext throws if the fragment is not attached.
     */
    val context: Context = withContext ?: withFragment!!.requireContext()
    /**
     * The resolved context must be an Activity instance, otherwise construction fails with
     * ClassCastException.
     */
    val activity: Activity = context as Activity
    /**
     * Absolute path of the file made for the camera capture. It is set before the capture activity
     * starts and read when result 101 arrives. It is held only in memory, so a new instance has no
     * path.
     */
    var currentPhotoPath: String? = null

    /**
     * Optional. It is read only behind an isInitialized check, so leaving it unset is allowed.
     */
    lateinit var onAvatarClickItemListener: onAvatarChooserItemListener

    fun setAvatarClickListener(listener: onAvatarChooserItemListener) {
        onAvatarClickItemListener = listener
    }

    fun showPhotoChooserDialog() {
        // The order of items in each string array must match the index mapping in itemsCallback,
        // or a tap starts the wrong action.
        val resDialogOptions = if (shouldIncludeAvatars) {
            R.array.dialog_action_edit_avatar_buttons
        } else {
            R.array.dialog_action_camera_buttons
        }

        MaterialDialog.Builder(context)
            .title(R.string.dialog_title_image_source).items(resDialogOptions)
            .itemsCallback { _, _, which, _ ->
                itemsCallback(which)
                // Runs after the chosen option's action has started, for every item. The guard
                // avoids UninitializedPropertyAccessException when no listener was set.
                if (this::onAvatarClickItemListener.isInitialized) {
                    onAvatarClickItemListener.onChangeAvatarItemClicked()
                }
            }.show()
    }

    /**
     * With avatars, index 0 is the avatar picker, 1 the camera photo and 2 the library. Without
     * avatars, 0 is photo, 1 video, 2 signature and 3 library, and each first logs an
     * add_media_select event with its source. Any other index does nothing.
     */
    private fun itemsCallback(which: Int) {
        if (shouldIncludeAvatars) {
            when (which) {
                0 -> onOptionChooseAvatarSelected()
                1 -> onOptionTakePhotoSelected()
                2 -> onOptionChooseLibrarySelected()
            }
        } else {
            when (which) {
                0 -> {
                    NorreRexAnalytics.newEvent("add_media_select")
                        .with(mutableMapOf("source" to "camera photo"))
                        .sendLog()
                    onOptionTakePhotoSelected()
                }
                1 ->{
                    NorreRexAnalytics.newEvent("add_media_select")
                        .with(mutableMapOf("source" to "camera video"))
                        .sendLog()
                    dispatchTakeVideoIntent()
                }
                2 -> {
                    NorreRexAnalytics.newEvent("add_media_select")
                        .with(mutableMapOf("source" to "signature"))
                        .sendLog()
                    onOptionChooseSignatureCapture()
                }
                3 -> {
                    NorreRexAnalytics.newEvent("add_media_select")
                        .with(mutableMapOf("source" to "library"))
                        .sendLog()
                    onOptionChooseLibrarySelected()
                }
            }
        }
    }

    /**
     * Returns strings only for a known request code with RESULT_OK. Any other code, and any known
     * code with a non-OK result, falls through to the IllegalStateException at the end. For
     * example, a canceled camera gives requestCode 101 with RESULT_CANCELED, which throws. Callers
     * must catch that or filter the codes first.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): List<String> {
        val preferenceHelper = PreferenceHelper.getInstance(context)
        // Set on every call, whatever the request code or result.
        preferenceHelper.setDidAccessCamera(true)
        when (requestCode) {
            // crop avatar
            9832 -> if (resultCode == Activity.RESULT_OK) {
                // A null data intent throws the named NullPointerException. A missing "url" extra
                // throws through the non-null assertion instead.
                return data?.let { listOf(it.getStringExtra("url")!!) }
                    ?: throw NullPointerException("Data is empty from crop avatar activity")
            }
            // signature capture
            2351 -> if (resultCode == Activity.RESULT_OK) {
                // A null data intent and a missing extra both end in the same
                // NullPointerException.
                return listOf(
                    data?.getStringExtra("com.norrerex.app.sign.url")
                        ?: throw NullPointerException("Data is empty from signature activity")
                )
            }
            // choose avatar
            3415 -> if (resultCode == Activity.RESULT_OK) {
                return data?.let { listOf(it.getStringExtra("url")!!) }
                    ?: throw NullPointerException("Data is empty from avatar activity")
            }
            // take photo
            101 -> if (resultCode == Activity.RESULT_OK) {
                // Fails if currentPhotoPath is not set, for example when a different helper
                // instance started the camera.
                Preconditions.checkNotNull(currentPhotoPath, "Photo path cannot be null")
                // In avatar mode the captured file is passed as "fileName" to
                // RootNavigationActivity under 9832. Its "url" result later returns through the
                // 9832 branch, so one photo gives the caller two results here.
                if (shouldIncludeAvatars) {
                    withFragment?.startActivityForResult(
                        Intent(
                            context,
                            RootNavigationActivity::class.java
                        ).putExtra("fileName", currentPhotoPath),
                        9832
                    ) ?: activity.startActivityForResult(
                        Intent(
                            context,
                            RootNavigationActivity::class.java
                        ).putExtra("fileName", currentPhotoPath),
                        9832
                    )
                }
                // Logs take_photo with the current time in milliseconds as completion_time.
                NorreRexAnalytics.newEvent("take_photo")
                    .with(hashMapOf<String, Any>("completion_time" to System.currentTimeMillis()))
                    .sendLog()
                // Returned whether or not the 9832 step was started.
                return listOf(currentPhotoPath!!)
            }
            // pick from gallery
            103 -> if (resultCode == Activity.RESULT_OK) {
                // Collects clip items first, then the single data URI if it is not already in the
                // list.
                val selectedPhotos = mutableListOf<String>()
                NorreRexAnalytics.newEvent(
                    "pick_photo"
                ).sendLog()
                // A null data intent gives an empty list, not an exception.
                if(data == null)
                    return selectedPhotos

                val uri = data.data
                // Use clip data, if present, to get all selected photos
                if(data.clipData != null) {
                    data.clipData?.let { clipData ->
                        val clipCount = clipData.itemCount
                        for (i in 0 until clipCount) {
                            val clipItemUri = clipData.getItemAt(i).uri
                            clipItemUri?.apply {
                                context.grantUriPermission(
                                    context.packageName,
                                    clipItemUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                )
                                selectedPhotos.add(clipItemUri.toString())
                            }
                        }
                    }
                }

                // Single selection comes in the intent data
                if(uri != null && !selectedPhotos.contains(uri.toString())) {
                    context.grantUriPermission(
                        context.packageName,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    )
                    selectedPhotos.add(uri.toString())
                }

                // Only exactly one selection goes to the 9832 step. Zero or two or more selections
                // are returned without it.
                if (shouldIncludeAvatars && selectedPhotos.size == 1) {
                    val filePath = selectedPhotos[0]
                    Preconditions.checkNotNull(filePath, "Photo path cannot be null")

                    withFragment?.startActivityForResult(
                        Intent(
                            context,
                            RootNavigationActivity::class.java
                        ).putExtra("fileName", filePath),
                        9832
                    ) ?: activity.startActivityForResult(
                        Intent(
                            context,
                            RootNavigationActivity::class.java
                        ).putExtra("fileName", filePath),
                        9832
                    )
                }
                // May be empty, for example when the result carries neither clipData nor data.
                return selectedPhotos
            }
            // take video
            105 -> if (resultCode == Activity.RESULT_OK) {
                // No EXTRA_OUTPUT was set for video, so the recording's location is read from the
                // result's data URI.
                val videoUri = data?.data
                // Logs the same event name and completion_time field as a photo capture.
                NorreRexAnalytics.newEvent("take_photo")
                    .with(hashMapOf<String, Any>("completion_time" to System.currentTimeMillis()))
                    .sendLog()
                Timber.d("video path: $videoUri")
                // A missing URI gives an empty list rather than an exception.
                return if (videoUri != null) {
                    context.grantUriPermission(
                        context.packageName,
                        videoUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    )
                    listOf(videoUri.toString())
                } else {
                    emptyList<String>()
                }
            }
        }
        // Reached for unknown request codes and for any result that is not RESULT_OK.
        throw IllegalStateException("Cannot return photo path")
    }

    /**
     * For each known code, the action that asked for permission runs again, but only when results
     * exist and all are granted. An empty results array, as when the request is interrupted, does
     * nothing. Unlisted codes are ignored.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        Timber.d(
            "requestCode: $requestCode, grantedPermissions: ${permissions.toList()}, grantedResults: ${grantResults.toList()}"
        )
        when (requestCode) {
            101 -> {
                if (grantResults.isNotEmpty()
                    && isAllPermissionGranted(grantResults)
                ) {
                    // Same steps as the camera branch of onOptionTakePhotoSelected: create the
                    // file, start the camera, then broadcast a scan of the path. dispatchCamera
                    // throws if no camera app is found.
                    currentPhotoPath = dispatchCamera().absolutePath
                    galleryAddPic(currentPhotoPath!!)
                }
            }
            102 -> {
                if (grantResults.isNotEmpty()
                    && isAllPermissionGranted(grantResults)
                ) {
                    currentPhotoPath = dispatchCamera().absolutePath
                    galleryAddPic(currentPhotoPath!!)
                }
            }
            103 -> {
                if (grantResults.isNotEmpty()
                    && isAllPermissionGranted(grantResults)
                ) {
                    // Opens the document picker directly, without checking permissions again.
                    chooseExistingPhotos()
                }
            }
            3415 -> {
                if (grantResults.isNotEmpty()
                    && isAllPermissionGranted(grantResults)
                ) {
                    // Re-runs the avatar option, which checks permissions again before it opens
                    // anything.
                    onOptionChooseAvatarSelected()
                }
            }
            105 -> {
                if (grantResults.isNotEmpty()
                    && isAllPermissionGranted(grantResults)
                ) {
                    dispatchTakeVideoIntent()
                }
            }
        }
    }

    /**
     * Returns false at the first PERMISSION_DENIED. For example, [GRANTED, DENIED] gives false. An
     * empty array gives true, which is why every caller also checks isNotEmpty.
     */
    private fun isAllPermissionGranted(grantedResults: IntArray): Boolean {
        grantedResults.forEach { res ->
            if (res == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * checkCameraPermission returns true when a permission is missing. The true branch therefore
     * requests permissions under 101, and the false branch launches the camera. Up to and
     * including P, the request also includes WRITE_EXTERNAL_STORAGE.
     */
    private fun onOptionTakePhotoSelected() {
        if (checkCameraPermission()) {
            val permissions = if (osBelowP()) {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            // When a fragment exists, the result goes to the fragment's
            // onRequestPermissionsResult. Only without one does ActivityCompat deliver it to the
            // activity. Either host must forward it here.
            withFragment?.requestPermissions(
                permissions,
                101
            ) ?: ActivityCompat.requestPermissions(activity, permissions, 101)
        } else {
            // dispatchCamera throws NullPointerException when no app handles image capture or the
            // file could not be created.
            currentPhotoPath = dispatchCamera().absolutePath
            // The scan broadcast is sent right after the capture activity is started, not after
            // its result arrives.
            galleryAddPic(currentPhotoPath!!)
        }
    }
    /**
     * Above P the request adds ACCESS_MEDIA_LOCATION, which matches the above-P branch of
     * checkCameraPermission. The granted result for 105 calls this method again.
     */
    private fun dispatchTakeVideoIntent() {
        if (checkCameraPermission()) {
            val permissions = if (osBelowP()) {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION
                )
            }
            Timber.d("video asking for permissions: ${permissions.toList()}")
            withFragment?.requestPermissions(
                permissions,
                105
            ) ?: ActivityCompat.requestPermissions(activity, permissions, 105)
        } else {
            // EXTRA_VIDEO_QUALITY 0 selects low quality, and EXTRA_DURATION_LIMIT is in seconds,
            // so recordings stop at 60 seconds.
            val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            takeVideoIntent.also {
                it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
                it.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
                // When no app resolves the intent, nothing starts and the user gets no message.
                if(it.resolveActivity(context.packageManager) != null) {
                    withFragment?.startActivityForResult(it, 105)
                        ?: activity.startActivityForResult(it, 105)
                }
            }
        }
    }

    /**
     * Uses <=, so API 28 itself counts: 28 gives true and 29 gives false.
     */
    private fun osBelowP(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
    }

    /**
     * Returns true when something needed is missing. Up to P, that is camera or read missing, or
     * both write and media location missing. Above P, it is any of camera, read or media location
     * missing. For example, on API 28 with camera, read and write granted, the result is false and
     * the camera opens directly.
     */
    private fun checkCameraPermission(): Boolean {
        return if (osBelowP()) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ||
                (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(
                            context, Manifest.permission.ACCESS_MEDIA_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED)
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Does nothing unless shouldIncludeAvatars is true. Here the check returns true when
     * permissions are granted, the opposite sense of the camera and library checks.
     */
    private fun onOptionChooseAvatarSelected() {
        if (shouldIncludeAvatars) {
            if (checkChooseAvatarPermission()) {
                // Starts RootNavigationActivity with the choose_avatar flag. Its "url" extra comes
                // back through the 3415 branch of onActivityResult.
                withFragment?.startActivityForResult(
                    Intent(context, RootNavigationActivity::class.java)
                        .putExtra("choose_avatar", true),
                    3415
                ) ?: activity.startActivityForResult(
                    Intent(context, RootNavigationActivity::class.java)
                        .putExtra("choose_avatar", true),
                    3415
                )
            } else {
                val permissions = if (osBelowP()) {
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                } else {
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
                withFragment?.requestPermissions(
                    permissions,
                    3415
                ) ?: ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    3415
                )
            }
        }
    }

    /**
     * True only when every permission listed for this OS level is granted. Up to P that means both
     * read and write storage.
     */
    private fun checkChooseAvatarPermission(): Boolean {
        return if (osBelowP()) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * A true result from checkChooseLibraryPermission means permissions are requested under 103. A
     * granted 103 result then opens the picker.
     */
    private fun onOptionChooseLibrarySelected() {
        if (checkChooseLibraryPermission()) {
            val permissions = if (osBelowP()) {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }

            withFragment?.requestPermissions(
                permissions,
                103
            ) ?: ActivityCompat.requestPermissions(
                activity,
                permissions,
                103
            )
        } else {
            chooseExistingPhotos()
        }
    }

    /**
     * Both branches join with &&, so the result is true only when every listed permission is
     * denied. For example, above P with read granted and media location denied, the result is
     * false and the picker opens directly.
     */
    private fun checkChooseLibraryPermission(): Boolean {
        return if (osBelowP()) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_MEDIA_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_MEDIA_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * No permission check here. The result returns under 2351 with the signature URL extra.
     */
    private fun onOptionChooseSignatureCapture() {
        withFragment?.startActivityForResult(
            Intent(context, SignatureActivity::class.java),
            2351
        ) ?: activity.startActivityForResult(
            Intent(context, SignatureActivity::class.java),
            2351
        )
    }

    /**
     * Creates the target file, starts image capture under 101 and returns the file. When no app
     * handles the intent, or createImageFile returned null, the failing non-null assertion is
     * caught and printed, and the method then throws NullPointerException at its end.
     */
    private fun dispatchCamera(): File {
        var photoFile: File? = null
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(context.packageManager) != null) {
            try {
                photoFile = createImageFile()
                if (photoFile != null) {
                    // From Lollipop on, the file is shared as a FileProvider content URI with read
                    // and write grants, so the camera app can write into this app's own folder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val uriFromFile = FileProvider.getUriForFile(
                            context,
                            "org.mewe.norrerex.files",
                            photoFile
                        )
                        Timber.d("uriFromFile: $uriFromFile")
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        // With EXTRA_OUTPUT the camera writes the image to this URI, so the 101
                        // branch reads the path from currentPhotoPath and not from the result's
                        // data.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromFile)
                        if (shouldIncludeAvatars) {
                            withFragment?.startActivityForResult(
                                takePictureIntent,
                                101
                            ) ?: activity.startActivityForResult(
                                takePictureIntent,
                                101
                            )
                        } else {
                            withFragment?.startActivityForResult(
                                takePictureIntent,
                                101
                            ) ?: activity.startActivityForResult(
                                takePictureIntent,
                                101
                            )
                        }
                    } else {
                        // On this branch, a MediaStore row is inserted for the file and its URI is
                        // used as the capture output.
                        val values = ContentValues()
                        values.put(MediaStore.Images.Media.TITLE, "")
                        values.put(MediaStore.Images.Media.DESCRIPTION, "")
                        val uri: Uri?
                        if (osBelowP()) {
                            values.put(MediaStore.Images.Media.DATA, photoFile.absolutePath)
                            uri = context.contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values
                            )
                        } else {
                            // The MediaStore relative path starts at the Pictures folder. For
                            // ".../files/Pictures/NorreRex/JPEG_x.jpg" the split gives
                            // ".../files/" and "/NorreRex/JPEG_x.jpg", so the value is
                            // "Pictures//NorreRex/JPEG_x.jpg". With no "Pictures" in the path,
                            // index 1 is out of range and the full path is used.
                            val relativePath = try {
                                val mediaStorePath =
                                    photoFile.absolutePath.split(Environment.DIRECTORY_PICTURES)
                                "${Environment.DIRECTORY_PICTURES}/${mediaStorePath[1]}"
                            } catch (e: IndexOutOfBoundsException) {
                                photoFile.absolutePath
                            }
                            // Marks the new MediaStore row as pending.
                            values.put(MediaStore.Images.Media.IS_PENDING, 1)
                            values.put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                relativePath
                            )
                            // Inserts into the image collection of the primary external volume.
                            val collection =
                                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                            uri = context.contentResolver.insert(collection, values)
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        if (shouldIncludeAvatars) {
                            withFragment?.startActivityForResult(
                                takePictureIntent,
                                101
                            ) ?: activity.startActivityForResult(
                                takePictureIntent,
                                101
                            )
                        } else {
                            withFragment?.startActivityForResult(
                                takePictureIntent,
                                101
                            ) ?: activity.startActivityForResult(
                                takePictureIntent,
                                101
                            )
                        }

                    }
                }
                // Non-null here unless createImageFile returned null, in which case this throws
                // and is caught below.
                return photoFile!!
            } catch (ex: NullPointerException) {
                // The caught exception is only printed, and control continues to the throw below.
                ex.printStackTrace()
            }
        }
        throw NullPointerException("Activity might not been found")
    }

    /**
     * The name is a JPEG_ or VID_ prefix plus a yyyyMMdd_HHmmss timestamp. createTempFile appends
     * random characters and the suffix, giving names like JPEG_yyyyMMdd_HHmmss_<random>.jpg, so
     * two calls in the same second still get different files. Returns null on IOException.
     */
    fun createImageFile(isVideo: Boolean = false): File? {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = if (!isVideo) {
            "JPEG_" + timeStamp + "_"
        } else {
            "VID_" + timeStamp + "_"
        }
        // location: <external files dir>/Pictures/NorreRex
        val folderPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            .toString() + File.separator + "NorreRex"
        val folder = File(folderPath)
        Timber.d(folder.absolutePath)
        if (!folder.exists()) {
            // A failed mkdirs is only logged. createTempFile then throws IOException, so the
            // method returns null.
            Timber.d(if (folder.mkdirs()) "NorreRex folder created" else "NorreRex folder  not created")
        } else {
            Timber.d("PATH: $folder")
        }
        var image: File? = null
        try {
            image = File.createTempFile(imageFileName, if (!isVideo) ".jpg" else ".mp4", folder)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }


    /**
     * Opens the system document picker for openable images under 103. Multiple selection follows
     * allowGalleryMultipleSelection. The screen analytics event is logged before the resolve
     * check, so it is sent even when no picker exists.
     */
    fun chooseExistingPhotos() {
        NorreRexAnalytics.newScreen(activity, "screen_media_library").sendLog()

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)

        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowGalleryMultipleSelection)

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

        // When no app resolves the intent, nothing opens and no error is reported.
        if (intent.resolveActivity(activity.packageManager) != null) {
            if (shouldIncludeAvatars) {
                withFragment?.startActivityForResult(intent, 103) ?: activity.startActivityForResult(
                    intent,
                    103
                )
            } else {
                withFragment?.startActivityForResult(intent, 103)
                    ?: activity.startActivityForResult(intent, 103)
            }
        }
    }

    /**
     * Broadcasts a media scanner request for the file URI built from the path.
     */
    private fun galleryAddPic(filePath: String) {
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { mediaScanIntent ->
            val file = File(filePath)
            val contentUri = Uri.fromFile(file)
            mediaScanIntent.data = contentUri
            context.sendBroadcast(mediaScanIntent)
        }
    }

    /**
     * Called once after any dialog item is handled, whatever option was chosen.
     */
    interface onAvatarChooserItemListener {
        fun onChangeAvatarItemClicked()
    }
}

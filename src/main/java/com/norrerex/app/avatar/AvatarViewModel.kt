/*
 * Lets the user pick a profile picture, either a preset avatar from the repository or a photo
 * passed in through the bundle. A photo is decoded, shown and rotated from its EXIF data, then
 * cropped and uploaded. Every UI outcome goes through the one `_status` event stream as Loading,
 * Error, Success or avatar-specific states. The fields `uri`, `file`, `url` and `avatarSelected`
 * carry state between calls, so order matters: `onCreate` sets `uri` before `showPhoto` reads it,
 * and `cropPhoto` sets `file` before `uploadPhoto` reads it.
 */
package com.norrerex.app.avatar

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.amazonaws.util.IOUtils
import com.norrerex.app.avatar.di.AvatarModule
import com.norrerex.app.avatar.di.AvatarStatus
import com.norrerex.app.avatar.di.DaggerAvatarComponent
import com.norrerex.app.avatar.repository.AvatarRepository
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Avatar
import com.norrerex.app.util.SingleLiveEvent
import com.norrerex.app.util.Utils
import com.norrerex.app.util.generateId
import com.isseiaoki.simplecropview.CropImageView
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.UnknownHostException
import javax.inject.Inject
import kotlin.io.extension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mewe.norrerex.R

/**
 * The repository is injected from `init`, so it can be used as soon as the instance is
 * constructed.
 */
class AvatarViewModel(private val coreComponent: CoreComponent) : BaseViewModel() {

    private val _avatars = MutableLiveData<List<Avatar>>()
    val avatars: LiveData<List<Avatar>> get() = _avatars

    /**
     * Every state change is written through `value` and must happen on the main thread, which is
     * why the IO paths relaunch on `Dispatchers.Main` before writing.
     */
    internal val _status = SingleLiveEvent<Status>()
    val status: LiveData<Status> get() = _status

    @Inject
    lateinit var repository: AvatarRepository

    /**
     * Set only by `selectedAvatar` and read by `updateAvatar`; while it is null, `updateAvatar`
     * returns without doing anything.
     */
    private var avatarSelected: Avatar? = null
    /**
     * The last profile photo URL, set by either `updateAvatar` or `uploadPhoto` and exposed
     * through `photoUrl`.
     */
    private var url: String? = null
    /**
     * Source of the photo being edited; `onCreate` sets it, and both `showPhoto` for content URIs
     * and `cropPhoto` read it.
     */
    internal var uri: Uri? = null
    /**
     * File to upload; `cropPhoto` replaces it with the crop output, and `uploadPhoto` uses its
     * name for the key.
     */
    internal var file: File? = null


    init {
        initiateComponentInjection()
    }

    /**
     * A bundle means a photo is being edited and must hold "fileName", otherwise `!!` throws; with
     * no bundle, the avatar list is loaded instead.
     */
    fun onCreate(bundle: Bundle?, context: Context) {
        viewModelScope.launch(Dispatchers.Main) {
            if (bundle != null) {
                val fileName = bundle.getString("fileName")
                // A value starting with "content" is parsed as a content URI, and any other value
                // is treated as a path, so "/sdcard/a.jpg" becomes a file URI through
                // `Uri.fromFile`.
                if (fileName!!.startsWith("content")) {
                    uri = Uri.parse(fileName)
                } else {
                    file = File(fileName)
                    uri = Uri.fromFile(file)
                }
                showPhoto(fileName, context)
            } else {
                _status.value = Status.Loading(
                    show = true,
                    titleResId = R.string.dialog_title_avatar,
                    contentResId = R.string.dialog_content_avatar
                )
                try {
                    _status.value = Status.Loading(
                        show = true,
                        titleResId = R.string.dialog_title_avatar,
                        contentResId = R.string.dialog_content_avatar
                    )
                    val list = repository.provideAvatars()
                    // A null or empty list ends with an error status; no avatars are posted and
                    // the loading state is not hidden first.
                    if (list.isNullOrEmpty()) {
                        _status.value =
                            Status.Error(resId = R.string.dialog_content_avatar_download_no_items)
                        return@launch
                    }
                    // Waits 500 ms after the fetch, so the loading state lasts at least that long
                    // before the list appears.
                    delay(500)
                    _avatars.value = list
                    _status.value = Status.Loading(show = false)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    _status.value = Status.Loading(show = false)
                    // An `UnknownHostException` is shown as the connection-error string, and any
                    // other throwable is passed on as it is.
                    if (e is UnknownHostException) {
                        _status.value = Status.Error(resId = R.string.error_connection)
                    } else _status.value = Status.Error(e)
                }
            }
        }
    }

    /**
     * Decoding uses `inSampleSize` 4, which cuts each side to a quarter, so 4000x3000 becomes
     * about 1000x750. A content URI is first copied into a cache file named by `generateId` with
     * the extension from `Utils.getPath`.
     */
    internal suspend fun showPhoto(fileName: String, context: Context) {
        withContext(Dispatchers.IO) {
            try {
                val options = BitmapFactory.Options()
                options.inSampleSize = 4
                val image = if (!fileName!!.startsWith("content")) {
                    BitmapFactory.decodeFile(fileName, options)
                } else {
                    // Content URIs are copied into the cache directory before decoding
                    val parcelFileDescriptor =
                        context.contentResolver.openFileDescriptor(uri!!, "r", null)
                    val fileInputStream = FileInputStream(parcelFileDescriptor!!.fileDescriptor)
                    val cacheFile = File(context.cacheDir, "${String.generateId()}.${File(Utils.getPath(context, uri!!)).extension}")
                    // Closes the descriptor, the input stream and the output stream once the copy
                    // ends, even if the copy throws.
                    parcelFileDescriptor.use {
                        fileInputStream.use { input ->
                            FileOutputStream(cacheFile).use { output -> IOUtils.copy(input, output) }
                        }
                    }
                    BitmapFactory.decodeFile(cacheFile.absolutePath, options)
                }

                // Posts on the main thread. When `uri` is null nothing is posted, and the
                // orientation event always follows the photo event.
                viewModelScope.launch(Dispatchers.Main) {
                    if (uri != null) {
                        _status.value = AvatarStatus.DisplayPhoto(photo = image, uri = uri!!)
                        // Passes the original `fileName`, not the cached copy, so a content URI
                        // string is what reaches `ExifInterface`.
                        setCorrectOrientation(fileName!!)
                    }
                }

            } catch (e: Throwable) {
                e.printStackTrace()
                viewModelScope.launch(Dispatchers.Main) {
                    _status.value = Status.Error(e)
                }
            }
        }
    }

    /**
     * Only names containing "jpg" are checked. A single-digit EXIF orientation of 3, 6 or 8 maps
     * to 180, 90 or 270. Any other value, such as 1, posts nothing, and an `IOException` is logged
     * and ignored.
     */
    internal fun setCorrectOrientation(fileName: String) {
        if (fileName.contains("jpg")) {
            try {
                val exif = ExifInterface(fileName)
                val rotation = exif.getAttribute(ExifInterface.TAG_ORIENTATION)
                if (rotation != null && rotation.length == 1 && Character.isDigit(rotation[0])) {
                    val rotationInt = Integer.parseInt(rotation)
                    when (rotationInt) {
                        3 -> _status.value = AvatarStatus.PhotoOrientation(AvatarOrientation.ORIENTATION_180)
                        6 -> _status.value = AvatarStatus.PhotoOrientation(AvatarOrientation.ORIENTATION_90)
                        8 -> _status.value = AvatarStatus.PhotoOrientation(AvatarOrientation.ORIENTATION_270)
                    }
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Degrees for each rotation case that `setCorrectOrientation` picks from EXIF codes 3, 6 and
     * 8.
     */
    enum class AvatarOrientation(type: Int) {
        ORIENTATION_90(90),
        ORIENTATION_180(180),
        ORIENTATION_270(270)
    }

    /**
     * Only records the choice; nothing is sent until `updateAvatar` runs.
     */
    fun selectedAvatar(avatarSelected: Avatar) {
        this.avatarSelected = avatarSelected
    }

    /**
     * Shows loading, updates the remote profile picture, then saves the URL locally. It then hides
     * loading, navigates back and shows a success toast, with events spaced 200 ms apart. Any
     * failure hides loading and posts the error.
     */
    fun updateAvatar() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val avatarSelected = this@AvatarViewModel.avatarSelected
                if (avatarSelected === null) return@launch

                _status.value = Status.Loading(
                    show = true,
                    titleResId = R.string.upload_photo,
                    contentResId = R.string.dialog_content_loading
                )

                url = avatarSelected.url
                delay(500)
                repository.updateProfilePicture(photoUrl = url!!)
                repository.savePhotoUrl(url!!)
                _status.value = Status.Loading(show = false)
                delay(200)
                _status.value = AvatarStatus.NavigateBackWhenSuccess
                delay(200)
                _status.value = Status.Success(null, resId = R.string.toast_upload_photo_success)

            } catch (e: Throwable) {
                e.printStackTrace()
                _status.value = Status.Loading(show = false)
                _status.value = Status.Error(e)
            }
        }
    }

    /**
     * Shows loading and stores `fileFromHelper` as `file`. It then crops from `uri` on IO, saves
     * the bitmap into `fileFromHelper` and starts `uploadPhoto` on success.
     */
    fun cropPhoto(cropImageView: CropImageView, fileFromHelper: File?) {
        viewModelScope.launch(Dispatchers.Main) {
            _status.value = Status.Loading(
                show = true,
                titleResId = R.string.upload_photo,
                contentResId = R.string.dialog_content_loading
            )
            file = fileFromHelper

            viewModelScope.launch(Dispatchers.IO) {
                cropImageView.crop(uri)
                    .executeAsSingle()
                    .flatMap { bitMap ->
                        cropImageView
                            .save(bitMap)
                            .executeAsSingle(Uri.fromFile(fileFromHelper))
                    }
                    .subscribe({ uploadPhoto() },
                        { throwable ->
                            viewModelScope.launch(Dispatchers.Main) {
                                _status.value = Status.Loading(show = false)
                                _status.value = Status.Error(throwable)
                            }
                        })
            }
        }
    }

    /**
     * The order is: S3 credentials, a SHA key from the file name, the resource URL from that key,
     * the upload under the key, then the profile update with the URL. A null key or a "fail"
     * upload result throws an `IOException`, which goes through the same error handling.
     */
    internal fun uploadPhoto() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                repository.requestS3Credentials()
                val sha = repository.generateShaKey(file!!.name)
                if (sha != null) {
                    url = repository.getResourceUrl(sha)
                    delay(500)
                    if (repository.uploadProfilePicture(fileName = sha, file = file!!) == "fail") throw IOException("Upload failed for ${file!!.name}")
                    delay(500)
                    repository.updateProfilePicture(photoUrl = url!!)
                    delay(500)
                } else throw IOException("No key generated for ${file!!.name}")

                // Reached only after all remote steps succeed; loading is hidden before navigation
                // and the toast.
                _status.value = Status.Loading(show = false)
                _status.value = AvatarStatus.NavigateBackWhenSuccess
                delay(200)
                _status.value = Status.Success(null, resId = R.string.toast_upload_photo_success)

            } catch (throwable: Throwable) {
                _status.value = Status.Loading(show = false)
                if (throwable is UnknownHostException) {
                    _status.value = Status.Error(resId = R.string.error_connection)
                } else _status.value = Status.Error(throwable)
            }
        }
    }

    /**
     * Nothing needs releasing here, because `viewModelScope` coroutines are cancelled by the
     * framework when the model is cleared.
     */
    override fun onCleared() {}

    /**
     * Builds the component from `coreComponent` and a new `AvatarModule` and injects `repository`
     * into this instance; it is called once from `init`.
     */
    override fun initiateComponentInjection() {
        DaggerAvatarComponent.builder()
            .coreComponent(coreComponent)
            .avatarModule(AvatarModule())
            .build()
            .inject(this)
    }

    /**
     * Stays null until `updateAvatar` or a successful-key `uploadPhoto` sets `url`.
     */
    val photoUrl: String?
        get() = url
}

/*
 * Shows a chosen photo in a crop view, lets the user crop it, and returns the resulting photo URL
 * to the hosting activity. The work is delegated to an activity-scoped AvatarViewModel.
 * onViewCreated hands it the fragment arguments, then observes its status LiveData, which drives
 * the loading dialog, toasts, error analytics, image rotation and photo display. The crop button
 * passes a new file and the crop view to the view model. A NavigateBackWhenSuccess status sets
 * RESULT_OK with the URL and presses back. One loading dialog is reused across Loading statuses
 * and is dismissed when the view is destroyed.
 */
package com.norrerex.app.avatar.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.avatar.AvatarViewModel
import com.norrerex.app.avatar.di.AvatarStatus
import com.norrerex.app.core.v2.Status
import com.norrerex.app.service.AvatarChooserHelper
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.toast
import com.isseiaoki.simplecropview.CropImageView
import kotlinx.android.synthetic.main.crop_avatar_layout.*
import org.mewe.norrerex.R

class CropPhotoFragment : BaseFragment() {

    companion object {
        const val REQUEST_CROP_AVATAR_ACTIVITY = 9832
    }

    lateinit var avatarChooserHelper: AvatarChooserHelper
    private var dialog: MaterialDialog? = null
    /**
     * Scoped to the activity, so fragments of the same activity share this instance. The cast
     * throws if the host is not a BaseActivity.
     */
    private val viewModel: AvatarViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity() as BaseActivity))[AvatarViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.crop_avatar_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NorreRexAnalytics.newScreen(this.requireActivity(), "screen_crop_photo").sendLog()

        initToolbar()
        // Arguments are handed over before the observer registers. LiveData still delivers the
        // latest posted status once observing starts.
        viewModel.onCreate(arguments, requireContext())
        initViewModel()
        // Created on every view creation. The crop click listener below depends on it.
        avatarChooserHelper = AvatarChooserHelper(context, null, false, true)

        btn_crop.setOnClickListener {
            // Each click creates a fresh file for the view model to write the cropped result into.
            val file = avatarChooserHelper.createImageFile()
            viewModel.cropPhoto(cropImageView, file)
        }
    }

    override fun onDestroyView() {
        // Closes any showing dialog before the view goes away, so it doesn't outlive its window.
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        super.onDestroyView()
    }

    private fun initToolbar() {
        setUpToolbar(resources.getString(R.string.title_activity_crop))
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun initViewModel() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and the synthetic
        // view references stay valid.
        viewModel.status.observe(viewLifecycleOwner, Observer { status ->
            when (status) {
                is AvatarStatus.NavigateBackWhenSuccess -> navigateBackAndSendData()
                is Status.Loading -> {
                    // A Loading status with show false closes the current dialog instead of
                    // opening one.
                    if (status.show) {
                        // A string resource takes precedence over the plain text
                        showLoadingDialog(
                            status.titleResId?.let { getString(it) } ?: status.title ?: "",
                            status.contentResId?.let { getString(it) } ?: status.content ?: ""
                        )
                    } else {
                        dialog?.dismiss()
                    }
                }
                is Status.Error -> {
                    status.resId?.let { toast(this, it) }
                    status.error?.let { error ->
                        val errorMessage = error.message ?: "There was an error of type ${error::class.java.name}"
                        toast(this, errorMessage)
                        // Only errors that carry a throwable are logged. An error with both resId
                        // and error shows two toasts.
                        NorreRexAnalytics.newEvent("avatar_update_complete")
                            .with(
                                mutableMapOf(
                                    "success" to false,
                                    "error" to errorMessage
                                )
                            )
                            .sendLog()
                    }
                }
                is Status.Success<*> -> {
                    status.resId?.let { toast(this, it) }
                    status.message?.let { toast(this, it) }
                }
                is AvatarStatus.PhotoOrientation -> {
                    // Each rotation is applied relative to the current image. Any other
                    // orientation value leaves the image unchanged.
                    when (status.orientation) {
                        AvatarViewModel.AvatarOrientation.ORIENTATION_90 -> cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
                        AvatarViewModel.AvatarOrientation.ORIENTATION_180 -> cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_180D)
                        AvatarViewModel.AvatarOrientation.ORIENTATION_270 -> cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_270D)
                        else -> {
                        }
                    }
                }
                is AvatarStatus.DisplayPhoto -> {
                    cropImageView.apply {
                        // The bitmap is set at once, then the crop view is also asked to load from
                        // the URI.
                        setImageBitmap(status.photo)
                        cropImageView?.load(status.uri)?.executeAsCompletable()
                    }
                }
                else -> {
                }
            }
        })
    }

    private fun showLoadingDialog(title: String, content: String) {
        // Reuses the existing dialog by updating whichever title and content views it has and
        // showing it again. Only the first call creates a dialog through Utils.
        dialog?.apply {
            if (this.titleView != null) titleView?.text = title
            if (this.contentView != null) contentView?.text = content
            show()
        } ?: run {
            dialog = Utils.showLoadingDialog(requireContext(), title, content, false)
        }
    }

    private fun navigateBackAndSendData() {
        val intent = Intent().apply {
            putExtra("url", viewModel.photoUrl)
        }
        // The result is set before the back press so it is already in place if the activity
        // closes.
        this@CropPhotoFragment.activity?.setResult(Activity.RESULT_OK, intent)
        this@CropPhotoFragment.activity?.onBackPressed()
    }
}

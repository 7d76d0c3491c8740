/*
 * Collects a first name, last name and optional avatar and passes them to the shared AuthViewModel
 * when Save is tapped. Tapping the photo opens AvatarChooserHelper's chooser dialog. Its result
 * comes back through onActivityResult, which stores the URL in photoUrl and shows it in the photo
 * view. Permission results are forwarded to the same helper. photoUrl is the only state linking
 * these steps, so saving before picking a photo sends null.
 */
package com.norrerex.app.auth.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.service.AvatarChooserHelper
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.mewe.norrerex.R

class SetProfileFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this fragment shares one AuthViewModel instance with that
     * activity's other fragments. The host must be a BaseActivity or the cast fails. The view
     * model is created on first use, inside a click listener.
     */
    private val authViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(activity as BaseActivity)).get(
            AuthViewModel::class.java)
    }

    private val avatarChooserHelper: AvatarChooserHelper by lazy {
        AvatarChooserHelper(
            withFragment = this
        )
    }

    /**
     * Assigned only after an OK chooser result, and it stays null until then.
     */
    private var photoUrl: String? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NorreRexAnalytics.newScreen(requireActivity(), "screen_profile")
            .with(mutableMapOf("action" to "set"))
            .sendLog()
        initializeClipping()

        requireView().findViewById<MaterialButton>(R.id.btnSave).setOnClickListener {
            NorreRexAnalytics.newEvent("login_profile_save").sendLog()
            authViewModel.setupProfile(requireView().findViewById<TextInputEditText>(R.id.etFirstName).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.etLastName).text.toString(),
                photoUrl)
        }

        requireView().findViewById<SimpleDraweeView>(R.id.sdv_photo).setOnClickListener {
            NorreRexAnalytics.newEvent("login_profile_avatar").sendLog()
            avatarChooserHelper.showPhotoChooserDialog()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {
                // The first element of the helper's result is cast to String. A
                // NullPointerException anywhere in this block is caught and only printed.
                val url = avatarChooserHelper.onActivityResult(
                    requestCode, resultCode,
                    data)[0] as String
                photoUrl = url
                val controller = Utils.getCustomControllerURL(view!!.findViewById<SimpleDraweeView>(R.id.sdv_photo), url, 256)
                view!!.findViewById<SimpleDraweeView>(R.id.sdv_photo).controller = controller

            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        avatarChooserHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun initializeClipping() {
        // clipToOutline exists only from API 21, so older devices leave the photo container
        // unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().findViewById<FrameLayout>(R.id.containerPhoto).clipToOutline = true
        }
    }
}

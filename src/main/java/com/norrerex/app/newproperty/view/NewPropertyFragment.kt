/*
 * Runs the screen for entering a new property: an address form, a category spinner, a button that
 * fills the address from the device location, and a save button. Each text watcher copies its
 * field into the activity-scoped NewPropertyViewModel and, for every field except the second
 * address line, re-runs the required-field check. The result of that check comes back through
 * LiveData and enables or dims the save button. A shared status LiveData drives the single loading
 * dialog and the error toasts, and on success it clears the form and leaves the screen. Location
 * permission is requested from this fragment, and the location request starts only once the
 * permission is held.
 */
package com.norrerex.app.newproperty.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.BuildingCategory
import com.norrerex.app.newproperty.NewPropertyViewModel
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.setOnSafeClickListener
import com.norrerex.app.util.toast
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import org.mewe.norrerex.R
import timber.log.Timber

class NewPropertyFragment : BaseFragment() {
    /**
     * Scoped to the activity, not to this fragment, so values written into it outlive this view;
     * onDestroyView clears building data explicitly for that reason.
     */
    private val viewModel: NewPropertyViewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner, ViewModelFactory(
            activity as BaseActivity
        )
        )[NewPropertyViewModel::class.java]
    }
    /**
     * One dialog reference shared by both buttons and the status observer; each button dismisses
     * the old dialog before storing a new one, so at most one is held here.
     */
    private var loadingDialog: MaterialDialog? = null
    /**
     * Replaced whenever categories arrive or a connection error occurs; the spinner's selection
     * listener reads items from whichever adapter is current.
     */
    private var adapter: NewPropertySpinnerAdapter? = null
    /**
     * Null until an item is selected while an adapter is set.
     */
    private var buildingCategory: BuildingCategory? = null
    /**
     * 0 lets a save start; a save tap sets it to 1, and only an Error seen by the status observer
     * sets it back to 0.
     */
    private var btnSaveClickCounter = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_new_property2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NorreRexAnalytics.newScreen(requireActivity() as Activity, "screen_new_property").sendLog()
        initViews()
        // Watchers are attached before initViewModel registers observers, so text that
        // buildingObjects writes into the fields passes through them and back into the view model.
        viewInputListeners()
        setUpToolbar()
        initViewModel()
        hideKeyboard()
    }

    override fun onDestroyView() {
        // Because the view model outlives this view, location updates are stopped and building
        // data cleared each time the view goes away.
        viewModel.removeLocationUpdates(requireContext())
        viewModel.clearBuildingData()
        // Dismissed rather than hidden, so the dialog does not outlive the view it was created
        // for.
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
        }
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Second half of the flow started by requestLocation: the location request runs only if
        // BaseActivity reports every requested permission granted; on denial nothing further
        // happens.
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            if ((requireActivity() as BaseActivity).isAllPermissionGranted(grantResults)) {
                viewModel.createLocationRequest(requireContext())
            }
        }
    }

    private fun setUpToolbar() {
        val title = getString(R.string.nav_new_prop)
        setUpToolbar(title)

        // Set after the base toolbar setup, replacing its navigation icon with a close icon;
        // tapping it hides the keyboard, then pops this screen.
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_close_white_24dp)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            hideKeyboard()
            findNavController().popBackStack()
        }
    }

    /**
     * Returns true only when permission is already held; otherwise it starts the system prompt and
     * returns false, and the request then starts in onRequestPermissionsResult.
     */
    private fun requestLocation(): Boolean {
        // check permission first
        if (!isRequestPermissionGranted()) {
            requestPermission()
            return false
        }
        return true
    }

    /**
     * Only the GPS provider is checked, so a device with just network location enabled still gets
     * the enable-GPS toast.
     */
    private fun isGPSEnabled(): Boolean {
        return (requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
            LocationManager.GPS_PROVIDER
        )
    }

    private fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.btnGetLocation).setOnSafeClickListener {
            if (!isGPSEnabled()) {
                this.toast(R.string.enable_gps)
                return@setOnSafeClickListener
            }
            val title = resources.getString(R.string.dialog_title_create_property)
            val content = resources.getString(R.string.dialog_content_getting_location)
            // The previous dialog is dismissed before the reference is overwritten; the status
            // observer later shows or hides whatever dialog is stored here.
            loadingDialog?.dismiss()
            loadingDialog = createLoadingDialog(title, content, false)
            // create the location request once the permission is granted
            if (requestLocation()) {
                viewModel.createLocationRequest(requireContext())
            }
        }

        requireView().findViewById<MaterialButton>(R.id.btnSave).setOnSafeClickListener {
            // Both conditions must hold. A second tap while a save runs does nothing, so no
            // duplicate property can be submitted; a failed save lets the next tap try again.
            if (viewModel.checkRequiredFields() && btnSaveClickCounter == 0) {
                val title = resources.getString(R.string.dialog_title_create_property)
                val content = resources.getString(R.string.dialog_content_create_property)
                loadingDialog?.dismiss()
                loadingDialog = createLoadingDialog(title, content, false)
                viewModel.saveNewProperty()
                btnSaveClickCounter++
            }
        }
    }

    private fun initViewModel() {
        viewModel.loadPropertyCategories()
        // One status stream serves both category loading and saving, so every branch below reacts
        // to either source.
        viewModel.status.observe(viewLifecycleOwner) { status ->
            when (status) {
                is Status.Error -> {
                    // Any Error, including one from loading categories, lets the next save tap
                    // through again.
                    btnSaveClickCounter = 0
                    status.error?.let {
                        Utils.showToast(activity, it.message)
                        // Matched by exact message text: only the connection error empties the
                        // spinner, so no category can be picked until categories load again.
                        if (it.message == resources.getString(R.string.error_connection)) {
                            adapter = NewPropertySpinnerAdapter(
                                requireActivity(),
                                android.R.layout.simple_spinner_item,
                                emptyList()
                            )
                            requireView().findViewById<Spinner>(R.id.spin_categories).adapter =
                                adapter
                        }
                    }
                }
                is Status.Loading -> {
                    // Loading carries a show flag: true shows the stored dialog, false hides it.
                    if (status.show) {
                        try {
                            loadingDialog?.show()
                        } catch (badTokenException: WindowManager.BadTokenException) {
                            badTokenException.printStackTrace()
                            NorreRexAnalytics.newEvent("error").with(
                                mutableMapOf("error" to badTokenException.localizedMessage)
                            ).sendLog()
                        }
                    } else {
                        // Hidden, not dismissed, so the same dialog can be shown again by a later
                        // Loading status.
                        loadingDialog?.hide()
                    }
                }
                is Status.Success<*> -> {
                    // Clearing fires every text watcher, so the view model's fields become empty
                    // strings and the required check re-runs. The screen is popped only when data
                    // is non-null; a success with only a message stays on screen.
                    clearFields()
                    status.message?.let { Utils.showToast(activity, it) }
                    status.data?.let {
                        findNavController().popBackStack()
                    }
                }
            }
        }

        viewModel.categories.observe(viewLifecycleOwner) {
            // Guards against a category delivery arriving while the fragment is detached, since
            // requireActivity would then throw.
            if (activity != null) {
                Timber.d("received items $it")
                adapter = NewPropertySpinnerAdapter(
                    requireActivity(),
                    android.R.layout.simple_spinner_item,
                    it
                )
                requireView().findViewById<Spinner>(R.id.spin_categories).adapter = adapter
            }
        }

        viewModel.isAllRequiredFieldsFullfilled.observe(viewLifecycleOwner) {
            // For example, true gives an enabled button at full opacity; false disables it and
            // dims it to 0.6.
            if (it) {
                requireView().findViewById<MaterialButton>(R.id.btnSave).isEnabled = true
                requireView().findViewById<MaterialButton>(R.id.btnSave).alpha = 1f
            } else {
                requireView().findViewById<MaterialButton>(R.id.btnSave).isEnabled = false
                requireView().findViewById<MaterialButton>(R.id.btnSave).alpha = 0.6f
            }
        }

        viewModel.buildingObjects.observe(viewLifecycleOwner) {
            // Each setText is posted to the view's queue rather than run inline; when it runs, the
            // field's watcher writes the same value back into the view model and re-checks the
            // required fields.
            requireView().findViewById<EditText>(R.id.et_name2).post {
                requireView().findViewById<EditText>(R.id.et_name2).setText(viewModel.buildingName)
            }
            requireView().findViewById<EditText>(R.id.et_address1).post {
                requireView().findViewById<EditText>(R.id.et_address1)
                    .setText(viewModel.buildingAddress1)
            }
            requireView().findViewById<EditText>(R.id.et_address2).post {
                // A null second address line is shown as empty text.
                requireView().findViewById<EditText>(R.id.et_address2)
                    .setText(viewModel.buildingAddress2 ?: "")
            }
            requireView().findViewById<EditText>(R.id.et_city).post {
                requireView().findViewById<EditText>(R.id.et_city).setText(viewModel.city)
            }
            requireView().findViewById<EditText>(R.id.et_state).post {
                requireView().findViewById<EditText>(R.id.et_state).setText(viewModel.state)
            }
            requireView().findViewById<EditText>(R.id.et_zip).post {
                requireView().findViewById<EditText>(R.id.et_zip).setText(viewModel.zip)
            }
            requireView().findViewById<EditText>(R.id.et_country).post {
                requireView().findViewById<EditText>(R.id.et_country).setText(viewModel.country)
            }
        }
    }

    /**
     * Returns true if either permission is granted. Trace: coarse granted, fine denied gives false
     * && true = false, negated to true; only both denied returns false. A detached fragment
     * returns false.
     */
    private fun isRequestPermissionGranted(): Boolean {
        (activity ?: return false).let {
            return !(ActivityCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED)
        }
    }

    private fun requestPermission() {
        // The fragment's own requestPermissions is used, so the result arrives in this fragment's
        // onRequestPermissionsResult and is matched by REQUEST_PERMISSION_LOCATION.
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            REQUEST_PERMISSION_LOCATION
        )
    }

    private fun viewInputListeners() {
        requireView().findViewById<EditText>(R.id.et_name2).addTextChangedListener(
            object : TextWatcher {
                // onTextChanged fires for typed text and for programmatic setText alike, so
                // typing, location fill-in and clearFields all update the view model.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.buildingName = s.toString()
                    viewModel.listenBuildingObjectRequiredFields()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )

        requireView().findViewById<EditText>(R.id.et_zip).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.zip = s.toString()
                viewModel.listenBuildingObjectRequiredFields()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {
            }
        })
        requireView().findViewById<EditText>(R.id.et_address1).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.buildingAddress1 = s.toString()
                viewModel.listenBuildingObjectRequiredFields()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {
            }
        })
        requireView().findViewById<EditText>(R.id.et_address2).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The second address line is stored but does not re-run the required-field check,
                // so it never changes whether save is enabled.
                viewModel.buildingAddress2 = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {
            }
        })
        requireView().findViewById<EditText>(R.id.et_city).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.city = s.toString()
                viewModel.listenBuildingObjectRequiredFields()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {
            }
        })
        requireView().findViewById<EditText>(R.id.et_state).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.state = s.toString()
                viewModel.listenBuildingObjectRequiredFields()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {
            }
        })
        requireView().findViewById<EditText>(R.id.et_country).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.country = s.toString()
                viewModel.listenBuildingObjectRequiredFields()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The try wraps only the listener assignment; onItemSelected runs later, outside this
        // block.
        try {
            requireView().findViewById<Spinner>(R.id.spin_categories)
                .onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        p0: AdapterView<*>?,
                        p1: View?,
                        position: Int,
                        p3: Long
                    ) {
                        // With no adapter, buildingCategory becomes null and categoryId keeps its
                        // previous value.
                        buildingCategory = adapter?.getItem(position)
                        buildingCategory?.let {
                            viewModel.categoryId = it.id
                            viewModel.listenBuildingObjectRequiredFields()
                        }
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("error: ${e.message}")
        }
    }

    /**
     * Thin wrapper over Utils; darkTheme defaults to false, and both callers also pass false
     * explicitly.
     */
    private fun createLoadingDialog(
        title: String,
        content: String,
        darkTheme: Boolean = false
    ): MaterialDialog {
        return Utils.createLoadingDialog(activity, title, content, darkTheme)
    }

    /**
     * Only the seven text fields are reset; the spinner selection and categoryId are left as they
     * are.
     */
    private fun clearFields() {
        requireView().findViewById<EditText>(R.id.et_name2).setText("")
        requireView().findViewById<EditText>(R.id.et_address1).setText("")
        requireView().findViewById<EditText>(R.id.et_address2).setText("")
        requireView().findViewById<EditText>(R.id.et_city).setText("")
        requireView().findViewById<EditText>(R.id.et_state).setText("")
        requireView().findViewById<EditText>(R.id.et_zip).setText("")
        requireView().findViewById<EditText>(R.id.et_country).setText("")
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the result of requestPermission.
         */
        private const val REQUEST_PERMISSION_LOCATION = 199
    }
}

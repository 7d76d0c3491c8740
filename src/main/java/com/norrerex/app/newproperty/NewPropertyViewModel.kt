/*
 * Holds the form state for creating a new property, fills it from the device location or from
 * typed input, checks it and sends it to the repository. The location path runs from
 * createLocationRequest, through either the last known fix or a one-shot location update with a
 * 10-second timeout, into startFetchAddressService. The service's answer comes back through
 * resultReceiver to setAddress, which rebuilds buildingObject and copies it into the public fields
 * through assignData. Saving runs the other way: postData copies the public fields into
 * buildingObject before the repository call. context, lastLocation, didHaveLocationResult and
 * locationRequestJob are shared by the coroutine, the location callback and removeLocationUpdates.
 * Every outcome is published through status.
 */
package com.norrerex.app.newproperty

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.os.ResultReceiver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.NorreRexApp
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Building
import com.norrerex.app.model.BuildingCategory
import com.norrerex.app.newproperty.di.DaggerNewPropertyComponent
import com.norrerex.app.newproperty.di.NewPropertyComponent
import com.norrerex.app.newproperty.di.NewPropertyModule
import com.norrerex.app.newproperty.presentation.FetchAddressService
import com.norrerex.app.newproperty.repository.NewPropertyRepository
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.SingleLiveEvent
import com.norrerex.app.util.isInvalidSession
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.json.JSONException
import org.json.JSONObject
import org.mewe.norrerex.R
import retrofit2.HttpException
import timber.log.Timber

class NewPropertyViewModel(private val app: NorreRexApp) : BaseViewModel() {
    /**
     * Set by initiateComponentInjection, which runs in init, so it is ready before any public
     * method can be called.
     */
    @Inject
    lateinit var repository: NewPropertyRepository
    @Inject
    lateinit var resources: Resources
    private val disposable = CompositeDisposable()

    /**
     * Typed as Status but also receives SyncStatus.ReloginUser, so that class has to be a Status
     * subtype for this to compile.
     */
    private val _status = SingleLiveEvent<Status>()
    val status: LiveData<Status> get() = _status

    private val _categories = MutableLiveData<List<BuildingCategory>>()
    val categories: LiveData<List<BuildingCategory>> get() = _categories

    private val _buildingObjects = SingleLiveEvent<Building>()
    val buildingObjects: LiveData<Building> get() = _buildingObjects

    /**
     * Only listenBuildingObjectRequiredFields updates this, so the UI must call that method after
     * each edit for the value to stay current.
     */
    private val _isAllRequiredFieldsFullfilled = MutableLiveData<Boolean>()
    val isAllRequiredFieldsFullfilled: LiveData<Boolean> get() = _isAllRequiredFieldsFullfilled


    private var component: NewPropertyComponent? = null
    /**
     * The request model: setAddress replaces it, postData writes the form fields into it and
     * clearBuildingData resets it.
     */
    private var buildingObject = Building()
    /**
     * Editable form values that the UI binds to; they move to and from buildingObject only through
     * postData and assignData.
     */
    var buildingName = ""
    var buildingAddress1 = ""
    var buildingAddress2: String? = null
    var city = ""
    var state = ""
    var zip = ""
    var country = ""
    var latitude: String? = null
    var longitude: String? = null

    /**
     * Null, 0 and -1 all count as no category selected in both checkRequiredFields and
     * listenBuildingObjectRequiredFields.
     */
    var categoryId: Int? = null
    
    init {
        initiateComponentInjection()
    }

    /**
     * Must run right before the repository call so that edits made after setAddress are sent.
     * Coordinates are parsed leniently: "12.5" becomes 12.5, while "abc" or null becomes null
     * rather than throwing.
     */
    private fun postData() {
        buildingObject.name = buildingName
        buildingObject.address = buildingAddress1
        buildingObject.address2 = buildingAddress2
        buildingObject.city = city
        buildingObject.latitude = latitude?.toDoubleOrNull()
        buildingObject.longitude = longitude?.toDoubleOrNull()
        buildingObject.zip = zip
        buildingObject.country = country
        buildingObject.state = state

        buildingObject.categoryId = categoryId
    }

    /**
     * Keeps a name the user has already typed; every other field is overwritten from
     * buildingObject, so typed address values are lost after a location lookup. A null address2
     * becomes "" here, not null.
     */
    private fun assignData() {
        buildingName = if (buildingName.isEmpty()) {
            buildingObject.name ?: ""
        } else buildingName
        buildingAddress1 = buildingObject.address ?: ""
        buildingAddress2 = buildingObject.address2 ?: ""
        city = buildingObject.city ?: ""
        latitude = buildingObject.latitude?.toString()
        longitude = buildingObject.longitude?.toString()
        zip = buildingObject.zip ?: ""
        country = buildingObject.country ?: ""
        state = buildingObject.state ?: ""
    }

    /**
     * Checks fields in a fixed order and reports only the first failure as a Status.Error. isBlank
     * means a value of "   " fails just like "".
     */
    fun checkRequiredFields(): Boolean {
        if (buildingName.isBlank()) {
            _status.value = Status.Error(Throwable("property name is empty"))
            return false
        }
        if (buildingAddress1.isBlank()) {
            _status.value = Status.Error(Throwable("address is empty"))
            return false
        }
        if (city.isBlank()) {
            _status.value = Status.Error(Throwable("city is empty"))
            return false
        }
        if (state.isBlank()) {
            _status.value = Status.Error(Throwable("state is empty"))
            return false
        }
        if (zip.isBlank()) {
            _status.value = Status.Error(Throwable("zip is empty"))
            return false
        }
        if (country.isBlank()) {
            _status.value = Status.Error(Throwable("country is empty"))
            return false
        }

        if (categoryId == null || categoryId == 0 || categoryId == -1) {
            _status.value = Status.Error(Throwable("Please select a category"))
            return false
        }
        return true
    }

    /**
     * Same rules as checkRequiredFields, but it only posts a Boolean and emits no error status.
     */
    fun listenBuildingObjectRequiredFields(){
        _isAllRequiredFieldsFullfilled.value = buildingName.isNotBlank() && buildingAddress1.isNotBlank() && city.isNotBlank() && state.isNotBlank() && country.isNotBlank() && zip.isNotBlank() && (categoryId!=null && categoryId != 0 && categoryId != -1)
    }

    /**
     * context is non-null only while a location update is still pending, so updates are removed
     * only in that case.
     */
    override fun onCleared() {
        context?.let { removeLocationUpdates(it) }
        context = null
        disposable.dispose()
    }

    /**
     * Builds the feature component on top of the app's core component; injection fills repository
     * and resources.
     */
    override fun initiateComponentInjection() {
        component = DaggerNewPropertyComponent
            .builder()
            .coreComponent(app.coreComponent)
            .newPropertyModule(NewPropertyModule())
            .build()
        component?.inject(this)
    }

    /**
     * The default of false hides the loading indicator.
     */
    fun setLoadingVisibility(visibility: Boolean = false) {
        _status.value = Status.Loading(visibility)
    }

    /**
     * The name prefers the existing building name and otherwise uses the street. After that,
     * assignData still keeps a non-empty typed buildingName, so a typed "Home" survives the
     * lookup.
     */
    fun setAddress(address: Address) {
        val pName = if (buildingObject.name.isNullOrEmpty()) {
            address.thoroughfare
        } else buildingObject.name
        val pAddress1 = address.thoroughfare ?: ""
        val pCity = address.locality ?: ""
        val pState = address.adminArea
        val pZipCode = address.postalCode
        val pCountry = address.countryName
        val pLatitude = address.latitude.toDouble()
        val pLongitude = address.longitude.toDouble()

        // A new Building replaces the old one, so address2 and any other field not set here go
        // back to their defaults.
        buildingObject = Building(name = pName,
            address = pAddress1,
            city = pCity,
            latitude = pLatitude,
            longitude = pLongitude,
            country = pCountry,
            state = pState,
            zip = pZipCode)
        assignData()
        // Lets the UI refill its inputs from the resolved address.
        _buildingObjects.value = buildingObject
        NorreRexAnalytics.newEvent("new_property_get_location_complete").with(
            mutableMapOf("success" to true,
                "error" to ""
            )
        ).sendLog()
        // Ends the loading state that createLocationRequest started.
        setLoadingVisibility(false)
    }


    fun setStatusError(message: String) {
        _status.value = Status.Error(Throwable(message))
    }

    /**
     * Does not call checkRequiredFields itself. On success the order is Loading(true), postData,
     * the suspending repository call, Loading(false), then Success 500 ms later.
     */
    fun saveNewProperty() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                NorreRexAnalytics.newEvent("new_property_save").sendLog()
                _status.value = Status.Loading(true)
                postData()
                val building = repository.createNewProperty(buildingObject)
                Timber.d("building created: $building")
                NorreRexAnalytics.newEvent("new_property_save_complete").with(
                    mutableMapOf("success" to true,
                        "error" to ""
                    )
                ).sendLog()
                _status.value = Status.Loading(false)
                delay(500)
                _status.value = Status.Success(
                    building,
                    resources.getString(R.string.toast_create_property_success)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                NorreRexAnalytics.newEvent("new_property_save_complete").with(
                    mutableMapOf("success" to false,
                        "error" to (e.message ?: "There was an error of type ${e.javaClass.name}")
                    )
                ).sendLog()

                Timber.d("building created: error ${e.message}")
                var errorMsg = e.message
                _status.value = Status.Loading(false)
                // errorMsg starts as the exception message. For an HTTP error, an invalid session
                // sends a relogin status and stops. A 401 with a JSON body containing "action"
                // shows that value. Any other code shows the raw body text.
                if (e is HttpException) {
                    try {
                        val response = e.response()
                        // The body is read once and reused below, because an OkHttp response body
                        // can be consumed only once.
                        val bodyError = response?.errorBody()?.string()
                        if (e.isInvalidSession()) {
                            _status.value = SyncStatus.ReloginUser(repository.getEmail())
                            return@launch
                        }
                        if (e.response()?.code() == 401) {
                            if (bodyError != null) {
                                // A 401 body that is not JSON throws JSONException, which is
                                // caught below, so errorMsg keeps the exception message.
                                val jsonObject = JSONObject(bodyError)
                                if (jsonObject.has("action")) {
                                    errorMsg = jsonObject.getString("action")
                                }
                            }
                        } else {
                            bodyError?.let {
                                errorMsg = bodyError
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                }
                _status.value = Status.Error(Throwable(errorMsg))
            }
        }
    }

    /**
     * With exactly one category, the list is published as is, so that category is the only choice.
     * Otherwise a hint entry is put at index 0; an empty result therefore shows only the hint.
     */
    fun loadPropertyCategories() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val buildingCategories = repository.getBuildingCategories()
                if (buildingCategories.size == 1) {
                    _categories.value = buildingCategories
                    return@launch
                }
                val firstItemInCategories = BuildingCategory.createTemporaryCategory(
                    resources.getString(R.string.tv_hint_select_category)
                )
                // toMutableList makes a new list, so the repository's list is not changed by the
                // insert.
                val copyBuildingCategories = buildingCategories.toMutableList()
                copyBuildingCategories.add(0, firstItemInCategories)
                _categories.value = copyBuildingCategories
            } catch (e: Exception) {
                e.printStackTrace()
                if (e.isInvalidSession()) {
                    _status.value = SyncStatus.ReloginUser(repository.getEmail())
                    return@launch
                }
                setStatusError(e.message ?: "There was an error of type ${e.javaClass.name}")
            }

        }
    }

    /**
     * Set only while waiting for location updates and cleared by removeLocationUpdates; the
     * callback uses it as a flag that a request is still active.
     */
    internal var context: Context? = null
    internal var lastLocation: Location? = null
    /**
     * Read by the timeout job; it tells whether any fix arrived before the 10 seconds ran out.
     */
    var didHaveLocationResult = false
    var locationRequestJob: Job? = null
    /**
     * The lint check is suppressed, so the caller must already hold location permission.
     */
    @SuppressLint("MissingPermission")
    fun createLocationRequest(context: Context) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                setLoadingVisibility(true)
                // Suspends until the fused provider answers; the result is null when there is no
                // cached fix.
                lastLocation = getLastKnownLocation(context)
                Timber.d("last known location ${lastLocation}")
                if (lastLocation != null) {
                    // The address lookup starts at once; removeLocationUpdates here only clears
                    // context, since no updates were requested on this path.
                    didHaveLocationResult = true
                    startFetchAddressService(context)
                    removeLocationUpdates(context)
                    return@launch
                }
                didHaveLocationResult = false
                // Stored so that locationCallback can start the address service once a fix
                // arrives.
                this@NewPropertyViewModel.context = context
                val mlocationRequest = LocationRequest()
                // Asks for fast, high-accuracy fixes; the callback removes the updates after the
                // first one.
                mlocationRequest.interval = 100
                mlocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

                LocationServices.getFusedLocationProviderClient(context)
                    .requestLocationUpdates(mlocationRequest, locationCallback, null)

                // Give up if no location update arrives within 10 seconds
                locationRequestJob = viewModelScope.launch {
                    try {
                        delay(10_000)
                        if (!didHaveLocationResult) {
                            removeLocationUpdates(context)
                            setLoadingVisibility(false)
                            setStatusError("An error occurred while getting your location")
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Throwable) {
                // Reached when the last-location task fails or when requesting updates throws.
                e.printStackTrace()
                setLoadingVisibility(false)
                setStatusError("An error occurred while getting your location")
            }
        }
    }

    internal suspend fun getLastKnownLocation(context: Context): Location? {
        val mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        // await comes from the coroutines Play Services support; it throws if the task fails.
        return mFusedLocationProviderClient.lastLocation.await()
    }

    internal val locationCallback = object : LocationCallback() {
        // Acts only while context is set. A result that arrives after removeLocationUpdates
        // updates lastLocation but starts no lookup.
        override fun onLocationResult(locationResult: LocationResult?) {
            super.onLocationResult(locationResult)
            locationResult?.let {
                Timber.d("check location : receive from callback")
                lastLocation = locationResult.lastLocation
                didHaveLocationResult = true
                context?.let {
                    locationRequestJob?.cancel(CancellationException("Location already taken"))
                    locationRequestJob = null
                    startFetchAddressService(it)
                    removeLocationUpdates(it)
                }
            }
        }
    }

    fun removeLocationUpdates(context: Context) {
        val mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        // Also clears context, which disables locationCallback and makes onCleared skip this call.
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback)
        this.context = null
    }

    /**
     * Handler() binds to the looper of the thread that builds the view model, and results are
     * delivered on that thread.
     */
    internal val resultReceiver = AddressResultReceiver(Handler())

    /**
     * Receiver for data sent from [FetchAddressService].
     */
    inner class AddressResultReceiver(handler: Handler) :
        ResultReceiver(handler) {

        /**
         * Applies the address or reports the error sent from [FetchAddressService].
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {

            super.onReceiveResult(resultCode, resultData)
            // Result code 0 means success and 1 means failure; a missing bundle or any other code
            // is ignored.
            if (resultData == null) {
                return
            }

            if (resultCode == 0) {
                val addressOutput = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY")

                if (addressOutput?.isNotEmpty() == true) {
                }
                // A value that is not an Address casts to null, and then nothing is applied.
                val address =
                    resultData.getParcelable<Parcelable>("com.google.android.gms.location.sample.locationaddress.ADDRESS") as? Address
                Timber.d("address is $address")
                address?.let {
                    setAddress(address)
                }
            } else if (resultCode == 1) {
                Timber.e("address is on error")
                val errorOutput = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY")
                NorreRexAnalytics.newEvent("new_property_get_location_complete").with(
                    mutableMapOf("success" to false,
                        "error" to (errorOutput ?: "There was an error when getting address")
                    )
                ).sendLog()
                // Shows the service's message when one is present; loading is hidden afterwards.
                setStatusError(errorOutput ?: "An error occurred while getting your location")
                setLoadingVisibility(false)
            }
        }
    }

    /**
     * lastLocation must be set before this runs. The extra keys must match the ones
     * FetchAddressService reads.
     */
    internal fun startFetchAddressService(context: Context) {
        val intent = Intent(context, FetchAddressService::class.java)
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", resultReceiver)
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", lastLocation)
        context.startService(intent)
    }

    /**
     * Resets only the form and the request model; the LiveData values and the location state are
     * left as they are.
     */
    fun clearBuildingData() {
        buildingObject = Building()
        buildingName = ""
        buildingAddress1 = ""
        buildingAddress2 = null
        city = ""
        state = ""
        zip = ""
        country = ""
        latitude = null
        longitude = null
        categoryId = null
    }
}

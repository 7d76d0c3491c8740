/*
 * Runs a Stripe subscription checkout. It loads plans from an injected repository and records the
 * chosen plan and location count. It gathers billing name and address into one mutable UserInfo,
 * then exchanges a card for a Stripe token and subscribes. Results reach observers through
 * LiveData, while loading flags, errors, success and page moves all go through the single status
 * event stream. Dependency injection runs in init before any repository call, and setPlan must
 * come before payNow because payNow reads the selected plan's value with non-null assertions.
 */
package com.norrerex.app.payment.stripe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.PageMovements
import com.norrerex.app.core.v2.Status
import com.norrerex.app.payment.stripe.injection.DaggerStripePaymentComponent
import com.norrerex.app.payment.stripe.injection.StripePaymentComponent
import com.norrerex.app.payment.stripe.injection.StripePaymentModule
import com.norrerex.app.payment.stripe.model.PlanDetail
import com.norrerex.app.payment.stripe.model.Plans
import com.norrerex.app.payment.stripe.model.SubscriptionResponse
import com.norrerex.app.payment.stripe.model.UserInfo
import com.norrerex.app.payment.stripe.repository.StripePaymentRepository
import com.norrerex.app.util.SingleLiveEvent
import com.stripe.android.model.Card
import com.stripe.android.model.Token

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import retrofit2.HttpException

import timber.log.Timber

/**
 * coreComponent serves twice: it seeds the Dagger component here and supplies the Stripe client
 * when a card token is created.
 */
class StripePaymentViewModel(private val coreComponent: CoreComponent): BaseViewModel() {

    @Inject
    internal lateinit var repository: StripePaymentRepository

    /**
     * One UserInfo and one Address are mutated in place by the setters below, so every emission of
     * _userInfo carries the same object reference.
     */
    private val user : UserInfo = UserInfo()
    private val userAddress: UserInfo.Address = UserInfo.Address()

    private val _plansLiveData = MutableLiveData<Plans>()

    /**
     * Holds the plan, the number of locations and the plan type; payNow sends the plan id and the
     * location count to subscribe.
     */
    private val _selectedPlan = MutableLiveData<Triple<PlanDetail, Int, PlanDetail.PlanType>>()

    private val _status = SingleLiveEvent<Status>()

    /**
     * Seeded with the empty user so observers receive a value before any field is set.
     */
    private val _userInfo = MutableLiveData<UserInfo>(user)

    val plans: LiveData<Plans>
        get() = _plansLiveData

    val selectedPlan: LiveData<Triple<PlanDetail, Int, PlanDetail.PlanType>>
        get() = _selectedPlan

    val status: LiveData<Status>
        get() = _status

    val userInfo: LiveData<UserInfo>
        get() = _userInfo

    private lateinit var component: StripePaymentComponent

    init {
        initiateComponentInjection()
        // Linking the shared address here lets field writes on userAddress show through
        // user.address even before any address setter runs.
        user.address = userAddress
    }

    /**
     * Builds the component from the core component and a fresh module, injects this instance's
     * fields, and keeps the component.
     */
    override fun initiateComponentInjection() {
        component = DaggerStripePaymentComponent.builder()
            .coreComponent(coreComponent)
            .stripePaymentModule(StripePaymentModule()).build()
            .also { it.inject(this) }
    }

    /**
     * Loads the subscription plans from the repository.
     */
    fun load() {

        // Loading(false) is emitted after both the success and the error path, so a spinner always
        // closes once the repository call ends.
        viewModelScope.launch {

            try {

                _status.value = Status.Loading(true)
                val plans = repository.plans()
                Timber.d("plans: $plans")
                _plansLiveData.value = plans

            } catch (e: Throwable) {

                _status.value = Status.Error(e)
            }

            _status.value = Status.Loading(false)
        }
    }

    fun setPlan(planDetail: PlanDetail, numOfLocations: Int, planType: PlanDetail.PlanType) {

        _selectedPlan.value = Triple(planDetail, numOfLocations, planType)
        // Navigation uses the same status stream as loading and errors, so one observer handles
        // all of them.
        _status.value = PageMovements.NextPage()
    }

    fun setFirstName(firstName: String) {

        user.firstName = firstName
        // The same instance is re-emitted only to notify observers; nothing is copied.
        _userInfo.value = user

    }
    
    fun setLastName(lastName: String) {
        
        user.lastName = lastName
        _userInfo.value = user

    }

    fun setEmailAddress(email: String) {

        user.email = email
        _userInfo.value = user

    }

    fun setAddress(address: String) {

        userAddress.line1 = address
        user.address = userAddress
        _userInfo.value = user
    }

    fun setCity(city: String) {

        userAddress.city = city
        user.address = userAddress
        _userInfo.value = user
    }

    fun setState(state: String) {
        userAddress.state = state
        user.address = userAddress
        _userInfo.value = user
    }

    fun setZip(zip: String) {

        userAddress.postalCode = zip
        user.address = userAddress
        _userInfo.value = user
    }

    fun setCountry(country: String, countryIso: String) {

        // Both the display name and the ISO code are stored, but only countryIso goes onto the
        // card in payNow.
        userAddress.country = country
        userAddress.countryIso = countryIso
        user.address = userAddress
        _userInfo.value = user
    }

    override fun onCleared() {}

    /**
     * Status order on success is Success, Loading(false), then NextPage; a missing card or token
     * reports an error without contacting the subscription repository.
     */
    fun payNow(card: Card?) {

        viewModelScope.launch {

            try {
                Timber.d("user: ${user}")
                if (card != null) {

                    _status.value = Status.Loading(true)
                    // Copies the card with billing details from the collected user; for example,
                    // first name "Ada" and last name "Lee" give the cardholder name "Ada Lee".
                    val cardInfo = card.copy(
                        name = "${user.firstName} ${user.lastName}",
                        addressLine1 = user.address.line1,
                        addressCity = user.address.city,
                        addressState = user.address.state,
                        addressZip = user.address.postalCode,
                        addressCountry = user.address.countryIso,
                    )
                    val tokenId = createStripeCardToken(cardInfo)
                    if (tokenId != null) {

                        // If setPlan was never called, the non-null assertion throws and the catch
                        // block below reports it as an error.
                        val successResponse: SubscriptionResponse = repository.subscribe(selectedPlan.value!!.first.id,tokenId,selectedPlan.value!!.second, user)
                        Timber.d("payment_success: $successResponse")

                        NorreRexAnalytics
                            .newEvent("upgrade_submit_payment_complete")
                            .with(mutableMapOf(
                                "success" to true
                            ))
                            .sendLog()

                        _status.value = Status.Success("", successResponse.message)
                        _status.value = Status.Loading(false)
                        _status.value = PageMovements.NextPage()
                    } else {

                        _status.value = Status.Loading(false)
                        _status.value = Status.Error(Throwable("Stripe token id is null"))
                    }
                } else {

                    // No Loading(false) is sent here because Loading(true) was never emitted on
                    // this branch.
                    _status.value = Status.Error(Throwable("Stripe card is null"))
                }


            }
            catch (e: Throwable) {
                e.printStackTrace()

                // The analytics event records the failure, using the exception's message or else
                // its class name.
                NorreRexAnalytics
                    .newEvent("upgrade_submit_payment_complete")
                    .with(mutableMapOf(
                        "success" to false,
                        "error" to (e.message
                            ?: "There was an error of type ${e::class.java.name}")
                    ))
                    .sendLog()

                // HTTP failures are read as JSON: each item in a non-empty "errors" array that has
                // a "message" emits its own Error, an empty array falls back to the top-level
                // "message", and any parse failure emits the original exception. A null error body
                // emits only Loading(false).
                if (e is HttpException) {
                    val error: String? = e
                        .response()?.errorBody()?.string()

                    error?.let{

                        try {
                        val errorObject = JSONObject(it)
                        val errors = errorObject.getJSONArray("errors")

                        if (errors.length() > 0) {

                            for (i in 0 until errors.length()) {

                                val errorItem = errors.get(i) as JSONObject
                                if(errorItem.has("message")) {

                                    _status.value = Status.Error(Throwable(errorItem.getString("message")))
                                }
                            }

                        } else {

                            _status.value = Status.Error(Throwable(errorObject.getString("message")))
                        }
                        } catch (parseError: Exception) {
                            _status.value = Status.Error(e)
                        }
                    }

                    _status.value = Status.Loading(false)

                    // Returning here skips the generic error emission below, so an HTTP error is
                    // not reported twice.
                    return@launch
                }

                _status.value = Status.Error(e)
                _status.value = Status.Loading(false)

            }
        }
    }

    /**
     * The synchronous token call is moved onto the IO dispatcher; the result is the token id, or
     * null when no token comes back.
     */
    private suspend fun createStripeCardToken(card: Card): String?{

        return withContext(Dispatchers.IO){

            val tokenCreateParams: Card = card

            val token: Token? = coreComponent.stripe().createCardTokenSynchronous(tokenCreateParams)

            token?.id
        }
    }
}

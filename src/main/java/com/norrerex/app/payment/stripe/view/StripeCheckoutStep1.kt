/*
 * Runs the first step of a subscription checkout, where the user picks a standard or premium plan
 * and a monthly or yearly term and sees the price per location and the total for the entered
 * number of locations. setupViewModel starts loading and observes plans from a
 * StripePaymentViewModel shared with the activity. When plans arrive, the plan buttons are wired
 * and the standard button is clicked by code, which runs setupPlanDetail. setupPlanDetail rebuilds
 * the card colour, prices, feature list, location watcher, term listener and upgrade handler each
 * time it runs, and it runs again whenever the plan or the term changes. The upgrade button hands
 * the chosen plan detail, location count and plan type to the view model, and analytics events are
 * logged along the way.
 */
package com.norrerex.app.payment.stripe.view

import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.model.DefaultItemModel
import com.norrerex.app.payment.stripe.StripePaymentViewModel
import com.norrerex.app.payment.stripe.model.Plan
import com.norrerex.app.payment.stripe.model.PlanDetail
import com.norrerex.app.payment.util.getComputedAmount
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.toast
import com.norrerex.app.view.SpacesItemDecoration
import com.norrerex.app.web.WebLauncherHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.TextInputEditText
import org.mewe.norrerex.R
import timber.log.Timber

class StripeCheckoutStep1 : BaseFragment() {

    private var lastTimeClick: Long = 0    // mis-clicking prevention, using threshold of 1000 ms

    /**
     * Holds the watcher now attached to the locations field, so the next setupPlanDetail call can
     * detach it before adding one bound to the new plan detail.
     */
    private var locationsWatcher: TextWatcher? = null

    /**
     * The running total animation, kept so that a new keystroke cancels the previous one and
     * onDestroyView can stop it.
     */
    private var locationsAnimator: ValueAnimator? = null

    private val webLauncherHelper by lazy { WebLauncherHelper(resources) }
    /**
     * Scoped to the activity rather than the fragment, so other screens in the same activity get
     * the same instance and the plan passed to setPlan.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner, ViewModelFactory(activity as BaseActivity))
            .get<StripePaymentViewModel>(StripePaymentViewModel::class.java)
    }
    private val adapter by lazy {
        StripePaymentDetailsAdapter(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stripe_checkout_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NorreRexAnalytics.newScreen(requireActivity(), "screen_upgrade_payment").sendLog()

        setupRecyclerView()
        // setupRecyclerView runs first, so the list already has its adapter before any plan
        // selection fills it.
        setupViewModel()

        requireView().findViewById<TextView>(R.id.tvRequestDemo).setOnClickListener {
            NorreRexAnalytics.newEvent("upgrade_request_demo").sendLog()
            // Opens the demo request form through WebLauncherHelper.
            webLauncherHelper.launchUrl(requireActivity(), "https://share.hsforms.com/YOUR_FORM_ID")
        }

        initButtonListeners()
    }

    override fun onDestroyView() {
        // Stops the total animation so its update listener does not call requireView after the
        // view is gone.
        locationsAnimator?.cancel()
        locationsAnimator = null
        super.onDestroyView()
    }

    /**
     * Makes the two term buttons act as a pair: a click checks one and unchecks the other, which
     * fires the toggle group listener that setupPlanDetail registers.
     */
    private fun initButtonListeners() {
        requireView().findViewById<MaterialButton>(R.id.btnYearly).setOnClickListener {
            requireView().findViewById<MaterialButton>(R.id.btnMonthly).isChecked = false
            requireView().findViewById<MaterialButton>(R.id.btnYearly).isChecked = true
        }

        requireView().findViewById<MaterialButton>(R.id.btnMonthly).setOnClickListener {
            requireView().findViewById<MaterialButton>(R.id.btnMonthly).isChecked = true
            requireView().findViewById<MaterialButton>(R.id.btnYearly).isChecked = false
        }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvDetails).apply {
            adapter = this@StripeCheckoutStep1.adapter
            // A one-column grid, so the features show as a single vertical list with 4 dp spacing.
            layoutManager = GridLayoutManager(this.context, 1)
            addItemDecoration(SpacesItemDecoration(Utils.sizeInDp(this.context, 4)))
        }
    }

    private fun setupViewModel() {
        viewModel.apply {
            // Runs for each new plans value: the click listeners are replaced to capture the new
            // plans, and the click made by code selects standard as the default every time.
            plans.observe(viewLifecycleOwner, Observer { plans ->
                requireView().findViewById<Button>(R.id.btnStandard).setOnClickListener {
                    NorreRexAnalytics.newEvent("upgrade_select_plan").with(mutableMapOf<String, Any>("plan" to "standard")).sendLog()
                    setupPlanDetail(plans.standard, PlanDetail.PlanType.STANDARD)
                }
                requireView().findViewById<Button>(R.id.btnPremium).setOnClickListener {
                    NorreRexAnalytics.newEvent("upgrade_select_plan").with(mutableMapOf<String, Any>("plan" to "premium")).sendLog()
                    setupPlanDetail(plans.premium, PlanDetail.PlanType.PREMIUM)
                }

                requireView().findViewById<Button>(R.id.btnStandard).performClick()
            })
            // Loading starts only after the observer is registered.
            load()
        }
    }

    /**
     * Uses the theme-aware getColor on API 23 and later, and the older single-argument overload
     * below that.
     */
    private fun getColor(resId: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(resId, requireActivity().theme) else resources.getColor(resId)
    }

    fun setupPlanDetail(plan: Plan, planType: PlanDetail.PlanType) {
        // Removes the term listener added by the previous call. Without this, each call would
        // stack another listener, and because that listener calls this method again, each term
        // change would trigger repeated rebuilds.
        requireView().findViewById<MaterialButtonToggleGroup>(R.id.btnGrpSubscriptionTime).clearOnButtonCheckedListeners()

        when (planType) {
            PlanDetail.PlanType.STANDARD -> {
                requireView().findViewById<CardView>(R.id.containerDetails).setCardBackgroundColor(getColor(R.color.colorBlue))
            }
            PlanDetail.PlanType.PREMIUM -> {
                requireView().findViewById<CardView>(R.id.containerDetails).setCardBackgroundColor(getColor(R.color.payment_default_premium))
            }
            else -> {

            }
        }

        // Picks the monthly or yearly detail from the checked term button. With no button checked
        // it falls back to monthly, and each branch logs its own analytics event.
        val planDetail = when (requireView().findViewById<MaterialButtonToggleGroup>(R.id.btnGrpSubscriptionTime).checkedButtonId) {
            R.id.btnMonthly -> {
                NorreRexAnalytics.newEvent("upgrade_select_subscription").with(mutableMapOf<String, Any>("subscription" to "monthly")).sendLog()

                plan.monthly
            }
            R.id.btnYearly -> {
                NorreRexAnalytics.newEvent("upgrade_select_subscription").with(mutableMapOf<String, Any>("subscription" to "yearly")).sendLog()

                plan.yearly
            }

            else -> {
                NorreRexAnalytics.newEvent("upgrade_select_subscription").with(mutableMapOf<String, Any>("subscription" to "monthly")).sendLog()

                plan.monthly
            }
        }

        requireView().findViewById<TextView>(R.id.tvAmount).text = planDetail.getComputedAmount().toString()
        // The total is the amount per location times the entered count. For example, an amount of
        // 30 with "4" entered shows 120, and an empty field shows 0.
        requireView().findViewById<TextView>(R.id.tvAmount2).text = (planDetail.getComputedAmount() * numOfLocationsToInt(requireView().findViewById<TextInputEditText>(R.id.etNumOfLocations).text.toString())).toString()

        val items = getDefaultFeaturesFor(planType)

        Timber.d(items.toString())
        adapter.set(items)

        // drop the watcher left by the previous plan selection
        requireView().findViewById<TextInputEditText>(R.id.etNumOfLocations).removeTextChangedListener(locationsWatcher)
        // The watcher captures this call's planDetail, so it must be replaced after each plan or
        // term change, which is why the old one is removed just above.
        locationsWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val numOfLocations = numOfLocationsToInt(s.toString())

                NorreRexAnalytics.newEvent("upgrade_location_count").with(mutableMapOf<String, Any>("count" to numOfLocations)).sendLog()

                // The animation starts from the total now shown. For example, going from 3 to 5
                // locations at 30 each counts up from 90 to 150 over 500 ms.
                var initNumber = if (requireView().findViewById<TextView>(R.id.tvAmount2).text.isBlank()) 0 else requireView().findViewById<TextView>(R.id.tvAmount2).text.toString().toInt()

                locationsAnimator?.cancel()
                locationsAnimator = ValueAnimator.ofInt(
                        initNumber,
                        planDetail.getComputedAmount() * numOfLocations
                ).apply {
                    duration = 500L

                    addUpdateListener { animator ->
                        if (s!!.isBlank()) {
                            requireView().findViewById<TextView>(R.id.tvAmount2).text = "0"
                            initNumber = 0
                        } else {
                            requireView().findViewById<TextView>(R.id.tvAmount2).text = animator.animatedValue.toString()
                            initNumber = animator.animatedValue.toString().toInt()
                        }
                    }

                    start()
                }
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.etNumOfLocations).addTextChangedListener(locationsWatcher)

        // Any term change rebuilds the screen for the same plan and type, and the rebuild reads
        // the newly checked button.
        requireView().findViewById<MaterialButtonToggleGroup>(R.id.btnGrpSubscriptionTime).addOnButtonCheckedListener { _, _, _ ->
            setupPlanDetail(plan, planType)
        }

        requireView().findViewById<MaterialButton>(R.id.btnUpgrade).setOnClickListener {
            // Taps within 1000 ms of the last accepted tap are ignored, so a double tap sends only
            // one setPlan.
            if (SystemClock.elapsedRealtime() - lastTimeClick < 1000){
                return@setOnClickListener
            }
            lastTimeClick = SystemClock.elapsedRealtime()

            // An empty field or a count of zero shows a toast and does not go on to setPlan.
            if (numOfLocationsToInt(requireView().findViewById<TextInputEditText>(R.id.etNumOfLocations).text.toString()) == 0) {
                toast("Please enter a valid number")
            } else {
                NorreRexAnalytics.newEvent("upgrade_upgrade").sendLog()

                // The count is parsed again from the field text, which the check above has shown
                // is not empty.
                viewModel.setPlan(planDetail, requireView().findViewById<TextInputEditText>(R.id.etNumOfLocations).text.toString().toInt(), planType)
            }
        }
    }

    /**
     * Each plan type has its own string array resource, and each string is wrapped in a
     * DefaultItemModel for the adapter. The when covers both enum values, so it needs no else
     * branch.
     */
    private fun getDefaultFeaturesFor(type: PlanDetail.PlanType): List<DefaultItemModel> {
        return when (type) {
            PlanDetail.PlanType.STANDARD -> {
                resources.getStringArray(R.array.default_standard_plan_features).toList()
            }
            PlanDetail.PlanType.PREMIUM -> {
                resources.getStringArray(R.array.default_premium_plan_features).toList()
            }
        }.map {
            DefaultItemModel(it)
        }
    }

    /**
     * An empty string maps to 0. Any other text goes through String.toInt, which throws
     * NumberFormatException for non-digit or out-of-range input.
     */
    fun numOfLocationsToInt(numOfLocations: String) = if (numOfLocations.isNotEmpty()) { numOfLocations.toInt() } else { 0 }
}

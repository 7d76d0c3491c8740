/*
 * Second checkout step: it collects the billing name, email, address and country, and reads the
 * card from a CardInputWidget. Each text edit and country choice is copied into an activity-scoped
 * StripePaymentViewModel as it happens, so the view model holds the latest non-empty input before
 * submission. Pay Now first runs showRequiredFields, which reads the fields directly, and only
 * calls payNow when no error was counted. Separately, the selected plan is observed to fill the
 * order summary. onViewCreated wires the views before starting that observation, and both steps
 * need the inflated view because every lookup goes through requireView.
 */
package com.norrerex.app.payment.stripe.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.payment.stripe.StripePaymentViewModel
import com.norrerex.app.payment.stripe.model.PlanDetail
import com.norrerex.app.payment.util.getComputedAmount
import com.norrerex.app.util.ViewModelFactory
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.stripe.android.view.CardInputWidget
import java.util.Locale
import org.mewe.norrerex.R

class StripeCheckoutStep2 : BaseFragment() {

    /**
     * Built on first access, which happens when setupViews creates the adapter, and fixed for the
     * fragment's lifetime. The adapter's rows and the selection listener both index this same
     * list, so a spinner position always maps to the pair shown at that row.
     */
    private val countries by lazy { getAvailableCountries() }
    /**
     * Scoped to the activity through requireActivity(), so it outlives this fragment's view. The
     * cast to BaseActivity throws if the host activity is any other type, and first access throws
     * if the fragment is not attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(activity as BaseActivity)
        )[StripePaymentViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_stripe_checkout_step2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run first so the listeners exist before the observer can push a plan
        // into the summary views.
        setupViews()
        setupViewModel()
    }

    private fun setupViews() {
        // The closed spinner and the drop-down rows use different layouts, but both show only the
        // display name (first). The ISO code (second) is used only when a row is selected.
        val adapter = object : ArrayAdapter<Pair<String, String>>(requireActivity(), R.layout.item_dropdown_1item, countries) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled view is reused only if it is a TextView, and the root of
                // item_custom_spinner must itself be a TextView or this cast throws. Passing a
                // null parent means the layout's root layout parameters are not applied.
                val view = convertView as? TextView ?: layoutInflater.inflate(R.layout.item_custom_spinner, null, false) as TextView
                view.text = countries[position].first
                return view
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Drop-down rows reuse any recycled view and look up tv_item inside it, so
                // item_dropdown_1item must contain that id.
                val view = convertView ?: layoutInflater.inflate(R.layout.item_dropdown_1item, null, false)
                val tv = view.findViewById<TextView>(R.id.tv_item)
                tv.text = countries[position].first
                return view
            }
        }
        requireView().findViewById<Spinner>(R.id.spinCountry).adapter = adapter

        requireView().findViewById<TextInputEditText>(R.id.etFirstName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) { }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            // Every watcher follows this pattern: trim, and only for non-empty text clear the
            // field's error and update the view model. Typing "  Ann " stores "Ann". Deleting back
            // to empty sends nothing, so the view model keeps the last non-empty value, such as
            // "A". The empty field is still caught at submit because showRequiredFields reads the
            // EditText, not the view model.
            override fun onTextChanged(inputString: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = inputString.toString().trim()
                if (text.isNotEmpty()) {
                    requireView().findViewById<TextInputLayout>(R.id.tilFirstName).error = null
                    viewModel.setFirstName(text)
                }
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etLastName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) { }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(inputString: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = inputString.toString().trim()
                if (text.isNotEmpty()) {
                    requireView().findViewById<TextInputLayout>(R.id.tilLastName).error = null
                    viewModel.setLastName(text)
                }
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) { }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(inputString: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = inputString.toString().trim()
                if (text.isNotEmpty()) {
                    requireView().findViewById<TextInputLayout>(R.id.tilEmailAddress).error = null
                    viewModel.setEmailAddress(text)
                }
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etAddress).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) { }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(inputString: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = inputString.toString().trim()
                if (text.isNotEmpty()) {
                    requireView().findViewById<TextInputLayout>(R.id.tilAddress).error = null
                    viewModel.setAddress(text)
                }
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etState).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) { }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(inputString: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = inputString.toString().trim()
                if (text.isNotEmpty()) {
                    requireView().findViewById<TextInputLayout>(R.id.tilState).error = null
                    viewModel.setState(text)
                }
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etZip).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) { }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(inputString: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = inputString.toString().trim()
                // The trimmed text is stored as typed, so leading zeros stay.
                if (text.isNotEmpty()) {
                    requireView().findViewById<TextInputLayout>(R.id.tilZip).error = null
                    viewModel.setZip(text)
                }
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etCity).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) { }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(inputString: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = inputString.toString().trim()
                if (text.isNotEmpty()) {
                    requireView().findViewById<TextInputLayout>(R.id.tilCity).error = null
                    viewModel.setCity(text)
                }
            }
        })

        requireView().findViewById<Spinner>(R.id.spinCountry).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) { }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Every position is a real country and is sent to the view model; showRequiredFields
                // counts only a missing selection as an error, without setting a message.
                if (position >= 0) {
                    val country = countries[position]
                    viewModel.setCountry(country.first, country.second)
                }
            }
        }

        // The analytics event is logged only after validation passes, so failed attempts are not
        // counted. The card is read from the widget at tap time and handed to payNow unchanged.
        requireView().findViewById<MaterialButton>(R.id.btnPayNow).setOnClickListener {
            if (!showRequiredFields()) {
                NorreRexAnalytics.newEvent("upgrade_submit_payment").sendLog()
                val card = requireView().findViewById<CardInputWidget>(R.id.cardPaymentInfo).card
                viewModel.payNow(card)
            }
        }

        // Scrolls to the top once setup finishes, so the screen opens at the first field.
        requireView().findViewById<ScrollView>(R.id.scrollContainer).fullScroll(View.FOCUS_UP)
    }

    private fun getErrorRequiredField(): String {
        return getString(R.string.error_field_required)
    }

    /**
     * Returns true when at least one error was found, so callers proceed only on false. Every
     * check runs without returning early, so all missing fields get their message in a single tap.
     * Errors set here are cleared by the text watchers as soon as the user types.
     */
    private fun showRequiredFields(): Boolean {
        var error = 0

        if (requireView().findViewById<TextInputEditText>(R.id.etFirstName).text.isNullOrEmpty()) {
            error++
            requireView().findViewById<TextInputLayout>(R.id.tilFirstName).error = getErrorRequiredField()
        }

        if (requireView().findViewById<TextInputEditText>(R.id.etLastName).text.isNullOrEmpty()) {
            error++
            requireView().findViewById<TextInputLayout>(R.id.tilLastName).error = getErrorRequiredField()
        }

        if (requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).text.isNullOrEmpty()) {
            error++
            requireView().findViewById<TextInputLayout>(R.id.tilEmailAddress).error = getErrorRequiredField()
        }

        // The empty and the malformed cases exclude each other, so the email field adds at most
        // one error. An empty email keeps the required-field message. A value such as "ann@" fails
        // Patterns.EMAIL_ADDRESS and gets the invalid-email message instead.
        if (requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).text.isNullOrEmpty().not() &&
            !Patterns.EMAIL_ADDRESS.matcher(requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).text.toString()).matches()) {
            error++
            requireView().findViewById<TextInputLayout>(R.id.tilEmailAddress).error = getString(R.string.error_invalid_email)
        }

        if (requireView().findViewById<TextInputEditText>(R.id.etAddress).text.isNullOrEmpty()) {
            error++
            requireView().findViewById<TextInputLayout>(R.id.tilAddress).error = getErrorRequiredField()
        }

        if (requireView().findViewById<TextInputEditText>(R.id.etCity).text.isNullOrEmpty()) {
            error++
            requireView().findViewById<TextInputLayout>(R.id.tilCity).error = getErrorRequiredField()
        }

        if (requireView().findViewById<TextInputEditText>(R.id.etState).text.isNullOrEmpty()) {
            error++
            requireView().findViewById<TextInputLayout>(R.id.tilState).error = getErrorRequiredField()
        }

        if (requireView().findViewById<TextInputEditText>(R.id.etZip).text.isNullOrEmpty()) {
            error++
            requireView().findViewById<TextInputLayout>(R.id.tilZip).error = getErrorRequiredField()
        }

        // With a non-empty country list the spinner starts at position 0, so this only counts an
        // error when the list is empty. No message is shown for it.
        if (requireView().findViewById<Spinner>(R.id.spinCountry).selectedItemPosition == AdapterView.INVALID_POSITION)
            error++

        return error > 0
    }

    private fun setupViewModel() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so
        // updateOrderSummary never runs against a missing view. Each emitted value is destructured
        // into plan, location count and plan type.
        viewModel.selectedPlan.observe(viewLifecycleOwner) { (plan, numOfLocs, type) ->
            updateOrderSummary(plan, numOfLocs, type)
        }
    }

    private fun updateOrderSummary(plan: PlanDetail, numOfLocs: Int, planType: PlanDetail.PlanType) {
        // Both lines use the same computed amount. For an amount of 12 and 3 locations, this line
        // reads "$12 x 3" and the total below is 12 * 3 = 36. The exact text follows the amount
        // type's string form.
        requireView().findViewById<TextView>(R.id.tvOrderQuantity).text = "$" + plan.getComputedAmount() + " x " + numOfLocs
        requireView().findViewById<TextView>(R.id.tvOrderTotalPayment).text = "$" + (plan.getComputedAmount() * numOfLocs)
        // The when is used as an expression, so it must cover every PlanType. Adding a new plan
        // type will not compile until a string is mapped for it here.
        requireView().findViewById<TextView>(R.id.tvOrderPlan).setText(when(planType) {
            PlanDetail.PlanType.STANDARD -> R.string.stripe_tv_standard_plan
            PlanDetail.PlanType.PREMIUM -> R.string.stripe_tv_premium_plan
        })
    }

    /**
     * Returns (display name, ISO country code) pairs sorted by display name, which is localized to
     * the device's default locale. Locales without a two-letter country code are dropped.
     */
    private fun getAvailableCountries(): List<Pair<String, String>> {
        // distinctBy runs after sortedBy, so only the first locale in sorted order is kept for
        // each display name. For example, several language locales for one region collapse into a
        // single entry. Sorting uses plain String order rather than a locale collator. The
        // two-letter check drops numeric region codes such as "419".
        return Locale.getAvailableLocales()
            .toList()
            .filter { locale -> locale.displayCountry.isNotEmpty() && locale.country.matches(Regex("[A-Z]{2}")) }
            .sortedBy { locale -> locale.displayCountry }
            .distinctBy { locale -> locale.displayCountry }
            .map { locale -> Pair(locale.displayCountry, locale.country) }
    }
}

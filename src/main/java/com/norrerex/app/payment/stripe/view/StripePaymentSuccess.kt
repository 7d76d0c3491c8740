/*
 * Shows the screen after a successful payment. It logs a screen view and an event, and fills one
 * text with the user's email from StripePaymentViewModel. It fills another with a sentence whose
 * embedded phrase is bold, underlined and blue. The return action pops the navigation back stack,
 * and closes the activity when nothing can be popped.
 */
package com.norrerex.app.payment.stripe.view

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.payment.stripe.StripePaymentViewModel
import com.norrerex.app.util.ViewModelFactory
import org.mewe.norrerex.R

class StripePaymentSuccess : BaseFragment() {
    /**
     * The view model is keyed to the activity, so this fragment shares one instance with the
     * activity's other fragments. The cast requires the host to be a BaseActivity.
     */
    private val viewModel: StripePaymentViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(activity as BaseActivity))
            .get(StripePaymentViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no parent given, the root layout params from the XML are not applied.
        return inflater.inflate(
            R.layout.fragment_stripe_payment_success,
            null,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NorreRexAnalytics.newScreen(requireActivity(),
            "screen_upgrade_payment_success").sendLog()

        requireView().findViewById<TextView>(R.id.tvReturnNewsfeed).setOnClickListener {
            // popBackStack returns false when nothing was popped, and only then is the activity
            // finished.
            if(!findNavController().popBackStack())
                activity?.finish()
        }

        setupViewModel()

        requireView().findViewById<TextView>(R.id.tvContent2).apply {
            setText(formatSubSub(), TextView.BufferType.SPANNABLE)
        }

        NorreRexAnalytics.newEvent("upgrade_success_email").sendLog()
    }

    private fun setupViewModel() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. Each
        // new userInfo value rewrites tvContent1 with the email.
        viewModel.userInfo.observe(
            viewLifecycleOwner
        ) {
            requireView().findViewById<TextView>(R.id.tvContent1).apply {
                text = textViewTextWithEmail(it.email)
            }
        }
    }

    private fun textViewTextWithEmail(email: String): String {
        return getString(R.string.stripe_tv_success_sub_1, email)
    }

    private fun getFullSub2() = getString(R.string.stripe_tv_success_sub_2)

    private fun getSub2Sub() =
        getString(R.string.stripe_tv_success_sub_2_sub)

    /**
     * The theme-aware lookup runs on API 23 and above, and older versions fall back to the
     * deprecated call.
     */
    private fun getColor(resId: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources.getColor(resId, requireActivity().theme)
        } else {
            @Suppress("DEPRECATION")
            resources.getColor(resId)
        }
    }

    // Renders the sub-phrase inside the full text in bold, underlined blue.
    private fun formatSubSub(): Spannable {
        val fullSub2 = getFullSub2()
        val sub2Sub = getSub2Sub()
        val fallbackAndroidSB = SpannableString(fullSub2)
        // split returns the pieces around each occurrence: "Read our terms now" split on "terms"
        // gives ["Read our ", " now"]. If the phrase is absent, the result is one element holding
        // the whole text.
        val splitSub2 = fullSub2.split(sub2Sub)

        if(splitSub2.isEmpty() && splitSub2.size < 2) {
            return fallbackAndroidSB
        }

        SpannableString(sub2Sub).apply {
            setSpan(
                ForegroundColorSpan(getColor(R.color.colorBlue)),
                0, sub2Sub.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return try {
            val spanBuilder = SpannableStringBuilder()
                .append(splitSub2[0])
                .append("")
                .apply {
                    // All three starts equal the length before the phrase is appended, so every
                    // span covers exactly the phrase. With "Read our " the starts are 9, and after
                    // "terms" the end is 14.
                    val boldStart = length
                    val boldSS = StyleSpan(Typeface.BOLD)
                    val underlineStart = length
                    val underlineSS = UnderlineSpan()
                    val colorStart = length
                    val colorSS =
                        ForegroundColorSpan(getColor(R.color.colorBlue))
                    append(sub2Sub)
                    // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start takes the style
                    // and text at its end does not.
                    setSpan(colorSS, colorStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(underlineSS, underlineStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(boldSS, boldStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                .append("")
                .append(splitSub2[1])

            spanBuilder
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            fallbackAndroidSB
        }
    }
}

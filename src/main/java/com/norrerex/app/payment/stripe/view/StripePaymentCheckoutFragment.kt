/*
 * Hosts the payment checkout in a ViewPager2 that has swiping turned off, so a page moves forward
 * only when the activity-scoped StripePaymentViewModel emits a NextPage status. The same status
 * stream shows or hides a lazily built loading dialog and turns errors into toasts. onViewCreated
 * sets up the pager and its adapter, then the observer, the toolbar and the page indicator, and
 * each of them looks up views from the inflated layout. Back presses move from step 2 to step 1,
 * and from the first page or the success page they leave the flow. Reaching the last page hides
 * the indicator and switches the activity's home-up icon.
 */
package com.norrerex.app.payment.stripe.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.PageMovements
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.core.v2.Status
import com.norrerex.app.payment.stripe.StripePaymentViewModel
import com.norrerex.app.util.IndicatorUtils
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.toast
import com.google.android.material.appbar.MaterialToolbar
import org.mewe.norrerex.R

class StripePaymentCheckoutFragment : BaseFragment() {

    private val loadingDialog: MaterialDialog by lazy {
        Utils.createLoadingDialogNonShow(
            activity, "",
            getString(R.string.dialog_content_loading), true
        )
    }

    private val adapter: StripePaymentCheckoutAdapter by lazy {
        StripePaymentCheckoutAdapter(childFragmentManager, lifecycle)
    }

    private val viewModel by lazy {
        // The view model is scoped to the activity rather than this fragment, so any fragment in
        // the same activity that requests StripePaymentViewModel from it gets this same instance.
        ViewModelProvider(requireActivity(), ViewModelFactory(activity as BaseActivity)).get(StripePaymentViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeCustomBackNav {
            // The pager is looked up when back is pressed, not here, because the view does not
            // exist yet during onCreate.
            when (requireView().findViewById<ViewPager2>(R.id.pager).currentItem) {
                0, 2 -> {
                    // popBackStack returns false when nothing is left to pop, and in that case the
                    // whole activity is finished.
                    if (!findNavController().popBackStack()) activity?.finish()
                    hideKeyboard()
                }
                1 -> {
                    // Step 2 goes back to step 1 inside the pager and stays in this fragment.
                    requireView().findViewById<ViewPager2>(R.id.pager).setCurrentItem(0, true)
                    hideKeyboard()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_stripe_payment_checkout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NorreRexAnalytics.newScreen(requireActivity() as Activity, "screen_upgrade").sendLog()
        setupViewPager()
        setupViewModel()
        setupToolbar()
        setupRecyclerView()
    }

    private fun setupRecyclerView(){
        // Builds 3 indicator dots bound to the pager, which matches the adapter's getItemCount.
        IndicatorUtils.initWithViewPager2(requireView().findViewById(R.id.pager), requireView().findViewById<LinearLayout>(R.id.containerIndicator), 3, true)
        requireView().findViewById<ViewPager2>(R.id.pager).registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With 3 pages this fires at position 2, the success page. Nothing here makes the
                // indicator visible again for this view.
                if (position == adapter.itemCount - 1) {
                    requireView().findViewById<LinearLayout>(R.id.containerIndicator).visibility =  View.GONE
                }
            }
        })
    }

    override fun onDestroyView() {
        // Removes the observers tied to viewLifecycleOwner and calls IndicatorUtils.reset before
        // super, so that a recreated view starts from a fresh registration.
        viewModel.status.removeObservers(viewLifecycleOwner)
        IndicatorUtils.reset()
        super.onDestroyView()
    }

    private fun setupToolbar() {
        setUpToolbar(getString(R.string.stripe_tv_payment))
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                // The toolbar tap goes to backPressedCallback instead of navigating directly, so
                // it follows the page rules set in onCreate.
                backPressedCallback.handleOnBackPressed()
            }
    }

    private fun setupViewModel() {
        viewModel.run {
            status.observe(viewLifecycleOwner, object : Observer<Status> {
                override fun onChanged(status: Status) {
                    when (status) {
                        is PageMovements.NextPage -> {
                            // The offset is added to the current item. For example, an offset of 1
                            // on position 0 (step 1) shows position 1 (step 2).
                            moveToNextPage(status.offset)
                        }
                        is Status.Loading -> {
                            // Showing the dialog can throw BadTokenException when the window is no
                            // longer valid. That case is sent as an analytics error event instead
                            // of crashing.
                            if (status.show) try {
                                showLoadingDialog()
                            } catch (e: WindowManager.BadTokenException) {
                                NorreRexAnalytics.newEvent("error")
                                    .with(mutableMapOf("error" to e.localizedMessage))
                                    .sendLog()
                                e.printStackTrace()
                            }
                            else hideLoadingDialog()
                        }
                        is Status.Error -> {
                            // A null error shows no toast.
                            status.error?.let {
                                toast(it.localizedMessage)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun showLoadingDialog() {
        loadingDialog.show()
    }

    private fun hideLoadingDialog() {
        loadingDialog.dismiss()
    }

    private fun moveToNextPage(offset: Int) {
        requireView().findViewById<ViewPager2>(R.id.pager).run {
            // No bounds check is done here because ViewPager2 clamps the target into the adapter's
            // range. For example, an offset of 5 from position 0 lands on position 2.
            setCurrentItem(currentItem + offset, true)
        }
    }

    private fun setupViewPager() {
        requireView().findViewById<ViewPager2>(R.id.pager).adapter = adapter
        // With swiping off, the page changes only through moveToNextPage and the back handler.
        requireView().findViewById<ViewPager2>(R.id.pager).isUserInputEnabled = false
        requireView().findViewById<ViewPager2>(R.id.pager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == 2) {
                    // Use the dialog-style home-up indicator on the success page
                    (activity as? RootNavigationActivity)?.dialogHomeUpIndicator()
                }
            }
        })
    }

}

/*
 * Shows one onboarding page chosen by an index that newInstance stores in the fragment arguments
 * and onCreate reads back. Once the view exists, initViews fills the title and footer for that
 * index. Page 0 shows the page0 layout and clears the GIF view. Pages above 0 hide page0, add a
 * subtitle on pages 1 and 2, and play a GIF loaded from the app assets.
 */
package com.norrerex.app.onboarding.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.norrerex.app.BaseFragment

import org.mewe.norrerex.R

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class OnBoardingPagesFragment : BaseFragment() {

    /**
     * Stays 0 when no arguments are set, so such a fragment renders page 0.
     */
    private var pageCurrentSelected: Int = 0

    companion object {
        private const val ARG_IMAGE = "res_id"
        private const val ARG_PAGE = "page"

        /**
         * Only the page index is written to the bundle, and onCreate reads it back under the same
         * ARG_PAGE key.
         */
        fun newInstance(position: Int): OnBoardingPagesFragment {
            val fragment = OnBoardingPagesFragment()
            val args = Bundle()
            args.putInt(ARG_PAGE, position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Arguments are kept when the fragment is recreated, so re-reading here brings back
            // the same page.
            pageCurrentSelected = requireArguments().getInt(ARG_PAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_on_boarding_pages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(pageCurrentSelected)
    }

    private fun initViews(page: Int) {
        requireView().findViewById<TextView>(R.id.tvTitle).text = getString(getTitleStringResource(page))
        requireView().findViewById<TextView>(R.id.tvContentFooter).text = getString(getFooterStringResource(page))
        // Pages 1 to 4 take this branch; only page 0 keeps the page0 layout visible.
        if(page > 0){
            requireView().findViewById<ConstraintLayout>(R.id.page0).visibility = View.GONE
            // getSubTitleStringResource maps only pages 1 and 2, so the guard keeps the lookup to
            // those pages.
            if(page < 3) requireView().findViewById<TextView>(R.id.tvTitle2).text = getString(getSubTitleStringResource(page))

            requireView().findViewById<GifImageView>(R.id.gifOnBoarding)
                .setImageDrawable(getDrawableGifFromPage(page))
            requireView().findViewById<GifImageView>(R.id.gifOnBoarding).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.page0).visibility = View.VISIBLE
            // Clearing the drawable leaves page 0 with no GIF.
            requireView().findViewById<GifImageView>(R.id.gifOnBoarding)
                .setImageDrawable(null)
        }
    }

    private fun getDrawableGifFromPage(page:Int) : GifDrawable {
        // Asset names run one ahead of the index, so page 1 loads onboarding/page_2.gif and page 4
        // loads page_5.gif; any other page throws.
        return GifDrawable(requireActivity().assets, when(page) {
            1 -> "onboarding/page_2.gif"
            2 -> "onboarding/page_3.gif"
            3 -> "onboarding/page_4.gif"
            4 -> "onboarding/page_5.gif"
            else -> throw IllegalStateException("Unsupported page $page")
        })
    }

    @StringRes
    private fun getSubTitleStringResource(page: Int): Int =
        when (page) {
            1 -> R.string.onboarding_tv_title2_1
            2 -> R.string.onboarding_tv_title2_2
            else -> 0
        }

    @StringRes
    private fun getTitleStringResource(page: Int): Int =
        when (page) {
            // Each of pages 0 to 4 has its own title string.
            0 -> R.string.onboarding_tv_title_0
            1 -> R.string.onboarding_tv_title_1
            2 -> R.string.onboarding_tv_title_2
            3 -> R.string.onboarding_tv_title_3
            4 -> R.string.onboarding_tv_title_4
            else -> 0
        }

    @StringRes
    private fun getFooterStringResource(page: Int): Int =
        when (page) {
            // Page 0 uses a content string, while pages 1 to 4 use footer strings; any other page
            // throws.
            0 -> R.string.onboarding_tv_content_0
            1 -> R.string.onboarding_tv_content_footer_1
            2 -> R.string.onboarding_tv_content_footer_2
            3 -> R.string.onboarding_tv_content_footer_3
            4 -> R.string.onboarding_tv_content_footer_4
            else -> throw IllegalStateException("Unsupported page $page")
        }
}

/*
 * Supplies the ViewPager2 auth pages as welcome, auth, sign-in and set-profile fragments at fixed
 * positions. In sign-in mode only the first three pages count. setSignInFlag switches to sign-up,
 * which adds the fourth page, and notifies the pager about that one page only.
 */
package com.norrerex.app.auth.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norrerex.app.BaseActivity
import com.norrerex.app.auth.view.fragments.AuthFragment
import com.norrerex.app.auth.view.fragments.SetProfileFragment
import com.norrerex.app.auth.view.fragments.SignInFragment
import com.norrerex.app.auth.view.fragments.WelcomeFragment

class AuthFragmentPagerAdapter(baseActivity: BaseActivity) :
    FragmentStateAdapter(baseActivity) {

    private var isSignIn = true
    private var signInItemCount = 3
    private val signUpItemCount = 4


    override fun getItemCount(): Int {
        return if (isSignIn) {
            signInItemCount
        } else {
            signUpItemCount
        }
    }

    /**
     * Each position maps to exactly one fragment, and any position outside 0 to 3 throws.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> WelcomeFragment()
            1 -> AuthFragment()
            2 -> SignInFragment()
            3 -> SetProfileFragment()
            else -> throw IllegalStateException("Invalid page")
        }
    }

    fun setSignInFlag(flag: Boolean) {
        // An unchanged flag returns early, so no extra insert or remove notification can disagree
        // with getItemCount.
        if (isSignIn == flag) return
        isSignIn = flag
        if (isSignIn) {
            notifyItemRemoved(3)
        } else {
            notifyItemInserted(3)
        }
    }
}

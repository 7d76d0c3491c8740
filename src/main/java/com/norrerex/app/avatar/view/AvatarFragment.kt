/*
 * Shows a four-column grid of avatars where the user picks one and confirms it, through a view
 * model shared with the host activity. onViewCreated passes the fragment arguments to the view
 * model, builds the grid, then observes the view model's avatar list and status stream. Status
 * events drive a reused loading dialog and toasts. A NavigateBackWhenSuccess status returns the
 * view model's photo URL to the caller as the "url" result extra.
 */
package com.norrerex.app.avatar.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.avatar.AvatarViewModel
import com.norrerex.app.avatar.di.AvatarStatus
import com.norrerex.app.avatar.view.adapter.AvatarAdapter
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Avatar
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.toast
import com.norrerex.app.view.SpacesItemDecoration
import kotlinx.android.synthetic.main.avatar_layout.*
import org.mewe.norrerex.R

class AvatarFragment : BaseFragment(), BaseRecyclerViewAdapter.OnItemListener<Avatar> {

    /**
     * Scoped to the activity, so the same instance is shared with it and outlives this fragment's
     * view; the cast needs the host to be a BaseActivity.
     */
    private val viewModel : AvatarViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity() as BaseActivity)).get(
            AvatarViewModel::class.java)
    }
    private lateinit var adapter : AvatarAdapter

    companion object {
        const val REQUEST_AVATAR_ACTIVITY = 3415
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avatar_layout,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NorreRexAnalytics.newScreen(requireActivity(),"screen_avatar").sendLog()
        setUpToolbar()
        viewModel.onCreate(arguments,requireContext())
        // Must run before setUpViewModel, because the avatar observer writes into the lateinit
        // adapter created here.
        setUpRecyclerView()
        setUpViewModel()
        btn_select.setOnClickListener {
            viewModel.updateAvatar()
        }
    }

    private fun setUpToolbar() {
        val title = getString(R.string.title_activity_choose_avatar)
        setUpToolbar(title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }


    private fun setUpRecyclerView () {
        val layoutManager = GridLayoutManager(requireContext(), 4)
        adapter = AvatarAdapter(requireContext())
        adapter.onItemListener = this
        rv_avatars.adapter = adapter
        rv_avatars.layoutManager = layoutManager

        // Set a nice space between rows
        val densityDpi = resources.displayMetrics.densityDpi
        // 480 dpi is the xxhdpi density, so denser screens get an 8dp item decoration while others
        // get only 4dp of left padding.
        if(densityDpi.toFloat() > 480) {
            rv_avatars.addItemDecoration(SpacesItemDecoration(Utils.sizeInDp(requireContext(), 8)))
        } else {
            rv_avatars.setPadding(Utils.sizeInDp(requireContext(), 4), 0, 0, 0)
        }
        // Set a nice space between rows on tablets
        if(Utils.isTablet(requireContext())) {
            // Decorations stack, so a dense tablet gets this 32dp decoration on top of the 8dp
            // one.
            rv_avatars.addItemDecoration(SpacesItemDecoration(Utils.sizeInDp(requireContext(), 32)))
        }
    }

    private var dialog : MaterialDialog? = null

    private fun setUpViewModel() {
        viewModel.avatars.observe(viewLifecycleOwner, { avatars ->
            if(!avatars.isNullOrEmpty()) {
                // A null or empty list is ignored, so the grid keeps what it showed before.
                adapter.set(avatars)
                adapter.notifyDataSetChanged()
            }
        })

        viewModel.status.observe(viewLifecycleOwner, {status ->
            when (status) {

                is AvatarStatus.NavigateBackWhenSuccess -> {
                    navigateBackAndSendData()
                }
                is Status.Loading -> {
                     if(status.show) {
                         // A resource id wins over the literal text: with title "Saving" and a
                         // titleResId set, the resource string is shown; with neither, the title
                         // is empty.
                         var title = status.title ?: ""
                         status.titleResId?.let {
                             title = getString(it)
                         }
                         var content = status.content ?: ""
                         status.contentResId?.let {
                             content = getString(it)
                         }
                         showLoadingDialog(title,content)
                     } else {
                         dialog?.dismiss()
                     }
                }
                is Status.Error -> {
                    // An error with both a resource id and a throwable shows two toasts; only the
                    // throwable case is logged to analytics as a failed update.
                    status.resId?.let {
                        toast(it)
                    }
                    status.error?.let {
                        val message = it.message ?: "There was an error of type ${it.javaClass.name}"
                        toast(message)
                        NorreRexAnalytics.newEvent("avatar_update_complete")
                            .with(mutableMapOf("success" to false, "error" to message))
                            .sendLog()
                    }
                }
                is Status.Success<*> -> {
                    // A success status with both a resource id and a message shows two toasts.
                    status.resId?.let {
                        toast(it)
                    }
                    status.message?.let {
                        toast(it)
                    }
                }
            }
        })

    }


    private fun showLoadingDialog(title:String , content:String) {
        // The first call creates a non-cancelable dialog; later calls reuse it, replacing its
        // title and content and showing it again after an earlier dismiss.
        if (dialog == null) {
            dialog =
                Utils.showLoadingDialog(requireContext(), title, content, cancelable = false)

        } else {
            dialog?.titleView?.let {
                it.setText(title)
            }
            dialog?.contentView?.let {
                it.setText(content)
            }
            dialog?.show()
        }
    }
    override fun onDestroyView() {
        dialog?.dismiss()
        // Clearing the reference makes the next view's first loading status build a new dialog
        // instead of reusing this one.
        dialog = null
        super.onDestroyView()
    }

    override fun onItemPressed(item: Avatar, position: Int) {
        super.onItemPressed(item, position)

        // The view model records the tapped item; the loop then clears every avatar's isSelected
        // flag so no earlier selection stays set before the adapter updates the tapped position.
        viewModel.selectedAvatar(item)
        // Reset the selected status from all avatars
        val items = adapter.items
        items.forEach { selected ->
            selected.isSelected = false
        }
        val avatar = items[position]

        adapter.updateAvatarSelected(position)
        tv_avatar_name.text = avatar.name
    }

    override fun onItemRemove(item: Avatar, position: Int) {
        super.onItemRemove(item, position)
    }

    override fun onItemChanged(item: Avatar, position: Int, gallery: Any?) {
        super.onItemChanged(item, position, gallery)
    }

    private fun navigateBackAndSendData() {
        val result = Intent()
        result.putExtra("url", viewModel.photoUrl)
        // The result is set before onBackPressed so the "url" extra is in place before the back
        // navigation.
        activity?.setResult(Activity.RESULT_OK,result)
        activity?.onBackPressed()
    }
}

/*
 * Shows the servers a user can pick from. The list from the view model is wrapped with a fixed
 * default entry at the top and an add entry at the bottom. Row presses go through the adapter's
 * listener to the view model, either to select or to remove a server. The add entry and the
 * floating button open an input dialog, and the text typed there goes to the view model as a new
 * server. Error statuses from the view model appear as a snackbar.
 */
package com.norrerex.app.changeserver.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.MenuItem

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.changeserver.ChangeServerViewModel
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.CustomServer
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.getColorCompat
import com.google.android.material.snackbar.Snackbar

import kotlinx.android.synthetic.main.activity_change_server.*

import org.mewe.norrerex.R

import timber.log.Timber

class ChangeServerActivity : BaseActivity() {

    /**
     * Created on first access, which happens in setupViewModel after the layout is set.
     */
    private val viewModel: ChangeServerViewModel by lazy {
        ViewModelProvider(
            this, ViewModelFactory (
                this
            )
        ).get(ChangeServerViewModel::class.java)
    }
    private val adapter: ChangeServerAdapter by lazy {
        ChangeServerAdapter(this)
    }
    /**
     * Both local entries are single instances reused on every list update, so the press handler
     * can compare rows against them. Their text comes from string resources, so they are built
     * lazily once a context exists.
     */
    private val defaultCustomServer: CustomServer by lazy {
        CustomServer(getString(R.string.default_2), false)
    }
    private val addCustomServer: CustomServer by lazy {
        CustomServer(getString(R.string.add_server), false)
    }

    /**
     * setContentView must run before the setup calls, because the toolbar, rvServers and fabAdd
     * references resolve against the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_server)
        setupToolbar()
        setupRecyclerView()
        setupViewModel()

        fabAdd.setOnClickListener {
            showAddServerInputDialog()
        }
    }

    /**
     * The home arrow triggers back navigation, yet the superclass result is still returned for
     * every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupViewModel() {
        // Each emission is copied and wrapped. For [A, B(selected)] the adapter gets
        // [default(unselected), A, B(selected), add], and an empty list yields [default(selected),
        // add].
        viewModel.servers.observe(this, Observer { list ->
            val arrayList = list.toMutableList()
            // The default entry counts as selected when no custom server is
            val hasNoSelected_ = !arrayList.any { it.selected }
            // This mutates the shared default instance, so the flag carries over until the next
            // emission or press changes it.
            defaultCustomServer.selected = hasNoSelected_
            arrayList.add(0, defaultCustomServer)
            arrayList.add(addCustomServer)
            adapter.set(arrayList)
        })
        viewModel.status.observe(this, Observer {
            (it as? Status.Error)?.let {
                    // Only Error statuses with a non-null resId show a message; a null resId
                    // returns from the observer silently.
                    resId -> showMessage(getString(resId.resId ?: return@Observer))
            }
        })
        // Loading is requested only after both observers are registered.
        viewModel.retrieveServers()
    }

    private fun setupToolbar() {
        setupToolbar(getString(R.string.server))
        // The safe call leaves the toolbar untouched when it has no navigation icon.
        val backArrow = toolbar.navigationIcon
        backArrow?.colorFilter =
            PorterDuffColorFilter(
                getColorCompat(
                    R.color.colorBlue
                ), PorterDuff.Mode.SRC_ATOP
            )
    }

    private fun setupRecyclerView() {
        adapter.onItemListener = object: BaseRecyclerViewAdapter.OnItemListener<CustomServer> {
            override fun onItemPressed(
                item: CustomServer,
                position: Int
            ) {
                Timber.d("custom server item selected: ${item.server}")
                // A press on the default entry marks it selected and still passes it to
                // selectServer, while any other real server clears the default flag first. The add
                // entry never reaches the view model and opens the dialog instead.
                if (item != addCustomServer) {
                    defaultCustomServer.selected = item == defaultCustomServer
                    viewModel.selectServer(item) }
                else if (item == addCustomServer) {
                        showAddServerInputDialog()
                }
            }

            override fun onItemRemove(
                item: CustomServer,
                position: Int
            ) {
                // The view holder already keeps the default and add entries from reaching this
                // call.
                viewModel.removeServer(item)
            }
        }
        rvServers.addOnScrollListener(object: RecyclerView.OnScrollListener() {
        })
        rvServers.adapter = adapter
        // A span count of 1 lays the rows out as a single column.
        rvServers.layoutManager = GridLayoutManager(this, 1)
    }

    private fun showAddServerInputDialog() {
        MaterialDialog.Builder(this)
            .title(R.string.add_server)
            .input("server", "https://") { _, input ->
                Timber.d("addServer: $input")
                viewModel.addServer(input.toString())
            }
            .positiveText(R.string.dialog_action_ok)
            .show()
    }

    private fun showMessage(message: String) {
        Snackbar.make(
            containerChangeServer,
            message, Snackbar.LENGTH_SHORT
        )
            .setAction(R.string.dialog_action_ok, null)
            .show()
    }
}

/*
 * Lists Wi-Fi thermometer devices fetched with a token passed in the launching intent, and opens a
 * readings screen for the tapped device. onCreate reads the token, wires the list and the
 * adapter's tap listener, then calls loadDevices. That call shows the progress bar, fetches in the
 * lifecycle scope, hands the result to the adapter and hides the bar. select starts the readings
 * screen with request code 1, and onActivityResult closes this screen when it returns result code
 * 1.
 */
package com.norrerex.app.thermometers.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.model.Device
import com.norrerex.app.thermometers.adapter.ThermometersWiFiAdapter
import com.norrerex.app.thermometers.service.ThermometersWiFiTempAlert
import kotlinx.android.synthetic.main.activity_thermometers_wifi.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.mewe.norrerex.R

class ThermometersWiFiActivity: BaseActivity()
{
    private var token: String? = null

    private val adapter = ThermometersWiFiAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        NorreRexAnalytics.newScreen(this, "screen_thermometers_wifi").sendLog()

        // Must be read before loadDevices runs; if the extra is missing, no load is started.
        token = intent.getStringExtra( EXTRA_TOKEN )

        setContentView( R.layout.activity_thermometers_wifi )
        setupToolbar( getString(R.string.temp_alert) )

        toolbar.setNavigationOnClickListener {
            super.onBackPressed() }

        thermometer_wifi_recyclerview.layoutManager = LinearLayoutManager( this )
        thermometer_wifi_recyclerview.adapter = adapter
        thermometer_wifi_recyclerview.addItemDecoration(DividerItemDecoration( this, DividerItemDecoration.VERTICAL ) )

        adapter.setListener { select( it )}

        loadDevices()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request 1 with result 1 closes this screen; any other result keeps the list open.
        if( requestCode == 1 && resultCode == 1 )
            finish()
    }

    private fun loadDevices()
    {
        // The local copy gives a non-null value the coroutine can use.
        val token = this.token
            ?: return

        progressbar.visibility = View.VISIBLE

        // Tied to the lifecycle scope, so the load is cancelled if the activity is destroyed.
        lifecycleScope.launch( Dispatchers.Main ) {
            val result = ThermometersWiFiTempAlert
                .get( this@ThermometersWiFiActivity )
                .loadDevices( token )

            adapter.setDevices( result )

            progressbar.visibility = View.GONE
        }
    }

    private fun select( device: Device )
    {
        val intent = Intent( this, ThermometersWiFiReadingsActivity::class.java )
            .putExtra( "device", device as? Parcelable )
            .putExtra( "isAdded", false )

        startActivityForResult( intent, 1 )
    }

    companion object {
        const val EXTRA_TOKEN = "token"
    }
}

/*
 * Keeps the list of custom servers and an error status as LiveData for observers. The repository
 * is injected through a Dagger component built from the shared CoreComponent in init. Select, add
 * and remove each call the repository inside viewModelScope and then re-read the list through
 * retrieveServers. Observers therefore receive the repository's state after every change. An added
 * server is first checked against Android's web URL pattern; text that fails the check posts an
 * Error status and never reaches the repository.
 */
package com.norrerex.app.changeserver

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.changeserver.di.ChangeServerModule
import com.norrerex.app.changeserver.di.DaggerChangeServerComponent
import com.norrerex.app.changeserver.repository.ChangeServerRepository
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.CustomServer
import com.norrerex.app.util.JodaDateTimeUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.mewe.norrerex.R

class ChangeServerViewModel(private val coreComponent: CoreComponent) : BaseViewModel() {

    @Inject
    internal lateinit var repository: ChangeServerRepository

    private val _servers = MutableLiveData<List<CustomServer>>()
    val servers: LiveData<List<CustomServer>>
        get() = _servers

    private val _status = MutableLiveData<Status>()
    val status: LiveData<Status>
        get() = _status

    /**
     * Injection must run before any method reads the lateinit repository, otherwise that read
     * throws UninitializedPropertyAccessException.
     */
    init {
        initiateComponentInjection()
    }

    override fun initiateComponentInjection() {
        DaggerChangeServerComponent
            .builder()
            .coreComponent(coreComponent)
            .changeServerModule(ChangeServerModule())
            .build()
            .inject(this)
    }

    fun retrieveServers() {
        viewModelScope.launch(Dispatchers.Main) {
            // postValue delivers on the main thread. If several values are posted before delivery,
            // only the last one reaches observers.
            _servers.postValue(repository.getServers())
        }
    }

    fun selectServer(customServer: CustomServer) {
        viewModelScope.launch(Dispatchers.Main) {
            repository.selectServer(customServer)
            // retrieveServers starts a new coroutine, and it begins only after the repository call
            // above has returned.
            retrieveServers()
        }
    }

    fun addServer(server: String) {
        viewModelScope.launch(Dispatchers.Main) {
            if (Patterns.WEB_URL.matcher(server).matches()) {
                // The new entry is created already marked selected, with the current time in
                // milliseconds as its creation time.
                val customServer = CustomServer(server, selected = true, created = JodaDateTimeUtil.now().millis)
                repository.addServer(customServer)
                // selectServer starts its own coroutine, which selects this entry and then
                // refreshes the list.
                selectServer(customServer)
            } else {
                _status.postValue(Status.Error(resId = R.string.invalid_domain_name))
            }
        }
    }

    fun removeServer(customServer: CustomServer) {
        viewModelScope.launch(Dispatchers.Main) {
            repository.removeServer(customServer)
            retrieveServers()
        }
    }

    /**
     * Coroutines in viewModelScope are cancelled when the ViewModel is cleared, even with this
     * empty override.
     */
    override fun onCleared() {

    }

}

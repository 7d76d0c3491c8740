/*
 * Decides where the app goes at launch and publishes that choice as a SplashStatus through the
 * read-only status LiveData. Construction first fills the lateinit repository from a Dagger
 * component built on the core component, then starts repository initialization on the main
 * dispatcher; reversing that order would throw on the uninitialized repository. onStart picks one
 * of three screens from stored flags, while onInspectionReceived hands incoming inspection text to
 * the repository and publishes an inspection navigation only when a usable id comes back.
 */
package com.norrerex.app.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.splash.di.DaggerSplashComponent
import com.norrerex.app.splash.di.SplashModule
import com.norrerex.app.splash.di.SplashStatus
import com.norrerex.app.splash.repository.SplashRepository

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashViewModel(private val coreComponent: CoreComponent) : BaseViewModel() {

    @Inject
    lateinit var repository: SplashRepository

    private val _status = MutableLiveData<SplashStatus>()
    val status : LiveData<SplashStatus>
        get() = _status

    init {
        initiateComponentInjection()
        viewModelScope.launch(Dispatchers.Main) {
            repository.initialize()
        }
    }


    fun isUserLoggedIn() = repository.isUserLoggedIn()

    fun onStart() {

        // Order matters: the onboarding check wins over login, so a logged-in user whose
        // onboarding flag is false still goes to onboarding; postValue works from any thread and
        // is applied later on the main thread.
        when {
            !repository.isOnBoardingFlag() -> _status.postValue(SplashStatus.NavigateToOnBoardingView)
            repository.isUserLoggedIn() -> _status.postValue(SplashStatus.NavigateToMainView)
            else -> _status.postValue(SplashStatus.NavigateToLoginView)
        }


    }

    fun onInspectionReceived(data: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            // Null data emits nothing, leaving the onStart navigation in effect.
            if (data == null) return@launch
            try {
                val inspectionId = repository.addInspection(data)
                // The repository returns -1 when the building or checklist is missing, so nothing
                // is published for it.
                if (inspectionId<=-1) return@launch
                _status.value = SplashStatus.NavigateToInspectionView(entityId = inspectionId)
            } catch (error: Throwable) {
                // Cancellation is rethrown so that clearing viewModelScope still ends the
                // coroutine instead of being logged as a failure.
                if (error is CancellationException) throw error
                // Failures such as malformed JSON are only printed; the view's own onStart call
                // still emits the regular start navigation.
                error.printStackTrace()
            }
        }
    }


    /**
     * Each call builds a new component, so the SplashScope repository is shared only within this
     * one component.
     */
    override fun initiateComponentInjection() {
        DaggerSplashComponent.builder()
            .coreComponent(coreComponent)
            .splashModule(SplashModule())
            .build().inject(this)
    }

    override fun onCleared() {

    }
}

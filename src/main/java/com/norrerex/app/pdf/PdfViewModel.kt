/*
 * Turns a stored PDF file name into a content Uri and reports the outcome as LiveData status and
 * analytics events. Callers set the file name first, then call sendOrLoadPdf, which asks the
 * injected repository for the Uri. It then posts a PdfActionStatus with the requested action, or
 * Status.Error if anything is thrown. The repository comes from a Dagger component built in init
 * from the constructor's CoreComponent, so every other member depends on that injection having
 * run.
 */
package com.norrerex.app.pdf

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.pdf.di.DaggerPdfComponent
import com.norrerex.app.pdf.di.PdfModule
import com.norrerex.app.pdf.di.PdfStatus
import com.norrerex.app.pdf.repository.PdfRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class PdfViewModel(private val coreComponent: CoreComponent) : BaseViewModel() {
    
    private val _status = MutableLiveData<Status>()
    val status: LiveData<Status>
        get() = _status
    private var pdfFileName: String? = null
    @Inject
    lateinit var repository: PdfRepository
    
    init {
        // Running injection in init sets repository before any public method or property reads it;
        // reading it earlier would throw UninitializedPropertyAccessException.
        initiateComponentInjection()
    }

    enum class PdfAction(action: String) {
        SEND("send"), LOAD("load")
    }

    /**
     * Must be called before sendOrLoadPdf. With PdfRepositoryImpl a null name throws inside
     * loadFile, which sendOrLoadPdf catches and posts as Status.Error.
     */
    fun setPdfFileName(fileName:String?){
        pdfFileName = fileName
    }

    fun sendOrLoadPdf(action:PdfAction) {
        
        // The Main dispatcher lets _status.value be set directly; the repository moves the file
        // lookup to IO itself, and viewModelScope cancels the job when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Main){
            try {
                val uri = repository.loadFile(pdfFileName)
                if (action == PdfAction.LOAD)
                    _status.value = PdfStatus.PdfActionStatus(PdfAction.LOAD, uri)
                else
                    _status.value = PdfStatus.PdfActionStatus(PdfAction.SEND, uri)
            }catch (e:Throwable){
                e.printStackTrace()
                // Any failure, including the file name being null, reaches observers as an error
                // status instead of crashing the coroutine.
                _status.value = Status.Error(e)
            }
        }

    }

    fun onPdfLoadComplete() {
        val attributes: MutableMap<String, Any> = LinkedHashMap()
        attributes["client"] = repository.loadClientHost
        attributes["agent_id"] = repository.loadAgentId
        attributes["pdf_filename"] = pdfFileName as Any
        NorreRexAnalytics.newEvent("open_pdf")
            .with(attributes)
            .sendLog()

    }

    /**
     * Observers get the error status first, then the failure is logged as an analytics event with
     * the same attributes as a successful open.
     */
    fun onPdfLoadError(err:Throwable){
        err.printStackTrace()
        _status.value = Status.Error(err)
        val attributes: MutableMap<String, Any> = LinkedHashMap()
        attributes["client"] = repository.loadClientHost
        attributes["agent_id"] = repository.loadAgentId
        attributes["pdf_filename"] = pdfFileName as Any
        NorreRexAnalytics.newEvent("open_pdf_fail")
            .with(attributes)
            .sendLog()
    }

    override fun initiateComponentInjection() {
        DaggerPdfComponent.builder()
            .coreComponent(this.coreComponent)
            .pdfModule(PdfModule())
            .build()
            .inject(this)
    }

    override fun onCleared() {

    }

    /**
     * Not cached: each read goes through the repository to the stored preference.
     */
    val clientHost:String
    get() = repository.loadClientHost

    val agentId:Long
    get() = repository.loadAgentId
}

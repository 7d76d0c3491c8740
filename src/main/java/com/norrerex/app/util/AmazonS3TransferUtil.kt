/*
 * Keeps one shared Amazon S3 client built from temporary session credentials, plus helpers for
 * uploads and for showing their progress. A caller passes credentials to setClient first, which
 * builds the client, its region and an optional endpoint override. getTransferUtility and
 * getResourceUrl depend on that client and throw until it exists. invalidateClient clears every
 * cached piece so the next setClient starts afresh.
 */
package com.norrerex.app.util

import android.content.Context
import android.util.Log
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.norrerex.app.model.AmazonS3Credentials

class AmazonS3TransferUtil private constructor() {
    /**
     * Built only while null, so it comes from the first setClient after construction or
     * invalidateClient; later setClient calls keep these session keys, while bucket, region and
     * credentials follow the new argument.
     */
    private var sessionCredentials: BasicSessionCredentials? = null
    private var configuration: ClientConfiguration? = null

    var client: AmazonS3Client? = null
        private set
    var bucketName: String? = null
        private set

    var credentials: AmazonS3Credentials? = null
        private set

    private var transferUtility: TransferUtility? = null
    /**
     * True from setClient until invalidateClient; credential expiry is not checked.
     */
    fun isSessionValid():Boolean{
        return client != null
    }

    fun setClient(credentials: AmazonS3Credentials): AmazonS3Client? {
        this.credentials = credentials
        bucketName = credentials.bucket
        if (sessionCredentials == null) {
            sessionCredentials = BasicSessionCredentials(
                credentials.accessKeyId,
                credentials.secretAccessKey,
                credentials.sessionToken
            )
        }
        if (configuration == null) {
            configuration = ClientConfiguration()
            configuration!!.connectionTimeout = MAX_TIMEOUT
            configuration!!.maxErrorRetry = MAX_RETRIES
        }
        client = AmazonS3Client(sessionCredentials, configuration)
        client!!.setRegion(Region.getRegion(Regions.fromName(credentials.region)))
        // A local stand-in for S3 serves the buckets path-style at its own address.
        System.getProperty("norrerex.standin.url")?.let {
            // Trailing slashes are trimmed from the property value before it becomes the endpoint.
            client!!.setEndpoint(it.trimEnd('/'))
            client!!.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        }
        return client
    }
    /**
     * Also drops the cached TransferUtility, so the next getTransferUtility rebuilds it against
     * the next client.
     */
    fun invalidateClient(){
        sessionCredentials = null
        configuration = null
        bucketName = null
        client = null
        credentials = null
        transferUtility = null
    }
    /**
     * Throws NullPointerException unless setClient has run; the context is used only when the
     * utility is first built.
     */
    @Throws(Throwable::class)
    fun getTransferUtility(context: Context): TransferUtility? {
        if (client == null) {
            throw NullPointerException("Get S3 crendentials and set client first!")
        }
        // Built once per session and reused on later calls until invalidateClient.
        if (transferUtility == null) {
            transferUtility = TransferUtility.builder()
                .context(context)
                .s3Client(client as AmazonS3)
                .build()
        }
        return transferUtility
    }

    fun getResourceUrl(key: String): String {
        if (client == null || bucketName == null) {
            throw NullPointerException("Client or Bucket name is not defined")
        }
        return client!!.getResourceUrl(bucketName, key)
    }

    /**
     * Only logs state, progress and errors under TAG, changing no state.
     */
    class UploadListener : TransferListener {
        override fun onStateChanged(id: Int, newState: TransferState) {
            Log.d(TAG, "onStateChanged: $id, $newState")
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            val progress = String.format(
                "onProgressChanged: %d, total: %d, current: %d",
                id,
                bytesTotal,
                bytesCurrent
            )
            Log.d(TAG, progress)
        }

        override fun onError(id: Int, e: Exception) {
            Log.e(TAG, "Error during upload: $id", e)
        }
    }

    companion object {
        private var ourInstance: AmazonS3TransferUtil? = null

        /**
         * Created lazily and then shared; invalidateClient resets its fields but keeps this
         * instance.
         */
        fun getInstance(): AmazonS3TransferUtil {
            if (ourInstance == null) {
                ourInstance = AmazonS3TransferUtil()
            }
            return ourInstance!!
        }
        /**
         * Divides by 1024 per step and returns at the first unit below 512: 1048576 bytes gives
         * 1024 KB, then 1.00 MB; 300 bytes gives 0.29 KB. Values of 512 TB or more return an empty
         * string. String.format uses the default locale, so the separator may be a comma.
         */
        fun getBytesString(bytes: Long):String{
            val units = arrayOf("KB", "MB", "GB", "TB")
            var value = bytes.toDouble()
            for (i in 0..3){
                value /= 1024
                if(value < 512){
                    return "${String.format("%.2f", value)} ${units[i]}"
                }
            }
            return ""
        }
        fun fillMap(map: MutableMap<String, Any>, observer: TransferObserver, isChecked: Boolean) {
            // Truncated whole percent, e.g. 512 of 2048 bytes gives 25. With bytesTotal 0 and
            // nothing transferred the result is NaN, which toInt makes 0.
            val progress = (100 * observer.bytesTransferred.toDouble() / observer.bytesTotal).toInt()
            map["id"] = observer.id
            map["checked"] = isChecked
            map["fileName"] = observer.absoluteFilePath
            map["progress"] = progress
            map["bytes"] = getBytesString(observer.bytesTransferred) + "/" + getBytesString(
                observer.bytesTotal
            )
            map["state"] = observer.state
            map["percentage"] = "$progress%"
        }
        private const val MAX_TIMEOUT = 10000
        private const val MAX_RETRIES = 3
        private const val TAG = "AmazonS3TransferUtil"
    }
}

/*
 * Holds temporary S3 credentials: Gson fills the four credential fields from capitalized JSON
 * keys, while bucket and region use their property names.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.google.gson.annotations.SerializedName

data class AmazonS3Credentials(
		@SerializedName("AccessKeyId") var accessKeyId: String,
		@SerializedName("SecretAccessKey") var secretAccessKey: String,
		@SerializedName("SessionToken") var sessionToken: String,
		@SerializedName("Expiration") var expiration: String,
		var bucket: String,
		var region:String) : Model

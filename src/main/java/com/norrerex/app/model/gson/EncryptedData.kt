/*
 * Pairs ciphered credential bytes with the initialization vector needed to decipher them.
 */
package com.norrerex.app.model.gson

class EncryptedData(
    val cipheredCredentials: ByteArray,
    val initializationVector: ByteArray
)

/*
 * Encrypts and decrypts a stored username and password with an AES/GCM key kept in the Android
 * Keystore. The key requires user authentication and is invalidated by new biometric enrollment. A
 * caller first runs one of the getInitializedCipher methods, which loads or creates the key,
 * initializes a cipher and keeps it; getCipherValue returns that cipher for encryptData or
 * decryptData. encryptData also saves the IV and ciphertext to PreferenceHelper as Base64, and
 * decryption must be initialized with that saved IV.
 */
package com.norrerex.app.util

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import com.norrerex.app.model.gson.EncryptedData
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class CustomCryptographyManager(private val context: Context) {
    /**
     * Set once a key is found invalidated and deleted; never cleared in this instance.
     */
    private var isInvalidated = false
    private var preferenceHelper: PreferenceHelper = PreferenceHelper.getInstance(context)
    private lateinit var cipher: Cipher

    // Use a KeyStore to generate encryption keys
    private val keyStore = KeyStore.getInstance("AndroidKeyStore")

    /**
     * Returns false only for an invalidated key, after deleting it so the next call creates a new
     * one; data encrypted under the old key can no longer be decrypted. Other exceptions
     * propagate.
     */
    fun getInitializedCipherForEncryption(keyName: String): Boolean {
        return try {
            val cipher = getCipher()
            val secretKey = getOrCreateSecretKey(keyName)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            this.cipher = cipher
            true
        } catch (e: KeyPermanentlyInvalidatedException){
            // new Biometric added. Start from scratch
            keyStore.deleteEntry(keyName)
            isInvalidated = true
            false
        }
    }

    fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray): Boolean {
        return try {
            val cipher = getCipher()
            val secretKey = getOrCreateSecretKey(keyName)
            // 128-bit GCM tag; the IV must be the one saved when this ciphertext was produced.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, initializationVector))
            this.cipher = cipher
            true
        } catch (e: KeyPermanentlyInvalidatedException){
            // new Biometric added. Start from scratch
            keyStore.deleteEntry(keyName)
            isInvalidated = true
            false
        }
    }

    /**
     * Throws UninitializedPropertyAccessException unless an initializing call has returned true
     * first.
     */
    fun getCipherValue(): Cipher {
        return cipher
    }

    fun isKeyPermanentlyInvalidated(): Boolean {
        return isInvalidated
    }

    private fun getCipher(): Cipher {
        val transformation = "$ENCRYPTION_ALGORITHM/$ENCRYPTION_BLOCK_MODE/$ENCRYPTION_PADDING"
        return Cipher.getInstance(transformation)
    }

    /**
     * Plaintext must be two values joined by ++, e.g. user++secret gives [user, secret]; without
     * ++ index 1 throws, and parts after the second are dropped.
     */
    fun decryptData(cipheredCredentials: ByteArray, cipher: Cipher): List<String> {
        val decodedString = String(cipher.doFinal(cipheredCredentials), Charset.forName("UTF-8"))
        val decodedStringList = decodedString.split("++")

        return listOf(decodedStringList[0], decodedStringList[1])
    }

    fun encryptData(credentials: String, cipher: Cipher): EncryptedData {
        // The Keystore picks the GCM IV when the cipher is initialized, so cipher.iv is read here
        // to save it.
        val encryptedDataBytes = cipher.doFinal(credentials.toByteArray(Charset.forName("UTF-8")))
        preferenceHelper.setEncryptionIV(Base64.encodeToString(cipher.iv, Base64.DEFAULT))
        preferenceHelper.setEncryptedUsernamePassword(Base64.encodeToString(encryptedDataBytes, Base64.DEFAULT))
        return EncryptedData(encryptedDataBytes, cipher.iv)
    }

    private fun getOrCreateSecretKey(keyName: String): SecretKey {
        // If Secretkey was previously created for that keyName, then grab and return it.
        keyStore.load(null) // Keystore must be loaded before it can be accessed
        keyStore.getKey(keyName, null)?.let { return it as SecretKey }

        // if you reach here, then a new SecretKey must be generated for that keyName
        val paramsBuilder = KeyGenParameterSpec.Builder(keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        paramsBuilder.apply {
            setBlockModes(ENCRYPTION_BLOCK_MODE)
            setKeySize(KEY_SIZE)
            // Required authentication together with invalidation on enrollment is what makes
            // cipher.init throw KeyPermanentlyInvalidatedException after new biometrics are
            // enrolled.
            setUserAuthenticationRequired(true)
            setEncryptionPaddings(ENCRYPTION_PADDING)
            setUserAuthenticationRequired(true)
            setInvalidatedByBiometricEnrollment(true)
        }
        val keyGenParams = paramsBuilder.build()

        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }

    /**
     * Instance properties read only inside methods, so they are set before any call; KEY_SIZE is
     * in bits.
     */
    private val KEY_SIZE = 256
    val ANDROID_KEYSTORE = "AndroidKeyStore"
    private val ENCRYPTION_BLOCK_MODE = KeyProperties.BLOCK_MODE_GCM
    private val ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_NONE
    private val ENCRYPTION_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES
}

/*
 * Encrypts and decrypts strings with an AES key held in the Android Keystore under a name the
 * caller picks, using GCM with no padding. Encryption fetches the named key, or creates it on
 * first use, and puts the cipher's IV in front of the cipher text. It then returns the result as
 * Base64. Decryption undoes those steps with the same key name, so a value can only be read back
 * through the name it was encrypted under. Either method logs any exception and returns null.
 */
package com.dalmetec.onbaseapps.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import com.dalmetec.onbaseapps.common.LogUtility

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject

class CryptoService @Inject constructor() {
    fun encryptString(keyName: String, value: String?): String? {
        return try {
            val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)

            // The spec limits the key to GCM with no padding and no user authentication, which
            // matches the transformation used by both methods.
            keyGenerator.init(
                    KeyGenParameterSpec.Builder(
                            keyName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setUserAuthenticationRequired(false)
                            .build())
            // The key under keyName is made once and kept, so text encrypted earlier under the
            // same name still decrypts.
            val secretKey = keyStore.getKey(keyName, null) ?: keyGenerator.generateKey()

            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val iv = cipher.iv
            // GCM appends a 16-byte authentication tag, so a 5-byte string yields 21 bytes here,
            // 33 with the IV, and 44 Base64 characters.
            val cipherText = cipher.doFinal(value?.toByteArray())
            val inputData = ByteArray(iv.size + cipherText.size)

            // The IV is stored in front of the cipher text
            inputData.indices.forEach { i ->
                inputData[i] = if (i < IV_SIZE) iv[i] else cipherText[i - IV_SIZE]
            }

            val encodedString = Base64.encode(inputData, Base64.DEFAULT)
            String(encodedString)
        } catch (e: Exception) {
            LogUtility.writeError(e)
            null
        }
    }

    fun decryptString(keyName: String, value: String?): String? {
        return try {
            val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
            val secretKey = keyStore.getKey(keyName, null)

            val inputData = Base64.decode(value, Base64.DEFAULT)
            // The first 12 bytes are the IV and the rest is cipher text plus tag, mirroring the
            // layout written by encryptString.
            val iv = inputData.slice(0 until IV_SIZE).toByteArray()
            val cipherText = inputData.slice(IV_SIZE until inputData.size).toByteArray()
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The GCM authentication tag is GCM_TAG_LENGTH bits long.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(GCM_TAG_LENGTH, iv))

            // If the data or IV was altered, or a different key is used, the tag check fails here
            // and the catch returns null.
            val decodedString = cipher.doFinal(cipherText)
            String(decodedString)
        } catch (e: Exception) {
            LogUtility.writeError(e)
            null
        }
    }

    /**
     * IV_SIZE is in bytes and must match the split in decryptString, while GCM_TAG_LENGTH is in
     * bits.
     */
    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        private const val IV_SIZE = 12
        private const val GCM_TAG_LENGTH = 128
    }
}

/*
 * Keeps a token pair in private shared preferences, with each value AES-GCM encrypted under an
 * Android Keystore key that is created on first use. Storage is read at most once per instance.
 * After that, loadSession serves the cached pair or the cached absence, which saveSession and
 * clear also set, all under the instance lock.
 */
package app.model

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class SecureSessionStore(app: Context) {
  val prefs = app.getSharedPreferences("secure_session", Context.MODE_PRIVATE)
  private val keyAlias = "climate_session_key"

  @Volatile private var cachedKey: SecretKey? = null
  // The loaded tokens, null when none are stored, or UNKNOWN_SESSION before the first read.
  @Volatile private var session: Any? = UNKNOWN_SESSION

  @Synchronized
  fun loadSession(): TokenPair? {
    (session as? TokenPair)?.let { return it }
    if (session == null) return null
    val token = decrypt(prefs.getString(KEY_TOKEN, null))
    val refresh = decrypt(prefs.getString(KEY_REFRESH, null))
    // If either entry is missing or fails to decrypt, both are treated as absent, and that absence
    // is cached.
    val loaded = if (token != null && refresh != null) TokenPair(token, refresh) else null
    session = loaded
    return loaded
  }

  @Synchronized
  fun saveSession(tokens: TokenPair) {
    session = tokens
    // commit writes synchronously, so the tokens are already persisted when saveSession returns.
    prefs.edit()
      .putString(KEY_TOKEN, encrypt(tokens.token))
      .putString(KEY_REFRESH, encrypt(tokens.refreshToken))
      .commit()
  }

  /** Keeps the sign-in credentials, encrypted like the tokens, for a silent re-login. */
  @Synchronized
  fun saveCredentials(email: String, password: String) {
    prefs.edit()
      .putString(KEY_EMAIL, encrypt(email))
      .putString("email", email)
      .putString(KEY_PASSWORD, encrypt(password))
      .commit()
  }

  /** The saved credentials, or null when either is missing or unreadable. */
  @Synchronized
  fun loadCredentials(): Credentials? {
    val email = decrypt(prefs.getString(KEY_EMAIL, null)) ?: return null
    val password = decrypt(prefs.getString(KEY_PASSWORD, null)) ?: return null
    return Credentials(email, password)
  }

  @Synchronized
  fun clear() {
    session = null
    // This removes every key in the secure_session preferences file, not only the two token
    // entries.
    prefs.edit().clear().commit()
  }

  private fun encrypt(value: String): String {
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
    // Each call gets a fresh IV from the cipher, which is stored as "iv:ciphertext" so decrypt can
    // rebuild the GCM parameters from the first part.
    val iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
    val encrypted = Base64.encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    return "$iv:$encrypted"
  }

  private fun decrypt(value: String?): String? {
    if (value == null) return null
    // Any failure, such as a string without a colon, bad Base64 or a tag mismatch, yields null
    // instead of throwing.
    return runCatching {
      val parts = value.split(":")
      val cipher = Cipher.getInstance("AES/GCM/NoPadding")
      // 128 is the GCM tag length in bits and must match what encryption produced.
      cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)))
      String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), Charsets.UTF_8)
    }.getOrNull()
  }

  private fun getOrCreateKey(): SecretKey {
    cachedKey?.let { return it }
    val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    val existing = (keyStore.getEntry(keyAlias, null) as? KeyStore.SecretKeyEntry)?.secretKey
    if (existing != null) {
      cachedKey = existing
      return existing
    }
    // The key is generated inside the Keystore for GCM with no padding, matching the
    // "AES/GCM/NoPadding" transformation used by encrypt and decrypt.
    val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
    generator.init(
      KeyGenParameterSpec.Builder(
        keyAlias,
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
      )
        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        .setKeySize(256)
        .build(),
    )
    val key = generator.generateKey()
    cachedKey = key
    return key
  }

  private companion object {
    const val KEY_TOKEN = "t"
    const val KEY_REFRESH = "r"
    const val KEY_EMAIL = "e"
    const val KEY_PASSWORD = "p"
    /**
     * loadSession falls through to storage only while session holds this value, since it is
     * neither null nor a TokenPair.
     */
    val UNKNOWN_SESSION = EntityBinder
  }
}

// Stand-in for the Android Keystore, which Robolectric does not provide: install() registers a JCA provider named
// "AndroidKeyStore" with a KeyStore and an AES KeyGenerator that keep the generated secret keys in memory, one store for
// each Robolectric sandbox.
package stubs;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class AndroidKeyStoreStandIn {
    /**
     * Keys live only in this map, so they vanish with its class loader, unlike the Android
     * Keystore, which keeps them outside the app process across restarts.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {}

    /** Registers the provider for the classes of the caller's Robolectric sandbox (JCA loads a provider's classes from
     *  the provider's own class loader): a provider that an earlier sandbox registered is replaced. */
    public static synchronized void install() {
        Provider installed = Security.getProvider("AndroidKeyStore");
        if (installed != null && installed.getClass().getClassLoader() == AndroidKeyStoreStandIn.class.getClassLoader()) return;
        Security.removeProvider("AndroidKeyStore");
        Provider p = new Provider("AndroidKeyStore", "1.0", "in-memory stand-in for the Android Keystore") {};
        p.put("KeyStore.AndroidKeyStore", Store.class.getName());
        p.put("KeyGenerator.AES", AesGenerator.class.getName());
        Security.addProvider(p);
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * Gives the time of the call rather than the time the key was made, as the Android
         * Keystore would.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Key key = KEYS.get(alias);
            return key instanceof SecretKey ? new KeyStore.SecretKeyEntry((SecretKey) key) : null;
        }
    }

    /** Generates a 256-bit AES key and keeps it under the alias of the KeyGenParameterSpec it was given. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int size = 256;

        @Override protected void engineInit(SecureRandom random) {}

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Only the alias and key size are taken; purposes, block modes, paddings and any
            // user-authentication requirement are ignored here, whereas the Android Keystore
            // enforces them whenever the key is used.
            KeyGenParameterSpec s = (KeyGenParameterSpec) spec;
            alias = s.getKeystoreAlias();
            if (s.getKeySize() > 0) size = s.getKeySize();
        }

        @Override protected void engineInit(int keySize, SecureRandom random) { size = keySize; }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // The key comes from SunJCE and so returns its raw bytes from getEncoded(), which
                // a key held by the Android Keystore does not.
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(size);
                SecretKey key = generator.generateKey();
                if (alias != null) KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

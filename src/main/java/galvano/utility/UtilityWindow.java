/*
 * Holds fixed settings for hardware signing tokens on Windows and turns config text into a
 * configured SunPKCS11 provider. The settings are native library paths, inline PKCS#11 config
 * texts, a service address and certificate labels. configureProvider reads the config text and
 * makes its library line absolute before handing the text to the provider.
 */
package galvano.utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sun.security.pkcs11.SunPKCS11;

public class UtilityWindow {

    /**
     * Each path matches the library line of one CONFIG_ text below. On Windows these paths are
     * absolute, so configureProvider keeps them as written.
     */
    public static final String pkcs11nativeLibraryProxKey = "C:/Windows/System32/Watchdata/PROXKey CSP India V2.0/wdpkcs.dll"; // ProxKey

    public static final String pkcs11nativeLibraryEpass = "C:/Windows/System32/eps2003csp11v2.dll"; // Epass

    public static final String pkcs11nativeLibraryMToken = "C:/Windows/System32/CryptoIDA_pkcs11.dll"; //mToken

    public static final String pkcs11nativeLibraryAladdin = "C:/Windows/System32/eToken.dll"; // Aladdin

    public static final String pkcs11nativeLibrarySafenet = "C:/Windows/System32/etpkcs11.dll"; // SafeNet

    public static final String pkcs11nativeLibraryCloudSuit = "C:/Program Files/CloudSuitX64/X64CspShell.dll"; //CloudSuit

    /**
     * The attributes(*, *, *) block sets CKA_TOKEN and CKA_LABEL to true for any operation, object
     * class and key algorithm, on top of the compatibility defaults.
     */
    public static final String CONFIG_PROXKEY = "name=Watchdata\n"
          + "library=C:/Windows/System32/Watchdata/PROXKey CSP India V2.0/wdpkcs.dll\n"
            + "attributes = compatibility\n" +
            "attributes(*, *, *) = {\n" +
            "CKA_TOKEN = true\n" +
            "CKA_LABEL=true\n" +
            "}";

    /**
     * Unlike the configs without a slot line, this one picks slot 1 instead of leaving the
     * provider to choose a slot.
     */
    public static final String CONFIG_EPASS = "name=ePass2003\n"
            + "library=C:/Windows/System32/eps2003csp11v2.dll\n"
            + " attributes = compatibility \n" +
            "attributes(*,*,*)=\n" +
            "{\n" +
            "CKA_TOKEN=true\n" +
            "CKA_LABEL=true\n" +
            "}\n"
            + "slot=1";

    public static final String CONFIG_ALADDIN = "name=Aladdin\n"
           +"library = C:/Windows/System32/eToken.dll\n"
            +"attributes = compatibility\n" +
            "attributes(*, *, *) = {\n" +
            "CKA_TOKEN = true\n" +
            "CKA_LABEL=true\n" +
            "}";

    public static final String CONFIG_SAFENET = "name=SafeNet\n"
            + "library = C:/Windows/System32/etpkcs11.dll\n"
            + "attributes = compatibility\n" +
            "attributes(*, *, *) = {\n" +
            "CKA_TOKEN = true\n" +
            "CKA_LABEL=true\n" +
            "}";
    /**
     * showInfo=true makes the provider print library and token details when it starts, and slot=0
     * fixes the slot it uses.
     */
    public static final String CONFIG_MTOKEN = "name=mToken\n"
            + "library = C:/Windows/System32/CryptoIDA_pkcs11.dll\n"
            + "attributes = compatibility\n" +
            "attributes(*, *, *) = {\n" +
            "CKA_TOKEN = true\n" +
            "CKA_LABEL=true\n" +
            "}\n"+
            "showInfo=true\n"+
            "slot=0";

      public static final String CONFIG_CLOUD = "name=SmartCard\n"
            + "library = C:/Program Files/CloudSuitX64/X64CspShell.dll\n"
            + "attributes = compatibility\n" +
            "attributes(*, *, *) = {\n" +
            "CKA_TOKEN = true\n" +
            "CKA_LABEL=true\n" +
            "}";

      public static final String BASE_URL = "https://certificate.example/";

      /**
       * Built by appending the endpoint path to BASE_URL, so changing BASE_URL moves this address
       * too.
       */
      public static final String DOWNLOAD_URL = BASE_URL+"UtilityApi/DownloadCertificate1";


      public static final String SIGNINGCERTIFICATE = "Acme Doc Signing Token Procedure";
      public static final String ENCRYPTIONCERTIFICATE = "Acme Encryption Token Procedure";

      public static final String VERSION = "1.1.9";



      /**
       * Makes the SunPKCS11 provider from config text. A library path that is not absolute on this
       * system is resolved against the working folder, where PKCS11.getInstance opens the same path.
       */
      public static SunPKCS11 configureProvider(InputStream confStream) throws IOException {
          // Reads the whole stream using the platform default charset; the stream is not closed
          // here, so closing it is left to the caller.
          String text = new String(confStream.readAllBytes());
          // Multiline mode lets ^ and $ match at every line, and the lazy group with trailing \s*
          // drops outer spaces, so "library = lib/tok.dll  " captures "lib/tok.dll".
          Matcher library = Pattern.compile("(?m)^\\s*library\\s*=\\s*(.*?)\\s*$").matcher(text);
          // Only the first library line is checked; if there is none, the text passes through
          // unchanged.
          if (library.find() && !new File(library.group(1)).isAbsolute()) {
              // Replaces just the captured span and keeps the key and its spacing; with working
              // folder D:\app, "lib/tok.dll" becomes D:\app\lib\tok.dll.
              text = text.substring(0, library.start(1)) + new File(library.group(1)).getAbsolutePath() + text.substring(library.end(1));
          }
          // The leading "--" tells configure to read the argument as inline config text rather
          // than as a file name. The cast is needed because configure returns a plain Provider.
          return (SunPKCS11) Security.getProvider("SunPKCS11").configure("--" + text);
      }

}

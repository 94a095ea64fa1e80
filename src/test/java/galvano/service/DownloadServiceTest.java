/*
 * Drives the GUI through each certificate download path and checks what ends up on the PKCS#11
 * token, in PKCS#12 files and in reports.log. Each test opens a fresh Main, answers the dialogs in
 * the order the program shows them, and waits for the button states that mark the end of a flow
 * before it inspects results and disposes the window. Token logins last for the whole process, so
 * tests that depend on the PIN being typed must log out first.
 */
package galvano.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import galvano.Gui;
import galvano.Main;
import galvano.view.PasswordDialog;
import sun.security.pkcs11.SunPKCS11;

public class DownloadServiceTest {

    /**
     * Token PIN typed at the password prompt; token() logs in with it too, so the reads made after
     * a download depend on it.
     */
    private static final String PIN = "1234";

    @BeforeClass
    public static void standIns() throws Exception {
        Gui.standIns();
    }

    /** The token's own key store, read afresh. */
    private static KeyStore token() throws Exception {
        // Loading with a null stream and the PIN logs in to the token and lists its current
        // entries, so each call sees keys the program has just written.
        KeyStore token = KeyStore.getInstance("PKCS11", Security.getProvider("SunPKCS11-SafeNet"));
        token.load(null, PIN.toCharArray());
        return token;
    }

    private static String reports() throws Exception {
        // Each report is one JSON line; the tests only search the whole text for the serial of the
        // certificate they got.
        return new String(Files.readAllBytes(new File(Gui.STUBS, "reports.log").toPath()));
    }

    private static X509Certificate root(KeyStore store) throws Exception {
        // The issuing CA certificate is expected under this alias in the store the program writes,
        // so a leaf can be verified against its public key.
        return (X509Certificate) store.getCertificate("PantaSign CA 2014");
    }

    /** A new Main, logged in as the applicant, with Download Signing pressed. */
    private static Main downloadSigning(String applicationno, String passcode) throws Exception {
        // Gui.welcome logs in and reaches the welcome tab; the click starts the signing flow, so
        // the caller must answer whatever dialog comes next.
        Main main = Gui.main();
        Gui.welcome(main, applicationno, passcode);
        Gui.click(main.jButtonDownloadSigning);
        return main;
    }

    @Test
    public void signingIsStoredOnTheToken() throws Exception {
        Main main = downloadSigning("2026001", "482913");
        Gui.password(PIN);
        assertEquals("Signing Certificate Download Successfully...", Gui.message());
        // The message appears before the flow has finished, so the test waits for the signing
        // button to disable before checking that the encryption button is still off.
        Gui.until(() -> !main.jButtonDownloadSigning.isEnabled());
        assertFalse(main.jButtonDownloadEncryption.isEnabled());

        KeyStore token = token();
        String alias = "Asha Verma Class3 signing";
        // A null key password works on a logged-in PKCS#11 store; the private key must be on the
        // token under the same alias as its certificate.
        assertTrue(token.getKey(alias, null) instanceof PrivateKey);
        X509Certificate certificate = (X509Certificate) token.getCertificate(alias);
        assertTrue(certificate.getIssuerX500Principal().toString().endsWith("CN=PantaSign CA 2014"));
        // In the X.509 key usage array, index 0 is digitalSignature.
        assertTrue(certificate.getKeyUsage()[0]);
        // BigInteger.toString(16) gives lower-case hex with no leading zeros, the form the report
        // must carry for the serial to be found.
        assertTrue(reports().contains("\"serialno\":\"" + certificate.getSerialNumber().toString(16) + "\""));
        main.dispose();
    }

    @Test
    public void wrongTokenPinIsRefused() throws Exception {
        // a login to the token lasts for the process: start from a logged-out token
        ((SunPKCS11) Security.getProvider("SunPKCS11-SafeNet")).logout();
        Main main = downloadSigning("2026001", "482913");
        // A wrong PIN must give the token message and leave the signing button enabled, so the
        // user can try again.
        Gui.password("0000");
        assertEquals("Token Password Wrong", Gui.message());
        assertTrue(main.jButtonDownloadSigning.isEnabled());
        main.dispose();
    }

    @Test
    public void docsSignerSigningIsWrittenToAPfx() throws Exception {
        File folder = Files.createTempDirectory("pfx").toFile();
        Main main = downloadSigning("2026003", "615820");
        // No token PIN is asked for this application; Gui.password returns the dialog's prompt,
        // which shows that a PFX password is being set instead.
        assertEquals("Set PFX Password : ", Gui.password("docs-pass"));
        // The save dialog is given the prefix out-, and the program appends the applicant's name
        // and .pfx, which gives the file opened below.
        Gui.save(new File(folder, "out-"));
        assertEquals("Signing Certificate Download Successfully...", Gui.message());

        KeyStore pfx = KeyStore.getInstance("PKCS12");
        pfx.load(new FileInputStream(new File(folder, "out-Meera Iyer.pfx")), "docs-pass".toCharArray());
        String alias = "Meera Iyer Class3 signing";
        assertTrue(pfx.getKey(alias, "docs-pass".toCharArray()) instanceof PrivateKey);
        X509Certificate certificate = (X509Certificate) pfx.getCertificate(alias);
        // verify throws unless the leaf was signed by the CA certificate packed in the same file,
        // and that fails the test.
        certificate.verify(root(pfx).getPublicKey());
        String subject = certificate.getSubjectX500Principal().toString();
        assertTrue(subject, subject.startsWith("CN=DS RIVERBANK TRADERS, OU=Accounts, O=Riverbank Traders, "));
        assertTrue(reports().contains("\"serialno\":\"" + certificate.getSerialNumber().toString(16) + "\""));
        main.dispose();
    }

    @Test
    public void encryptionFollowsComboSigningIntoAPfx() throws Exception {
        File folder = Files.createTempDirectory("pfx").toFile();
        Main main = downloadSigning("2026002", "730154");
        Gui.password(PIN);
        assertEquals("Signing Certificate Download Successfully...", Gui.message());
        // A combo application shows a second message after the signing download, and only then
        // does the encryption button become enabled.
        assertEquals("Please Download Encryption Certificate ", Gui.message());
        Gui.until(main.jButtonDownloadEncryption::isEnabled);

        Gui.click(main.jButtonDownloadEncryption);
        assertEquals("Set PFX Password : ", Gui.password("enc-pass"));
        Gui.save(new File(folder, "enc-"));
        assertEquals("Encryption Certificate Download Successfully...", Gui.message());
        Gui.until(() -> !main.jButtonDownloadEncryption.isEnabled() && !main.jButtonDownloadSigning.isEnabled());

        KeyStore pfx = KeyStore.getInstance("PKCS12");
        pfx.load(new FileInputStream(new File(folder, "enc-Ravi Menon.pfx")), "enc-pass".toCharArray());
        X509Certificate certificate = (X509Certificate) pfx.getCertificate("Ravi Menon Class3 encryption");
        certificate.verify(root(pfx).getPublicKey());
        // Index 2 is keyEncipherment, the usage an encryption certificate must carry.
        assertTrue(certificate.getKeyUsage()[2]);
        assertTrue(certificate.getSubjectX500Principal().toString().startsWith("CN=Ravi Menon, "));
        main.dispose();
    }

    @Test
    public void dgftSubjectCarriesIecBranchAndHashedPhoneAndPan() throws Exception {
        Main main = downloadSigning("2026004", "904371");
        Gui.password(PIN);
        assertEquals("Signing Certificate Download Successfully...", Gui.message());
        X509Certificate certificate = (X509Certificate) token().getCertificate("Karan Shah DGFT signing");
        String subject = certificate.getSubjectX500Principal().toString();
        assertTrue(subject, subject.startsWith("CN=Karan Shah, OU=DGFTIEC-0123456789-01, O=Harbour Exports, "));
        // The expected values are SHA-256 hex digests, so the raw PAN and phone number never
        // appear in the subject.
        assertTrue(subject, subject.contains("SERIALNUMBER=" + DigestUtils.sha256Hex("DEFPS4567D") + ", STREET=" + DigestUtils.sha256Hex("9800000004")));
        main.dispose();
    }

    @Test
    public void aServiceErrorEndsInTheFailureMessage() throws Exception {
        Main main = Gui.main();
        Gui.welcome(main, "2026003", "615820");
        // The auth key from login is overwritten, so the download request carries a key the
        // service did not issue; the service's error must come first, then the failure message,
        // with no password dialog left showing.
        main.applicant.setAuthKey("stale");
        Gui.click(main.jButtonDownloadSigning);
        assertTrue(Gui.message().startsWith("Error in service error"));
        assertEquals("Download Signing Certificate Failed", Gui.message());
        assertFalse(Gui.showing(PasswordDialog.class));
        assertTrue(main.jButtonDownloadSigning.isEnabled());
        main.dispose();
    }

    @Test
    public void buildNameSkipsEmptyValuesAndTitlesOnlyOfflineAadhaar() {
        // Empty arguments are left out: organisation, unit, state, the seventh and ninth values
        // and the surname all drop. The eighth value, 1234, gets no T entry because the last
        // argument is not offline aadhaar, and the email never appears.
        assertEquals("CN=Asha,L=Pune,C=IN,INITIALS=411001",
                DownloadService.buildName("Asha", "", "", "Pune", "", "IN", "", "1234", "", "411001", "a@example.org", "", "PAN eKYC").toString());
        // With every value filled in and offline aadhaar given, the eighth value appears as T=1234
        // at the end, after SURNAME from the twelfth; the email is still left out.
        assertEquals("CN=Asha,OU=Accounts,O=Org,L=Pune,ST=MH,C=IN,SERIALNUMBER=p,STREET=h,INITIALS=411001,SURNAME=R1,T=1234",
                DownloadService.buildName("Asha", "Org", "Accounts", "Pune", "MH", "IN", "p", "1234", "h", "411001", "a@example.org", "R1", "offline aadhaar").toString());
    }
}

/*
 * Obtains an X.509 certificate for an applicant on a background thread. It generates a 2048-bit
 * RSA key pair, signs a PKCS#10 request built from the applicant's details, posts it to a remote
 * service and stores the returned certificate with the private key. run picks where to store it
 * from certtype and the template name: a hardware token reached through a SunPKCS11 provider, or a
 * PKCS#12 file written where the user chooses. After storing, every path reports the certificate
 * through saveCertificate, and only a JSON "message" of "success" updates the form's download
 * buttons. The helpers signal failure by returning null or an empty string after closing the
 * progress dialog themselves, and run checks those results before going on.
 */
package galvano.service;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.x500.X500Principal;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import galvano.Main;
import galvano.GalvaNo;
import galvano.modal.Applicant;
import galvano.utility.UtilityWindow;
import galvano.view.PasswordDialog;
import galvano.view.ProgressDialogLabel;

import sun.security.pkcs11.SunPKCS11;

/**
 * Performs one download when started; the constructor only copies its arguments, and run and the
 * helpers read the fields without reassigning them.
 */
public class DownloadService extends Thread {

    /**
     * Supplies the selected token text and the download buttons, and is the parent of every dialog
     * shown.
     */
    Main form;
    Applicant applicant;
    /**
     * Progress dialog whose label shows each step; the helpers may close it on failure before run
     * reaches its own close.
     */
    ProgressDialogLabel dialog;
    /**
     * Sent to the download service as procedureName; the software paths trim it first, while the
     * token path sends it as given.
     */
    String procedure;
    /**
     * Compared case-insensitively with "signing" and "encryption"; any other value skips every
     * path and run ends with no message. It also ends the key alias built in run.
     */
    String certtype;

    public DownloadService(Main form, Applicant applicant, ProgressDialogLabel dialog, String procedure, String certtype) {
        this.form = form;
        this.applicant = applicant;
        this.dialog = dialog;
        this.procedure = procedure;
        this.certtype = certtype;
    }

    @Override
    public void run() {
        try {
            // Stays null when the token field matches none of the constants; only the token path
            // reads it, and new ByteArrayInputStream(null) then throws NullPointerException, which
            // ends in the outer catch's failure message.
            byte[] pkcs11ConfigBytes = null;
            if (form.jTextFieldwelcomeToken.getText().equals(Main.SAFENET)) {
                pkcs11ConfigBytes = UtilityWindow.CONFIG_SAFENET.getBytes();
            }
            if (form.jTextFieldwelcomeToken.getText().equals(Main.PROXKEY)) {
                pkcs11ConfigBytes = UtilityWindow.CONFIG_PROXKEY.getBytes();
            }
            if (form.jTextFieldwelcomeToken.getText().equals(Main.EPASS)) {
                // This config also selects slot ID 1, so the provider uses only that slot.
                pkcs11ConfigBytes = UtilityWindow.CONFIG_EPASS.getBytes();
            }
            if (form.jTextFieldwelcomeToken.getText().equals(Main.MTOKEN)) {
                pkcs11ConfigBytes = UtilityWindow.CONFIG_MTOKEN.getBytes();
            }
            if (form.jTextFieldwelcomeToken.getText().equals(Main.ALADDIN)) {
                pkcs11ConfigBytes = UtilityWindow.CONFIG_ALADDIN.getBytes();
            }
            // Hardware token path: signing certificates whose template name does not contain
            // "DocsSigner". A null template name throws here and is reported by the outer catch.
            if (certtype.equalsIgnoreCase("signing") && !applicant.getTemplatename().contains("DocsSigner")) {
                dialog.jLabel2.setText("Generate Key Pair Please Wait ...");
                ByteArrayInputStream confStream = new ByteArrayInputStream(pkcs11ConfigBytes);
                SunPKCS11 pkcs11Provider = UtilityWindow.configureProvider(confStream);
                // The keystore and key generator below receive this provider object directly, so
                // they do not depend on the registration; addProvider returns -1 and changes
                // nothing when a provider with the same name is already installed.
                Security.addProvider(pkcs11Provider);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                // Fetched before the password prompt; on failure getRootCertificate has already
                // shown an error and returns null, and parsing null then throws into the outer
                // catch.
                byte[] rootcerti = getRootCertificate();
                X509Certificate rootcertificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(rootcerti));
                KeyStore ks = KeyStore.getInstance("PKCS11", pkcs11Provider);
                PasswordDialog pd = new PasswordDialog(form, true);
                pd.setLocationRelativeTo(form);
                pd.setVisible(true);
                // The same characters are used to log in to the token below and to protect the key
                // entry written later.
                char[] pkcs11Password = pd.password.toCharArray();
                try {
                    // Loading a PKCS11 keystore with a null stream logs in to the token; any
                    // failure is treated as a wrong password, and the run ends before any key is
                    // generated.
                    ks.load(null, pkcs11Password);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(form, "Token Password Wrong", "Error Message", JOptionPane.ERROR_MESSAGE);
                    dialog.setVisible(false);
                    dialog.dispose();
                    return;
                }
                // Keys come from the token's provider, and generateCSR receives the same provider,
                // so the request is signed through PKCS#11 with the new private key.
                KeyPairGenerator rsaKeyPairGenerator = KeyPairGenerator.getInstance("RSA", pkcs11Provider);
                rsaKeyPairGenerator.initialize(2048);
                KeyPair rsaKeyPair = rsaKeyPairGenerator.generateKeyPair();
                String csr = generateCSR(rsaKeyPair, pkcs11Provider);
                // generateCSR returns an empty string after showing its own error and closing the
                // dialog, so this check just lets run end quietly.
                if (!csr.isEmpty()) {
                    dialog.jLabel2.setText("Signing Token Downloading...");
                    byte[] certi = getcertificate(procedure, csr);
                    // Unlike the software paths, which return here, this path throws, so the outer
                    // catch logs and shows a further failure message.
                    if (certi == null) {
                        JOptionPane.showMessageDialog(form, "Download Certificate Failed", "Error Message", JOptionPane.ERROR_MESSAGE);
                        dialog.setVisible(false);
                        dialog.dispose();
                        throw new Exception();
                    }
                    // check whether the token already holds the CA root certificate
                    boolean isRootCert = false;
                    Enumeration< String> aliases = ks.aliases();
                    while(aliases.hasMoreElements()) {
                        // Only the text before the first "/" is compared, after trimming; for
                        // example an alias "Some Root CA / 01" becomes "Some Root CA". The loop
                        // does not stop at the first match, so the message can print once per
                        // matching alias.
                        String alias = aliases.nextElement().split("/")[0].trim();
                        if(alias.contains("PantaSign CA 2014")) {
                            isRootCert = true;
                            System.out.println("Root Certificate Exist__________________________________________");
                        }
                    }
                    X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(certi));
                    // The alias is fullname, certificate class and certtype joined by single
                    // spaces, e.g. "Test User Class 3 signing", and setKeyEntry replaces any entry
                    // already under that alias. The root certificate joins the chain only when no
                    // alias matched and the token is one of the three constants tested in the
                    // else-if below; every other case stores a one-certificate chain.
                    if(isRootCert) {
                        X509Certificate[] certificateChain = new X509Certificate[]{certificate};
                        ks.setKeyEntry(applicant.getFullname() + " " + applicant.getCertificateclass() + " " + certtype, rsaKeyPair.getPrivate(), pkcs11Password, certificateChain);
                    } else {
                        System.out.println("root Certificate not exist");
                        if(form.jTextFieldwelcomeToken.getText().equals(Main.MTOKEN) || form.jTextFieldwelcomeToken.getText().equals(Main.PROXKEY)) {
                            X509Certificate[] certificateChain = new X509Certificate[]{certificate};
                            ks.setKeyEntry(applicant.getFullname() + " " + applicant.getCertificateclass() + " " + certtype, rsaKeyPair.getPrivate(), pkcs11Password, certificateChain);
                        } else if (form.jTextFieldwelcomeToken.getText().equals(Main.EPASS) || form.jTextFieldwelcomeToken.getText().equals(Main.SAFENET) || form.jTextFieldwelcomeToken.getText().equals(Main.ALADDIN)) {
                            X509Certificate[] certificateChain = new X509Certificate[]{certificate, rootcertificate};
                            ks.setKeyEntry(applicant.getFullname() + " " + applicant.getCertificateclass() + " " + certtype, rsaKeyPair.getPrivate(), pkcs11Password, certificateChain);
                        } else {
                            X509Certificate[] certificateChain = new X509Certificate[]{certificate};
                            ks.setKeyEntry(applicant.getFullname() + " " + applicant.getCertificateclass() + " " + certtype, rsaKeyPair.getPrivate(), pkcs11Password, certificateChain);
                        }
                    }
                    // A PKCS11 keystore takes a null stream because its entries live on the token,
                    // not in a file. From here on the key entry stays on the token even if
                    // reporting it to the service fails.
                    ks.store(null);
                    dialog.jLabel2.setText("Saving Certificate Details...");
                    String certificatetype = applicant.getCertificatetype().toUpperCase();
                    // saveCertificate returns "error" on any failure, which JSONParser rejects
                    // with a ParseException; that, a missing "message" key (null.toString()) or a
                    // reply that is not a JSON object all end in the outer catch.
                    String status = saveCertificate(certificate, applicant, "SIGNING");
                    JSONParser jsonParser = new JSONParser();
                    JSONObject jsonObject = (JSONObject) jsonParser.parse(status);
                    String message = jsonObject.get("message").toString();
                    if (message.equalsIgnoreCase("success")) {
                        JOptionPane.showMessageDialog(form, "Signing Certificate Download Successfully...");
                        form.jButtonDownloadSigning.setEnabled(false);
                        // For a certificate type of "combo" the encryption button is enabled, so a
                        // second run with certtype "encryption" can follow.
                        if (applicant.getCertificatetype().equalsIgnoreCase("combo")) {
                            form.jButtonDownloadEncryption.setEnabled(true);
                            JOptionPane.showMessageDialog(form, "Please Download Encryption Certificate ");
                        }
                        dialog.setVisible(false);
                        dialog.dispose();
                    } else {
                        throw new Exception();
                    }
                }
            } else if (certtype.equalsIgnoreCase("signing") && applicant.getTemplatename().contains("DocsSigner")) {
                dialog.jLabel2.setText("Generate Key Pair Please Wait ...");
               
                BouncyCastleProvider provider = new BouncyCastleProvider();

                // getInstance("RSA", "BC") looks the provider up by name, so it uses whichever
                // "BC" instance is registered, while generateCSRSigner is handed this new instance
                // object.
                Security.addProvider(provider);
                KeyPairGenerator rsaKeyPairGenerator = KeyPairGenerator.getInstance("RSA", "BC");
                rsaKeyPairGenerator.initialize(2048);
                KeyPair rsaKeyPair = rsaKeyPairGenerator.generateKeyPair();
                String csr = generateCSRSigner(rsaKeyPair, provider);
                if (csr != null && !csr.isEmpty()) {
                    dialog.jLabel2.setText("Signing Token Downloading...");
                    byte[] certi = getcertificate(procedure.trim(), csr);
                    if (certi == null) {
                        JOptionPane.showMessageDialog(form, "Download Signing Certificate Failed", "Error Message", JOptionPane.ERROR_MESSAGE);
                        dialog.setVisible(false);
                        dialog.dispose();
                        return;
                    }
                    // Unlike the token path, the root certificate is fetched only after the signed
                    // certificate has arrived.
                    CertificateFactory factory = CertificateFactory.getInstance("X.509");
                    byte[] rootcerti = getRootCertificate();
                    X509Certificate rootcertificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(rootcerti));
                    X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(certi));
                    X509Certificate[] certificateChain = new X509Certificate[]{certificate};
                    // A fresh in-memory PKCS#12 store; loading with a null stream creates it
                    // empty, and the chosen password protects both the key entry and the file
                    // written below.
                    KeyStore ks = KeyStore.getInstance("PKCS12");
                    char[] password = {};
                    PasswordDialog pd1 = new PasswordDialog(form, true);
                    pd1.jLabel2.setText("Set PFX Password : ");
                    pd1.setLocationRelativeTo(form);
                    pd1.setVisible(true);
                    password = pd1.password.toCharArray();
                    ks.load(null, password);

                    // The root goes in as a separate trusted entry, so the file holds it even
                    // though the key's chain lists only the applicant's certificate.
                    ks.setCertificateEntry("PantaSign CA 2014", rootcertificate);
                    ks.setKeyEntry(applicant.getFullname() + " " + applicant.getCertificateclass() + " " + certtype, rsaKeyPair.getPrivate(), password, certificateChain);

                    final JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
                    int returnValue = fc.showSaveDialog(form);
                    if (returnValue == JFileChooser.APPROVE_OPTION) {
                        // The file name is the chosen path with the full name and ".pfx" appended
                        // directly; choosing "/home/u/certs" for "Test User" writes
                        // "/home/u/certsTest User.pfx". The stream is closed before the service is
                        // told about the certificate.
                        try (FileOutputStream fos = new FileOutputStream(fc.getSelectedFile().getAbsolutePath() + applicant.getFullname() + ".pfx")) {
                            ks.store(fos, password);
                        }
                        dialog.jLabel2.setText("Saving Certificate Details...");
                        String status = saveCertificate(certificate, applicant, "SIGNING");
                        JSONParser jsonParser = new JSONParser();
                        JSONObject jsonObject = (JSONObject) jsonParser.parse(status);
                        String message = jsonObject.get("message").toString();
                        if (message.equalsIgnoreCase("success")) {
                            JOptionPane.showMessageDialog(form, "Signing Certificate Download Successfully...");
                            form.jButtonDownloadSigning.setEnabled(false);
                            if (applicant.getCertificatetype().equalsIgnoreCase("combo")) {
                                form.jButtonDownloadEncryption.setEnabled(true);
                                JOptionPane.showMessageDialog(form, "Please Download Encryption Certificate ");
                            }
                            dialog.setVisible(false);
                            dialog.dispose();
                        } else {
                            throw new Exception();
                        }
                    } else {
                        // Cancelling the save dialog drops the key pair and the downloaded
                        // certificate without reporting them, and the signing button is disabled
                        // all the same.
                        JOptionPane.showMessageDialog(form, "Invalid Path Selected Certificate Not Download ");
                        form.jButtonDownloadSigning.setEnabled(false);
                        dialog.setVisible(false);
                        dialog.dispose();
                    }
                }
            } else if (certtype.equalsIgnoreCase("encryption")) {

                dialog.jLabel2.setText("Generate Key Pair Please Wait ...");
                
                BouncyCastleProvider provider = new BouncyCastleProvider();

                Security.addProvider(provider);
                KeyPairGenerator rsaKeyPairGenerator = KeyPairGenerator.getInstance("RSA", "BC");
                rsaKeyPairGenerator.initialize(2048);
                KeyPair rsaKeyPair = rsaKeyPairGenerator.generateKeyPair();
                String csr = "";
                if (applicant.getTemplatename().contains("DocsSigner")) {
                    csr = generateCSRSigner(rsaKeyPair, provider);
                } else {
                    // Same subject builder as the token path, but the request is signed with the
                    // software key.
                    csr = generateCSR(rsaKeyPair, provider);
                }
                if (csr != null && !csr.isEmpty()) {
                    dialog.jLabel2.setText("Encryption Token Downloading...");
                    byte[] certi = getcertificate(procedure.trim(), csr);
                    if (certi == null) {
                        JOptionPane.showMessageDialog(form, "Download Encryption Certificate Failed", "Error Message", JOptionPane.ERROR_MESSAGE);
                        dialog.setVisible(false);
                        dialog.dispose();
                        return;
                    }
                    CertificateFactory factory = CertificateFactory.getInstance("X.509");
                    byte[] rootcerti = getRootCertificate();
                    X509Certificate rootcertificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(rootcerti));
                    X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(certi));
                    X509Certificate[] certificateChain = new X509Certificate[]{certificate};
                    KeyStore ks = KeyStore.getInstance("PKCS12");
                    char[] password = {};
                    PasswordDialog pd1 = new PasswordDialog(form, true);
                    pd1.jLabel2.setText("Set PFX Password : ");
                    pd1.setLocationRelativeTo(form);
                    pd1.setVisible(true);
                    password = pd1.password.toCharArray();
                    ks.load(null, password);

                    ks.setCertificateEntry("PantaSign CA 2014", rootcertificate);
                    ks.setKeyEntry(applicant.getFullname() + " " + applicant.getCertificateclass() + " " + certtype, rsaKeyPair.getPrivate(), password, certificateChain);
                    final JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
                    int returnValue = fc.showSaveDialog(form);
                    if (returnValue == JFileChooser.APPROVE_OPTION) {

                        try (FileOutputStream fos = new FileOutputStream(fc.getSelectedFile().getAbsolutePath() + applicant.getFullname() + ".pfx")) {
                            ks.store(fos, password);
                        }
                        dialog.jLabel2.setText("Saving Certificate Details...");
                        // Reported with keyusage "ENCRYPTION"; the reply is parsed under the same
                        // rules as in the signing paths.
                        String status = saveCertificate(certificate, applicant, "ENCRYPTION");
                        JSONParser jsonParser = new JSONParser();
                        JSONObject jsonObject = (JSONObject) jsonParser.parse(status);
                        String message = jsonObject.get("message").toString();
                        if (message.equalsIgnoreCase("success")) {
                            JOptionPane.showMessageDialog(form, "Encryption Certificate Download Successfully...");
                            // A finished encryption download disables both buttons.
                            form.jButtonDownloadEncryption.setEnabled(false);
                            form.jButtonDownloadSigning.setEnabled(false);
                            dialog.setVisible(false);
                            dialog.dispose();
                        } else {
                            throw new Exception();
                        }
                    } else {
                        // Only the signing button is disabled on cancel; the encryption button
                        // keeps its state.
                        JOptionPane.showMessageDialog(form, "Invalid Path Selected Certificate Not Download ");
                        form.jButtonDownloadSigning.setEnabled(false);
                        dialog.setVisible(false);
                        dialog.dispose();
                    }

                }
            }
        } catch (Exception ex) {
            // Every exception thrown in run ends here, including the bare ones thrown after a
            // failed download or save report; it logs, shows a generic failure and closes the
            // dialog, which a helper may already have closed.
            GalvaNo.log.warning("" + ex);
            ex.printStackTrace();
            System.out.println("" + ex);
            JOptionPane.showMessageDialog(form, "Download Certificate Failed", "Error Message", JOptionPane.ERROR_MESSAGE);
            dialog.setVisible(false);
            dialog.dispose();
            try {
                // Where the runtime supports stop, it raises ThreadDeath, an Error this catch does
                // not intercept; where it throws UnsupportedOperationException instead, the catch
                // swallows it and run returns.
                Thread.currentThread().stop();
            } catch (Exception e) {
                // the thread ends here either way
            }
        }
    }

    /**
     * Posts the certificate's fields, plus machine and token details from Main.token, as a form
     * and returns the raw reply body, or "error" on any exception. Like the other helpers it is
     * synchronized on this object, and run is its only caller.
     */
    private synchronized String saveCertificate(X509Certificate certificate, Applicant application, String type) {
        try {
            if (certificate == null) {
                throw new Exception();
            }
            HttpClient client = HttpClientBuilder.create().build();
            HttpPost post = new HttpPost("https://certificate.ca-service.example/UtilityApi/SaveCertificate");
            List< NameValuePair> urlParameters = new ArrayList< NameValuePair>();
            urlParameters.add(new BasicNameValuePair("applicationid", application.getApplicationno()));
            // Lowercase hex without leading zeros, so a serial of 255 is sent as "ff".
            urlParameters.add(new BasicNameValuePair("serialno", certificate.getSerialNumber().toString(16)));
            // Formatted with the JVM's default locale and time zone, so the same certificate can
            // yield different strings on different machines.
            urlParameters.add(new BasicNameValuePair("validfrom", certificate.getNotBefore().toLocaleString()));
            urlParameters.add(new BasicNameValuePair("validto", certificate.getNotAfter().toLocaleString()));
            // The whole subject DN string is sent, not just its CN, and the same value is sent
            // again as subject.
            urlParameters.add(new BasicNameValuePair("commonname", certificate.getSubjectDN().getName()));
            urlParameters.add(new BasicNameValuePair("signaturealg", certificate.getSigAlgName()));
            urlParameters.add(new BasicNameValuePair("issuer", certificate.getIssuerDN().getName()));
            urlParameters.add(new BasicNameValuePair("version", certificate.getVersion() + ""));
            urlParameters.add(new BasicNameValuePair("subject", certificate.getSubjectDN().getName()));
            // getExtendedKeyUsage returns null when the certificate has no such extension;
            // toString then throws and the method returns "error".
            urlParameters.add(new BasicNameValuePair("extendedkeyusage", certificate.getExtendedKeyUsage().toString()));
            // Taken from the caller's argument, not from the certificate's key usage bits.
            urlParameters.add(new BasicNameValuePair("keyusage", type.toUpperCase()));
            // Reads the shared static Main.token; if it is null the method returns "error".
            String osdetails = "OS Name=" + Main.token.getOsname() + ",OS Version= " + Main.token.getOsversion() + ",OS Arch= " + Main.token.getOsarch() + ",User= " + Main.token.getOsuser() + ", Runtime= " + Main.token.getRuntimeversion();
            String cspdetails = "Token Name=" + Main.token.getTokenlabel() + ", Token Model= " + Main.token.getModel() + ", Token Manufacturer= " + Main.token.getManufactureid() + ", Token SerialNo" + Main.token.getSerialno() + ", Hardware Version= " + Main.token.getHardwareversion() + ", Firmware Version= " + Main.token.getFirmwareversion();
            urlParameters.add(new BasicNameValuePair("osdetails", osdetails));
            urlParameters.add(new BasicNameValuePair("cspdetails", cspdetails));
            post.setEntity(new UrlEncodedFormEntity(urlParameters));
            HttpResponse response = client.execute(post);
            // Decoded with the platform default charset; lines are joined without separators, so a
            // JSON reply split over several lines still parses as one.
            BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer buff = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                buff.append(line);
            }
            Logger.getLogger(DownloadService.class.getName()).log(Level.SEVERE, null, buff.toString());
            System.out.println("Saving Certificate Response " + buff.toString());
            return buff.toString();
        } catch (Exception ex) {
            Logger.getLogger(DownloadService.class.getName()).log(Level.SEVERE, null, ex);
            return "error";
        }
    }

    /**
     * Builds the request subject from the applicant, signs it with the private key through the
     * given provider and returns it as PEM text; on any exception it shows the error, closes the
     * dialog and returns "", which run checks with isEmpty.
     */
    private synchronized String generateCSR(KeyPair rsaKeyPair, Provider provider) {
        try {
            // Optional fields default to "" so buildName can skip them; fullname, city, state,
            // country code, pincode and organization department are not defaulted, and a null
            // among them throws in buildName and lands in the catch below.
            String phone = (applicant.getPhonenumber() == null) ? "" : applicant.getPhonenumber();
            String panno = (applicant.getPanno() == null) ? "" : applicant.getPanno();
            String aadhaar =(applicant.getAadharno() == null) ? "" : applicant.getAadharno();
            String email =(applicant.getEmail() == null) ? "" : applicant.getEmail();
            String rescode = applicant.getResCode() == null ? "" : applicant.getResCode();
            String kyctype = applicant.getKycType() == null ? "" : applicant.getKycType();
            // Lowercased so a class of "DGFT" or "Dgft" also takes the branch below.
            String classtype = applicant.getCertificateclass() == null ? ""
                    : applicant.getCertificateclass().toLowerCase();
            System.out.println(email + " Res Code " + rescode + " kycType " + kyctype);
            // Phone and panno are replaced by their SHA-256 digest, 64 lowercase hex characters;
            // email, aadhaar and rescode are used as given.
            if (!phone.isEmpty()) {
                phone = DigestUtils.sha256Hex(phone);
            }
            if (!panno.isEmpty()) {
                panno = DigestUtils.sha256Hex(panno);
            }
            X500Name x500Name = null;
            if (applicant.getOrgname() != null && !applicant.getOrgname().isEmpty()) {
                System.out.println(" Class Type  = " + classtype);
                 if (classtype.equals("dgft")) {
                    // For example IEC code "0123456789" and branch code "01" give the OU
                    // "DGFTIEC-0123456789-01"; a null code becomes the text "null".
                    String ou = "DGFTIEC-" + applicant.getOrgieccode() + "-" + applicant.getOrgbranchcode();
                    x500Name = buildName(applicant.getFullname(), applicant.getOrgname(), ou, applicant.getCity(), applicant.getState(), applicant.getCountrycode(), panno, aadhaar, phone, applicant.getPincode(), email, rescode, kyctype);
                } else {
                    x500Name = buildName(applicant.getFullname(), applicant.getOrgname(), applicant.getOrgdepartment(), applicant.getCity(), applicant.getState(), applicant.getCountrycode(), panno, aadhaar, phone, applicant.getPincode(), email, rescode, kyctype);
                }
            } else {
                // Without an organization, O and OU are passed empty and so left out of the name.
                x500Name = buildName(applicant.getFullname(), "", "", applicant.getCity(), applicant.getState(), applicant.getCountrycode(), panno, aadhaar, phone, applicant.getPincode(), email, rescode, kyctype);
            }
            // The email attribute is appended to the name's string form before it is parsed into
            // the principal, so it comes after every attribute buildName added.
            PKCS10CertificationRequestBuilder p10Builder
                    = new JcaPKCS10CertificationRequestBuilder(
                            new X500Principal(x500Name.toString() + ",EmailAddress=" + email),
                            rsaKeyPair.getPublic());
            JcaContentSignerBuilder csBuilder = new JcaContentSignerBuilder("SHA256withRSA");
            ContentSigner signer = csBuilder.setProvider(provider).build(rsaKeyPair.getPrivate());
            System.out.println("Public Key " + rsaKeyPair.getPublic());

            PKCS10CertificationRequest csr = p10Builder.build(signer);
            // Closing the PEM writer flushes it through the OutputStreamWriter into the byte
            // buffer; reading the buffer before close could give an incomplete request.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            OutputStreamWriter ows = new OutputStreamWriter(output);
            JcaPEMWriter jcaWriter = new JcaPEMWriter(ows);
            jcaWriter.writeObject(csr);
            jcaWriter.close();
            StringBuilder sb = new StringBuilder();
            sb.append(new String(output.toByteArray()));
            Logger.getLogger(DownloadService.class.getName()).log(Level.SEVERE, null, sb.toString());
           System.out.println(sb.toString());
            return sb.toString();
        } catch (Exception ex) {
            Logger.getLogger(DownloadService.class.getName()).log(Level.SEVERE, null, ex);
            GalvaNo.log.warning("Err" + ex);
            JOptionPane.showMessageDialog(form, "" + ex);
            JOptionPane.showMessageDialog(form, "Download Certificate Failed", "Error Message", JOptionPane.ERROR_MESSAGE);
            dialog.setVisible(false);
            dialog.dispose();
        }
        return "";
    }

    /**
     * Same as generateCSR except for the subject: the CN is "DS " plus the organization name in
     * upper case, e.g. "North Mills" gives "DS NORTH MILLS", and there is no dgft variant.
     */
    private synchronized String generateCSRSigner(KeyPair rsaKeyPair, Provider provider) {
        try {
            String phone = (applicant.getPhonenumber() == null) ? "" : applicant.getPhonenumber();
            String panno = (applicant.getPanno() == null) ? "" : applicant.getPanno();
            String aadhaar =(applicant.getAadharno() == null) ? "" : applicant.getAadharno();
            String email =(applicant.getEmail() == null) ? "" : applicant.getEmail();
            String rescode = applicant.getResCode() == null ? "" : applicant.getResCode();
            String kyctype = applicant.getKycType() == null ? "" : applicant.getKycType();
            System.out.println(email + " Res Code " + rescode + " kycType " + kyctype);
            if (!phone.isEmpty()) {
                phone = DigestUtils.sha256Hex(phone);
            }
            if (!panno.isEmpty()) {
                panno = DigestUtils.sha256Hex(panno);
            }
            X500Name x500Name = null;
            if (applicant.getOrgname() != null && !applicant.getOrgname().isEmpty()) {
                x500Name = buildName("DS " + applicant.getOrgname().toUpperCase(), applicant.getOrgname(), applicant.getOrgdepartment(), applicant.getCity(), applicant.getState(), applicant.getCountrycode(), panno, aadhaar, phone, applicant.getPincode(), email, rescode, kyctype);
            } else {
                // Reached when orgname is null or empty; null throws NullPointerException at
                // toUpperCase, which the catch turns into "", and empty gives the CN "DS " with O
                // and OU left out.
                x500Name = buildName("DS " + applicant.getOrgname().toUpperCase(), "", "", applicant.getCity(), applicant.getState(), applicant.getCountrycode(), panno,aadhaar, phone, applicant.getPincode(), email, rescode, kyctype);
            }
            PKCS10CertificationRequestBuilder p10Builder
                    = new JcaPKCS10CertificationRequestBuilder(
                            new X500Principal(x500Name.toString() + ",EmailAddress=" + email),
                            rsaKeyPair.getPublic());
            JcaContentSignerBuilder csBuilder = new JcaContentSignerBuilder("SHA256withRSA");
            ContentSigner signer = csBuilder.setProvider(provider).build(rsaKeyPair.getPrivate());
            System.out.println("Public Key " + rsaKeyPair.getPublic());

            PKCS10CertificationRequest csr = p10Builder.build(signer);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            OutputStreamWriter ows = new OutputStreamWriter(output);
            JcaPEMWriter jcaWriter = new JcaPEMWriter(ows);
            jcaWriter.writeObject(csr);
            jcaWriter.close();
            StringBuilder sb = new StringBuilder();
            sb.append(new String(output.toByteArray()));
            Logger.getLogger(DownloadService.class.getName()).log(Level.SEVERE, null, "CSR for Doc Signer : " + sb.toString());
            System.out.println(sb.toString());
            return sb.toString();
        } catch (Exception ex) {
            Logger.getLogger(DownloadService.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(form, "" + ex);
            JOptionPane.showMessageDialog(form, "Download Certificate Failed", "Error Message", JOptionPane.ERROR_MESSAGE);
            dialog.setVisible(false);
            dialog.dispose();
        }
        return "";
    }

    /**
     * Downloads the root certificate with a POST and returns the body bytes unchanged, which
     * CertificateFactory accepts as DER or PEM. An empty body returns null with no message, while
     * an exception shows an error and closes the dialog first.
     */
    private synchronized byte[] getRootCertificate() {
        try {
            HttpClient client = HttpClientBuilder.create().build();
            HttpPost post = new HttpPost("https://www.ca-service.example/repository/RootCA2014.cer");

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            entity.writeTo(baos);
            if (baos.toByteArray().length > 0) {
                return baos.toByteArray();
            }
        } catch (Exception ex) {
            Logger.getLogger(DownloadService.class.getName()).log(Level.SEVERE, null, ex);
            GalvaNo.log.warning("" + ex);
            JOptionPane.showMessageDialog(form, "Download Certificate Failed", "Error Message", JOptionPane.ERROR_MESSAGE);
            dialog.setVisible(false);
            dialog.dispose();
        }
        return null;
    }

    /**
     * Sends the PEM request, procedure name, application number and auth key as a form, and
     * returns the decoded DER certificate, or null after showing a message.
     */
    private synchronized byte[] getcertificate(String procedureName, String csrdata) {
        try {
            HttpClient client = HttpClientBuilder.create().build();
            HttpPost post = new HttpPost("https://certificate.ca-service.example/UtilityApi/DownloadCertificate1");
            List< NameValuePair> urlParameters = new ArrayList< NameValuePair>();
            urlParameters.add(new BasicNameValuePair("procedureName", procedureName));
            urlParameters.add(new BasicNameValuePair("csrdata", csrdata));
            urlParameters.add(new BasicNameValuePair("applicationid", applicant.getApplicationno()));
            urlParameters.add(new BasicNameValuePair("authkey", applicant.getAuthKey()));
            post.setEntity(new UrlEncodedFormEntity(urlParameters));
            HttpResponse response = client.execute(post);
            BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuilder buff = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                buff.append(line);
            }
            // readLine drops the line breaks and the lines are joined without separators, so the
            // PEM body becomes one Base64 run that the basic decoder accepts.
            line = buff.toString();
            // Any reply containing "exception" or "error", in any letter case, counts as a service
            // failure and is shown to the user instead of being decoded.
            if (line.toLowerCase().contains("exception") || line.toLowerCase().contains("error")) {
                JOptionPane.showMessageDialog(form, "Error in service " + line);
                return null;
            }
            // Any whitespace or text left around the Base64 body after the armour is removed makes
            // decode throw IllegalArgumentException, which ends in the catch below with a null
            // result.
            System.out.println("Response : " + line);
            GalvaNo.log.warning("Certificate " + line);
            GalvaNo.log.fine(line);
            // response is a PEM certificate; strip the armour and decode the body
            return Base64.getDecoder().decode(line.replaceAll("-----BEGIN CERTIFICATE-----", "").replaceAll("-----END CERTIFICATE-----", ""));
        } catch (Exception ex) {
            // Shows the exception text and closes the dialog; the caller sees only the null.
            GalvaNo.log.warning("" + ex);
            JOptionPane.showMessageDialog(form, "Download Certificate Failed" + ex, "Error Message", JOptionPane.ERROR_MESSAGE);

            dialog.setVisible(false);
            dialog.dispose();
        }
        return null;
    }

    // Hashed phone is carried in STREET, postal code in INITIALS and the response code in the surname attribute (2.5.4.4)
    static X500Name buildName(String commonName, String organization, String organizationUnit, String locality, String state, String country, String panno, String aadhaar, String phone, String postal, String email,
            String rescode, String kyctype) {
        // Attributes are added in this fixed order, each only when its value is non-empty; a null
        // argument throws NullPointerException at its isEmpty check.
        X500NameBuilder nameBuilder = new X500NameBuilder();
        if (!commonName.isEmpty()) {
            nameBuilder.addRDN(BCStyle.CN, commonName);
        }
        if (!organizationUnit.isEmpty()) {
            nameBuilder.addRDN(BCStyle.OU, organizationUnit);
        }
        if (!organization.isEmpty()) {
            nameBuilder.addRDN(BCStyle.O, organization);
        }
        if (!locality.isEmpty()) {
            nameBuilder.addRDN(BCStyle.L, locality);

        }
        if (!state.isEmpty()) {
            nameBuilder.addRDN(BCStyle.ST, state);
        }
        if (!country.isEmpty()) {
            nameBuilder.addRDN(BCStyle.C, country);
        }
        if (!panno.isEmpty()) {
            // Callers pass panno already hashed, so SERIALNUMBER carries its digest, not the
            // number itself.
            nameBuilder.addRDN(BCStyle.SERIALNUMBER, panno);
        }
        if (!phone.isEmpty()) {
            nameBuilder.addRDN(BCStyle.STREET, phone);
        }
        if (!postal.isEmpty()) {
            nameBuilder.addRDN(BCStyle.INITIALS, postal);
        }
        if (!rescode.isEmpty()) {
            nameBuilder.addRDN(new ASN1ObjectIdentifier("2.5.4.4"), rescode);
        }
        // aadhaar goes into T only when kyctype equals "Offline Aadhaar" ignoring case, e.g.
        // "offline aadhaar", and aadhaar is non-empty; otherwise it is left out.
        if(kyctype.equalsIgnoreCase("Offline Aadhaar")){
            if(!aadhaar.isEmpty()){
                nameBuilder.addRDN(BCStyle.T, aadhaar);
            }
        }
        return nameBuilder.build();
    }
}

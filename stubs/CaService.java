/*
 * Stand-in for the CA's web service, which cannot be had here: a small HTTPS server on port 443
 * that does that service's work for the names in stubs/hosts.
 *   POST /UtilityApi/Login                 checks applicationid and passcode against applicants.json
 *                                          and answers the applicant with a fresh authKey
 *   POST /UtilityApi/DownloadCertificate1  issues an X.509 certificate, signed by its root CA, from
 *                                          the PKCS#10 request in csrdata
 *   POST /UtilityApi/SaveCertificate       records the report of a certificate it issued
 *   POST /repository/RootCA2014.cer        its root CA certificate
 * The root CA is made at its first start and kept in ca-root.p12 beside applicants.json. Its TLS
 * certificate for those names is made at each start and written to truststore.jks, which the
 * program trusts through -Djavax.net.ssl.trustStore. Reports are appended to reports.log.
 * Run: java -cp 'target/lib/*' stubs/CaService.java [STUBS_FOLDER]
 */

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Serves the CA calls over HTTPS on the loopback address only, and every reply has status 200, so
 * a failure reaches the client as a body starting with "error: " or as a JSON message other than
 * "success". The handler decodes each URL-encoded body into a map and turns any exception into
 * such an error body. Calls must come in order: login keeps one auth key per application,
 * replacing any earlier one; download needs that key and records its serial in hex against the
 * application; save accepts only a serial so recorded. Both maps live in memory, so a restart
 * forgets them while the root key persists.
 */
@SuppressWarnings("unchecked")
public class CaService {

    static final String[] NAMES = {"certificate.example", "certificate.ca-service.example", "www.ca-service.example"};
    static final char[] PASSWORD = "changeit".toCharArray();
    static final long DAY = 24L * 60 * 60 * 1000;
    static final SecureRandom random = new SecureRandom();

    static File folder;
    static JSONObject applicants;
    /** application number to the auth key of its latest login */
    static final Map<String, String> authKeys = new ConcurrentHashMap<>();
    /** serial number in lower-case hex to the application it was issued to */
    static final Map<String, String> issued = new ConcurrentHashMap<>();
    static PrivateKey rootKey;
    static X509Certificate rootCert;

    public static void main(String[] args) throws Exception {
        folder = new File(args.length > 0 ? args[0] : "stubs");
        applicants = (JSONObject) new JSONParser().parse(new FileReader(new File(folder, "applicants.json")));
        loadRoot();

        KeyPair tls = rsa();
        GeneralName[] names = new GeneralName[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            names[i] = new GeneralName(GeneralName.dNSName, NAMES[i]);
        }
        JcaX509v3CertificateBuilder tlsBuilder = new JcaX509v3CertificateBuilder(new X500Name("CN=" + NAMES[0]), serial(),
                new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 365 * DAY), new X500Name("CN=" + NAMES[0]), tls.getPublic());
        tlsBuilder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names));
        X509Certificate tlsCert = sign(tlsBuilder, tls.getPrivate());
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("ca-service", tlsCert);
        File part = new File(folder, "truststore.jks.part");
        try (OutputStream out = new FileOutputStream(part)) {
            trust.store(out, PASSWORD);
        }
        Files.move(part.toPath(), new File(folder, "truststore.jks").toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);

        KeyStore serverKeys = KeyStore.getInstance("PKCS12");
        serverKeys.load(null, null);
        serverKeys.setKeyEntry("tls", tls.getPrivate(), PASSWORD, new Certificate[]{tlsCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(serverKeys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/UtilityApi/Login", handler(CaService::login));
        server.createContext("/UtilityApi/DownloadCertificate1", handler(CaService::download));
        server.createContext("/UtilityApi/SaveCertificate", handler(CaService::save));
        byte[] root = rootCert.getEncoded();
        server.createContext("/repository/RootCA2014.cer", exchange -> answer(exchange, root, "application/pkix-cert"));
        server.start();
        System.out.println("CA service stand-in listening on port 443");
    }

    interface Action {
        String run(Map<String, String> form) throws Exception;
    }

    static HttpHandler handler(Action action) {
        return exchange -> {
            String reply;
            try {
                reply = action.run(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception ex) {
                reply = "error: " + ex;
            }
            answer(exchange, reply.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        };
    }

    static void answer(HttpExchange exchange, byte[] body, String type) throws java.io.IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String message(String message) {
        JSONObject reply = new JSONObject();
        reply.put("message", message);
        return reply.toJSONString();
    }

    static String login(Map<String, String> form) {
        String applicationno = form.getOrDefault("applicationid", "");
        JSONObject applicant = (JSONObject) applicants.get(applicationno);
        if (applicant == null || !applicant.get("passcode").equals(form.get("passcode"))) {
            return message("Invalid Application No or Download Passcode");
        }
        JSONObject data = new JSONObject();
        data.putAll(applicant);
        data.remove("passcode");
        data.put("applicationno", applicationno);
        String authKey = new BigInteger(128, random).toString(16);
        authKeys.put(applicationno, authKey);
        data.put("authKey", authKey);
        JSONObject reply = new JSONObject();
        reply.put("message", "success");
        reply.put("data", data);
        return reply.toJSONString();
    }

    static String download(Map<String, String> form) throws Exception {
        String applicationno = form.getOrDefault("applicationid", "");
        if (!form.getOrDefault("authkey", "").equals(authKeys.get(applicationno))) {
            return "error: application number and auth key do not match a login";
        }
        String procedure = form.getOrDefault("procedureName", "").toLowerCase();
        boolean signing = procedure.contains("signing");
        if (!signing && !procedure.contains("encryption")) {
            return "error: unknown procedure " + form.get("procedureName");
        }
        Object parsed = new PEMParser(new StringReader(form.getOrDefault("csrdata", ""))).readObject();
        if (!(parsed instanceof PKCS10CertificationRequest)) {
            return "error: csrdata holds no certificate request";
        }
        JcaPKCS10CertificationRequest request = new JcaPKCS10CertificationRequest((PKCS10CertificationRequest) parsed);
        PublicKey key = request.getPublicKey();
        if (!request.isSignatureValid(new JcaContentVerifierProviderBuilder().build(key))) {
            return "error: certificate request signature does not verify";
        }
        BigInteger serial = serial();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(rootCert, serial,
                new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 730 * DAY), request.getSubject(), key);
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(signing
                ? KeyUsage.digitalSignature | KeyUsage.nonRepudiation : KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
        builder.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(signing
                ? new KeyPurposeId[]{KeyPurposeId.id_kp_clientAuth, KeyPurposeId.id_kp_emailProtection} : new KeyPurposeId[]{KeyPurposeId.id_kp_emailProtection}));
        X509Certificate certificate = sign(builder, rootKey);
        issued.put(serial.toString(16), applicationno);
        StringWriter pem = new StringWriter();
        try (JcaPEMWriter writer = new JcaPEMWriter(pem)) {
            writer.writeObject(certificate);
        }
        return pem.toString();
    }

    static synchronized String save(Map<String, String> form) throws Exception {
        String applicationno = form.getOrDefault("applicationid", "");
        if (!applicationno.equals(issued.get(form.getOrDefault("serialno", "")))) {
            return message("Certificate " + form.get("serialno") + " was not issued to application " + applicationno);
        }
        try (FileWriter log = new FileWriter(new File(folder, "reports.log"), StandardCharsets.UTF_8, true)) {
            log.write(new JSONObject(form).toJSONString() + "\n");
        }
        return message("success");
    }

    static void loadRoot() throws Exception {
        File file = new File(folder, "ca-root.p12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                store.load(in, PASSWORD);
            }
            rootKey = (PrivateKey) store.getKey("root", PASSWORD);
            rootCert = (X509Certificate) store.getCertificate("root");
            return;
        }
        KeyPair root = rsa();
        X500Name name = new X500Name("CN=PantaSign CA 2014, O=CA Service Stand-in, C=IN");
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, serial(),
                new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 3650 * DAY), name, root.getPublic());
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        rootKey = root.getPrivate();
        rootCert = sign(builder, rootKey);
        store.load(null, null);
        store.setKeyEntry("root", rootKey, PASSWORD, new Certificate[]{rootCert});
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, PASSWORD);
        }
    }

    static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    static BigInteger serial() {
        return new BigInteger(63, random).add(BigInteger.ONE);
    }

    static X509Certificate sign(JcaX509v3CertificateBuilder builder, PrivateKey key) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(key)));
    }
}

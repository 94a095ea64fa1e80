/*
 * Detects a PKCS#11 hardware token at startup, shows its details, collects an application number
 * and passcode, and starts certificate downloads from a two-tab window. The constructor calls
 * checkToken, which tries several native library configurations in turn and fills the shared
 * static token record from the first one that answers. It then maps the returned label to a
 * display constant and calls showPanel, which tidies the record and writes it into the details
 * labels. The login button and the two download buttons each open a modal progress dialog on a
 * helper thread and hand that dialog to a worker thread: Login for login, DownloadService for
 * downloads. Many widgets and the applicant field are public, so code outside this class can read
 * and change them.
 */
package galvano;

import java.io.ByteArrayInputStream;
import java.security.Security;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import galvano.modal.Applicant;
import galvano.modal.TokenDetails;
import galvano.service.DownloadService;
import galvano.service.Login;
import galvano.utility.BgThread;
import galvano.utility.UtilityWindow;
import galvano.view.ProgressDialog;
import galvano.view.ProgressDialogLabel;

import sun.security.pkcs11.SunPKCS11;
import sun.security.pkcs11.wrapper.PKCS11;

/**
 * Every new Main runs token detection again and replaces the static token record, so that record
 * always reflects the most recently built window.
 */
public class Main extends javax.swing.JFrame {
/**
 * Not assigned anywhere in this class. Both download handlers refuse to start while it is still
 * null.
 */
public  Applicant applicant;    
/**
 * Shared by every Main instance. checkToken replaces it with a fresh TokenDetails on each run, and
 * showPanel adds host details to it and rewrites its strings in place.
 */
public  static TokenDetails token=null;
/**
 * Static and initialised to empty strings. This class does not read or write these two fields
 * again.
 */
public static String applicationno="";
public static String passcode="";
/**
 * Display values the constructor writes into jTextField1 after matching the token label. invalid()
 * only checks that the field is non-empty, not which of these values it holds.
 */
public static final String SAFENET="SafeNet";
public static final String ALADDIN="Aladdin";
public static final String PROXKEY="WD ProxKey";
public static final String EPASS="e-Pass";
public static final String MTOKEN="MToken";
/**
 * Holds the same text as MTOKEN, so a comparison of a field value against either constant gives
 * the same result.
 */
public static final String CLOUD="MToken";

/**
 * Widgets must exist before anything else runs, so initComponents comes first. Both tabs then
 * start disabled and the details panel hidden, and a detected token enables only the Home tab.
 */
public Main() {
        initComponents();
        super.setResizable(false);
        super.setLocationRelativeTo(null);
        jPanel2.setVisible(false);
        // Index 0 is Home and index 1 is Welcome, matching the order in which initComponents adds
        // the tabs.
        jTabbedPane1.setEnabledAt(0, false);
        jTabbedPane1.setEnabledAt(1, false);
        // Both version labels show the same UtilityWindow.VERSION text, replacing the placeholder
        // set in initComponents.
        lblversion.setText(UtilityWindow.VERSION);
        lblversion1.setText(UtilityWindow.VERSION);
       try {
            
       // This local String shadows the static token field. From here on, token in this constructor
       // means the label text, while showPanel still reads the TokenDetails record through the
       // field.
       String token=checkToken();
       System.out.println("Token label "+token);
       // An empty label means checkToken's terminal listing failed or every PKCS#11 probe threw.
       // Two dialogs are shown and the JVM exits, so the window never appears.
       if(token.equals("")) {
            JOptionPane.showMessageDialog(Main.this, "Please Insert Token and Check Token Driver is proper Installed or Not", "Error Message", JOptionPane.ERROR_MESSAGE);
            JOptionPane.showMessageDialog(Main.this, "! Good Bye.");
            System.exit(0);
       }else {
           jTabbedPane1.setEnabledAt(0, true);
           // Marked as a daemon so it cannot keep the JVM alive on its own. The Download Another
           // handler later finds it by its type and daemon flag and stops it.
           BgThread bgth=new BgThread();
           bgth.setDaemon(true);
           bgth.start();
       }    
       
       // Substring checks run in order and the first match wins. A label that matches none of them
       // leaves jTextField1 empty and the details panel hidden, so invalid() later stops login with
       // "Please Insert Token".
       if(token.contains("WD Proxkey") || token.contains("Watchdata") || token.contains("WD PROXKey")) {
            // Each branch stores one display constant in the read-only token field and then fills
            // and reveals the details panel through showPanel.
            jTextField1.setText(PROXKEY);
            showPanel();
        }else if(token.contains("ePass") || token.contains("ePass2003") || token.contains("epass")) {
            // The tests are case-sensitive String.contains calls, so only the spellings listed in
            // each condition match. A label that uses any other capitalisation falls through to
            // the next test.
            jTextField1.setText(EPASS);
            showPanel();
        }else if(token.contains("mToken") || token.contains("MToken") || token.contains("mtoken")) {
            jTextField1.setText(MTOKEN);
            showPanel();
        }else if(token.contains("Safenet") || token.contains("SafeNet") || token.contains("safenet") || token.contains("Aladdin") || token.contains("aladdin")) {
            // This condition also accepts both Aladdin spellings, so a label containing either of
            // them stops here and shows SAFENET.
            jTextField1.setText(SAFENET);
            showPanel();
        }else if(token.contains("Aladdin") || token.contains("aladdin")) {
            jTextField1.setText(ALADDIN);
            showPanel();
        }
     } catch (Exception ex) {
            // Any exception thrown by the probing, the label matching or showPanel arrives here.
            // It is logged and ends the program the same way an empty label does.
            JOptionPane.showMessageDialog(Main.this, "Please Insert Token and Check Token Driver is proper Installed or Not", "Error Message", JOptionPane.ERROR_MESSAGE);
            JOptionPane.showMessageDialog(Main.this, "! Good Bye.");
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            System.exit(0);
    }
}
/**
 * Returns the trimmed label of the first token found, or an empty string when none is found. It
 * first lists the card terminals through javax.smartcardio and returns empty at once if that
 * listing throws. It then tries five PKCS#11 setups in a fixed order: PROXKEY, EPASS, MTOKEN,
 * SAFENET, then ALADDIN configuration. Each setup runs in its own try, and the first one that
 * loads, finds a token-bearing slot and reads its info fills the static record and returns. A
 * failing setup is logged and the next one runs.
 */
@SuppressWarnings("empty-statement")
private String checkToken() {
        // A new record is created on each call. A probe that fails partway keeps the fields it had
        // already set, and a later successful probe overwrites all eleven of them.
        token=new TokenDetails();
   try {
          TerminalFactory factory = TerminalFactory.getDefault();
          // State.ALL lists readers whether or not a card is inserted. The names are only joined
          // and printed; they play no part in choosing which probe runs or what is returned.
          List<CardTerminal> cards = factory.terminals().list(CardTerminals.State.ALL);
          // Each name is put in front of the previous text. With readers A then B, the printed
          // lines are "A " and then "BA ".
          String str=" ";
           for (CardTerminal card : cards) {
               str=card.getName()+str;
               System.out.println(""+str);
           }
   } catch (Exception ex) {
            // When the terminal listing fails, none of the PKCS#11 probes are tried. The empty
            // result sends the constructor down its exit path.
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            GalvaNo.log.warning(""+ex);
            System.err.println(""+ex);
            return "";
   }
      try {
        // instantiate security provider
        byte[] pkcs11ConfigBytes = UtilityWindow.CONFIG_PROXKEY.getBytes();
        // getBytes uses the platform default charset, and the resulting bytes reach
        // configureProvider as an input stream.
        ByteArrayInputStream confStream = new ByteArrayInputStream(pkcs11ConfigBytes);
        // If the library file at the configured path is missing or cannot load, this call
        // throws and the catch moves on to the next probe.
        SunPKCS11 pkcs11Provider = UtilityWindow.configureProvider(confStream);
        // Each probe that gets this far registers one more provider. Security.addProvider does
        // nothing and returns -1 if a provider with the same name is already installed.
        Security.addProvider(pkcs11Provider);
      
        // The native library is opened a second time through the low-level wrapper, not through
        // the provider. null passes no initialisation arguments, and the final true makes this
        // call skip C_Initialize.
        PKCS11 pkcs = PKCS11.getInstance(UtilityWindow.pkcs11nativeLibraryProxKey, "C_GetFunctionList", null, true);
        // Passing true asks only for slots that hold a token. With no token present the array is
        // empty, slots[0] throws, and control goes to the catch and then to the next probe.
        long[] slots = pkcs.C_GetSlotList(true);
        // Only the first slot is read, so with two tokens inserted the second is ignored. The
        // label is a fixed-width, space-padded char array, which is why the return value is
        // trimmed.
        char[] label = pkcs.C_GetTokenInfo(slots[0]).label;
        
    // C_GetTokenInfo is queried again for each field, ten more times in all, and every value is
    // stored as a String. Memory counts become decimal text by concatenation with an empty string,
    // and the two version fields use their objects' toString.
    token.setSlotid(String.copyValueOf(pkcs.C_GetSlotInfo(slots[0]).slotDescription));
    token.setTokenlabel(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).label));
    token.setManufactureid(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).manufacturerID));
    token.setModel(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).model));
    token.setSerialno(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).serialNumber));
    token.setTotalpublicmemory(""+pkcs.C_GetTokenInfo(slots[0]).ulTotalPublicMemory);
    token.setTotalfreepublicmemory(""+pkcs.C_GetTokenInfo(slots[0]).ulFreePublicMemory);
    token.setTotalprivatememory(""+pkcs.C_GetTokenInfo(slots[0]).ulTotalPrivateMemory);
    token.setTotalfreeprivatememory(""+pkcs.C_GetTokenInfo(slots[0]).ulFreePrivateMemory);
    token.setHardwareversion(""+pkcs.C_GetTokenInfo(slots[0]).hardwareVersion);
    token.setFirmwareversion(""+pkcs.C_GetTokenInfo(slots[0]).firmwareVersion);
    
        // The returned text is the label alone. The constructor matches on this value, not on the
        // stored record.
        return String.copyValueOf(label).trim();
     } catch (Exception ex) {
            // The failure is logged three ways, then execution falls through to the next
            // configuration.
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            GalvaNo.log.warning(""+ex);
        System.err.println(""+ex);
    }
      
     // Repeats the steps above with the EPASS configuration and its native library path. It is
     // reached only after the first probe threw.
     try {
        // instantiate security provider
        byte[] pkcs11ConfigBytes = UtilityWindow.CONFIG_EPASS.getBytes();
        ByteArrayInputStream confStream = new ByteArrayInputStream(pkcs11ConfigBytes);
        SunPKCS11 pkcs11Provider = UtilityWindow.configureProvider(confStream);
        Security.addProvider(pkcs11Provider);
      
        // Each probe passes its own library path here, so the wrapper talks to the library that
        // its matching configuration names.
        PKCS11 pkcs = PKCS11.getInstance(UtilityWindow.pkcs11nativeLibraryEpass, "C_GetFunctionList", null, true);
        long[] slots = pkcs.C_GetSlotList(true);
        char[] label = pkcs.C_GetTokenInfo(slots[0]).label;
        token.setSlotid(String.copyValueOf(pkcs.C_GetSlotInfo(slots[0]).slotDescription));
        token.setTokenlabel(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).label));
        token.setManufactureid(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).manufacturerID));
        token.setModel(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).model));
        token.setSerialno(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).serialNumber));
        token.setTotalpublicmemory(""+pkcs.C_GetTokenInfo(slots[0]).ulTotalPublicMemory);
        token.setTotalfreepublicmemory(""+pkcs.C_GetTokenInfo(slots[0]).ulFreePublicMemory);
        token.setTotalprivatememory(""+pkcs.C_GetTokenInfo(slots[0]).ulTotalPrivateMemory);
        token.setTotalfreeprivatememory(""+pkcs.C_GetTokenInfo(slots[0]).ulFreePrivateMemory);
        token.setHardwareversion(""+pkcs.C_GetTokenInfo(slots[0]).hardwareVersion);
        token.setFirmwareversion(""+pkcs.C_GetTokenInfo(slots[0]).firmwareVersion);
        return String.copyValueOf(label).trim();
     } catch (Exception ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            GalvaNo.log.warning(""+ex);
        System.err.println(""+ex);
    }
     
     // Third probe, using the MTOKEN configuration and library. It is reached only when the first
     // two probes threw.
     try {
        // instantiate security provider
        byte[] pkcs11ConfigBytes = UtilityWindow.CONFIG_MTOKEN.getBytes();
        ByteArrayInputStream confStream = new ByteArrayInputStream(pkcs11ConfigBytes);
        SunPKCS11 pkcs11Provider = UtilityWindow.configureProvider(confStream);
        Security.addProvider(pkcs11Provider);
      
        // The same slot and field reads follow. Again only the first slot with a token is used.
        PKCS11 pkcs = PKCS11.getInstance(UtilityWindow.pkcs11nativeLibraryMToken, "C_GetFunctionList", null, true);
        long[] slots = pkcs.C_GetSlotList(true);
        char[] label = pkcs.C_GetTokenInfo(slots[0]).label;
         token.setSlotid(String.copyValueOf(pkcs.C_GetSlotInfo(slots[0]).slotDescription));
        token.setTokenlabel(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).label));
        token.setManufactureid(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).manufacturerID));
        token.setModel(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).model));
        token.setSerialno(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).serialNumber));
        token.setTotalpublicmemory(""+pkcs.C_GetTokenInfo(slots[0]).ulTotalPublicMemory);
        token.setTotalfreepublicmemory(""+pkcs.C_GetTokenInfo(slots[0]).ulFreePublicMemory);
        token.setTotalprivatememory(""+pkcs.C_GetTokenInfo(slots[0]).ulTotalPrivateMemory);
        token.setTotalfreeprivatememory(""+pkcs.C_GetTokenInfo(slots[0]).ulFreePrivateMemory);
        token.setHardwareversion(""+pkcs.C_GetTokenInfo(slots[0]).hardwareVersion);
        token.setFirmwareversion(""+pkcs.C_GetTokenInfo(slots[0]).firmwareVersion);
         return String.copyValueOf(label).trim();
     } catch (Exception ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            GalvaNo.log.warning(""+ex);
        System.err.println(""+ex);
    }
     
     // Fourth probe, using the SAFENET configuration and library.
     try {
        // instantiate security provider
        byte[] pkcs11ConfigBytes = UtilityWindow.CONFIG_SAFENET.getBytes();
        ByteArrayInputStream confStream = new ByteArrayInputStream(pkcs11ConfigBytes);
        SunPKCS11 pkcs11Provider = UtilityWindow.configureProvider(confStream);
        Security.addProvider(pkcs11Provider);
      
        PKCS11 pkcs = PKCS11.getInstance(UtilityWindow.pkcs11nativeLibrarySafenet, "C_GetFunctionList", null, true);
        long[] slots = pkcs.C_GetSlotList(true);
        char[] label = pkcs.C_GetTokenInfo(slots[0]).label;
    token.setSlotid(String.copyValueOf(pkcs.C_GetSlotInfo(slots[0]).slotDescription));
    token.setTokenlabel(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).label));
    token.setManufactureid(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).manufacturerID));
    token.setModel(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).model));
    token.setSerialno(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).serialNumber));
    token.setTotalpublicmemory(""+pkcs.C_GetTokenInfo(slots[0]).ulTotalPublicMemory);
    token.setTotalfreepublicmemory(""+pkcs.C_GetTokenInfo(slots[0]).ulFreePublicMemory);
    token.setTotalprivatememory(""+pkcs.C_GetTokenInfo(slots[0]).ulTotalPrivateMemory);
    token.setTotalfreeprivatememory(""+pkcs.C_GetTokenInfo(slots[0]).ulFreePrivateMemory);
    token.setHardwareversion(""+pkcs.C_GetTokenInfo(slots[0]).hardwareVersion);
    token.setFirmwareversion(""+pkcs.C_GetTokenInfo(slots[0]).firmwareVersion);
        return String.copyValueOf(label).trim();
     } catch (Exception ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            GalvaNo.log.warning(""+ex);
            System.err.println(""+ex);
    }
      
   // Last probe, using the ALADDIN configuration and library. If it also throws, the method falls
   // through to the empty return.
   try {
        // instantiate security provider
        byte[] pkcs11ConfigBytes = UtilityWindow.CONFIG_ALADDIN.getBytes();
        ByteArrayInputStream confStream = new ByteArrayInputStream(pkcs11ConfigBytes);
        SunPKCS11 pkcs11Provider = UtilityWindow.configureProvider(confStream);
        Security.addProvider(pkcs11Provider);
      
        PKCS11 pkcs = PKCS11.getInstance(UtilityWindow.pkcs11nativeLibraryAladdin, "C_GetFunctionList", null, true);
        long[] slots = pkcs.C_GetSlotList(true);
        char[] label = pkcs.C_GetTokenInfo(slots[0]).label;
    token.setSlotid(String.copyValueOf(pkcs.C_GetSlotInfo(slots[0]).slotDescription));
    token.setTokenlabel(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).label));
    token.setManufactureid(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).manufacturerID));
    token.setModel(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).model));
    token.setSerialno(String.copyValueOf(pkcs.C_GetTokenInfo(slots[0]).serialNumber));
    token.setTotalpublicmemory(""+pkcs.C_GetTokenInfo(slots[0]).ulTotalPublicMemory);
    token.setTotalfreepublicmemory(""+pkcs.C_GetTokenInfo(slots[0]).ulFreePublicMemory);
    token.setTotalprivatememory(""+pkcs.C_GetTokenInfo(slots[0]).ulTotalPrivateMemory);
    token.setTotalfreeprivatememory(""+pkcs.C_GetTokenInfo(slots[0]).ulFreePrivateMemory);
    token.setHardwareversion(""+pkcs.C_GetTokenInfo(slots[0]).hardwareVersion);
    token.setFirmwareversion(""+pkcs.C_GetTokenInfo(slots[0]).firmwareVersion);
        return String.copyValueOf(label).trim();
     }  catch (Exception ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            GalvaNo.log.warning(""+ex);
            System.err.println(""+ex);
   }
   // Reached only when all five probes threw. The constructor then shows its error dialogs and
   // exits.
   return "";
}

/**
 * Adds host details to the static record, tidies its strings, writes them into the eleven detail
 * labels and reveals the panel. It relies on checkToken having set all eleven probe fields, since
 * each getter's result is trimmed directly. A null there would throw into the constructor's catch
 * and end the program.
 */
public void showPanel() {
    
     // Any exception while reading system properties is swallowed, leaving those record fields as
     // they were.
     try {
            token.setOsname(System.getProperty("os.name"));
            token.setOsversion(System.getProperty("os.version"));
            token.setOsarch(System.getProperty("os.arch"));
            token.setOsuser(System.getProperty("user.name"));
            token.setRuntimeversion(System.getProperty("java.runtime.version"));
        } catch (Exception ex) {
        }
    
    // The id, serial, memory and version fields are only trimmed. Label, manufacturer and model
    // first have every non-letter turned into a space. For example, "Token-01  " becomes "Token
    // " and then "Token", and "A-B" becomes "A B", since inner spaces stay.
    token.setSlotid(token.getSlotid().trim());
    token.setTokenlabel(token.getTokenlabel().replaceAll("[^a-zA-Z]", " ").trim());
    token.setManufactureid(token.getManufactureid().replaceAll("[^a-zA-Z]", " ").trim());
    token.setModel(token.getModel().replaceAll("[^a-zA-Z]", " ").trim());
    token.setSerialno(token.getSerialno().trim());
    token.setTotalpublicmemory(token.getTotalpublicmemory().trim());
    token.setTotalfreepublicmemory(token.getTotalfreepublicmemory().trim());
    token.setTotalprivatememory(token.getTotalprivatememory().trim());
    token.setTotalfreeprivatememory(token.getTotalfreeprivatememory().trim());
    token.setHardwareversion(token.getHardwareversion().trim());
    token.setFirmwareversion(token.getFirmwareversion().trim());
    
        // The placeholder text from initComponents is replaced here. Each label shows a caption, a
        // run of spaces and the cleaned value.
        lblslotid.setText("Slot Id :           "+token.getSlotid());
        lbllabel.setText("Token Label :           "+token.getTokenlabel());
        lblmanufactureid.setText("Manufacturer Id :           "+token.getManufactureid());
        lblmodel.setText("Model :           "+token.getModel());
        lblserialno.setText("Serial No :           "+token.getSerialno());
        lbltotalpublicmemory.setText("Total Public Memory :           "+token.getTotalpublicmemory());
        lblfreepublicmemory.setText("Free Public Memory :           "+token.getTotalfreepublicmemory());
        lbltotalprivatememory.setText("Total Private Memory :           "+token.getTotalprivatememory());
        lblfreeprivatememory.setText("Free Private Memory :           "+token.getTotalfreeprivatememory());
        lblhardwareversion.setText("Hardware Version :           "+token.getHardwareversion());
        lblfirmwareversion.setText("Firmware Version :           "+token.getFirmwareversion());
        // This is the only place the panel is shown, so a label that matched none of the
        // constructor's tests leaves it hidden.
        jPanel2.setVisible(true);
}

/**
 * Creates every widget, wires the three button listeners, lays out the Home and Welcome tabs with
 * GroupLayout and packs the frame. Every widget field is null until this runs, so it must come
 * before any other use of them.
 */
private void initComponents() {//GEN-BEGIN:initComponents

        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanelHome = new javax.swing.JPanel();
        jTextField1 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTextField2 = new javax.swing.JTextField();
        jPasswordField1 = new javax.swing.JPasswordField();
        jButton1 = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        lblslotid = new javax.swing.JLabel();
        lbllabel = new javax.swing.JLabel();
        lblmanufactureid = new javax.swing.JLabel();
        lblmodel = new javax.swing.JLabel();
        lblserialno = new javax.swing.JLabel();
        lbltotalpublicmemory = new javax.swing.JLabel();
        lblfreepublicmemory = new javax.swing.JLabel();
        lbltotalprivatememory = new javax.swing.JLabel();
        lblfreeprivatememory = new javax.swing.JLabel();
        lblhardwareversion = new javax.swing.JLabel();
        lblfirmwareversion = new javax.swing.JLabel();
        lblversion = new javax.swing.JLabel();
        lblcopyright = new javax.swing.JLabel();
        jPanelWelcome = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        jTextFieldwelcomeToken = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 50), new java.awt.Dimension(0, 50), new java.awt.Dimension(32767, 50));
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        lblappno = new javax.swing.JLabel();
        lblappname = new javax.swing.JLabel();
        lblgender = new javax.swing.JLabel();
        lblcertificateclass = new javax.swing.JLabel();
        lblcertificatetype = new javax.swing.JLabel();
        lblapplicanttype = new javax.swing.JLabel();
        lblnationality = new javax.swing.JLabel();
        lblpincode = new javax.swing.JLabel();
        lblcity = new javax.swing.JLabel();
        lblstate = new javax.swing.JLabel();
        lblcountry = new javax.swing.JLabel();
        lblpanno = new javax.swing.JLabel();
        jButtonDownloadSigning = new javax.swing.JButton();
        lblcopyright1 = new javax.swing.JLabel();
        jButtonDownloadAnother = new javax.swing.JButton();
        lblversion1 = new javax.swing.JLabel();
        jButtonDownloadEncryption = new javax.swing.JButton();

        // Closing this frame ends the JVM, including any worker threads still running.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // The icon is read from a classpath resource under galvano/image. If that resource is
        // absent, getResource yields null.
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/galvano/image/plogo.jpg")).getImage());

        jTabbedPane1.setBackground(new java.awt.Color(204, 102, 0));
        jTabbedPane1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED, new java.awt.Color(0, 153, 153), new java.awt.Color(204, 102, 0), new java.awt.Color(0, 153, 153), new java.awt.Color(204, 102, 0)));
        // Tabs scroll instead of wrapping into extra rows when they do not fit.
        jTabbedPane1.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);

        // Disabling the panel does not disable its tab or its child widgets. Tab access is
        // controlled by the constructor's setEnabledAt calls.
        jPanelHome.setEnabled(false);

        // Read-only for the user. Its text comes only from the constructor's label matching, and
        // invalid() treats an empty value as no token inserted.
        jTextField1.setEditable(false);
        jTextField1.setFont(new java.awt.Font("Arial Rounded MT Bold", 1, 18));
        jTextField1.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(0, 153, 153)));

        jLabel3.setFont(new java.awt.Font("Arial Unicode MS", 1, 18));
        jLabel3.setForeground(new java.awt.Color(0, 153, 153));
        jLabel3.setText("Inserted Token:");

        // Application number field. Its text is trimmed before it is passed to Login.
        jTextField2.setFont(new java.awt.Font("Tahoma", 1, 18));
        jTextField2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(0, 153, 153)));

        // Passcode field. Its text is read as a String and trimmed before it is passed to Login.
        jPasswordField1.setFont(new java.awt.Font("Tahoma", 1, 18));
        jPasswordField1.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(0, 153, 153)));

        jButton1.setBackground(new java.awt.Color(0, 153, 153));
        jButton1.setFont(new java.awt.Font("Tahoma", 1, 18));
        jButton1.setForeground(new java.awt.Color(255, 255, 255));
        jButton1.setText("Login");
        // Routes clicks to jButton1ActionPerformed, which validates the form before starting the
        // login thread.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Arial Unicode MS", 1, 18));
        jLabel6.setForeground(new java.awt.Color(0, 153, 153));
        jLabel6.setText("Application No:");

        jLabel7.setFont(new java.awt.Font("Arial Unicode MS", 1, 18));
        jLabel7.setForeground(new java.awt.Color(0, 153, 153));
        jLabel7.setText("Download Passcode :");

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/galvano/image/applogo.png"))); // NOI18N

        // Token details panel with a thick rounded border. The constructor hides it, and showPanel
        // reveals it once its labels are filled.
        jPanel2.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 153, 153), 10, true));

        lblslotid.setFont(new java.awt.Font("Tahoma", 1, 14));
        // This and the following detail labels start with placeholder text that showPanel
        // overwrites.
        lblslotid.setText("jLabel2");

        lbllabel.setFont(new java.awt.Font("Tahoma", 1, 14));
        lbllabel.setText("jLabel5");

        lblmanufactureid.setFont(new java.awt.Font("Tahoma", 1, 14));
        lblmanufactureid.setText("jLabel8");

        lblmodel.setFont(new java.awt.Font("Tahoma", 1, 14));
        lblmodel.setText("jLabel9");

        lblserialno.setFont(new java.awt.Font("Tahoma", 1, 14));
        lblserialno.setText("jLabel10");

        lbltotalpublicmemory.setFont(new java.awt.Font("Tahoma", 1, 14));
        lbltotalpublicmemory.setText("jLabel10");

        lblfreepublicmemory.setFont(new java.awt.Font("Tahoma", 1, 14));
        lblfreepublicmemory.setText("jLabel10");

        lbltotalprivatememory.setFont(new java.awt.Font("Tahoma", 1, 14));
        lbltotalprivatememory.setText("jLabel10");

        lblfreeprivatememory.setFont(new java.awt.Font("Tahoma", 1, 14));
        lblfreeprivatememory.setText("jLabel10");

        lblhardwareversion.setFont(new java.awt.Font("Tahoma", 1, 14));
        lblhardwareversion.setText("jLabel10");

        lblfirmwareversion.setFont(new java.awt.Font("Tahoma", 1, 14));
        lblfirmwareversion.setText("jLabel10");

        // The eleven detail labels share one left-aligned column that stretches with the panel.
        // lblfirmwareversion asks for a preferred width of 395, which sets the column's natural
        // width.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblmodel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(lblfirmwareversion, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE)
                            .addComponent(lblhardwareversion, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblfreeprivatememory, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lbltotalprivatememory, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblfreepublicmemory, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lbltotalpublicmemory, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblserialno, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblslotid, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lbllabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblmanufactureid, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        // The labels stack top to bottom in slot, label, manufacturer, model, serial, memory and
        // version order. The gaps between them are 14 or 18 pixels or the look-and-feel's
        // unrelated gap, and any spare height goes below the last label.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblslotid)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lbllabel)
                .addGap(18, 18, 18)
                .addComponent(lblmanufactureid)
                .addGap(14, 14, 14)
                .addComponent(lblmodel)
                .addGap(18, 18, 18)
                .addComponent(lblserialno)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lbltotalpublicmemory)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblfreepublicmemory)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lbltotalprivatememory)
                .addGap(18, 18, 18)
                .addComponent(lblfreeprivatememory)
                .addGap(18, 18, 18)
                .addComponent(lblhardwareversion)
                .addGap(18, 18, 18)
                .addComponent(lblfirmwareversion)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        lblversion.setFont(new java.awt.Font("Tahoma", 1, 14));
        // Placeholder replaced by UtilityWindow.VERSION in the constructor.
        lblversion.setText("1.0.0");

        lblcopyright.setFont(new java.awt.Font("Tahoma", 1, 14));
        // Static footer text. The layout places it and lblversion separately using fixed gaps.
        lblcopyright.setText("Copyright : Riverstone Digital Co.  Version : ");

        GroupLayout jPanelHomeLayout = new GroupLayout(jPanelHome);
        jPanelHome.setLayout(jPanelHomeLayout);
        jPanelHomeLayout.setHorizontalGroup(
            jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelHomeLayout.createSequentialGroup()
                .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelHomeLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelHomeLayout.createSequentialGroup()
                                .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel6)
                                    .addComponent(jLabel3))
                                .addGap(69, 69, 69)
                                .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jTextField2, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)
                                    .addComponent(jTextField1)))
                            .addGroup(jPanelHomeLayout.createSequentialGroup()
                                .addComponent(jLabel7)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jPasswordField1, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)))))
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 38, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelHomeLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(lblversion, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                .addGap(260, 260, 260))
            .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelHomeLayout.createSequentialGroup()
                    .addGap(297, 297, 297)
                    .addComponent(lblcopyright)
                    .addContainerGap(319, Short.MAX_VALUE)))
        );
        // Heights are fixed: logo 143, token field 47, application field 50, passcode field 55 and
        // login button 51 pixels. A flexible gap of at least 65 pixels separates the form from the
        // version label.
        jPanelHomeLayout.setVerticalGroup(
            jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelHomeLayout.createSequentialGroup()
                .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelHomeLayout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanelHomeLayout.createSequentialGroup()
                                .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel3))
                                .addGap(145, 145, 145))
                            .addGroup(jPanelHomeLayout.createSequentialGroup()
                                .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel6))
                                .addGap(18, 18, 18)
                                .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jPasswordField1, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel7))))
                        .addGap(28, 28, 28)
                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelHomeLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 65, Short.MAX_VALUE)
                .addComponent(lblversion)
                .addGap(35, 35, 35))
            .addGroup(jPanelHomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanelHomeLayout.createSequentialGroup()
                    .addContainerGap(488, Short.MAX_VALUE)
                    .addComponent(lblcopyright)
                    .addGap(35, 35, 35)))
        );

        // Added first, so it has tab index 0, the index the constructor enables when a token is
        // found.
        jTabbedPane1.addTab("Home", jPanelHome);

        // As on Home, disabling the panel does not disable the tab, which the constructor leaves
        // disabled.
        jPanelWelcome.setEnabled(false);
        jPanelWelcome.setFocusable(false);

        jLabel17.setFont(new java.awt.Font("Arial Unicode MS", 1, 18));
        jLabel17.setForeground(new java.awt.Color(0, 153, 153));
        jLabel17.setText("Token Found:");

        // Read-only, and never filled in this class. Both download handlers stop with the token
        // error while it is empty.
        jTextFieldwelcomeToken.setEditable(false);
        jTextFieldwelcomeToken.setFont(new java.awt.Font("Arial Rounded MT Bold", 1, 18));
        jTextFieldwelcomeToken.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(0, 153, 153)));

        // Bordered box that holds the applicant captions and values on the Welcome tab.
        jPanel1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 153, 153), 10, true));

        // Bordered filler between the caption column and the value column. jPanel1's layout sets
        // its width to 11 pixels and lets it stretch to the panel's height.
        filler1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 153, 153), 10));

        // This and the next eleven labels are fixed captions in the left column of jPanel1.
        jLabel2.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel2.setForeground(new java.awt.Color(0, 153, 153));
        jLabel2.setText("Application No :");

        jLabel4.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel4.setForeground(new java.awt.Color(0, 153, 153));
        jLabel4.setText("Applicant name :");

        jLabel5.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel5.setForeground(new java.awt.Color(0, 153, 153));
        jLabel5.setText("gender :");

        jLabel8.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel8.setForeground(new java.awt.Color(0, 153, 153));
        jLabel8.setText("CeRTIFICATE CLASS");

        jLabel9.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel9.setForeground(new java.awt.Color(0, 153, 153));
        jLabel9.setText("CERTIFICATE TYPE");

        jLabel10.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel10.setForeground(new java.awt.Color(0, 153, 153));
        jLabel10.setText("APPLICANT TYPE");

        jLabel11.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel11.setForeground(new java.awt.Color(0, 153, 153));
        jLabel11.setText("nationality :");

        jLabel12.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel12.setForeground(new java.awt.Color(0, 153, 153));
        jLabel12.setText("pincode :");

        jLabel13.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel13.setForeground(new java.awt.Color(0, 153, 153));
        jLabel13.setText("City :");

        jLabel14.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel14.setForeground(new java.awt.Color(0, 153, 153));
        jLabel14.setText("State :");

        jLabel15.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel15.setForeground(new java.awt.Color(0, 153, 153));
        jLabel15.setText("Country :");

        jLabel16.setFont(new java.awt.Font("Castellar", 1, 16));
        jLabel16.setForeground(new java.awt.Color(0, 153, 153));
        jLabel16.setText("Pan No :");

        // Value labels start with placeholder text. They are public, so code outside this class
        // can write applicant data into them.
        lblappno.setFont(new java.awt.Font("Castellar", 1, 16));
        lblappno.setForeground(new java.awt.Color(0, 153, 153));
        lblappno.setText("Application No :");

        lblappname.setFont(new java.awt.Font("Castellar", 1, 16));
        lblappname.setForeground(new java.awt.Color(0, 153, 153));
        lblappname.setText("Applicant name :");

        lblgender.setFont(new java.awt.Font("Castellar", 1, 16));
        lblgender.setForeground(new java.awt.Color(0, 153, 153));
        lblgender.setText("gender :");

        lblcertificateclass.setFont(new java.awt.Font("Castellar", 1, 16));
        lblcertificateclass.setForeground(new java.awt.Color(0, 153, 153));
        lblcertificateclass.setText("Date of birth :");

        lblcertificatetype.setFont(new java.awt.Font("Castellar", 1, 16));
        lblcertificatetype.setForeground(new java.awt.Color(0, 153, 153));
        lblcertificatetype.setText("Email :");

        lblapplicanttype.setFont(new java.awt.Font("Castellar", 1, 16));
        lblapplicanttype.setForeground(new java.awt.Color(0, 153, 153));
        lblapplicanttype.setText("phone number :");

        lblnationality.setFont(new java.awt.Font("Castellar", 1, 16));
        lblnationality.setForeground(new java.awt.Color(0, 153, 153));
        lblnationality.setText("nationality :");

        lblpincode.setFont(new java.awt.Font("Castellar", 1, 16));
        lblpincode.setForeground(new java.awt.Color(0, 153, 153));
        lblpincode.setText("pincode :");

        lblcity.setFont(new java.awt.Font("Castellar", 1, 16));
        lblcity.setForeground(new java.awt.Color(0, 153, 153));
        lblcity.setText("City :");

        lblstate.setFont(new java.awt.Font("Castellar", 1, 16));
        lblstate.setForeground(new java.awt.Color(0, 153, 153));
        lblstate.setText("State :");

        lblcountry.setBackground(new java.awt.Color(204, 255, 255));
        lblcountry.setFont(new java.awt.Font("Castellar", 1, 16));
        lblcountry.setForeground(new java.awt.Color(0, 153, 153));
        lblcountry.setText("Country :");

        lblpanno.setFont(new java.awt.Font("Castellar", 1, 16));
        lblpanno.setForeground(new java.awt.Color(0, 153, 153));
        lblpanno.setText("Pan No :");

        // Twelve captions sit in one column, then the divider, then twelve value labels that
        // stretch to the remaining width. lblappname's preferred width of 347 sets the value
        // column's natural width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9)
                    .addComponent(jLabel10)
                    .addComponent(jLabel11)
                    .addComponent(jLabel12)
                    .addComponent(jLabel13)
                    .addComponent(jLabel14)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16))
                .addGap(18, 18, 18)
                .addComponent(filler1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblappno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblappname, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                    .addComponent(lblgender, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblcertificateclass, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblcertificatetype, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblapplicanttype, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblnationality, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblpincode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblcity, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblstate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblcountry, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblpanno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The caption and value columns use the same sequence of gaps, so each value lines up with
        // its caption only while both labels keep the same height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(filler1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(22, 22, 22)
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel5)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel9)
                        .addGap(22, 22, 22)
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel11)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel12)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel13)
                        .addGap(22, 22, 22)
                        .addComponent(jLabel14)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel15)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel16))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(lblappno)
                        .addGap(22, 22, 22)
                        .addComponent(lblappname)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblgender)
                        .addGap(18, 18, 18)
                        .addComponent(lblcertificateclass)
                        .addGap(18, 18, 18)
                        .addComponent(lblcertificatetype)
                        .addGap(22, 22, 22)
                        .addComponent(lblapplicanttype)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblnationality)
                        .addGap(18, 18, 18)
                        .addComponent(lblpincode)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblcity)
                        .addGap(22, 22, 22)
                        .addComponent(lblstate)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblcountry)
                        .addGap(18, 18, 18)
                        .addComponent(lblpanno)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Signing download button. It starts disabled, and since it is public, code outside this
        // class can enable it.
        jButtonDownloadSigning.setBackground(new java.awt.Color(0, 153, 153));
        jButtonDownloadSigning.setFont(new java.awt.Font("Tahoma", 1, 18));
        jButtonDownloadSigning.setForeground(new java.awt.Color(255, 255, 255));
        jButtonDownloadSigning.setText("Download Signing");
        jButtonDownloadSigning.setEnabled(false);
        jButtonDownloadSigning.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownloadSigningActionPerformed(evt);
            }
        });

        lblcopyright1.setFont(new java.awt.Font("Tahoma", 1, 14));
        lblcopyright1.setText("Copyright : Riverstone Digital Co.  Version :");

        // Always enabled. It rebuilds the whole window, so it also works after a failed or
        // finished download.
        jButtonDownloadAnother.setBackground(new java.awt.Color(0, 153, 153));
        jButtonDownloadAnother.setFont(new java.awt.Font("Tahoma", 1, 18));
        jButtonDownloadAnother.setForeground(new java.awt.Color(255, 255, 255));
        jButtonDownloadAnother.setText("Download Another Certificate");
        jButtonDownloadAnother.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownloadAnotherActionPerformed(evt);
            }
        });

        // Placeholder replaced by UtilityWindow.VERSION in the constructor.
        lblversion1.setFont(new java.awt.Font("Tahoma", 1, 14));
        lblversion1.setText("1.0.0");

        // Encryption download button. Like the signing button, it starts disabled and is public.
        jButtonDownloadEncryption.setBackground(new java.awt.Color(0, 153, 153));
        jButtonDownloadEncryption.setFont(new java.awt.Font("Tahoma", 1, 18));
        jButtonDownloadEncryption.setForeground(new java.awt.Color(255, 255, 255));
        jButtonDownloadEncryption.setText("Download Encryption");
        jButtonDownloadEncryption.setEnabled(false);
        jButtonDownloadEncryption.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownloadEncryptionActionPerformed(evt);
            }
        });

        GroupLayout jPanelWelcomeLayout = new GroupLayout(jPanelWelcome);
        jPanelWelcome.setLayout(jPanelWelcomeLayout);
        jPanelWelcomeLayout.setHorizontalGroup(
            jPanelWelcomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelWelcomeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelWelcomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel17)
                    .addComponent(jButtonDownloadSigning, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                    .addComponent(jTextFieldwelcomeToken)
                    .addComponent(jButtonDownloadAnother, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonDownloadEncryption, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 36, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelWelcomeLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblcopyright1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblversion1)
                .addGap(272, 272, 272))
        );
        jPanelWelcomeLayout.setVerticalGroup(
            jPanelWelcomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelWelcomeLayout.createSequentialGroup()
                .addGroup(jPanelWelcomeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelWelcomeLayout.createSequentialGroup()
                        .addGap(35, 35, 35)
                        .addComponent(jLabel17)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldwelcomeToken, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                        .addGap(43, 43, 43)
                        .addComponent(jButtonDownloadSigning, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonDownloadEncryption, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                        .addGap(34, 34, 34)
                        .addComponent(jButtonDownloadAnother, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanelWelcomeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblcopyright1)
                    .addComponent(lblversion1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Added second, so it has tab index 1, which the constructor leaves disabled.
        jTabbedPane1.addTab("Welcome", jPanelWelcome);

        // The tabbed pane fills the frame's content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1, GroupLayout.Alignment.TRAILING)
        );
        // Sizes the frame to the preferred sizes above. The constructor then fixes the size with
        // setResizable(false) and centres the window.
        pack();
    }//GEN-END:initComponents

    
/**
 * Validates the form, shows a modal progress dialog on a helper thread, and starts a Login thread
 * with the trimmed application number, the trimmed password and the dialog. Showing a modal dialog
 * blocks the calling thread until it closes, so doing it on a separate thread lets this handler go
 * on to start Login.
 */
private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // invalid() returns true when a field is missing, and the login stops.
        if(invalid()) {
            // Nothing is started, and the form stays as the user left it.
            return;
        }
         // The dialog is modal to this frame and is handed to Login along with the form values.
         final ProgressDialog pd=new ProgressDialog(Main.this, true);
         pd.setLocationRelativeTo(Main.this);
         Thread th =new Thread(new Runnable(){
             public void run()  {
                    pd.setVisible(true);
             }
         });
         // The helper thread ends when the dialog is hidden, because setVisible returns only then.
         th.start();
         // invalid() checks the untrimmed text, so a field holding only spaces passes validation
         // and reaches Login as an empty string.
         Login ll=new Login(Main.this,jTextField2.getText().trim(),jPasswordField1.getText().trim(),pd);
         ll.start();
}

/**
 * Checks the welcome token field and the applicant, then follows the same dialog-and-worker
 * pattern as login. The worker here is a DownloadService given the applicant's signing procedure
 * and the literal "signing".
 */
private void jButtonDownloadSigningActionPerformed(java.awt.event.ActionEvent evt) {
        // Comparing with an empty string, ignoring case, is simply a test for empty text.
        if(jTextFieldwelcomeToken.getText().equalsIgnoreCase("")) {
            JOptionPane.showMessageDialog(Main.this, "Please Insert Token and Check Token Driver is proper Installed or Not", "Error Message", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Guards the getSigningProcedure call below, which would throw on a null applicant.
        if(applicant==null) {
            JOptionPane.showMessageDialog(Main.this, "Please restart application again...", "Error Message", JOptionPane.ERROR_MESSAGE);
            return;
        }
         final ProgressDialogLabel pd=new ProgressDialogLabel(Main.this, true);
         // The message is set before the dialog is shown on its own thread.
         pd.jLabel2.setText("Initialize Token...");
         pd.setLocationRelativeTo(Main.this);
         Thread th =new Thread(new Runnable(){
             public void run()  {
                    pd.setVisible(true);
             }
         });
         th.start();
         // Apart from the procedure and the mode string, this call matches the one in the
         // encryption handler.
         DownloadService ll=new DownloadService(Main.this,applicant,pd,applicant.getSigningProcedure(),"signing");
         ll.start();
    }

/**
 * Replaces this window with a newly built Main, which repeats token detection from the start.
 */
private void jButtonDownloadAnotherActionPerformed(java.awt.event.ActionEvent evt) {
   // Takes a snapshot of every live thread in the JVM and stops the daemon threads that this class
   // started (its BgThread). The JVM's and the toolkit's threads are left running.
   Set<Thread> threads=Thread.getAllStackTraces().keySet();
        // Each stop runs in its own try, so an exception from one thread is printed and the loop
        // goes on to the rest.
        for(Thread th:threads) {
            try {
                if(th.isDaemon() && th instanceof BgThread) {
                    th.stop();
                }
            } catch (Exception ex) {System.out.println(ex+"");}
        }
         // The new window's constructor may itself exit the JVM if no token is found now.
         Main ss = new Main();
         ss.setVisible(true);
         // Disposed only after the new frame is visible, so a displayable window exists throughout
         // the switch.
         this.dispose();
    }

/**
 * Same checks and flow as the signing handler, but it passes the applicant's encryption procedure
 * and the literal "encryption".
 */
private void jButtonDownloadEncryptionActionPerformed(java.awt.event.ActionEvent evt) {
        // An empty welcome token field stops the download before the applicant is checked.
        if(jTextFieldwelcomeToken.getText().equalsIgnoreCase("")) {
            JOptionPane.showMessageDialog(Main.this, "Please Insert Token and Check Token Driver is proper Installed or Not", "Error Message", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if(applicant==null) {
            JOptionPane.showMessageDialog(Main.this, "Please restart application again...", "Error Message", JOptionPane.ERROR_MESSAGE);
            return;
        }
         // Uses the label-bearing dialog, so the worker can show step messages starting with
         // "Initialize Token...".
         final ProgressDialogLabel pd=new ProgressDialogLabel(Main.this, true);
         pd.jLabel2.setText("Initialize Token...");
         pd.setLocationRelativeTo(Main.this);
         Thread th =new Thread(new Runnable(){
             public void run()  {
                    pd.setVisible(true);
             }
         });
         th.start();
         // DownloadService receives this frame, the applicant, the dialog, the procedure and the
         // mode string, in that order.
         DownloadService ll=new DownloadService(Main.this,applicant,pd,applicant.getEncryptionProcedure(),"encryption");
         ll.start();
}
/**
 * Returns true on invalid input. Only the first missing item is reported, in this order: token
 * type, application number, password.
 */
private boolean invalid() {
   // isEmpty is used, not a trimmed check, so text of only spaces counts as filled.
   if(jTextField1.getText().isEmpty()) {
        JOptionPane.showMessageDialog(Main.this, "Please Insert Token", "Error Message", JOptionPane.ERROR_MESSAGE);
        return true;
    }
    if(jTextField2.getText().isEmpty()) {
         JOptionPane.showMessageDialog(Main.this, "Please Enter Application No", "Error Message", JOptionPane.ERROR_MESSAGE);
         return true;
    }
    // getText on a password field returns the password as a String, which is only tested for
    // emptiness here.
    if(jPasswordField1.getText().isEmpty()) {
         JOptionPane.showMessageDialog(Main.this, "Please Enter Password", "Error Message", JOptionPane.ERROR_MESSAGE);
         return true;
    }
   // Reached only when all three fields are non-empty.
   return false;
}

private javax.swing.Box.Filler filler1;
private javax.swing.JButton jButton1;
/**
 * Public, so code outside this class can enable the download buttons that start disabled.
 */
public javax.swing.JButton jButtonDownloadEncryption;
public javax.swing.JButton jButtonDownloadSigning;
public javax.swing.JButton jButtonDownloadAnother;
private javax.swing.JLabel jLabel1;
private javax.swing.JLabel jLabel10;
private javax.swing.JLabel jLabel11;
private javax.swing.JLabel jLabel12;
private javax.swing.JLabel jLabel13;
private javax.swing.JLabel jLabel14;
private javax.swing.JLabel jLabel15;
private javax.swing.JLabel jLabel16;
private javax.swing.JLabel jLabel17;
private javax.swing.JLabel jLabel2;
private javax.swing.JLabel jLabel3;
private javax.swing.JLabel jLabel4;
private javax.swing.JLabel jLabel5;
private javax.swing.JLabel jLabel6;
private javax.swing.JLabel jLabel7;
private javax.swing.JLabel jLabel8;
private javax.swing.JLabel jLabel9;
private javax.swing.JPanel jPanel1;
private javax.swing.JPanel jPanel2;
/**
 * Both tab panels are public, so code outside this class can reach their contents.
 */
public javax.swing.JPanel jPanelHome;
public javax.swing.JPanel jPanelWelcome;
private javax.swing.JPasswordField jPasswordField1;
/**
 * Public, so code outside this class can enable or select the Welcome tab.
 */
public javax.swing.JTabbedPane jTabbedPane1;
/**
 * Holds one of the display constants, or stays empty when no label test matched.
 */
public javax.swing.JTextField jTextField1;
private javax.swing.JTextField jTextField2;
/**
 * Public, and checked by both download handlers before any download starts.
 */
public javax.swing.JTextField jTextFieldwelcomeToken;
/**
 * Applicant value labels are public so they can be written from outside this class.
 */
public javax.swing.JLabel lblappname;
public javax.swing.JLabel lblappno;
public javax.swing.JLabel lblcity;
public javax.swing.JLabel lblcountry;
public javax.swing.JLabel lblcertificateclass;
public javax.swing.JLabel lblcertificatetype;
private javax.swing.JLabel lblfirmwareversion;
private javax.swing.JLabel lblcopyright1;
private javax.swing.JLabel lblcopyright;
private javax.swing.JLabel lblfreeprivatememory;
private javax.swing.JLabel lblfreepublicmemory;
public javax.swing.JLabel lblgender;
private javax.swing.JLabel lblhardwareversion;
private javax.swing.JLabel lbllabel;
private javax.swing.JLabel lblmanufactureid;
private javax.swing.JLabel lblmodel;
public javax.swing.JLabel lblnationality;
public javax.swing.JLabel lblpanno;
public javax.swing.JLabel lblapplicanttype;
public javax.swing.JLabel lblpincode;
private javax.swing.JLabel lblserialno;
private javax.swing.JLabel lblslotid;
public javax.swing.JLabel lblstate;
private javax.swing.JLabel lbltotalprivatememory;
private javax.swing.JLabel lbltotalpublicmemory;
/**
 * Both version labels receive the same text in the constructor.
 */
private javax.swing.JLabel lblversion;
private javax.swing.JLabel lblversion1;
    
}

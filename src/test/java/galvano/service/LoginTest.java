/*
 * Checks Main's login step. Good credentials fill the welcome tab, set Main's static applicationno
 * and passcode and the applicant's procedures, and enable only the download buttons that
 * application needs. Missing or refused input must leave the user on the home tab with no
 * applicant. Each case builds a fresh Main and disposes it.
 */
package galvano.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

import galvano.Gui;
import galvano.Main;
import galvano.utility.UtilityWindow;
import galvano.view.ProgressDialog;

public class LoginTest {

    @BeforeClass
    public static void standIns() throws Exception {
        Gui.standIns();
    }

    @Test
    public void loginOpensWelcomeWithTheApplicant() throws Exception {
        Main main = Gui.main();
        Gui.welcome(main, "2026002", "730154");
        // Tab 1 is the welcome tab, which stays disabled until a login succeeds.
        assertTrue(main.jTabbedPane1.isEnabledAt(1));
        assertEquals("2026002", main.lblappno.getText());
        assertEquals("Ravi Menon", main.lblappname.getText());
        assertEquals("Male", main.lblgender.getText());
        assertEquals("Class3", main.lblcertificateclass.getText());
        assertEquals("Combo", main.lblcertificatetype.getText());
        assertEquals("Individual", main.lblapplicanttype.getText());
        assertEquals("682001", main.lblpincode.getText());
        assertEquals("Kochi", main.lblcity.getText());
        assertEquals("IN", main.lblcountry.getText());
        assertEquals("BCDPM2345B", main.lblpanno.getText());
        assertEquals("SafeNet", main.jTextFieldwelcomeToken.getText());
        assertTrue(main.jButtonDownloadSigning.isEnabled());
        assertFalse(main.jButtonDownloadEncryption.isEnabled());
        // These are static fields, so they are shared by every Main in the JVM, not just this
        // window.
        assertEquals("2026002", Main.applicationno);
        assertEquals("730154", Main.passcode);
        assertEquals(UtilityWindow.SIGNINGCERTIFICATE, main.applicant.getSigningProcedure());
        assertEquals(UtilityWindow.ENCRYPTIONCERTIFICATE, main.applicant.getEncryptionProcedure());
        assertFalse(main.applicant.getAuthKey().isEmpty());
        // Waits for the progress dialog to close, so no dialog from this login is still open when
        // the next Main is created.
        Gui.until(() -> !Gui.showing(ProgressDialog.class));
        main.dispose();

        Main encryptionOnly = Gui.main();
        Gui.welcome(encryptionOnly, "2026005", "358246");
        // An application with only an encryption certificate enables only the encryption button.
        assertFalse(encryptionOnly.jButtonDownloadSigning.isEnabled());
        assertTrue(encryptionOnly.jButtonDownloadEncryption.isEnabled());
        encryptionOnly.dispose();
    }

    @Test
    public void emptyFieldsAndARefusalKeepTheUserOnHome() throws Exception {
        Main main = Gui.main();
        AbstractButton login = (AbstractButton) Gui.field(main, "jButton1");
        Gui.click(login);
        // The checks run in order: an empty application number first, then an empty password, then
        // the service's refusal of a wrong passcode.
        assertEquals("Please Enter Application No", Gui.message());
        Gui.login(main, "2026002", "");
        assertEquals("Please Enter Password", Gui.message());
        Gui.login(main, "2026002", "111111");
        assertEquals("Invalid Application No or Download Passcode", Gui.message());
        Gui.until(() -> !Gui.showing(ProgressDialog.class));
        assertEquals(0, main.jTabbedPane1.getSelectedIndex());
        assertFalse(main.jTabbedPane1.isEnabledAt(1));
        assertNull(main.applicant);
        // Both fields are still filled from the last attempt, so clearing jTextField1 alone
        // isolates the check that gives the token message.
        main.jTextField1.setText("");
        Gui.click(login);
        assertEquals("Please Insert Token", Gui.message());
        main.dispose();
    }
}

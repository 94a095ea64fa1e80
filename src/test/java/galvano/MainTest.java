package galvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {

    @BeforeClass
    public static void standIns() throws Exception {
        Gui.standIns();
    }

    private static String label(Main main, String name) {
        return ((JLabel) Gui.field(main, name)).getText();
    }

    @Test
    public void showsTheInsertedTokenAndItsDetails() throws Exception {
        Process show = new ProcessBuilder("softhsm2-util", "--show-slots").start();
        Matcher serial = Pattern.compile("Serial number:\\s+(\\w+)").matcher(new String(show.getInputStream().readAllBytes()));
        assertTrue(serial.find());

        Main main = Gui.main();
        assertEquals("SafeNet", main.jTextField1.getText());
        assertTrue(((JPanel) Gui.field(main, "jPanel2")).isVisible());
        assertEquals("Token Label :           SafeNet eToken", label(main, "lbllabel"));
        assertEquals("Manufacturer Id :           SoftHSM project", label(main, "lblmanufactureid"));
        assertEquals("Serial No :           " + serial.group(1), label(main, "lblserialno"));
        assertTrue(label(main, "lblslotid").startsWith("Slot Id :           SoftHSM slot"));
        assertTrue(label(main, "lbltotalprivatememory").matches("Total Private Memory : +-?\\d+"));
        assertTrue(label(main, "lblfirmwareversion").matches("Firmware Version : +\\d+\\.\\d+"));
        assertEquals("1.1.9", label(main, "lblversion"));
        assertTrue(main.jTabbedPane1.isEnabledAt(0));
        assertFalse(main.jTabbedPane1.isEnabledAt(1));
        main.dispose();
    }

    @Test
    public void withoutATokenTwoMessagesThenTheProgramEnds() throws Exception {
        File dir = Files.createTempDirectory("notoken").toFile();
        assertEquals(Arrays.asList("message Please Insert Token and Check Token Driver is proper Installed or Not", "message ! Good Bye.", "exit 0"),
                Gui.child(dir, "token"));
    }

    @Test
    public void theTokenTypeComesFromTheLabelInTheOrderWritten() throws Exception {
        String[][] cases = {
            {"WD PROXKey", "WD ProxKey", "true"},
            {"ePass2003", "e-Pass", "true"},
            {"mToken CryptoID", "MToken", "true"},
            {"Aladdin eToken", "SafeNet", "true"},
            {"Unknown Card", "", "false"},
        };
        for (String[] c : cases) {
            File dir = Files.createTempDirectory("label").toFile();
            Gui.token(dir, c[0]);
            List<String> seen = Gui.child(dir, "token");
            assertEquals(c[0], Arrays.asList("type=" + c[1], "panel=" + c[2], "exit 0"), seen);
        }
    }
}

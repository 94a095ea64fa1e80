package galvano;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import galvano.view.PasswordDialog;

/**
 * Test helpers: the stand-ins for the test JVM (a SoftHSM2 token in the working folder and the CA
 * service from stubs/), JVMs of their own for what ends or stops threads, and a user's hand on the
 * windows.
 */
public class Gui {

    public static final File STUBS = new File(System.getProperty("stubs", "stubs")).getAbsoluteFile();
    private static Process ca;

    /** Once per JVM, before a token is looked for: token "SafeNet eToken" (PIN 1234) here, and the CA service. */
    public static synchronized void standIns() throws Exception {
        if (ca != null) {
            return;
        }
        token(new File("."), "SafeNet eToken");
        new File(STUBS, "truststore.jks").delete();
        ca = new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"), new File(STUBS, "CaService.java").getPath(), STUBS.getPath())
                .redirectErrorStream(true).redirectOutput(new File("ca-service.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(ca::destroy));
        until(() -> {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 443)) {
                return new File(STUBS, "truststore.jks").exists();
            } catch (IOException ex) {
                if (!ca.isAlive()) {
                    throw new IllegalStateException("the CA service stand-in ended, see ca-service.log");
                }
                return false;
            }
        });
    }

    /** A fresh SoftHSM2 token with this label in dir, its library at the SafeNet driver path. */
    public static void token(File dir, String label) throws Exception {
        Process p = new ProcessBuilder("bash", new File(STUBS, "token.sh").getPath(), dir.getPath(), label).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("stubs/token.sh failed");
        }
    }

    /** Runs galvano.Probe with the scenario in a JVM of its own from dir; returns what it printed, then "exit N". */
    public static List<String> child(File dir, String scenario) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(java(),
                "--add-exports", "jdk.crypto.cryptoki/sun.security.pkcs11=ALL-UNNAMED",
                "--add-exports", "jdk.crypto.cryptoki/sun.security.pkcs11.wrapper=ALL-UNNAMED",
                "-Djdk.net.hosts.file=" + new File(STUBS, "hosts"), "-Djavax.net.ssl.trustStore=" + new File(STUBS, "truststore.jks"),
                "-cp", System.getProperty("java.class.path"), "galvano.Probe", scenario).directory(dir).redirectErrorStream(true);
        pb.environment().put("SOFTHSM2_CONF", new File(dir, "softhsm2.conf").getAbsolutePath());
        Process p = pb.start();
        List<String> seen = new ArrayList<>();
        for (String line : new String(p.getInputStream().readAllBytes()).split("\n")) {
            if (line.startsWith("probe ")) {
                seen.add(line.substring(6));
            }
        }
        if (!p.waitFor(2, TimeUnit.MINUTES)) {
            p.destroyForcibly();
        }
        seen.add("exit " + p.exitValue());
        return seen;
    }

    private static String java() {
        return System.getProperty("java.home") + "/bin/java";
    }

    /** A new Main, shown, as GalvaNo.main makes it. */
    public static Main main() throws Exception {
        Main[] main = new Main[1];
        SwingUtilities.invokeAndWait(() -> {
            main[0] = new Main();
            main[0].setVisible(true);
        });
        return main[0];
    }

    /** Another Main than this one that is showing, or null. */
    public static Main otherMain(Main main) {
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Main && frame != main && frame.isShowing()) {
                return (Main) frame;
            }
        }
        return null;
    }

    /** Types the application number and passcode on Home and presses Login. */
    public static void login(Main main, String applicationno, String passcode) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) field(main, "jTextField2")).setText(applicationno);
            ((JPasswordField) field(main, "jPasswordField1")).setText(passcode);
        });
        click((AbstractButton) field(main, "jButton1"));
    }

    /** Logs in and waits for the Welcome tab. */
    public static void welcome(Main main, String applicationno, String passcode) throws Exception {
        login(main, applicationno, passcode);
        until(() -> main.jTabbedPane1.getSelectedIndex() == 1);
    }

    /** Presses the button as a user would, without waiting for what it opens. */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Closes the next message box and returns its message. */
    public static String message() throws Exception {
        JOptionPane pane = await(JOptionPane.class);
        String message = String.valueOf(pane.getMessage());
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        until(() -> !pane.isShowing());
        return message;
    }

    /** Types into the password dialog and presses OK; returns the dialog's prompt. */
    public static String password(String text) throws Exception {
        PasswordDialog dialog = await(PasswordDialog.class);
        String prompt = dialog.jLabel2.getText();
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JPasswordField.class).setText(text);
            find(dialog, JButton.class).doClick();
        });
        return prompt;
    }

    /** Chooses this file in the save dialog. */
    public static void save(File file) throws Exception {
        JFileChooser chooser = await(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Whether a window holding a component of this type is showing. */
    public static boolean showing(Class<? extends Component> type) {
        return Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && find(w, type) != null);
    }

    /** Waits up to a minute for a showing window that holds a component of this type. */
    public static <T extends Component> T await(Class<T> type) throws InterruptedException {
        T[] found = (T[]) new Component[1];
        until(() -> {
            for (Window window : Window.getWindows()) {
                found[0] = window.isShowing() ? find(window, type) : null;
                if (found[0] != null) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(100);
        }
    }

    private static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A private field of the form, as NetBeans declares it. */
    public static Object field(Object form, String name) {
        try {
            Field field = form.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(form);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}

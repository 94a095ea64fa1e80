package galvano;

import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import galvano.utility.BgThread;

/**
 * Runs Main in a JVM of its own for Gui.child, as GalvaNo starts it, and prints what a user would
 * see, each line after "probe ". Message boxes are closed by a thread that is not a daemon, so the
 * Download Another Certificate handler leaves it alone.
 */
public class Probe {

    public static void main(String[] args) throws Exception {
        Thread hand = new Thread(() -> {
            while (true) {
                try {
                    System.out.println("probe message " + Gui.message());
                } catch (Throwable ex) {
                    // no message box within the wait: look again
                }
            }
        });
        hand.start();
        try {
            probe(args[0]);
            System.exit(0);
        } catch (Throwable ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }

    private static void probe(String scenario) throws Exception {
        Main first = Gui.main();
        Main main = first;
        if (scenario.equals("another")) {
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            Gui.click(first.jButtonDownloadAnother);
            Gui.until(() -> Gui.otherMain(first) != null && !first.isDisplayable());
            Main second = Gui.otherMain(first);
            // the JVM's and the toolkit's threads (Finalizer, AWT-XAWT, ...) outlive the click
            System.out.println("probe stopped=" + before.stream().filter(th -> !th.isAlive() && !(th instanceof BgThread))
                    .map(Thread::getName).collect(Collectors.toList()));
            System.out.println("probe tab=" + second.jTabbedPane1.getSelectedIndex());
            Gui.welcome(second, "2026001", "482913");
            Gui.click(second.jButtonDownloadSigning);
            Gui.password("1234");
            Gui.until(() -> !second.jButtonDownloadSigning.isEnabled());
            main = second;
        }
        System.out.println("probe type=" + main.jTextField1.getText());
        System.out.println("probe panel=" + ((JPanel) Gui.field(main, "jPanel2")).isVisible());
    }
}

package galvano;

import java.util.logging.Logger;

/**
 * Entry point of the certificate download utility. It shows the main window, which detects the
 * inserted token before the user can act.
 */
public class GalvaNo {

    public static final Logger log = Logger.getLogger(GalvaNo.class.getName());

    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Main().setVisible(true);
            }
        });
    }
}

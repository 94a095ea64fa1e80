package galvano.view;

/**
 * Modal dialog that asks the user to wait while Login talks to the CA's web service.
 */
public class ProgressDialog extends ProgressDialogLabel {

    public ProgressDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        jLabel2.setText("Checking Application Details Please Wait ...");
    }
}

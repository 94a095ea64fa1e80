package galvano.service;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import galvano.GalvaNo;
import galvano.Main;
import galvano.modal.Applicant;
import galvano.utility.UtilityWindow;
import galvano.view.ProgressDialog;

/**
 * Background thread for the login. It sends the application number and download passcode to the
 * CA's web service and, when they are accepted, fills the Welcome tab with the applicant and
 * enables the download that the certificate type allows.
 */
public class Login extends Thread {

    Main form;
    String applicationno;
    String passcode;
    ProgressDialog pd;

    public Login(Main form, String applicationno, String passcode, ProgressDialog pd) {
        this.form = form;
        this.applicationno = applicationno;
        this.passcode = passcode;
        this.pd = pd;
    }

    @Override
    public void run() {
        try {
            HttpClient client = HttpClientBuilder.create().build();
            HttpPost post = new HttpPost(UtilityWindow.BASE_URL + "UtilityApi/Login");
            List< NameValuePair> urlParameters = new ArrayList< NameValuePair>();
            urlParameters.add(new BasicNameValuePair("applicationid", applicationno));
            urlParameters.add(new BasicNameValuePair("passcode", passcode));
            post.setEntity(new UrlEncodedFormEntity(urlParameters));
            HttpResponse response = client.execute(post);
            String reply = EntityUtils.toString(response.getEntity());
            GalvaNo.log.fine("Login " + reply);
            JSONObject jsonObject = (JSONObject) new JSONParser().parse(reply);
            String message = jsonObject.get("message").toString();
            if (!message.equalsIgnoreCase("success")) {
                hideProgress();
                JOptionPane.showMessageDialog(form, message, "Error Message", JOptionPane.ERROR_MESSAGE);
                return;
            }
            JSONObject data = (JSONObject) jsonObject.get("data");
            Applicant applicant = new Applicant();
            applicant.setApplicationno(text(data, "applicationno"));
            applicant.setAuthKey(text(data, "authKey"));
            applicant.setFullname(text(data, "fullname"));
            applicant.setGender(text(data, "gender"));
            applicant.setCertificateclass(text(data, "certificateclass"));
            applicant.setCertificatetype(text(data, "certificatetype"));
            applicant.setApplicanttype(text(data, "applicanttype"));
            applicant.setNationality(text(data, "nationality"));
            applicant.setTemplatename(text(data, "templatename"));
            applicant.setPhonenumber(text(data, "phonenumber"));
            applicant.setPanno(text(data, "panno"));
            applicant.setAadharno(text(data, "aadharno"));
            applicant.setEmail(text(data, "email"));
            applicant.setResCode(text(data, "resCode"));
            applicant.setKycType(text(data, "kycType"));
            applicant.setOrgname(text(data, "orgname"));
            applicant.setOrgdepartment(text(data, "orgdepartment"));
            applicant.setOrgieccode(text(data, "orgieccode"));
            applicant.setOrgbranchcode(text(data, "orgbranchcode"));
            applicant.setCity(text(data, "city"));
            applicant.setState(text(data, "state"));
            applicant.setCountrycode(text(data, "countrycode"));
            applicant.setPincode(text(data, "pincode"));
            applicant.setSigningProcedure(UtilityWindow.SIGNINGCERTIFICATE);
            applicant.setEncryptionProcedure(UtilityWindow.ENCRYPTIONCERTIFICATE);
            form.applicant = applicant;
            Main.applicationno = applicationno;
            Main.passcode = passcode;

            // The value labels follow the rows of the left column on the Welcome tab.
            form.lblappno.setText(applicant.getApplicationno());
            form.lblappname.setText(applicant.getFullname());
            form.lblgender.setText(applicant.getGender());
            form.lblcertificateclass.setText(applicant.getCertificateclass());
            form.lblcertificatetype.setText(applicant.getCertificatetype());
            form.lblapplicanttype.setText(applicant.getApplicanttype());
            form.lblnationality.setText(applicant.getNationality());
            form.lblpincode.setText(applicant.getPincode());
            form.lblcity.setText(applicant.getCity());
            form.lblstate.setText(applicant.getState());
            form.lblcountry.setText(applicant.getCountrycode());
            form.lblpanno.setText(applicant.getPanno());
            form.jTextFieldwelcomeToken.setText(form.jTextField1.getText());

            String certificatetype = applicant.getCertificatetype() == null ? "" : applicant.getCertificatetype();
            if (certificatetype.equalsIgnoreCase("signing") || certificatetype.equalsIgnoreCase("combo")) {
                form.jButtonDownloadSigning.setEnabled(true);
            } else if (certificatetype.equalsIgnoreCase("encryption")) {
                form.jButtonDownloadEncryption.setEnabled(true);
            }
            form.jTabbedPane1.setEnabledAt(1, true);
            form.jTabbedPane1.setSelectedIndex(1);
            hideProgress();
        } catch (Exception ex) {
            Logger.getLogger(Login.class.getName()).log(Level.SEVERE, null, ex);
            GalvaNo.log.warning("" + ex);
            hideProgress();
            JOptionPane.showMessageDialog(form, "Login Failed " + ex, "Error Message", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void hideProgress() {
        pd.setVisible(false);
        pd.dispose();
    }

    private static String text(JSONObject data, String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }
}

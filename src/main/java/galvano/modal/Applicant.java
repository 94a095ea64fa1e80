package galvano.modal;

/**
 * The applicant that logged in, as the CA's web service describes it, with the procedures used
 * to download its certificates.
 */
public class Applicant {

    private String applicationno;
    private String authKey;
    private String fullname;
    private String gender;
    private String certificateclass;
    private String certificatetype;
    private String applicanttype;
    private String nationality;
    private String templatename;
    private String phonenumber;
    private String panno;
    private String aadharno;
    private String email;
    private String resCode;
    private String kycType;
    private String orgname;
    private String orgdepartment;
    private String orgieccode;
    private String orgbranchcode;
    private String city;
    private String state;
    private String countrycode;
    private String pincode;
    private String signingProcedure;
    private String encryptionProcedure;

    public String getApplicationno() {
        return applicationno;
    }

    public void setApplicationno(String applicationno) {
        this.applicationno = applicationno;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCertificateclass() {
        return certificateclass;
    }

    public void setCertificateclass(String certificateclass) {
        this.certificateclass = certificateclass;
    }

    public String getCertificatetype() {
        return certificatetype;
    }

    public void setCertificatetype(String certificatetype) {
        this.certificatetype = certificatetype;
    }

    public String getApplicanttype() {
        return applicanttype;
    }

    public void setApplicanttype(String applicanttype) {
        this.applicanttype = applicanttype;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getTemplatename() {
        return templatename;
    }

    public void setTemplatename(String templatename) {
        this.templatename = templatename;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPanno() {
        return panno;
    }

    public void setPanno(String panno) {
        this.panno = panno;
    }

    public String getAadharno() {
        return aadharno;
    }

    public void setAadharno(String aadharno) {
        this.aadharno = aadharno;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getKycType() {
        return kycType;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgdepartment() {
        return orgdepartment;
    }

    public void setOrgdepartment(String orgdepartment) {
        this.orgdepartment = orgdepartment;
    }

    public String getOrgieccode() {
        return orgieccode;
    }

    public void setOrgieccode(String orgieccode) {
        this.orgieccode = orgieccode;
    }

    public String getOrgbranchcode() {
        return orgbranchcode;
    }

    public void setOrgbranchcode(String orgbranchcode) {
        this.orgbranchcode = orgbranchcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getSigningProcedure() {
        return signingProcedure;
    }

    public void setSigningProcedure(String signingProcedure) {
        this.signingProcedure = signingProcedure;
    }

    public String getEncryptionProcedure() {
        return encryptionProcedure;
    }

    public void setEncryptionProcedure(String encryptionProcedure) {
        this.encryptionProcedure = encryptionProcedure;
    }
}

/*
 * Stands in for TWCA.CRSClient, the certificate authority's revocation-status (CRS) client, which
 * no registry serves. Instead of asking the CA's server it answers from local CRL files, named by
 * the setting TWCA.CRSClient.crlFiles (a system property: paths separated by the path separator).
 */
package TWCA;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

public class CRSClient {
    int certStatus = -1;
    String errorMsg = "";

    /**
     * 0 when answered (getCertStatus: 0 good, 1 revoked); else an error code with getErrorMsg:
     * 1 no CRL file names the certificate's issuer, 2 a CRL file could not be read. The signing,
     * server and timeout arguments are those of the real client and are not used here.
     */
    public int VACrsReq(X509Certificate cert, String signWsUrl, String keyName, String keyPassword,
            String signCert, String verifyCert, String serverUrl, int timeout) {
        certStatus = -1;
        String files = System.getProperty("TWCA.CRSClient.crlFiles", "");
        for (String name : files.split(File.pathSeparator)) {
            if (name.trim().length() == 0) continue;
            X509CRL crl;
            try (InputStream in = new FileInputStream(name.trim())) {
                crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
            } catch (Exception exp) {
                errorMsg = "CRL " + name + ": " + exp.getMessage();
                return 2;
            }
            if (crl.getIssuerX500Principal().equals(cert.getIssuerX500Principal())) {
                certStatus = crl.isRevoked(cert) ? 1 : 0;
                return 0;
            }
        }
        errorMsg = "no CRL for " + cert.getIssuerX500Principal();
        return 1;
    }

    public int getCertStatus() { return certStatus; }

    public String getErrorMsg() { return errorMsg; }
}

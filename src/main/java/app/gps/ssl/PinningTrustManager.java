/*
 * Accepts a server only if its leaf certificate was issued and signed by one pinned certificate
 * and is within its validity period. Only chain[0] is examined, and intermediate certificates sent
 * by the server are not consulted.
 */
package app.gps.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class PinningTrustManager
  implements X509TrustManager
{
  public X509Certificate issuerCertificate;
  
  public PinningTrustManager(X509Certificate certificate)
  {
    this.issuerCertificate = certificate;
  }
  
  public void checkClientTrusted(X509Certificate[] chain, String authType) {}
  
  public void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    // Compares distinguished names first as a quick issuer check, then verifies the signature with
    // the pinned public key; every failure surfaces as the same CertificateException.
    if (!chain[0].getIssuerX500Principal().equals(this.issuerCertificate.getSubjectX500Principal())) {
      throw new CertificateException("Parent certificate of server was different than expected signing certificate");
    }
    try
    {
      chain[0].verify(this.issuerCertificate.getPublicKey());
      chain[0].checkValidity();
    }
    catch (Exception e)
    {
      throw new CertificateException("Parent certificate of server was different than expected signing certificate");
    }
  }
  
  public X509Certificate[] getAcceptedIssuers()
  {
    // Advertises no issuers, so server checks rely only on the pinned certificate.
    return new X509Certificate[0];
  }
}

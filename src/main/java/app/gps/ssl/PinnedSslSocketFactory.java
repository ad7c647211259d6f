/*
 * Builds a TLS socket factory whose trust decisions go only through a PinningTrustManager holding
 * one certificate parsed from PEM text. The constructor parses the certificate, wraps it, and
 * initialises a TLS context with default key managers and a default random source before exposing
 * the context's factory.
 */
package app.gps.ssl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class PinnedSslSocketFactory
{
  public final SSLSocketFactory socketFactory;
  public final PinningTrustManager trustManager;
  
  public PinnedSslSocketFactory(String pemCert)
    throws KeyManagementException, NoSuchAlgorithmException
  {
    this.trustManager = new PinningTrustManager(parseCertificate(pemCert));
    
    SSLContext sslContext = SSLContext.getInstance("TLS");
    sslContext.init(null, new TrustManager[] { this.trustManager }, null);
    
    this.socketFactory = sslContext.getSocketFactory();
  }
  
  public static X509Certificate parseCertificate(String pemCert)
  {
    // Null or blank input returns null instead of throwing, and so does any parse error, which is
    // only printed; in either case the trust manager is built with a null certificate.
    if ((pemCert == null) || (pemCert.trim().isEmpty())) {
      return null;
    }
    InputStream bais = new ByteArrayInputStream(pemCert.getBytes());
    try
    {
      return (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(bais);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        // Errors on close are ignored, since the result does not depend on them.
        bais.close();
      }
      catch (Throwable cause) {}
    }
    return null;
  }
  
  public SSLSocketFactory getSocketFactory()
  {
    return this.socketFactory;
  }
}

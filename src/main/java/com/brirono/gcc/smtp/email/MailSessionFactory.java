package com.brirono.gcc.smtp.email;

import java.util.Properties;

import javax.mail.Session;

/**
* Des de la classe Session generar-ne una de nova. No cal ferho de forma singleton.
*/
public class MailSessionFactory {

  /**
   * Each call builds a new Session from its own Properties, so no settings are shared between
   * calls.
   */
  private static String MAIL_HOST = "mail.host";
  private static String MAIL_SMTP_AUTH = "mail.smtp.auth";
  private static String MAIL_SMTP_PORT = "mail.smtp.port";

  /**
   * Genera una nova sessió del correu
   * @param aSmtp_host smpt server, o "servidor:port" (sense port, el 25)
   * @param aSmtpAuthenticator authenticació
   * @return la nova Session
   */
  public static Session newInstance(String aSmtp_host,
                                    SMTPAuthenticator aSmtpAuthenticator){
    Properties props = new Properties();
    // Setup mail server
    int dosPunts = aSmtp_host.lastIndexOf(':');
    if (dosPunts > 0) {
      props.put(MAIL_SMTP_PORT, aSmtp_host.substring(dosPunts + 1));
      aSmtp_host = aSmtp_host.substring(0, dosPunts);
    }
    props.put(MAIL_HOST, aSmtp_host);
    Session session = null;
    // SMTP authentication is turned on only when an authenticator exists and it has a non-empty
    // login. Otherwise the session is created without one.
    if (aSmtpAuthenticator != null && aSmtpAuthenticator.isAuth()) {
      props.put(MAIL_SMTP_AUTH, "true");
      session = Session.getInstance(props, aSmtpAuthenticator);
    } else {
      session = Session.getInstance(props);
    }
    return session;

  }

}

/*
 * Carries a login and password for the mail session and returns them as a PasswordAuthentication
 * when the session asks for credentials.
 */
package com.brirono.gcc.smtp.email;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
  * Classe que implementa l'autenticació requerida per al enviament de l'email
 */
public class SMTPAuthenticator extends Authenticator{

  private String _login = "";
  private String _password = "";


  public SMTPAuthenticator( String aLogin,String aPassword){
    this._login = aLogin;
    this._password = aPassword;
  }

  /**
   * True only for a non-null, non-empty login. The password is not checked, so an empty password
   * still counts.
   */
  public boolean isAuth(){
    return((this._login != null) && (this._login.length() > 0));
  }

  public PasswordAuthentication getPasswordAuthentication(){
    return new PasswordAuthentication(this._login, this._password);
  }
}

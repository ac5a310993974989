package com.brirono.gcc.smtp.email;

import com.brirono.gcc.ApplicationException;
import com.brirono.gcc.smtp.email.config.MailerConfigConstants;
import com.brirono.gcc.smtp.email.config.SMTPMailerConfig;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Classe que envia segons parçametres un missatge de correu electronic
 */
public class GCCEmailLauncher implements MailerConfigConstants{

  /**
   * ARGUMENTS and PROPSNAMES are parallel arrays. The flag at index j fills the property at the
   * same index, so both must keep the same order and length.
   */
  private static String[] ARGUMENTS = {"-login",
                                       "-password",
                                       "-host",
                                       "-port",
                                       "-from",
                                       "-remitente",
                                       "-to",
                                       "-subject",
                                       "-texto",
                                       "-charset"};

  private static String[] PROPSNAMES = {"GCC_SMTP_LOGIN",
                                        "GCC_SMTP_PASSWORD",
                                        "GCC_SMTP_HOST",
                                        "GCC_SMTP_PORT",
                                        "GCC_SMTP_EMAIL_FROM_ADDRESS",
                                        "GCC_SMTP_EMAIL_FROM_NAME",
                                        "GCC_SMTP_EMAIL_TO_ADDRESS",
                                        "GCC_SMTP_EMAIL_SUBJECT",
                                        "GCC_SMTP_EMAIL_TEXT",
                                        "GCC_SMTP_EMAIL_CHARSET"};

  /**
   * The usage text does not list -charset, although it is accepted as a flag.
   */
  private static String DESC_USO = "Uso: GCCEmailLauncher [-login valor_login] [-password valor_password] [-host valor_host] [-port valor_port] [-from valor_from] [-remitente valor_remitente] [-to valor_to] [-subject valor_subject] [-texto valor_texto]";
  
  private static Logger _logger = LogManager.getLogger(GCCEmailLauncher.class);


  /**
   * Options the program does not recognise are ignored. Values not given on the command line fall
   * back to the SMTP configuration in send(Properties).
   */
  public static void main(String[] args) {

      try{
        Properties props = new Properties();
        boolean stopTotal = false;
        for (int i = 0;(i < args.length) && (!stopTotal); i++){
          boolean stop = false;
          for (int j = 0;(j < ARGUMENTS.length) && (!stop); j++){
            if (args[i].equals(ARGUMENTS[j])){
              stop = true;
              // A missing value, or one that starts with "-", stops all parsing and prints the
              // usage text. The options read so far are still sent.
              if (i + 1 < args.length && !args[i+1].startsWith("-")){
                props.put(PROPSNAMES[j],args[i+1]);
              } else {
                stopTotal = true;
                System.out.println(DESC_USO);
              }
            }
            // Skips the consumed value so it is not read as a flag in the next round.
            if (stop)i++;
          }
        }
        // Any failure is logged and printed, and main returns normally without throwing.
        send(props);
      } catch (Throwable t){
          _logger.error(t,t);
          t.printStackTrace();
      }
  }

  /**
   * Envia un email a partir dels parametres que entra i el resta el fa per defecte
   * @param aDe correu origen
   * @param aPara correu destí
   * @param aSubject Subject
   * @param aTexto texte del missatge
   * @throws ApplicationException
   */
  public static void send(String aDe, String aPara, String aSubject, String aTexto)
    throws ApplicationException{
    Properties props = new Properties();
    props.put("GCC_SMTP_EMAIL_FROM_ADDRESS", aDe);
    props.put("GCC_SMTP_EMAIL_TO_ADDRESS", aPara);
    props.put("GCC_SMTP_EMAIL_SUBJECT", aSubject);
    props.put("GCC_SMTP_EMAIL_TEXT", aTexto);
    send(props);
  }
    /**
     * Envia un email amb els valor per defecte
     * @throws ApplicationException
     */
  public static void send()
    throws ApplicationException{
    // Every value comes from the SMTP configuration.
    send(new Properties());
  }
    /**
     * Envia un email a partir dels parametros que hem entrat
     * @param aProps amb els paràmetres (si no existeix algun parametre es consultara de la configuracio SMTP)
     * @throws ApplicationException
     */
  public static void send(Properties aProps)
    throws ApplicationException{

    _logger.debug("send => BEGIN ");
    try{

        Properties config = SMTPMailerConfig.getProperties();

        String login = getProperty("GCC_SMTP_LOGIN", aProps, config);
        String password = getProperty("GCC_SMTP_PASSWORD", aProps, config);
        SMTPAuthenticator smtpAut = new SMTPAuthenticator(login, password);

        String smtpHost = getProperty("GCC_SMTP_HOST", aProps, config);
        String smtpPort = getProperty("GCC_SMTP_PORT", aProps, config);
        // The port travels with the host as "host:port" to the mail session.
        if (smtpPort != null && smtpPort.length() > 0) smtpHost = smtpHost + ":" + smtpPort;

        String from = getProperty("GCC_SMTP_EMAIL_FROM_ADDRESS", aProps, config);
        String remitente = getProperty("GCC_SMTP_EMAIL_FROM_NAME", aProps, config);
        String to = getProperty("GCC_SMTP_EMAIL_TO_ADDRESS", aProps, config);
        String subject = getProperty("GCC_SMTP_EMAIL_SUBJECT", aProps, config);
        String texto = getProperty("GCC_SMTP_EMAIL_TEXT", aProps, config);
        String charset = getProperty("GCC_SMTP_EMAIL_CHARSET", aProps, config);

        Mailer.sendMail(smtpHost, smtpAut, from, remitente, to, subject, texto, charset);
        _logger.debug("send => END ");
    } catch (Throwable t){
      _logger.error(" ERROR send ",t);
      throw new ApplicationException(t);
    }
  }

    /**
     * The caller's value wins whenever it is non-null, even if it is an empty string. Only a
     * missing key falls back to the configuration.
     */
    private static String getProperty(String aKey,  Properties aPropsActual, Properties aConfig){
        String valor = aPropsActual.getProperty(aKey);
        if (valor == null) valor = aConfig.getProperty(aKey);
        return valor;
    }
}

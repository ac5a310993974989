package com.brirono.gcc.smtp.email;

import com.brirono.gcc.util.log.log4j.LogManager;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * Classe que implementa el mètode d'enviament d'un email.
 */
public class Mailer {

  private static Logger _logger = LogManager.getLogger(Mailer.class);
  /**
   * Charset used by every overload that does not take one, and for the header of messages with
   * attachments.
   */
  private static String ISO88591 = "iso-8859-1";
  private static String TEXTHTML = "text/html";
  private static String ATTACHEDFILE = "Attached file: ";


    /**
     * Manda un email sense autenticacio
     * @param aSmtp_host
     * @param aFrom correu origen del missatge
     * @param aRemitente persona que envia
     * @param aTo correu destí del missatge. El correus estan separats per punt i coma.
     * @param aSubject tema del missatge
     * @param aTexto text a enviar al missatge
     * @throws IOException
     * @throws javax.mail.internet.AddressException
     * @throws MessagingException
     */
  public static void sendMail(String aSmtp_host,
                              String aFrom,
                              String aRemitente,
                              String aTo,
                              String aSubject,
                              String aTexto)
    throws IOException, AddressException, MessagingException{
      // A null authenticator makes the session connect without authentication.
      sendMail(aSmtp_host,
               null,
               aFrom,
               aRemitente,
               aTo,
               aSubject,
               aTexto);
  }
    /**
     * Manda un email
     * @param aSMTPServer
     * @param aSmtpAuthenticator autenticació
     * @param aFrom correu origen del missatge
     * @param aRemitente persona que envia
     * @param aTo correu destí del missatge. El correus estan separats per punt i coma.
     * @param aSubject tema del missatge
     * @param aTexto text a enviar al missatge
     * @throws IOException
     * @throws javax.mail.internet.AddressException
     * @throws MessagingException
     */
  public static void sendMail(String aSMTPServer,
                              SMTPAuthenticator aSmtpAuthenticator,
                              String aFrom,
                              String aRemitente,
                              String aTo,
                              String aSubject,
                              String aTexto)
    throws IOException, AddressException, MessagingException {
    _logger.debug("sendMail => BEGIN");
    sendMail(aSMTPServer,
             aSmtpAuthenticator,
             aFrom,
             aRemitente,
             aTo,
             aSubject,
             aTexto,
             ISO88591);
    _logger.debug("sendMail => END");
  }
  /**
   * Manda un email
   * @param aSMTPServer
   * @param aSmtpAuthenticator autenticació
   * @param aFrom correu origen del missatge
   * @param aRemitente persona que envia
   * @param aTo correu destí del missatge. El correus estan separats per punt i coma.
   * @param aSubject tema del missatge
   * @param aTexto text a enviar al missatge
   * @param aCharset charset a utilitzar al missatge
   * @throws IOException
   * @throws javax.mail.internet.AddressException
   * @throws MessagingException
   */
  public static void sendMail(String aSMTPServer,
                              SMTPAuthenticator aSmtpAuthenticator,
                              String aFrom,
                              String aRemitente,
                              String aTo,
                              String aSubject,
                              String aTexto,
                              String aCharset)
    throws IOException, AddressException, MessagingException {
    _logger.debug("sendMail => BEGIN");
    _logger.debug("aCharset => " + aCharset);
    // Recipients are split on ";" before anything is built.
    String[] tos = getSeparateTos(aTo);
    // Every address is parsed here, so a malformed one throws AddressException before any sending.
    Message msg = prepareHeader(aSMTPServer,
                                aSmtpAuthenticator,
                                aFrom,
                                aRemitente,
                                tos,
                                aSubject,
                                aCharset);
    // The text is sent as text/html labelled with aCharset.
    prepareContent(msg, aTexto, aCharset);
    Transport.send(msg);
    _logger.debug("sendMail => END");
  }


  /**
   * Envia un email amb attachments
   * @param aSmtp_hot
   * @param aFrom correu origen del missatge
   * @param aRemitente persona que envia
   * @param aTo correu destí del missatge. El correus estan separats per punt i coma.
   * @param aSubject tema del missatge
   * @param aTexto text a enviar al missatge
   * @param aAttach files (object File)
   * @throws IOException
   * @throws AddressException
   * @throws MessagingException
   */
  public static void sendWithAttachment(String aSmtp_hot,
                              String aFrom,
                              String aRemitente,
                              String aTo,
                              String aSubject,
                              String aTexto,
                              Vector aAttach) throws IOException, AddressException, MessagingException{
      sendWithAttachment(aSmtp_hot,
                         null,
                         aFrom,
                         aRemitente,
                         aTo,
                         aSubject,
                         aTexto,
                         aAttach);
  }
    /**
     * Envia un email amb attachments
     * @param aSmtp_host
     * @param aSmtpAuthenticator autenticació
     * @param aFrom correu origen del missatge
     * @param aRemitente persona que envia
     * @param aTo correu destí del missatge. El correus estan separats per punt i coma.
     * @param aSubject tema del missatge
     * @param aTexto text a enviar al missatge
     * @param aAttach files (object File)
     * @throws IOException
     * @throws AddressException
     * @throws MessagingException
     */
  public static void sendWithAttachment(String aSmtp_host,
      SMTPAuthenticator aSmtpAuthenticator,
      String aFrom,
      String aRemitente,
      String aTo,
      String aSubject,
      String aTexto,
      Vector aAttach) throws IOException, AddressException,
      MessagingException {
      String[] tos = getSeparateTos(aTo);
      sendWithAttachment(aSmtp_host,
                         aSmtpAuthenticator,
                         aFrom,
                         aRemitente,
                         tos,
                         aSubject,
                         aTexto,
                         aAttach);
  }

    private static void sendWithAttachment(String aSmtp_host,
                                    SMTPAuthenticator aSmtpAuthenticator,
                                    String aFrom,
                                    String aRemitente,
                                    String [] aTos,
                                    String aSubject,
                                    String aTexto,
                                    Vector aAttach) throws IOException,
                                    AddressException, MessagingException {

      // Headers are always encoded in ISO-8859-1 here, whatever the body holds.
      Message msg = prepareHeader(aSmtp_host,aSmtpAuthenticator, aFrom,
                                  aRemitente, aTos, aSubject, ISO88591);
      prepareContent(msg,aTexto,aAttach);
      Transport.send(msg);
  }

  /** Crea la sesión para el host del servidor SMTP y
   * prepara las cabeceras del mensaje
   */
    private static Message prepareHeader(String aSmtp_host,
                                         SMTPAuthenticator aSmtpAuthenticator,
                                         String aFrom,
                                         String aRemitente,
                                         String [] aTo,
                                         String aSubject,
                                         String aCharset) throws IOException,
                                         AddressException, MessagingException {

      // Each message gets its own session.
      Session session = MailSessionFactory.newInstance(aSmtp_host, aSmtpAuthenticator);
      MimeMessage msg = new MimeMessage(session);

      // Recipients are added in the order given. A zero-length array adds none.
      InternetAddress [] addrs = new InternetAddress[aTo.length];

      for (int i = 0; i < aTo.length ; i++){
         addrs[i] = new InternetAddress(aTo[i]);
      }

      msg.addRecipients(Message.RecipientType.TO, addrs);

      InternetAddress from_addr = new InternetAddress(aFrom);
      // The sender's display name is encoded with aCharset. A null aFrom or aRemitente is passed
      // through to InternetAddress unchanged.
      from_addr.setPersonal(aRemitente, aCharset);

      msg.setFrom(from_addr);
      msg.setSubject(aSubject, aCharset);

      return msg;

  }

    /**
     * The HTML text is always the first part. Attachments follow in Vector order. Every element
     * must be a File, or the cast throws ClassCastException. A null Vector throws
     * NullPointerException.
     */
    private static void prepareContent(Message aMessage, String aTxtMessage, Vector aAttach)
   throws IOException, AddressException, MessagingException {

    MimeMultipart mp = new MimeMultipart();
    // create the first part and add the text
    MimeBodyPart text = new MimeBodyPart();
    text.setDisposition("inline");
    text.setContent(aTxtMessage, TEXTHTML);
    mp.addBodyPart(text);
    int size = aAttach.size();
    MimeBodyPart file_part = null;
    File file = null;
    FileDataSource fds = null;
    DataHandler dh = null;
    // create a part for each file and set it to be an attachment.
    for(int i=0; i<size; i++) {
        file_part = new MimeBodyPart();
        file = (File)aAttach.elementAt(i);
        fds = new FileDataSource(file);
        dh = new DataHandler(fds);
        // The attachment takes only the file's simple name, without its directory.
        file_part.setFileName(file.getName());
        file_part.setDisposition("attachment");
        file_part.setDescription(ATTACHEDFILE + file.getName());
        file_part.setDataHandler(dh);
        mp.addBodyPart(file_part);
    }
    // Add body parts to the message
    aMessage.setContent(mp);

  }

    private static void prepareContent(Message aMessage, String aTxtMessage,String aCharset)
    throws  MessagingException {
    // Assumes the message is a MimeMessage, which prepareHeader always creates.
    MimeMessage mimeMsg = (MimeMessage)aMessage;
    mimeMsg.setText(aTxtMessage, aCharset);
    // This call sets the final body. The text goes out as text/html with the charset in its
    // Content-Type.
    mimeMsg.setContent(aTxtMessage, "text/html; charset="+aCharset);

  }

  /**
   * Empty segments, as in "a@x;;b@y", are dropped by StringTokenizer. Tokens are not trimmed. An
   * empty string gives a zero-length array, and null throws NullPointerException.
   */
  private static String[] getSeparateTos(String aTo){
    StringTokenizer stto = new StringTokenizer(aTo, ";");
    String [] tos = new String[stto.countTokens()];
    int i = 0;
    while (stto.hasMoreTokens()){
      tos[i] = stto.nextToken();
      i++;
    }
    return tos;
  }


}

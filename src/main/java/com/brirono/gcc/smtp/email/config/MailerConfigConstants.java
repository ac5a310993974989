/*
 * Declares string constants for the SMTP mailer's settings: sender, recipient and reply-to names
 * and addresses, subject, text, charset, SMTP host, port, login and password. Every value starts
 * with "GCC_SMTP_".
 */
package com.brirono.gcc.smtp.email.config;

/**
 * Configuration Constants.
 */
public interface MailerConfigConstants {

    /**
     * Each value holds its constant's name with a "GCC_" or "GCC_SMTP_" prefix, so keys read the
     * same in code and in stored settings.
     */
    String EMAIL_FROM_NAME = "GCC_SMTP_EMAIL_FROM_NAME";

    String EMAIL_FROM_ADDRESS = "GCC_SMTP_EMAIL_FROM_ADDRESS";

    String EMAIL_TO_NAME = "GCC_SMTP_EMAIL_TO_NAME";

    String EMAIL_TO_ADDRESS = "GCC_SMTP_EMAIL_TO_ADDRESS";

    String EMAIL_REPLY_TO_NAME = "GCC_SMTP_EMAIL_REPLY_TO_NAME";

    String EMAIL_REPLY_TO_ADDRESS = "GCC_SMTP_EMAIL_REPLY_TO_ADDRESS";

    String EMAIL_SUBJECT = "GCC_SMTP_EMAIL_SUBJECT";

    String EMAIL_TEXT = "GCC_SMTP_EMAIL_TEXT";

    String EMAIL_CHARSET = "GCC_SMTP_EMAIL_CHARSET";

    String SMTP_HOST = "GCC_SMTP_HOST";

    String SMTP_PORT = "GCC_SMTP_PORT";

    String SMTP_LOGIN = "GCC_SMTP_LOGIN";

    String SMTP_PASSWORD = "GCC_SMTP_PASSWORD";

}

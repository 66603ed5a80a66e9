/*
 * Holds the details that a PBEM join file carries for one warlord: email, nickname, message,
 * password and the Warlord itself. It also defines the file filter for the "w4join" extension.
 * Each string setter checks its value against the matching MAX_ constant and throws
 * IllegalArgumentException when the value is too long. Null is accepted, and no value is trimmed
 * or padded. The Warlord is stored without any check.
 */
package com.fenlabex.warlords4.data;

import com.fenlabex.warlords4.gui.filechooser.StandardFileFilter;

/**
 * Class representing the data that is contained in a
 * PBEM file for a single warlord.
 *
 */
public class PBEMWarlord {
    public static final int MAX_EMAIL_SIZE = 48;
    public static final int MAX_NICKNAME_SIZE = 31;
    public static final int MAX_MESSAGE_SIZE = 48;
    public static final int MAX_PASSWORD_SIZE = 10;
    public static final int DUMMY_EMAIL_SIZE = 22;
    public static final int DUMMY_NICKNAME_SIZE = 39;
    public static final int DUMMY_MESAGE_SIZE = 24;
    public static final int DUMMY_WARLORD_SIZE = 0;
    public static final int DUMMY_PASSWORD_SIZE = 2;
    public static final String DEFAULT_EXTENSION = "w4join";
    public static final String DEFAULT_TYPE_DESCRIPTION = "Warlords IV - Warlord PBEM File";
    /**
     * Built once when the class loads and shared by every caller, so file choosers get the same
     * filter instance.
     */
    public static final StandardFileFilter DEFAULT_FILTER = new StandardFileFilter(
            new String[] { DEFAULT_EXTENSION }, DEFAULT_TYPE_DESCRIPTION);
    
    private String email;
    private String nickname;
    private String message;
    private String password;
    private Warlord warlord;
    
    public Warlord getWarlord() {
        return warlord;
    }
    
    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }
    
    public String getPassword() {
        return password;
    }
    
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        // Only lengths above the limit are rejected, so a 48-character email is stored and a
        // 49-character one throws. Null skips the check.
        if (email != null && email.length() > MAX_EMAIL_SIZE)
            throw new IllegalArgumentException("The email must be less then "
                    + MAX_EMAIL_SIZE + " characters (" + email.length()
                    + ").");

        this.email = email;
    }

    public void setPassword(String password) {
        // The same rule applies here: 10 characters passes and 11 throws, while null is stored as
        // is.
        if (password != null && password.length() > MAX_PASSWORD_SIZE)
            throw new IllegalArgumentException("The password must be less then "
                    + MAX_PASSWORD_SIZE + " characters (" + password.length()
                    + ").");

        this.password = password;
    }

    public void setMessage(String message) {
        // Accepts up to 48 characters, the same limit as email.
        if (message != null && message.length() > MAX_MESSAGE_SIZE)
            throw new IllegalArgumentException("The message must be less then "
                    + MAX_MESSAGE_SIZE + " characters (" + message.length()
                    + ").");

        this.message = message;
    }

    public void setNickname(String nickname) {
        // Accepts up to 31 characters, so 32 throws.
        if (nickname != null && nickname.length() > MAX_NICKNAME_SIZE)
            throw new IllegalArgumentException("The nickname must be less then "
                    + MAX_NICKNAME_SIZE + " characters (" + nickname.length()
                    + ").");

        this.nickname = nickname;
    }

    /**
     * No null or content check, so toString may print "null" for the warlord.
     */
    public void setWarlord(Warlord warlord) {
        this.warlord = warlord;
    }
    
    /**
     * StringBuffer.append prints a null field as the text null inside the quotes. The warlord line
     * calls the Warlord's own toString.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(128);
        
        buffer.append("E-mail:   '").append(this.getEmail()).append("'\n");
        buffer.append("Nickname: '").append(this.getNickname()).append("'\n");
        buffer.append("Message:  '").append(this.getMessage()).append("'\n");
        buffer.append("Password: '").append(this.getPassword()).append("'\n");
        buffer.append("Warlord: ").append(this.getWarlord()).append("\n");
        
        return buffer.toString();
    }
}

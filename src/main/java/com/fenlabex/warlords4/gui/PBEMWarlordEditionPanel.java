/*
 * Lays out four labelled text fields for a PBEM warlord's e-mail, nickname, message and password,
 * plus a preview of the warlord's data, and copies values between those fields and a PBEMWarlord
 * object. Each field's length is bounded by a LimitedPlainDocument sized from the matching
 * PBEMWarlord constant. setWarlord only stores the reference and refreshes the preview, so callers
 * must call load afterwards to fill the fields. save writes the edited text back into that same
 * object.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.LimitedPlainDocument;
import com.fenlabex.warlords4.data.PBEMWarlord;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel used by PBEM to allow the management and retrieval
 * of a set of informative fields.
 */
public class PBEMWarlordEditionPanel extends JPanel {
    private JTextField email, message, password, nickname;
    /**
     * Shared by load and save; marked transient, so serializing the panel does not write out the
     * warlord.
     */
    private transient PBEMWarlord warlord;
    private FilePreviewer preview;

    /**                                                                       
     * Standard constructor.                                               
     */
    public PBEMWarlordEditionPanel() {
        super(new GridBagLayout());
        setName("Usage");

        // One constraints object is reused for every row, so each row resets insets, gridwidth and
        // weightx because values carry over between add calls.
        GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.insets.bottom = 5;

        //-- Email --//
        JLabel emailLabel = new JLabel("E-mail:");
        emailLabel.setToolTipText("E-mail: Maximum 48 characters.");
        emailLabel.setDisplayedMnemonic('E');

        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 0;
        gbConstraints.gridwidth = 1;
        // A weightx of 0 keeps the label column at its preferred width, with an 11-pixel gap
        // before the field.
        gbConstraints.weightx = 0;
        add(emailLabel, gbConstraints);

        email = new JTextField(48);
        // The document caps the text at PBEMWarlord.MAX_EMAIL_SIZE characters; the column count of
        // 48 only sets the field's preferred width.
        email.setDocument(new LimitedPlainDocument(PBEMWarlord.MAX_EMAIL_SIZE, false, null));
        email.setToolTipText(emailLabel.getToolTipText());
        emailLabel.setLabelFor(email);

        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 1;
        // REMAINDER ends the row, so the next label starts a new one; a weightx of 1 gives the
        // field all extra horizontal space.
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        add(email, gbConstraints);

        //-- Nickname --//
        JLabel nicknameLabel = new JLabel("Nickname:");
        nicknameLabel.setToolTipText("Nickname: Maximum 31 characters.");
        nicknameLabel.setDisplayedMnemonic('N');

        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 0;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        add(nicknameLabel, gbConstraints);

        nickname = new JTextField(31);
        nickname.setDocument(new LimitedPlainDocument(PBEMWarlord.MAX_NICKNAME_SIZE, false, null));
        nickname.setToolTipText(nicknameLabel.getToolTipText());
        nicknameLabel.setLabelFor(nickname);

        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        add(nickname, gbConstraints);

        //-- Message --//
        JLabel messageLabel = new JLabel("Message:");
        messageLabel.setToolTipText("Message: Maximum 48 characters.");
        messageLabel.setDisplayedMnemonic('M');

        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 0;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        add(messageLabel, gbConstraints);

        message = new JTextField(48);
        message.setDocument(new LimitedPlainDocument(PBEMWarlord.MAX_MESSAGE_SIZE, false, null));
        message.setToolTipText(messageLabel.getToolTipText());
        messageLabel.setLabelFor(message);

        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        add(message, gbConstraints);

        //-- Password --//
        JLabel passwordLabel = new JLabel("Password:");
        passwordLabel.setToolTipText("Password: Maximum 10 characters.");
        passwordLabel.setDisplayedMnemonic('P');

        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 0;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        add(passwordLabel, gbConstraints);

        password = new JTextField(10);
        password.setDocument(new LimitedPlainDocument(PBEMWarlord.MAX_PASSWORD_SIZE, false, null));
        password.setToolTipText(passwordLabel.getToolTipText());
        passwordLabel.setLabelFor(password);

        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        add(password, gbConstraints);

        //-- Preview --//
        preview = new FilePreviewer(FlowLayout.LEFT);

        gbConstraints.insets.right = 0;
        // The preview spans two columns and still has the weightx of 1 left from the password row.
        gbConstraints.gridwidth = 2;
        add(preview, gbConstraints);

        // The filler is the only component with a non-zero weighty, so it takes all extra vertical
        // space and keeps the rows packed at the top.
        gbConstraints.weighty = 1;
        add(new Filler(), gbConstraints);
    }

    /**
     * Retrieves the warlord data stored in this panel.
     *
     * @return warlord reference.
     */
    public PBEMWarlord getWarlord() {
        // This is the reference given to setWarlord, or null if none has been set.
        return warlord;
    }

    /**
     * getWarlord implementation.
     */
    public void setWarlord(final PBEMWarlord warlord) {
        //-- Member variable --//
        this.warlord = warlord;

        //-- Preview --//
        if (warlord == null) {
            // A null warlord clears the preview; the text fields are not touched here in either
            // case.
            preview.setData(null);
        } else {
            preview.setData(warlord.getWarlord());
        }
    }

    /**
     * Saves the data of the panel fields into the warlord.
     */
    public void save() {
        //-- Save --//
        PBEMWarlord warlord = getWarlord();
        // With no warlord set, the edited text is discarded.
        if (warlord != null) {
            warlord.setEmail(email.getText());
            warlord.setNickname(nickname.getText());
            warlord.setMessage(message.getText());
            warlord.setPassword(password.getText());
        }
    }

    /**
     * Loads the data of the warlord in the panel or as an
     * empty panel.
     */
    public void load() {
        //-- Load --//
        PBEMWarlord warlord = getWarlord();
        if (warlord != null) {
            email.setText(warlord.getEmail());
            nickname.setText(warlord.getNickname());
            message.setText(warlord.getMessage());
            password.setText(warlord.getPassword());
        } else {
            // A null warlord leaves all four fields empty, so the panel can be used to enter a new
            // warlord.
            email.setText(null);
            nickname.setText(null);
            message.setText(null);
            password.setText(null);
        }
    }
}

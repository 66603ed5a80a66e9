package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.image.ResourceIcon;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * MessageDialog. Displayable message dialog to show information to the user.
 */
public class MessageDialog extends ApplicationDialog {
    /**
     * The message is wrapped in HTML so the label renders it as HTML. Nothing is inserted between
     * header and middle, so the body's style attribute stays empty.
     */
    private static final String TEXT_HEADER = "<html><head><title>No Data</title></head><body style=\"";
    private static final String TEXT_MIDDLE = "\"><div>";
    private static final String TEXT_FOOTER = "</div></body></html>";

    /**
     * Each label's first letter also serves as the button mnemonic.
     */
    private static final String ACTION_OK = "OK";
    private static final String ACTION_CANCEL = "Cancel";
    private static final String ACTION_YES = "Yes";
    private static final String ACTION_NO = "No";

    private static final Icon ICON_WARNING = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-warning.png");
    private static final Icon ICON_QUESTION = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-question.png");
    private static final Icon ICON_ABOUT = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-about.png");
    private static final Icon ICON_ERROR = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-error.png");

    /**
     * Question icon type.
     */
    public static final int TYPE_QUESTION = 1;

    /**
     * Warning icon type.
     */
    public static final int TYPE_WARNING = 2;

    /**
     * About icon type.
     */
    public static final int TYPE_ABOUT = 3;

    /**
     * Error icon type.
     */
    public static final int TYPE_ERROR = 4;

    /**
     * Closed dialog option. Dialog was not closed by a proper button.
     */
    public static final int OPTION_CLOSED = 0;

    /**
     * Cancel dialog option. Dialog was closed pressing the "Cancel" button.
     */
    public static final int OPTION_CANCEL = 2;

    /**
     * No dialog option. Dialog was closed pressing the "No" button.
     */
    public static final int OPTION_NO = 4;

    /**
     * OK dialog option. Dialog was closed pressing the "OK" button.
     */
    public static final int OPTION_OK = 8;

    /**
     * Yes dialog option. Dialog was closed pressing the "Yes" button.
     */
    public static final int OPTION_YES = 16;

    /**
     * Custom dialog option. Dialog was closed pressing a custom button.
     */
    public static final int OPTION_CUSTOM = 32;

    private JLabel message;
    private JLabel icon;
    /**
     * Stays OPTION_CLOSED unless a button sets it. It is reset on every show, so closing through
     * the window frame reports OPTION_CLOSED.
     */
    private int returnValue = OPTION_CLOSED;

    /**
     * Message dialog constructor.
     *
     * @param owner Dialog owner.
     * @param title Dialog title.
     * @param modal True if the dialog is modal.
     * @param type Icon type to display. See TYPE_* constants.
     * @param mask Button mask to construct the visible buttons. See OPTION_* constants.
     */
    public MessageDialog(JDialog owner, String title, boolean modal, int type, int mask) {
        super(owner, title, modal);
        init(type, mask);
    }

    /**
     * Message dialog constructor.
     *
     * @param owner Dialog owner.
     * @param title Dialog title.
     * @param modal True if the dialog is modal.
     * @param type Icon type to display. See TYPE_* constants.
     * @param mask Button mask to construct the visible buttons. See OPTION_* constants.
     */
    public MessageDialog(JFrame owner, String title, boolean modal, int type, int mask) {
        super(owner, title, modal);
        init(type, mask);
    }

    /**
     * All constructors delegate to this method to get the components created.
     *
     * @param type Icon type to display. See TYPE_* constants.
     * @param mask Button mask to construct the visible buttons. See OPTION_* constants.
     */
    private void init(int type, int mask) {
        //-- Layout --//
        JComponent root = (JComponent)getContentPane();
        root.setLayout(new GridBagLayout());
        root.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0;
        constraints.weighty = 0;

        //-- Message icon --//
        Icon icon = null;
        // An unknown type falls back to the question icon, the same as TYPE_QUESTION.
        switch(type) {
            case TYPE_WARNING:  icon = ICON_WARNING; break;
            case TYPE_ABOUT:    icon = ICON_ABOUT; break;
            case TYPE_ERROR:    icon = ICON_ERROR; break;
            case TYPE_QUESTION:
            default:            icon = ICON_QUESTION; break;
        }

        this.icon = new JLabel(icon);
        this.icon.setVerticalAlignment(SwingConstants.TOP);
        this.icon.setBorder(BorderFactory.createEmptyBorder(5,0,10,10));
        this.icon.setOpaque(false);

        // The right inset separates the icon from the text. It must be set back to 0 before the
        // message is added, because the constraints object is reused.
        constraints.insets.right = 10;
        constraints.gridx = 0;
        constraints.gridy = 0;
        root.add(this.icon, constraints);

        //-- Message text --//
        constraints.insets.right = 0;

        message = new JLabel();
        message.setOpaque(false);
        message.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        message.setFocusable(false);
        message.setRequestFocusEnabled(false);

        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridx = 1;
        // The message fills the rest of row 0.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        root.add(message, constraints);

        //-- Buttons --//
        constraints.insets.bottom = 0;
        constraints.weightx = 1;
        // With weighty 0 the button row keeps its height, and the message (weighty 1) takes any
        // extra vertical space.
        constraints.weighty = 0;
        constraints.gridwidth = 1;

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Each button's action command is its OPTION_* constant in decimal, so parsing it
                // back yields that constant. For example, "8" becomes OPTION_OK.
                setReturnValue(Integer.parseInt(event.getActionCommand()));
                setVisible(false);
            }
        };

        // OPTION_* values are distinct powers of two, so they combine into a mask. Bits outside
        // them are dropped: 8|16|64 becomes 24 (OK and Yes).
        mask &= (OPTION_OK | OPTION_YES | OPTION_CANCEL | OPTION_NO | OPTION_CUSTOM);

        // With rows fixed at 1, GridLayout adds a column per button, so all buttons sit in one row
        // at equal width.
        JPanel buttonPane = new JPanel(new GridLayout(1, 1, 0, 0));
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets.top = 10;
        constraints.gridx = 0;
        // Row 4 keeps the buttons below the icon and message, which are in row 0.
        constraints.gridy = 4;
        root.add(buttonPane, constraints);

        // Buttons are added in the order OK, Yes, Cancel, No. This order fixes their left-to-right
        // placement, and the first one added becomes the default button.
        if ((mask & OPTION_OK) !=0){
            JButton ok = new JButton(ACTION_OK);
            ok.setMnemonic(ACTION_OK.charAt(0));
            ok.setActionCommand(Integer.toString(OPTION_OK));
            ok.setToolTipText(ACTION_OK);
            ok.addActionListener(listener);
            mask &= ~OPTION_OK;
            buttonPane.add(ok);
            if (getRootPane().getDefaultButton()==null) {
                getRootPane().setDefaultButton(ok);
            }
        }

        if ((mask & OPTION_YES) != 0){
            JButton yes = new JButton(ACTION_YES);
            yes.setMnemonic(ACTION_YES.charAt(0));
            yes.setActionCommand(Integer.toString(OPTION_YES));
            yes.setToolTipText(ACTION_YES);
            yes.addActionListener(listener);
            buttonPane.add(yes);
            if (getRootPane().getDefaultButton()==null) {
                getRootPane().setDefaultButton(yes);
            }
        }

        if ((mask & OPTION_CANCEL) != 0){
            JButton cancel = new JButton(ACTION_CANCEL);
            cancel.setMnemonic(ACTION_CANCEL.charAt(0));
            cancel.setActionCommand(Integer.toString(OPTION_CANCEL));
            cancel.setToolTipText(ACTION_CANCEL);
            cancel.addActionListener(listener);
            buttonPane.add(cancel);
            if (getRootPane().getDefaultButton() == null) {
                getRootPane().setDefaultButton(cancel);
            }
        }

        if ((mask & OPTION_NO) != 0){
            JButton no = new JButton(ACTION_NO);
            no.setMnemonic(ACTION_NO.charAt(0));
            no.setActionCommand(Integer.toString(OPTION_NO));
            no.setToolTipText(ACTION_NO);
            no.addActionListener(listener);
            buttonPane.add(no);
            if (getRootPane().getDefaultButton()==null) {
                getRootPane().setDefaultButton(no);
            }
        }

        //-- Complete --//
        setMessage(" ");
    }

    /**
     * Retrieves the option constant that defined the
     * way the dialog closed.
     *
     * @return Dialog option constant. See OPTION_* constants.
     */
    public int getReturnValue() {
        return returnValue;
    }

    /**
     * getReturnValue() implementation.
     *
     * @param returnValue Return option constant. See OPTION_* constants.
     */
    protected void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Sets the visual icon to be displayed by the dialog.
     *
     * @param icon the icon to be displayed.
     */
    public void setIcon(Icon icon) {
        this.icon.setIcon(icon);
    }

    /**
     * Sets the message to be displayed.
     *
     * @param message String containing a HTML text.
     */
    public void setMessage(String message) {
        // Null or empty text is replaced by a placeholder so the label never collapses to zero
        // height.
        if (message == null || message.length() == 0) {
            message = "<b>No Message</b>";
        }

        // Any failure here is swallowed, and the label keeps its previous text.
        try {
            StringBuffer buffer = new StringBuffer(256);
            buffer.append(TEXT_HEADER);
            buffer.append(TEXT_MIDDLE);
            buffer.append(message);
            buffer.append(TEXT_FOOTER);
            this.message.setText(buffer.toString());
        } catch(Throwable exception) {
        }
    }

    /**
     * Makes the dialog visible or hides it.
     *
     * @param visible True to show the dialog,
     * false to hide.
     */
    public void setVisible(boolean visible) {
        // This runs only on a hidden-to-visible transition, so a repeated setVisible(true) leaves
        // the last result intact.
        if (visible && !isVisible()) {
            setReturnValue(OPTION_CLOSED);

            final JButton defaultButton = getRootPane().getDefaultButton();

            // Set the focus of the default button.
            // This will allow [ENTER] to work even when the dialog is not being modal.
            if (defaultButton != null) {
                defaultButton.requestFocusInWindow();
            }
        }

        super.setVisible(visible);
    }

    /**
     * Adjusts the size of the dialog box to fit its subcomponents.
     */
    public void pack() {
        // The message label is sized to its preferred size before packing.
        if (message != null) {
            // message is null until init has run, so a pack during construction skips this sizing.
            message.setSize(message.getPreferredSize());
        }
        super.pack();
    }

    /**
     * Sets the dialog in a modal state and waits until
     * the dialog is closed for the result value.
     *
     * @return operation result, see OPTION constants.
     */
    public int showDialog() {
        // For a modal dialog this blocks until a button or the frame closes it. For a non-modal
        // dialog it returns at once, normally with OPTION_CLOSED.
        setVisible(true);

        JButton defaultButton = getRootPane().getDefaultButton();
        if (defaultButton != null) {
            defaultButton.requestFocus();
        }

        return getReturnValue();
    }
}

package com.fenlabex.warlords4.data;

import java.awt.Toolkit;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document implementing a PlainDocument with a maximum size and only
 * uppercase characters and legal characters check.
 *
 */
public class LimitedPlainDocument extends PlainDocument {
    public static final int DEFAULT_DOCUMENT_SIZE = 100;
    
    /**
     * Negative limits passed to the constructor become 1. A limit of 0 is kept, and every insert
     * then comes out empty and beeps.
     */
    private int maxCharacters = DEFAULT_DOCUMENT_SIZE;
    private boolean upperCase;
    private char[] charSet;

    public LimitedPlainDocument() {
        this(DEFAULT_DOCUMENT_SIZE, false);
    }

    public LimitedPlainDocument(int maxChars, boolean upperCase) {
        this(maxChars, upperCase, null);
    }

    public LimitedPlainDocument(int maxChars, char[] charSet) {
        this(maxChars, false, charSet);
    }

    public LimitedPlainDocument(int maxChars, boolean upperCase, char[] charSet)
    {
        super();

        // Vali default maksimit
        if (maxChars < 0)
            maxChars = 1;

        this.maxCharacters = maxChars;
        this.upperCase = upperCase;
        
        // Kirjoita legaalit merkit
        if (charSet != null) {
            // Copied so later changes to the caller's array don't alter which characters are
            // accepted.
            this.charSet = new char[charSet.length];
            System.arraycopy(charSet, 0, this.charSet, 0, this.charSet.length);
        }
    }

    /**
     * Truncation happens before upper-casing and filtering, so rejected characters still use up
     * the remaining room. For example, with limit 10, length 8 and letters only, pasting "a1b"
     * keeps "a1" and then inserts just "a".
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // Lyhenna avaimen maksimipituuteen
        String sub = str.substring(0, Math.min(str.length(), 
                this.maxCharacters - this.getLength()));

        // Muuta isoiksi kirjaimiksi
        if (upperCase) {
            sub = sub.toUpperCase(Locale.getDefault());
            // Upper-casing can lengthen the text (a sharp s gives SS), so it is cut to the room again.
            sub = sub.substring(0, Math.min(sub.length(), this.maxCharacters - this.getLength()));
        }

        // Poista epakelvot merkit
        if (charSet != null) {
            int size = sub.length();
            StringBuffer newSub = new StringBuffer(size);

            for (int i = 0; i < size; ++i) {
                char cur = sub.charAt(i);
                boolean ok = false;
                int cnt = 0;

                while (cnt < charSet.length && !ok)
                    ok = charSet[cnt++] == cur;
                if (ok)
                    newSub.append(cur);
                else
                    Toolkit.getDefaultToolkit().beep();
            }

            sub = newSub.toString();
        }

        // Another beep when nothing is left to insert, including when the document is already
        // full.
        if (sub.length() == 0)
            Toolkit.getDefaultToolkit().beep();
        else
            super.insertString(offs, sub, a);
    }
}

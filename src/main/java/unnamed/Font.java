/*
 * Wraps the platform's default font to measure text, break it into lines and draw it aligned.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Font {
    public static final Font normal = new Font(javax.microedition.lcdui.Font.getDefaultFont());
    private final javax.microedition.lcdui.Font font;

    private Font(final javax.microedition.lcdui.Font font) {
        this.font = font;
    }

    public final int getHeight() {
        return this.font.getHeight();
    }

    /** Breaks the text at spaces into lines no wider than width (a longer word stands alone). */
    public final String[] splitLines(final String text, final int width) {
        final Vector lines = new Vector();
        String line = "";
        int start = 0;
        // The <= lets the text after the last space be taken as the final word; start then becomes
        // length + 1 and the loop ends.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            final String word = text.substring(start, end);
            // The first word of a line is never measured, so a word wider than width still gets a
            // line of its own. Two spaces in a row give an empty word, which adds one space to the
            // line.
            final String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && this.font.stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        // The line in progress is always kept, so empty text gives one empty line.
        lines.addElement(line);
        final String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** align: 0 left, 1 right, 2 centred on x. */
    public final void drawString(final Graphics g, final String s, final int x, final int y, final int align) {
        int anchor = Graphics.LEFT | Graphics.TOP;
        if (align == 1) {
            anchor = Graphics.RIGHT | Graphics.TOP;
        } else if (align == 2) {
            anchor = Graphics.HCENTER | Graphics.TOP;
        }
        // Sets the font on g, so later text drawn with the same g uses it too.
        g.setFont(this.font);
        g.drawString(s, x, y, anchor);
    }
}

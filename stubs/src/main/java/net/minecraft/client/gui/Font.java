// Stand-in for Minecraft's Font: measures text at a fixed 6 px a character and 9 px a line.
package net.minecraft.client.gui;

public class Font {
    /** Width of every character, in pixels. */
    public static final int CHAR_WIDTH = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(String): pixels the text takes on one line. */
    public int m_92895_(String text) {
        if (text == null) {
            return 0;
        }
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** plainSubstrByWidth(String, int): the longest start of the text no wider than maxWidth. */
    public String m_92834_(String text, int maxWidth) {
        if (text == null) {
            return "";
        }
        int width = 0;
        int end = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            width += CHAR_WIDTH;
            if (width > maxWidth) {
                break;
            }
            end += Character.charCount(cp);
        }
        return text.substring(0, end);
    }
}

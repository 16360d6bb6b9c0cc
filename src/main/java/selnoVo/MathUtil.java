package selnoVo;

import javax.microedition.lcdui.Image;

public final class MathUtil {
    public static void log(final String s) {
        GameUtil.log(s);
    }

    public static int random(final int n) {
        return GameUtil.random(n);
    }

    /** The image of a resource, or null where there is none. */
    public static Image loadImage(final String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }
}

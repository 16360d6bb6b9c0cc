package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/** Images packed in one resource: each entry a UTF name, an int length and the PNG bytes. */
public final class ImagePack {
    private final String path;

    public ImagePack(final String path) {
        this.path = path;
    }

    /** The entry's image, or null where the pack lacks it. */
    public final Image load(final String name) {
        final DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(this.path));
        try {
            while (true) {
                final String entry = in.readUTF();
                final byte[] png = new byte[in.readInt()];
                in.readFully(png);
                if (entry.equals(name)) {
                    return Image.createImage(png, 0, png.length);
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}

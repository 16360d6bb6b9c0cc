/*
 * Keeps avatar data in a static Hashtable keyed by id, and stores small values in RecordStore, one
 * store per key holding record 1. getAvatar looks in memory, then for a bundled /av/<id>.png, then
 * in the store named avi<id>. On a miss it sends command 38 with the id through the PacketSender's
 * client and caches an empty AvatarData, so later calls for that id return it without asking
 * again. saveAvatar writes under the same store name the loader reads.
 */
package unnamed;

import selnoVo.MathUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class ResourceCache {
    private static Hashtable cache;

    static {
        ResourceCache.cache = new Hashtable();
    }

    public static AvatarData getAvatar(final short avi) {
        AvatarData img;
        // Any cached entry ends the lookup, including a placeholder with no data.
        if ((img = (AvatarData) ResourceCache.cache.get(new Short(avi))) != null) {
            return img;
        }
        img = loadAvatarImage(avi);

        if (img != null) {
            ResourceCache.cache.put(new Short(avi), img);
            return img;
        }
        // not available locally: ask the server for it
        final PacketSender send = PacketSender.getInstance();
        final Packet p = new Packet(38);
        try {
            p.writer().writeShort(avi);
        } catch (IOException ex) {
        }
        send.client.sendMessage(p);
        p.cleanup();

        img = new AvatarData();
        img.id = avi;
        ResourceCache.cache.put(new Short(avi), img);
        return img;
    }

    public static void saveAvatar(final AvatarData avs) {
        writeRecord(new StringBuffer("avi").append(avs.id).toString(), avs.data);
    }

    private static AvatarData loadAvatarImage(final short avi) {
        Image image;
        if ((image = MathUtil.loadImage(new StringBuffer("/av/").append(avi)
                .append(".png").toString())) != null) {
            // The bundled image is only checked, not kept; the result carries just the id.
            final AvatarData avs = new AvatarData();
            avs.id = avi;
            return avs;
        }
        final byte[] data = readRecord(new StringBuffer("avi").append(avi)
                .toString());
        // If no store exists, data is null and data.length throws inside the try, leaving image
        // null so null is returned.
        try {
            image = Image.createImage(data, 0, data.length);
        } catch (Exception ex) {
        }
        if (image != null) {
            final AvatarData avs = new AvatarData();
            avs.id = avi;
            avs.data = data;
            return avs;
        }
        return null;
    }

    private static byte[] readRecord(final String s) {
        try {
            final RecordStore rs = RecordStore.openRecordStore(s, false);
            final byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    private static void writeRecord(final String s, final byte[] data) {
        try {
            final RecordStore rs = RecordStore.openRecordStore(s, true);
            // A store that already holds a record gets record 1 overwritten, so each key keeps a
            // single record.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);

            } else {
                rs.addRecord(data, 0, data.length);

            }
            rs.closeRecordStore();

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    public static void saveString(final String key, final String value) {
        writeRecord(key, value.getBytes());
    }

    public static String readString(final String key) {
        final byte[] r = readRecord(key);
        if (r == null) {
            // A missing or unreadable store reads as the empty string.
            return "";
        }
        return new String(r);
    }

    public static void saveByte(final String key, final int value) {
        // Only the low 8 bits are kept: 300 is stored as 44, and readByte sign-extends, so 200
        // reads back as -56.
        final byte[] data = {
                (byte) value
        };
        writeRecord(key, data);
    }

    public static int readByte(final String key) {
        final byte[] r = readRecord(key);
        if (r == null) {
            // A missing store reads as 0.
            return 0;
        }
        return r[0];
    }

}

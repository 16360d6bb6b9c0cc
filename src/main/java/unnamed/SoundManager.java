package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public final class SoundManager {
    /** Plays sound 0 (a blast) or 1 (a shot) as a short tone. */
    public static void play(final int sound) {
        try {
            Manager.playTone(sound == 0 ? 40 : 76, 120, 60);
        } catch (MediaException e) {
        }
    }
}

/*
 * Loads the banner picture and its two animation frames once, when the class is first used.
 */
package selnoVo;

import javax.microedition.lcdui.Image;

public final class GameImages {
    public static Image bannerImage = MathUtil.loadImage("/banner.png");
    public static Image[] bannerFrames = { MathUtil.loadImage("/banner0.png"), MathUtil.loadImage("/banner1.png") };
}

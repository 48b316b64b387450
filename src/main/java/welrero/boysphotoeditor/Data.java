/*
 * A value holder pairing one strip item with a single public, mutable drawable resource id.
 */
package welrero.boysphotoeditor;

/** One item of the frame or sticker category strip: its drawable id. */
public class Data {

    public int images;

    public Data(int images) {
        this.images = images;
    }
}

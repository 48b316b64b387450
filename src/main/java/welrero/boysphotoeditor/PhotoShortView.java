/*
 * A padded FrameLayout wrapping one ImageView that follows the finger. onTouchEvent shows a yellow
 * border on touch-down and moves the view by the raw-screen delta of each move. When the finger
 * lifts, it calls performClick only if the finger stayed within the touch slop of where it went
 * down. The border stays after the lift; only disableAll removes it.
 */
package welrero.boysphotoeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker or text overlay on the photo. While a finger is on it, it is active and shows a
 * border; moving the finger moves it, and a tap still reaches its click listener.
 */
public class PhotoShortView extends FrameLayout {

    /** The ImageView of the overlay built last; the editor sets its drawable right after. */
    public static ImageView image;

    /**
     * The platform's distance in pixels below which a gesture still counts as a tap.
     */
    private final int touchSlop;
    private float downX, downY, lastX, lastY;

    public PhotoShortView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setPadding(4, 4, 4, 4);
        // Overwrites the static field each time, so it always points at the newest overlay's
        // ImageView.
        image = new ImageView(context);
        addView(image);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                GradientDrawable border = new GradientDrawable();
                border.setStroke(4, Color.YELLOW);
                setBackground(border);
                // Raw coordinates are screen-based, so the deltas stay correct even though setX
                // moves the view under the finger.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the change since the previous event: going from (10, 10) to (60, 40)
                // adds 50 to x and 30 to y.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Measures from the down point, not the last point, so a drag that returns to its
                // start still counts as a tap.
                if (Math.abs(event.getRawX() - downX) < touchSlop && Math.abs(event.getRawY() - downY) < touchSlop) {
                    performClick();
                }
                break;
        }
        // Returning true for every action claims the whole gesture, so the later moves and the
        // lift arrive here.
        return true;
    }

    /** Takes this overlay out of its active state. */
    public void disableAll() {
        setBackground(null);
    }
}

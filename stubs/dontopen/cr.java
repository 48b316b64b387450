// Stand-in for the drawable helper dontopen.cr that the editor calls: it hands on to the support
// library's ContextCompat.getDrawable.
package dontopen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class cr {

    public static Drawable a(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}

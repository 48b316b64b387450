// Stand-in for the colour picker dialog dontopen.xy that the editor calls: it hands on to the served
// colour picker com.github.yukuku:ambilwarna's AmbilWarnaDialog, which has the same shape.
package dontopen;

import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

public class xy {

    public interface a {
        void onOk(xy dialog, int color);

        void onCancel(xy dialog);
    }

    private final AmbilWarnaDialog dialog;

    public xy(Context context, int color, final a listener) {
        dialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog d, int color) {
                listener.onOk(xy.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog d) {
                listener.onCancel(xy.this);
            }
        });
    }

    /** Shows the dialog. */
    public void d() {
        dialog.show();
    }
}

/*
 * Lets the user choose an image through the system content picker, decodes it, and opens the
 * editor. The decoded bitmap goes into both Glob.bmp and Glob.crop_bmp, and PhotoActivity reads
 * them, so both must be set before it starts.
 */
package welrero.boysphotoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/** The launcher: the user picks a photo, which the editor then opens. */
public class Start_Activity extends AppCompatActivity {

    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute requires.
     */
    public void choose(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a result that carries no uri.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // decodeStream returns null for data it cannot decode; try-with-resources closes the
            // stream in every case.
            Glob.bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Glob.bmp == null) {
            Toast.makeText(this, "Unable to open this photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both fields start out as the same bitmap object.
        Glob.crop_bmp = Glob.bmp;
        startActivity(new Intent(this, PhotoActivity.class));
    }
}

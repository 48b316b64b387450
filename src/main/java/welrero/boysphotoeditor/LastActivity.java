/*
 * Displays whatever Glob.final_dp holds when the activity is created in its final_img view; the
 * editor must set that field before starting this screen.
 */
package welrero.boysphotoeditor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/** Shows the picture that was just saved. */
public class LastActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.last_activity);
        ((ImageView) findViewById(R.id.final_img)).setImageBitmap(Glob.final_dp);
    }
}

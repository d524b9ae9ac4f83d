// Stand-in for appcompat-v7's AppCompatActivity (not served): the code uses it only as a plain
// Activity base (fragments cast their host to it), so it adds nothing to android.app.Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}

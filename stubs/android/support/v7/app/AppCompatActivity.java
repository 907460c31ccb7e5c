// Stand-in for the support library's AppCompatActivity, which no registry here serves: a plain
// Activity, as the screens that extend it use nothing more.
package android.support.v7.app;

import android.app.Activity;

/**
 * The real class adds an AppCompat delegate and action bar.
 */
public class AppCompatActivity extends Activity {
}

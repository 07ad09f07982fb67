/*
 * Stand-in for the support library's AppCompatActivity, which no registry reached here serves.
 * The screens draw their own header bars and use nothing of the support library, so it is a plain
 * Activity.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * getSupportActionBar and the other AppCompat methods are absent here, unlike the support library
 * class, which extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}

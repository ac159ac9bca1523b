package comm.camera.pipnew.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import comm.camera.pipnew.R;

/**
 * Exit screen opened by home's back: the more-apps list, a button back to home and one that leaves
 * the app (home has already finished, so this is the last screen).
 */
public class MoreApp extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_more_app);
        // Only on first creation. After recreation the fragment manager restores the list fragment
        // itself, and replacing it would drop its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flMoreAppList, MoreAppsFragment.newInstance(), MoreAppsFragment.TAG)
                    .commit();
        }
        findViewById(R.id.btnMoreAppHome).setOnClickListener(this);
        findViewById(R.id.btnMoreAppExit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Home is started again because it has finished. Both buttons then close this screen.
        if (v.getId() == R.id.btnMoreAppHome) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}

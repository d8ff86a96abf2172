package com.prisarel.emsdriver.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.fragments.AddViewCustFragment;
import com.prisarel.emsdriver.fragments.DriveHistoryFragment;
import com.prisarel.emsdriver.fragments.HomeDriverFragment;

/**
 * Holds the driver's screens for the bus picked in BusListActivity, whose ids come as the extras
 * dbdId, dbusId and dsId.
 */
public class HomeDriverActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_driver);
        ShowFragment(new HomeDriverFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_driver, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_location_list) {
            ShowFragment(new AddViewCustFragment());
            return true;
        } else if (item.getItemId() == R.id.menu_history) {
            ShowFragment(new DriveHistoryFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The intent's extras go along as arguments: HomeDriverFragment reads the three ids from them,
     * DriveHistoryFragment reads "dbusId".
     */
    private void ShowFragment(Fragment fragment) {
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment, "check")
                .commit();
    }
}

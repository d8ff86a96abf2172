package com.prisarel.emsdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prisarel.emsdriver.activities.HomeCustomerActivity;
import com.prisarel.emsdriver.activities.LoginActivity1;
import com.prisarel.emsdriver.activities.MainActivity;
import com.prisarel.emsdriver.utils.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user type choice, from the manifest's launcher: this is the app's start. */
public class MainActivityTest extends AppTest {

    private MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void typeChoiceShowsAfterTwoSecondsAndDriverOpensLogin() {
        MainActivity activity = launch();
        View userType = activity.findViewById(R.id.ll_user_type);
        assertEquals(View.GONE, userType.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, userType.getVisibility());

        activity.findViewById(R.id.ll_driver).performClick();
        assertEquals("Driver", AppPreferences.loadPreferences(app, "type"));
        assertEquals(LoginActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedCustomerLoginGoesStraightHome() {
        AppPreferences.savePreferences(app, "loginStatus", "1");
        AppPreferences.savePreferences(app, "type", "Customer");
        launch();
        assertEquals(HomeCustomerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

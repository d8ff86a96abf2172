/*
 * Runs the login screen for both user types against the web service and checks where it leads,
 * what it saves and what it tells the user. login saves the user type, builds a new
 * LoginActivity1, fills both fields and taps the button. The caller then waits for the answer
 * where one is due.
 */
package com.prisarel.emsdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prisarel.emsdriver.activities.BusListActivity;
import com.prisarel.emsdriver.activities.HomeCustomerActivity;
import com.prisarel.emsdriver.activities.LoginActivity1;
import com.prisarel.emsdriver.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The driver and customer logins and the customer home, as MainActivity leaves them with the user type saved. */
public class LoginActivity1Test extends AppTest {

    private LoginActivity1 login(String type, String email, String password) {
        // The type is saved before the activity is built, just as MainActivity would leave it.
        AppPreferences.savePreferences(app, "type", type);
        LoginActivity1 activity = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void driverLoginSavesTheDriverAndOpensBusList() throws Exception {
        login("Driver", "driver@example.com", "driver123");
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The app itself asks for https. Only pointIonAt's rewrite sends the request to the local
        // server over http.
        assertEquals("https", lastRequest.getScheme());
        assertEquals(BusListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // This saved id "1" is the value that BusListActivityTest saves directly before opening
        // the bus list.
        assertEquals("1", AppPreferences.loadPreferences(app, "userId"));
        assertEquals("Ravi Kumar", AppPreferences.loadPreferences(app, "name"));
        assertEquals("1", AppPreferences.loadPreferences(app, "loginStatus"));
    }

    @Test
    public void customerLoginOpensTheHomeThatShowsTheStudent() throws Exception {
        login("Customer", "student@example.com", "student123");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("https", lastRequest.getScheme());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeCustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", AppPreferences.loadPreferences(app, "dsId"));

        // The customer home is built from the started intent and shows what the login just saved.
        HomeCustomerActivity home = Robolectric.buildActivity(HomeCustomerActivity.class, next).setup().get();
        String details = ((TextView) home.findViewById(R.id.tv_customer_details)).getText().toString();
        // The qualification value appears under the label Class, as HomeCustomerActivity labels
        // it.
        assertTrue(details, details.contains("Name: Asha Patil") && details.contains("Class: 5th")
                && details.contains("Address: 22 Hill Road") && details.contains("City: Pune"));
    }

    @Test
    public void emptyFieldsAreMarkedAndNotSent() {
        // Each call builds a fresh activity, so the second error is checked on a screen whose
        // email was filled in.
        LoginActivity1 activity = login("Driver", "", "driver123");
        assertEquals("please enter email id", ((EditText) activity.findViewById(R.id.et_email)).getError().toString());
        activity = login("Driver", "driver@example.com", "");
        assertEquals("please enter password", ((EditText) activity.findViewById(R.id.et_password)).getError().toString());
        // No next activity means neither attempt got past its empty field.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        login("Customer", "student@example.com", "wrong");
        // The refusal arrives later, so the test waits for a toast, then expects the server's text
        // unchanged.
        await(() -> toastText() != null);
        assertEquals("Invalid email or password", toastText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineLoginSaysSo() {
        // The offline message is checked right after the tap with no wait, so the network check
        // answers at once, before any request.
        goOffline();
        login("Driver", "driver@example.com", "driver123");
        assertEquals("Check Internet Connection !", toastText());
    }
}

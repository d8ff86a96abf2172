/*
 * Drives HomeDriverActivity through its menu and its fragments' buttons, and checks the lists each
 * screen fills from the web service. open starts the activity with bus 21's extras. shown runs
 * pending fragment transactions and returns the fragment tagged "check". locations opens the
 * Location List and waits for a given number of rows. HomeDriverFragment's static ids are checked
 * after changes of screen, since they outlive the fragment that set them.
 */
package com.prisarel.emsdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisarel.emsdriver.activities.HomeDriverActivity;
import com.prisarel.emsdriver.activities.StreetViewActivity;
import com.prisarel.emsdriver.fragments.AddViewCustFragment;
import com.prisarel.emsdriver.fragments.DriveHistoryFragment;
import com.prisarel.emsdriver.fragments.HomeDriverFragment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** The pickup locations, route, street view and ride history, in HomeDriverActivity as BusListActivity opens it for bus 21. */
public class HomeDriverActivityTest extends AppTest {

    private HomeDriverActivity activity;

    private void open() {
        // These are the three extras that ShowFragment hands on as arguments to every fragment it
        // shows.
        Intent intent = new Intent(app, HomeDriverActivity.class)
                .putExtra("dbdId", "11").putExtra("dbusId", "21").putExtra("dsId", "2");
        activity = Robolectric.buildActivity(HomeDriverActivity.class, intent).setup().get();
    }

    private Fragment shown() {
        // Fragment commits run on a later main-looper pass, so without idling the lookup by the
        // tag "check" would still find the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("check");
    }

    /** Opens the Location List and waits for the bus's locations. */
    private ListView locations(int count) throws Exception {
        open();
        shadowOf(activity).clickMenuItem(R.id.menu_location_list);
        final ListView lvLocations = (ListView) shown().getView().findViewById(R.id.lv_cust_added);
        // The wait also needs the exact count, so an adapter set before the answer arrives, or a
        // list in the middle of a refill, does not end it early.
        await(() -> lvLocations.getAdapter() != null && lvLocations.getAdapter().getCount() == count);
        return lvLocations;
    }

    private static String row(ListView listView, int i, int textId) {
        return ((TextView) listView.getAdapter().getView(i, null, listView).findViewById(textId)).getText().toString();
    }

    private void givePosition() {
        // The permission lets getLastKnownLocation in LocationTrack answer instead of throwing
        // SecurityException.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(18.53);
        location.setLongitude(73.85);
        // GPS is both enabled and given a last position, the two things LocationTrack checks, so
        // it yields 18.53, 73.85.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Robolectric's Geocoder shadow keeps its addresses per instance, out of reach of the app's own Geocoder. */
    @Implements(Geocoder.class)
    public static class SchoolLaneGeocoder {
        /**
         * Returns the same single address for any coordinates, so the added location reads "7
         * School Lane, Pune" wherever the position is.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "7 School Lane");
            address.setLocality("Pune");
            return Collections.singletonList(address);
        }
    }

    /** The HomeDriverFragment now shown, as its list's lines. */
    private String[] route() {
        Fragment fragment = shown();
        assertTrue(fragment instanceof HomeDriverFragment);
        ListView lvRoute = (ListView) fragment.getView().findViewById(R.id.lv_route);
        String[] lines = new String[lvRoute.getAdapter().getCount()];
        for (int i = 0; i < lines.length; i++) {
            // Each item is the string HomeDriverFragment built: the name, a line break, then "lat,
            // longi".
            lines[i] = lvRoute.getAdapter().getItem(i).toString();
        }
        return lines;
    }

    @Test
    public void menuSwitchesBetweenHomeLocationListAndHistory() {
        open();
        assertTrue(shown() instanceof HomeDriverFragment);
        // When open showed HomeDriverFragment, it copied dsId from the extras into its static
        // field.
        assertEquals("2", HomeDriverFragment.dsId);
        shadowOf(activity).clickMenuItem(R.id.menu_location_list);
        assertTrue(shown() instanceof AddViewCustFragment);
        assertEquals("Location List", activity.getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.menu_history);
        assertTrue(shown() instanceof DriveHistoryFragment);
        assertEquals("History", activity.getTitle().toString());
    }

    @Test
    public void locationListShowsTheBusesPickupLocations() throws Exception {
        ListView lvLocations = locations(2);
        // The count column numbers rows from 1, so row 0 shows "1".
        assertEquals("1", row(lvLocations, 0, R.id.tv_item_location_count));
        assertEquals("22 Hill Road, Pune", row(lvLocations, 0, R.id.tv_item_location_name));
        assertEquals("5 Lake View, Pune", row(lvLocations, 1, R.id.tv_item_location_name));
    }

    @Test
    @Config(shadows = SchoolLaneGeocoder.class)
    public void addsTheCurrentPositionAsALocation() throws Exception {
        // The position is given before the screen opens, so it is in place whenever the app reads
        // it.
        givePosition();
        ListView lvLocations = locations(2);
        // The add button asks for confirmation first. Pressing the dialog's positive button starts
        // the save that the loop below follows.
        shown().getView().findViewById(R.id.fab_add_customer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved answer empties the list for the reload, and the ListView learns it at once.
        for (int i = 0; i < 400 && lvLocations.getAdapter().getCount() != 0; i++) {
            Thread.sleep(5);
            // runOneTask runs a single queued task on each pass, so the loop can stop at the
            // moment the count is 0. idle would run later tasks too and pass over that moment.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // ListView.getCount returns the view's own item count, which changes only when the adapter
        // reports a change, so this checks that the view was notified.
        assertEquals(0, lvLocations.getCount());
        await(() -> lvLocations.getAdapter().getCount() == 3);
        // The new location comes last, at index 2, after the two already listed.
        assertEquals("7 School Lane, Pune", row(lvLocations, 2, R.id.tv_item_location_name));
    }

    @Test
    public void withNoPositionTheSettingsAlertShowsAndNothingIsSaved() throws Exception {
        // With no permission granted and no last position set, LocationTrack finds no location
        // here.
        locations(2);
        shown().getView().findViewById(R.id.fab_add_customer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean alertShows = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is searched, since the confirmation dialog is among them too.
            // Only a dialog that is showing and carries LocationTrack's alert title counts.
            alertShows |= dialog.isShowing() && "GPS is not Enabled!".equals(String.valueOf(shadowOf(dialog).getTitle()));
        }
        assertTrue(alertShows);
        // A fresh load still finds only the two locations.
        locations(2);
    }

    @Test
    public void deleteIconRemovesTheLocation() throws Exception {
        ListView lvLocations = locations(2);
        lvLocations.getAdapter().getView(0, null, lvLocations).findViewById(R.id.iv_item_location_delete).performClick();
        // The list is expected to shrink to one row, leaving the former second location.
        await(() -> lvLocations.getAdapter().getCount() == 1);
        assertEquals("5 Lake View, Pune", row(lvLocations, 0, R.id.tv_item_location_name));
    }

    @Test
    public void twoDeletesBeforeTheAnswersRemoveBothLocations() throws Exception {
        ListView lvLocations = locations(2);
        // Both rows are built before either click, so the second click comes from a row built
        // while both locations were still listed.
        View first = lvLocations.getAdapter().getView(0, null, lvLocations);
        View second = lvLocations.getAdapter().getView(1, null, lvLocations);
        first.findViewById(R.id.iv_item_location_delete).performClick();
        second.findViewById(R.id.iv_item_location_delete).performClick();
        // The list ends up empty only if both deletions took effect.
        await(() -> lvLocations.getAdapter().getCount() == 0);
    }

    @Test
    public void tapOnALocationShowsTheRouteFromTheCurrentPosition() throws Exception {
        givePosition();
        ListView lvLocations = locations(2);
        // Taps the second location, 5 Lake View, which switches the screen to the route.
        lvLocations.performItemClick(lvLocations.getAdapter().getView(1, null, lvLocations), 1, 1);
        String[] route = route();
        assertEquals(2, route.length);
        // The current position comes first, from givePosition's 18.53 and 73.85, then the tapped
        // pickup at 18.5074, 73.8077.
        assertTrue(route[0], route[0].endsWith("18.53, 73.85"));
        assertTrue(route[1], route[1].endsWith("18.5074, 73.8077"));
        // dbusId is still "21", the bus that open gave, after the switch to the route.
        assertEquals("21", HomeDriverFragment.dbusId);
    }

    @Test
    public void routeButtonShowsEveryLocationAndAnEntryOpensItsStreetView() throws Exception {
        locations(2);
        // The route button lists every location, each named by address then city, in list order.
        shown().getView().findViewById(R.id.fab_view_route).performClick();
        String[] route = route();
        assertEquals(2, route.length);
        assertTrue(route[0], route[0].startsWith("22 Hill Road, Pune"));
        assertTrue(route[1], route[1].startsWith("5 Lake View, Pune"));
        // After the switch the fragment still holds dsId "2", the value that open gave.
        assertEquals("2", HomeDriverFragment.dsId);

        ListView lvRoute = (ListView) shown().getView().findViewById(R.id.lv_route);
        // Tapping entry 0 starts StreetViewActivity with that entry's lat and longi as extras.
        lvRoute.performItemClick(lvRoute.getAdapter().getView(0, null, lvRoute), 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StreetViewActivity.class.getName(), next.getComponent().getClassName());
        StreetViewActivity streetView = Robolectric.buildActivity(StreetViewActivity.class, next).setup().get();
        TextView panorama = (TextView) streetView.getFragmentManager().findFragmentById(R.id.street_view).getView();
        // The text carries the first location's coordinates, 18.5204 and 73.8567, as the tapped
        // entry passed them on.
        assertEquals("Street view at 18.5204, 73.8567", panorama.getText().toString());
    }

    @Test
    public void historyListsTheRidesOfTheBus() throws Exception {
        open();
        shadowOf(activity).clickMenuItem(R.id.menu_history);
        final ListView lvHistory = (ListView) shown().getView().findViewById(R.id.lv_drive_history);
        await(() -> lvHistory.getAdapter() != null);
        assertEquals(2, lvHistory.getAdapter().getCount());
        assertEquals("Ride Started", row(lvHistory, 0, R.id.tv_item_drive_history_status));
        assertEquals("Ride Stopped", row(lvHistory, 1, R.id.tv_item_drive_history_status));
        assertEquals("08:10", row(lvHistory, 1, R.id.tv_item_drive_history_time));
    }

    @Test
    public void offlineHistoryOffersTryAgain() throws Exception {
        open();
        // Going offline before the menu click means the history screen finds no network when it
        // loads.
        goOffline();
        shadowOf(activity).clickMenuItem(R.id.menu_history);
        final ListView lvHistory = (ListView) shown().getView().findViewById(R.id.lv_drive_history);
        // The Snackbar sits inside the activity's view tree, so its action button is found through
        // the activity by the design library's id.
        TextView action = activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Try Again", action.getText().toString());
        action.performClick();
        await(() -> lvHistory.getAdapter() != null && lvHistory.getAdapter().getCount() == 2);
    }
}

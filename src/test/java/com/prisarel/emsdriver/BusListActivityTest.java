/*
 * Checks that the bus list loads the saved driver's assigned buses and that tapping one opens the
 * driver home with that assignment's ids.
 */
package com.prisarel.emsdriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisarel.emsdriver.activities.BusListActivity;
import com.prisarel.emsdriver.activities.HomeDriverActivity;
import com.prisarel.emsdriver.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The assigned buses, after the driver login saved the driver's id. */
public class BusListActivityTest extends AppTest {

    @Test
    public void listsTheAssignedBusesAndATapOpensTheDriverHome() throws Exception {
        // The driver's id is saved before the activity starts, just as the driver login leaves it.
        AppPreferences.savePreferences(app, "userId", "1");
        BusListActivity activity = Robolectric.buildActivity(BusListActivity.class).setup().get();
        final ListView lvBuses = activity.findViewById(R.id.lv_assigned_buses);
        // The list counts as loaded once it has an adapter. The data then holds two buses.
        await(() -> lvBuses.getAdapter() != null);
        assertEquals(2, lvBuses.getAdapter().getCount());

        // getView with no row to reuse builds a fresh row for position 1, the second bus, without
        // any layout pass.
        View row = lvBuses.getAdapter().getView(1, null, lvBuses);
        assertEquals("Evening Route", ((TextView) row.findViewById(R.id.tv_item_bus_name)).getText().toString());
        assertEquals("MH12 CD 5678", ((TextView) row.findViewById(R.id.tv_item_bus_number)).getText().toString());
        assertEquals("White", ((TextView) row.findViewById(R.id.tv_item_bus_color)).getText().toString());

        // The tap passes dbdId 12, dbusId 22 and dsId 2, which HomeDriverActivity hands on to
        // HomeDriverFragment as arguments.
        lvBuses.performItemClick(row, 1, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeDriverActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("dbdId"));
        assertEquals("22", next.getStringExtra("dbusId"));
        assertEquals("2", next.getStringExtra("dsId"));
    }
}

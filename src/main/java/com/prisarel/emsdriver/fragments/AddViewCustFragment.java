/*
 * Loads the driver's saved pickup locations for the current bus into a list view. After a
 * confirmation dialog it saves the device's current position as a new location, and it opens
 * HomeDriverFragment from a row tap or the route button. GetCurrentLocation fills the coordinate
 * and address fields that the save request and the row tap read afterwards. Session ids come from
 * static fields of HomeDriverFragment. Requests share one custom toast view, a progress dialog
 * field each request replaces, and the location list that the adapter also holds.
 */
package com.prisarel.emsdriver.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.adapters.LocationDataAdapter;
import com.prisarel.emsdriver.http.NetworkAvailablity;
import com.prisarel.emsdriver.models.LocationDataModel;
import com.prisarel.emsdriver.utils.LocationTrack;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddViewCustFragment extends Fragment {

    private LayoutInflater inflater;
    /**
     * toastView is inflated once and set as the view of every Toast built here; tvToastMsg is its
     * text, rewritten right before each show.
     */
    private View view, toastView;
    private ListView lvAddedCust;
    private FloatingActionButton fabPlus, fabRoute;
    private Geocoder geocoder;

    /**
     * The single list instance for the fragment's lifetime: cleared and refilled in place by each
     * load and handed to each new adapter, which removes deleted entries from it.
     */
    private ArrayList<LocationDataModel> arrayList;
    private LocationTrack locationTrack;
    private ProgressDialog dialog;
    private List<Address> list;
    /**
     * Last position read and its reverse-geocoded parts, written by GetCurrentLocation. The place
     * fields are reset to null on each successful read. The two coordinates keep their old values
     * when no position is available.
     */
    private String longitude,
            latitude,
            address,
            city,
            state,
            country,
            postalCode,
            knownName;
    /**
     * Reused for each entry parsed in GetLocationData.
     */
    private LocationDataModel model;
    /**
     * Null until the first successful load; each later load replaces it.
     */
    private LocationDataAdapter adapter;
    private TextView tvToastMsg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_add_view_cust, container, false);

        getActivity().setTitle("Location List");

        lvAddedCust = view.findViewById(R.id.lv_cust_added);
        fabPlus = view.findViewById(R.id.fab_add_customer);
        fabRoute = view.findViewById(R.id.fab_view_route);

        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it only serves as a toast's content view.
        toastView = inflater.inflate(R.layout.custom_toast, null);

        tvToastMsg = toastView.findViewById(R.id.tv_toast_msg);

        fabPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAddDialog();
            }
        });

        fabRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowRoute();
            }
        });

        arrayList = new ArrayList<>();

        // Without a connection nothing is fetched, and no adapter is attached until a later save
        // succeeds and triggers a load.
        if (NetworkAvailablity.chkStatus(getContext())) {
            GetLocationData();
        } else {
            Toast.makeText(getContext(), "Check Internet Connection !", Toast.LENGTH_SHORT).show();
        }

        lvAddedCust.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                // Refreshes latitude and longitude before they go into the bundle as curLat and
                // curLongi; when no position is available they keep the last values read, or null
                // if none was ever read.
                GetCurrentLocation();

                final Bundle bundle = new Bundle();

                // These static ids are copied as they stand; nothing here checks that they were
                // set.
                bundle.putString("dbdId", HomeDriverFragment.dbdId);
                bundle.putString("dbusId", HomeDriverFragment.dbusId);
                bundle.putString("dsId", HomeDriverFragment.dsId);
                bundle.putString("lat", arrayList.get(i).getLat());
                bundle.putString("longi", arrayList.get(i).getLongi());
                bundle.putString("curLat", latitude);
                bundle.putString("curLongi", longitude);

                final Fragment frag = new HomeDriverFragment();
                frag.setArguments(bundle);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Both navigations use the tag "check"; without addToBackStack the back button
                // does not return to this list.
                transaction.replace(R.id.content, frag, "check");
                transaction.commit();
            }
        });

        return view;
    }

    /**
     * On YES the save runs only when a connection is present; otherwise a toast says so and
     * nothing is posted.
     */
    private void ShowAddDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setIcon(R.drawable.logo);
        builder.setTitle("Location Add Alert !");
        builder.setMessage("Are sure want to add your current location as Student Pickup location?\nClick YES to confirm or click NO to reject.");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (NetworkAvailablity.chkStatus(getContext())) {
                    dialogInterface.dismiss();
                    AddCustomerLocation();
                } else {
                    Toast.makeText(getContext(), "Check Internet Connection !", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Passes the whole location list under arrayList, instead of the single-target ids and
     * coordinates that a row tap sends.
     */
    private void ShowRoute() {

        final Bundle bundle = new Bundle();
        bundle.putSerializable("arrayList", arrayList);

        Fragment fragment = new HomeDriverFragment();
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment, "check");
        transaction.commit();

    }

    /**
     * Reads the position and reverse-geocodes it before posting, so the body carries the new
     * fields. GetCurrentLocation runs synchronously on this thread. With no position nothing is
     * posted.
     */
    private void AddCustomerLocation() {

        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Saving Location...");
        dialog.show();

        // locationTrack is the instance GetCurrentLocation just made, so this check matches that
        // read; on false, GetCurrentLocation has already called showSettingsAlert.
        GetCurrentLocation();
        if (!locationTrack.canGetLocation()) {
            dialog.dismiss();
            return;
        }

        final Toast toast = new Toast(getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);

        // The place fields come from the last geocode and stay null when it found no address or
        // failed.
        Ion.with(this)
                .load("https://transport.example/webservicesdriver/routedrive/")
                .setBodyParameter("ds_id", HomeDriverFragment.dsId)
                .setBodyParameter("dbus_id", HomeDriverFragment.dbusId)
                .setBodyParameter("address", address)
                .setBodyParameter("city", city)
                .setBodyParameter("state", state)
                .setBodyParameter("country", country)
                .setBodyParameter("pincode", postalCode)
                .setBodyParameter("long", longitude)
                .setBodyParameter("lat", latitude)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String s) {
                        // A null body means the request failed; the exception is not examined.
                        if (s != null) {
                            dialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String status = jsonObject.optString("Status");
                                String msg = jsonObject.optString("Msg");
                                if (status.equals("1")) {

                                    tvToastMsg.setText(msg);
                                    toast.show();
                                    // On success the list is reloaded from the server rather than
                                    // extended locally, so the new row arrives with the droute_id
                                    // that deletion needs.
                                    GetLocationData();

                                } else {
                                    tvToastMsg.setText(msg);
                                    toast.show();
                                }
                            } catch (JSONException e1) {
                                // The dialog was already dismissed above.
                                e1.printStackTrace();
                                tvToastMsg.setText("Something happens wrong!");
                                toast.show();
                            }

                        } else {
                            dialog.dismiss();
                            tvToastMsg.setText("Server is not responding !");
                            toast.show();
                        }
                    }
                });

    }

    /**
     * Each call builds a new LocationTrack. When it has a position, the method stores the
     * coordinates as strings and reverse-geocodes them into the place fields on the calling
     * thread.
     */
    public void GetCurrentLocation() {

        locationTrack = new LocationTrack(getContext());
        if (locationTrack.canGetLocation()) {

            longitude = String.valueOf(locationTrack.getLongitude());
            latitude = String.valueOf(locationTrack.getLatitude());

            // Parses the strings just built back into doubles for the Geocoder; a latitude stored
            // as "12.5" becomes 12.5 again.
            double dLatitude = Double.parseDouble(latitude);

            double dLongitude = Double.parseDouble(longitude);

            geocoder = new Geocoder(getContext(), Locale.getDefault());
            // Clears the place fields so a failed or empty lookup cannot leave the previous
            // location's address in place.
            address = city = state = country = postalCode = knownName = null;

            try {
                // Asks for at most one address. The fields stay empty unless one comes back.
                list = geocoder.getFromLocation(dLatitude, dLongitude, 1);
                if (list != null && list.size() > 0) {

                    address = list.get(0).getAddressLine(0);
                    city = list.get(0).getLocality();
                    state = list.get(0).getAdminArea();
                    country = list.get(0).getCountryName();
                    postalCode = list.get(0).getPostalCode();
                    knownName = list.get(0).getFeatureName();
                }
            } catch (IOException e) {
                // On an IOException the coordinates stay set while the place fields remain null.
                e.printStackTrace();
            }

        } else {
            // The coordinate and place fields keep their earlier values here.
            locationTrack.showSettingsAlert();
        }
    }

    /**
     * Clears the list and asks the server for the locations of dsId and dbusId. On Status "1" it
     * rebuilds the list from the Msg array and attaches a new adapter over it.
     */
    private void GetLocationData() {

        dialog = new ProgressDialog(getContext());
        // The dialog cannot be closed by tapping outside it; the callback dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Getting Location Data...");
        dialog.show();

        // Emptying the list first and notifying any existing adapter hides stale rows while the
        // request runs.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        final Toast toast = new Toast(getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);

        Ion.with(getContext())
                .load("https://transport.example/webservicesdriver/viewrouterive/")
                .setBodyParameter("ds_id", HomeDriverFragment.dsId)
                .setBodyParameter("dbus_id", HomeDriverFragment.dbusId)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String s) {
                        if (s != null) {
                            dialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(s);

                                String status = jsonObject.optString("Status");

                                if (status.equals("1")) {
                                    // If Msg is not an array, the list stays empty and the adapter
                                    // is not replaced.
                                    JSONArray jsonArray = jsonObject.optJSONArray("Msg");
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            jsonObject = jsonArray.optJSONObject(i);

                                            String dRouteId = jsonObject.optString("droute_id");
                                            String dsId = jsonObject.optString("ds_id");
                                            String dbusId = jsonObject.optString("dbus_id");
                                            // These locals shadow the fields of the same names, so
                                            // parsing leaves the current-position fields
                                            // untouched.
                                            String address = jsonObject.optString("address");
                                            String city = jsonObject.optString("city");
                                            String state = jsonObject.optString("state");
                                            String pincode = jsonObject.optString("pincode");
                                            String country = jsonObject.optString("country");
                                            String longi = jsonObject.optString("long");
                                            String lat = jsonObject.optString("lat");
                                            String fees = jsonObject.optString("fees");
                                            String dDate = jsonObject.optString("ddate");
                                            String dTime = jsonObject.optString("dtime");

                                            model = new LocationDataModel();
                                            model.setdRouteId(dRouteId);
                                            model.setDsId(dsId);
                                            model.setDbusId(dbusId);
                                            model.setAddress(address);
                                            model.setCity(city);
                                            model.setState(state);
                                            model.setPincode(pincode);
                                            model.setCountry(country);
                                            model.setLongi(longi);
                                            model.setLat(lat);
                                            model.setFees(fees);
                                            model.setDdate(dDate);
                                            model.setDtime(dTime);

                                            arrayList.add(model);
                                        }

                                        // The new adapter wraps this same list, so its deletions
                                        // shrink the fragment's list too.
                                        adapter = new LocationDataAdapter(getContext(), arrayList);
                                        lvAddedCust.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {

                                    // jsonObject is still the top-level reply here, since the loop
                                    // that reassigns it runs only on Status "1".
                                    String msg = jsonObject.optString("Msg");

                                    tvToastMsg.setText(msg);
                                    toast.show();
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                // A parse failure partway through the array leaves the rows
                                // already added in the list without a new adapter being attached.
                                dialog.dismiss();
                                tvToastMsg.setText("Something happens wrong!");
                                toast.show();
                            }

                        } else {
                            dialog.dismiss();
                            tvToastMsg.setText("Server is not responding !");
                            toast.show();
                        }
                    }
                });
    }

}

/*
 * Shows the bus assignments for the logged-in driver and opens the driver home screen for the one
 * tapped. On create it reads the stored user id, then fetches assignments only if the network
 * check passes; otherwise it shows a toast and leaves the list empty. GetBuses posts the id, turns
 * each JSON entry into a BusesModel in arrayList, and binds that list to a fresh BusesAdapter. The
 * click listener depends on the row position matching the arrayList index, which holds because the
 * adapter is built directly from arrayList.
 */
package com.prisarel.emsdriver.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.adapters.BusesAdapter;
import com.prisarel.emsdriver.http.NetworkAvailablity;
import com.prisarel.emsdriver.models.BusesModel;
import com.prisarel.emsdriver.utils.AppPreferences;
import com.prisarel.emsdriver.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusListActivity extends AppCompatActivity {

    private ListView lvBuses;
    private ProgressDialog dialog;
    private String userId;
    /**
     * Reassigned to a new BusesModel on each parsed row, so it only ever refers to the last row
     * added.
     */
    private BusesModel model;
    /**
     * Backs the adapter and the click handler; it is created in onCreate before any request, so a
     * tap or a callback never sees it null.
     */
    private ArrayList<BusesModel> arrayList;
    private BusesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);

        lvBuses=findViewById(R.id.lv_assigned_buses);
        // Login stores the driver's driver_id under this key, and it is sent as driver_id in the
        // request.
        userId=AppPreferences.loadPreferences(this,"userId");
        arrayList=new ArrayList<>();

        dialog=new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Loading Please wait...");
        // When offline no request is made and the dialog is never shown, so nothing needs
        // dismissing here.
        if (NetworkAvailablity.chkStatus(this)){
            GetBuses();
        }else {
            Toast.makeText(this,"Check Internet Connection !",Toast.LENGTH_SHORT).show();
        }

        lvBuses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i is read from arrayList at the same index, so the three extras come from
                // the tapped assignment: getId carries dbd_id, plus dbus_id and ds_id.
                startActivity(new Intent(BusListActivity.this,HomeDriverActivity.class)
                        .putExtra("dbdId",arrayList.get(i).getId())
                        .putExtra("dbusId",arrayList.get(i).getDbusId())
                        .putExtra("dsId",arrayList.get(i).getDsId()));
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
            }
        });
    }

    /**
     * Shows the progress dialog and starts the request; every branch of the callback dismisses the
     * dialog before it shows any message.
     */
    private void GetBuses() {
        dialog.show();
        // Clears previous results so a repeat call rebuilds the list instead of appending
        // duplicates.
        arrayList.clear();
        String url="http://bus-service.example/webservicesdriver/driverbus/";
        Ion.with(this)
                .load(url)
                .setBodyParameter("driver_id",userId)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (result==null){
                            dialog.dismiss();
                            Utils.setCustomDesign(BusListActivity.this,"Server not responding !").show();
                        }else{
                            try {
                                JSONObject rootObj=new JSONObject(result);
                                // optString turns a numeric value into text and gives "" for a
                                // missing key, so {"Status":1} matches here, while a reply with no
                                // Status goes to the error branch below.
                                if (rootObj.optString("Status").equals("1")){
                                    // getJSONArray throws if Msg is missing or not an array, which
                                    // ends in the catch block's generic message.
                                    JSONArray jsonArray=rootObj.getJSONArray("Msg");
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject obj=jsonArray.optJSONObject(i);
                                        String dbdId=obj.optString("dbd_id");
                                        String dsId=obj.optString("ds_id");
                                        String dbusId=obj.optString("dbus_id");
                                        String date=obj.optString("date");
                                        String time=obj.optString("time");
                                        String status=obj.optString("status");

                                        String driverProfile=obj.optString("driver_profile");
                                        String driverName=obj.optString("driver_name");
                                        String driverEmail=obj.optString("driver_email");
                                        String driverMobile=obj.optString("driver_mobile");
                                        String driverPassword=obj.optString("driver_password");
                                        String joiningDate=obj.optString("joining_date");
                                        String qualification=obj.optString("qualification");
                                        String mgId=obj.optString("mg_id");
                                        String address=obj.optString("address");
                                        String countryId=obj.optString("country_id");
                                        String stateId=obj.optString("state_id");
                                        String cityId=obj.optString("city_id");
                                        String pincode=obj.optString("pincode");
                                        String adharNumber=obj.optString("adhar_number");
                                        String drivingLicenceNumber=obj.optString("driving_licence_number");

                                        String busName=obj.optString("bus_name");
                                        String busNumber=obj.optString("bus_number");
                                        String busColor=obj.optString("bus_color");

                                        // A new instance for each row keeps the entries in
                                        // arrayList separate; reusing one object would make every
                                        // row show the last entry.
                                        model =new BusesModel();
                                        model.setId(dbdId);
                                        model.setDsId(dsId);
                                        model.setDbusId(dbusId);
                                        model.setDate(date);
                                        model.setTime(time);
                                        model.setStatus(status);
                                        model.setdProfile(driverProfile);
                                        model.setdName(driverName);
                                        model.setdEmail(driverEmail);
                                        model.setdMobile(driverMobile);
                                        model.setPassword(driverPassword);
                                        model.setJoinDate(joiningDate);
                                        model.setQualification(qualification);
                                        model.setMgId(mgId);
                                        model.setAddress(address);
                                        model.setCountryId(countryId);
                                        model.setStateId(stateId);
                                        model.setCityId(cityId);
                                        model.setPincode(pincode);
                                        model.setAdhaar(adharNumber);
                                        model.setLiceNmbr(drivingLicenceNumber);

                                        model.setBusName(busName);
                                        model.setBusNumber(busNumber);
                                        model.setBusColor(busColor);

                                        arrayList.add(model);
                                    }
                                    dialog.dismiss();
                                    // A new adapter is built after each successful load, so the
                                    // list always shows the contents of arrayList at that moment.
                                    adapter=new BusesAdapter(BusListActivity.this,arrayList);
                                    lvBuses.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                }else{
                                    dialog.dismiss();
                                    // On a non-success status the server's Msg text is shown as
                                    // is; optString gives "" if Msg is absent.
                                    String msg=rootObj.optString("Msg");
                                    Utils.setCustomDesign(BusListActivity.this,msg).show();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                dialog.dismiss();
                                // Any JSON parse error, such as a reply that is not an object,
                                // ends here with a generic message after the dialog is dismissed.
                                Utils.setCustomDesign(BusListActivity.this,"Something happens wrong!").show();
                            }
                        }
                    }
                });
    }
}

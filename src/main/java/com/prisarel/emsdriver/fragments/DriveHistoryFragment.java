/*
 * Shows the ride history of one bus. The bus id comes from the fragment's arguments,
 * GetDriveHistory posts it to the ridehistory service, and each entry of the Msg array becomes a
 * DriveHistoryModel shown through DriveHistoryAdapter. One progress dialog is built in
 * onCreateView and reused by every load. The offline snackbar's Try Again action runs a load
 * without checking the connection again.
 */
package com.prisarel.emsdriver.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.adapters.DriveHistoryAdapter;
import com.prisarel.emsdriver.http.NetworkAvailablity;
import com.prisarel.emsdriver.models.DriveHistoryModel;
import com.prisarel.emsdriver.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveHistoryFragment extends Fragment {

    private View view;
    private String dbusId;
    private ListView lvHistory;

    private DriveHistoryModel model;
    private ArrayList<DriveHistoryModel> arrayList;
    private DriveHistoryAdapter adapter;

    private ProgressDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_drive_history, container, false);

        getActivity().setTitle("History");

        // Arguments must be set before the view is created; a missing dbusId key gives null here.
        dbusId = getArguments().getString("dbusId");

        lvHistory = view.findViewById(R.id.lv_drive_history);

        arrayList = new ArrayList<>();

        // Built once here so retries reuse it; GetDriveHistory shows it and every callback branch
        // dismisses it.
        dialog = new ProgressDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Loading Please wait...");

        if (NetworkAvailablity.chkStatus(getActivity())) {
            GetDriveHistory();
        } else {
            // Try Again calls GetDriveHistory directly, without rechecking the connection.
            Snackbar.make(view, "Check Internet Connection !", Snackbar.LENGTH_SHORT)
                    .setAction("Try Again", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GetDriveHistory();
                        }
                    }).show();
        }

        return view;
    }

    private void GetDriveHistory() {

        dialog.show();

        // Emptied before the request so a successful load replaces the rows rather than appending
        // to them.
        arrayList.clear();

        Ion.with(getActivity())
                .load("https://transport.example/webservicesdriver/ridehistory/")
                .setBodyParameter("dbus_id", dbusId)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String s) {
                        // A null body means the request failed; the exception is not examined.
                        if (s == null) {
                            dialog.dismiss();
                            Utils.setCustomDesign(getContext(), "Server not responding !").show();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(s);

                                String status = jsonObject.optString("Status");

                                if (status.equals("1")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("Msg");
                                    // A Status "1" reply whose Msg is not an array closes the
                                    // dialog and shows nothing more.
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            jsonObject = jsonArray.optJSONObject(i);

                                            String driveStatus = jsonObject.optString("status");
                                            String dDate = jsonObject.optString("date");
                                            String dTime = jsonObject.optString("time");

                                            model = new DriveHistoryModel();
                                            model.setStatus(driveStatus);
                                            model.setDate(dDate);
                                            model.setTime(dTime);

                                            arrayList.add(model);
                                        }

                                        dialog.dismiss();
                                        // Each successful load attaches a new adapter over the
                                        // same list.
                                        adapter = new DriveHistoryAdapter(getActivity(), arrayList);
                                        lvHistory.setAdapter(adapter);

                                        adapter.notifyDataSetChanged();
                                    } else {
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                    // On any other Status, Msg is shown as text; jsonObject is
                                    // still the top-level reply because the loop only runs on
                                    // Status "1".
                                    String msg = jsonObject.optString("Msg");
                                    Utils.setCustomDesign(getContext(), msg).show();
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                // A malformed reply closes the dialog and says so, and the list
                                // keeps whatever rows were parsed.
                                dialog.dismiss();
                                Utils.setCustomDesign(getContext(), "Something happens wrong!").show();
                            }
                        }
                    }
                });
    }
}

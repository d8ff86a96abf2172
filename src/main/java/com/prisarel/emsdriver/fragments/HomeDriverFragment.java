package com.prisarel.emsdriver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.activities.StreetViewActivity;
import com.prisarel.emsdriver.models.LocationDataModel;

import java.util.ArrayList;

/**
 * Shows the route it is handed: the current position and one tapped location ("lat", "longi",
 * "curLat", "curLongi"), or the whole location list ("arrayList"). A tap on an entry opens its
 * street view. The ids of the bus being driven stay here for the other fragments.
 */
public class HomeDriverFragment extends Fragment {

    public static String dbdId, dbusId, dsId;

    private ArrayList<String> names, lats, longis;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_driver, container, false);

        getActivity().setTitle("Home");

        ListView lvRoute = view.findViewById(R.id.lv_route);
        lvRoute.setEmptyView(view.findViewById(R.id.tv_route_hint));

        names = new ArrayList<>();
        lats = new ArrayList<>();
        longis = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The route button's arguments carry no ids, so the ids keep their values then.
            if (bundle.containsKey("dsId")) {
                dbdId = bundle.getString("dbdId");
                dbusId = bundle.getString("dbusId");
                dsId = bundle.getString("dsId");
            }
            if (bundle.getString("lat") != null) {
                // curLat is null while no position has been got yet.
                if (bundle.getString("curLat") != null) {
                    AddEntry("Current Location", bundle.getString("curLat"), bundle.getString("curLongi"));
                }
                AddEntry("Pickup Location", bundle.getString("lat"), bundle.getString("longi"));
            } else if (bundle.getSerializable("arrayList") != null) {
                for (LocationDataModel model : (ArrayList<LocationDataModel>) bundle.getSerializable("arrayList")) {
                    AddEntry(model.getAddress() + ", " + model.getCity(), model.getLat(), model.getLongi());
                }
            }
        }

        lvRoute.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        lvRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(getActivity(), StreetViewActivity.class)
                        .putExtra("lat", lats.get(i))
                        .putExtra("longi", longis.get(i)));
            }
        });

        return view;
    }

    private void AddEntry(String name, String lat, String longi) {
        names.add(name + "\n" + lat + ", " + longi);
        lats.add(lat);
        longis.add(longi);
    }
}

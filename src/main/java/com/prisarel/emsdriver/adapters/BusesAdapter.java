/*
 * Binds a list of BusesModel entries to list view rows. Each position gets an item_buses row
 * showing the bus name, number and colour text. The adapter keeps the caller's list itself, so
 * changes the caller makes show up after notifyDataSetChanged.
 */
package com.prisarel.emsdriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.models.BusesModel;

import java.util.ArrayList;

public class BusesAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<BusesModel> arrayList;

    public BusesAdapter(Context context, ArrayList<BusesModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view argument is not used, so no
        // row state carries over between positions.
        View rowView = inflater.inflate(R.layout.item_buses, null);

        final TextView tvBusName = rowView.findViewById(R.id.tv_item_bus_name);
        final TextView tvBusNumber = rowView.findViewById(R.id.tv_item_bus_number);
        final TextView tvBusColor = rowView.findViewById(R.id.tv_item_bus_color);

        tvBusName.setText(arrayList.get(i).getBusName());
        tvBusNumber.setText(arrayList.get(i).getBusNumber());
        tvBusColor.setText(arrayList.get(i).getBusColor());

        return rowView;
    }
}

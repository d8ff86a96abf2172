/*
 * Shows drive history entries as list view rows, inflating item_drive_history for each position
 * and filling a status label, the date and the time from the caller's list, which the adapter
 * holds by reference.
 */
package com.prisarel.emsdriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.models.DriveHistoryModel;

import java.util.ArrayList;

public class DriveHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<DriveHistoryModel> arrayList;

    public DriveHistoryAdapter(Context context, ArrayList<DriveHistoryModel> arrayList) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Each call inflates a fresh row and ignores the recycled view.
        View rowView = inflater.inflate(R.layout.item_drive_history, null);

        final TextView tvStatus = rowView.findViewById(R.id.tv_item_drive_history_status);
        final TextView tvDate = rowView.findViewById(R.id.tv_item_drive_history_date);
        final TextView tvTime = rowView.findViewById(R.id.tv_item_drive_history_time);

        // Status "0" reads Ride Stopped and "1" reads Ride Started; any other value leaves the
        // status view with whatever text the layout gives it.
        if (arrayList.get(i).getStatus().equals("0")) {
            tvStatus.setText("Ride Stopped");
        } else if (arrayList.get(i).getStatus().equals("1")) {
            tvStatus.setText("Ride Started");
        }

        tvDate.setText(arrayList.get(i).getDate());
        tvTime.setText(arrayList.get(i).getTime());

        return rowView;
    }
}

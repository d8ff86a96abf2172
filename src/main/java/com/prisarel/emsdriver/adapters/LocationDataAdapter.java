/*
 * Lists the driver's saved pickup locations, each row numbered and showing address and city, with
 * a delete icon. The icon posts the row's route id to the server and drops the entry from the
 * shared list on success. Rows slide in from below when the list moves toward higher positions and
 * from above otherwise, tracked through lastPosition. The list is the caller's own instance, so
 * the adapter and its owner both see removals. The progress dialog field is replaced by each
 * delete.
 */
package com.prisarel.emsdriver.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.http.NetworkAvailablity;
import com.prisarel.emsdriver.models.LocationDataModel;
import com.prisarel.emsdriver.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationDataAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<LocationDataModel> arrayList;
    /**
     * Position of the last row built; starting at -1 makes the first row, position 0, count as
     * moving down the list, so it gets the up_from_bottom animation.
     */
    private int lastPosition = -1;
    /**
     * Holds the dialog of the latest delete so the callback can close it; a second delete started
     * before the first answers replaces it.
     */
    private ProgressDialog dialog;

    public LocationDataAdapter(Context context, ArrayList<LocationDataModel> arrayList) {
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

        View rowView = inflater.inflate(R.layout.item_locations, null);

        final TextView tvCount = rowView.findViewById(R.id.tv_item_location_count);
        final TextView tvName = rowView.findViewById(R.id.tv_item_location_name);
        final ImageView ivDelete = rowView.findViewById(R.id.iv_item_location_delete);

        // Numbering is 1-based: position 0 shows 1.
        tvCount.setText(Integer.toString(i + 1));

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkAvailablity.chkStatus(context)) {
                    // Reads the id at click time, using the position captured when this row was
                    // built.
                    final String dRouteId = arrayList.get(i).getdRouteId();
                    DeleteRoute(dRouteId, i);
                } else {
                    Utils.setCustomDesign(context, "Check Internet Connection !").show();
                }
            }
        });

        tvName.setText(arrayList.get(i).getAddress() + ", " + arrayList.get(i).getCity());

        // Example: building row 5 right after row 4 loads up_from_bottom; building row 3 after row
        // 5 loads down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (i > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        rowView.startAnimation(animation);
        lastPosition = i;

        return rowView;
    }

    /**
     * The list entry at pos when the icon is pressed is removed only after the server answers
     * Status "1", wherever it stands by then. The list is the fragment's own instance, so the
     * fragment sees the removal too.
     */
    private void DeleteRoute(final String dRouteId, final int pos) {

        final LocationDataModel model = arrayList.get(pos);

        dialog = new ProgressDialog(context);
        dialog.setMessage("Deleting route...");
        dialog.show();

        Ion.with(context)
                .load("https://transport.example/webservicesdriver/deleteroute/")
                .setBodyParameter("droute_id", dRouteId)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String s) {
                        // A null body means the request failed; the exception itself is not
                        // examined.
                        if (s != null) {
                            dialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // optString gives an empty string for a missing key, so a reply
                                // without Status falls into the failure branch and shows Msg,
                                // possibly empty.
                                String status = jsonObject.optString("Status");
                                String msg = jsonObject.optString("Msg");
                                if (status.equals("1")) {
                                    arrayList.remove(model);
                                    notifyDataSetChanged();
                                } else {
                                    Utils.setCustomDesign(context, msg).show();
                                }
                            } catch (JSONException e1) {
                                // On a malformed reply the list is left unchanged.
                                e1.printStackTrace();
                                Utils.setCustomDesign(context, "Something happens wrong!").show();
                            }

                        } else {
                            dialog.dismiss();
                            Utils.setCustomDesign(context, "Server not responding !").show();
                        }
                    }
                });

    }
}

/*
 * Shows the customer details that the login saved in the default shared preferences, as one
 * labelled line for each key in a fixed order.
 */
package com.prisarel.emsdriver.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.utils.AppPreferences;

/**
 * Shows what the customer login saved.
 */
public class HomeCustomerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_customer);
        setTitle("Home");

        TextView tvDetails = findViewById(R.id.tv_customer_details);
        // A key that was never saved loads as "", so its line keeps only the label, e.g. "City: ".
        // The qualification key is shown under the label Class.
        tvDetails.setText("Name: " + AppPreferences.loadPreferences(this, "name")
                + "\nEmail: " + AppPreferences.loadPreferences(this, "email")
                + "\nMobile: " + AppPreferences.loadPreferences(this, "mobile")
                + "\nClass: " + AppPreferences.loadPreferences(this, "qualification")
                + "\nAddress: " + AppPreferences.loadPreferences(this, "address")
                + "\nCity: " + AppPreferences.loadPreferences(this, "city"));
    }
}

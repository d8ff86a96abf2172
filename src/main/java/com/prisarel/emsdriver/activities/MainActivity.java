/*
 * Splash screen that asks for location permission, sends logged-in users straight to their home
 * screen, and otherwise shows a driver or customer chooser after a short delay. Picking a role
 * saves it as "type" and opens LoginActivity1, which reads that value to decide which login
 * request to make.
 */
package com.prisarel.emsdriver.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.utils.AppPreferences;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen settings must be applied before setContentView, or requesting the window
        // feature fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Runtime permission checks exist only from API 23 (M); on older versions the permission
        // is granted at install and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        Fabric.with(this, new Crashlytics());
        try {
            // Same redirect rule as LoginActivity1: loginStatus "1" together with a known type
            // skips the chooser, and a RuntimeException from a missing value is caught so the
            // splash continues.
            String st=AppPreferences.loadPreferences(this,"loginStatus");
            String type= AppPreferences.loadPreferences(this,"type");
            if (st.equals("1") && type.equals("Driver")){
                startActivity(new Intent(this,BusListActivity.class));
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                finish();
            }else if (st.equals("1") && type.equals("Customer")){
                startActivity(new Intent(this,HomeCustomerActivity.class));
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                finish();
            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }

        // The chooser appears 2000 ms after creation, so the splash stays visible for two seconds
        // first.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowUserTypes();
            }
        },2000);
    }

    /**
     * Reveals the chooser layout with a fade-in and wires one click handler for each role.
     */
    private void ShowUserTypes() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        LinearLayout llUserType=findViewById(R.id.ll_user_type);
        llUserType.setVisibility(View.VISIBLE);
        llUserType.startAnimation(anim);


        LinearLayout llDriver=findViewById(R.id.ll_driver);
        LinearLayout llCustomer=findViewById(R.id.ll_customer);

        llDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,LoginActivity1.class));
                // The saved role both controls which login call LoginActivity1 makes and, with
                // loginStatus, the redirect on later launches.
                AppPreferences.savePreferences(MainActivity.this,"type","Driver");
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                finish();
            }
        });

        llCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,LoginActivity1.class));
                AppPreferences.savePreferences(MainActivity.this,"type","Customer");
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                finish();
            }
        });
    }
}

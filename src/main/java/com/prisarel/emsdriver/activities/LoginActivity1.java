/*
 * Logs a user in as either a driver or a customer and then routes them to that role's home screen.
 * The role comes from the "type" preference set on the chooser screen; if loginStatus is already
 * "1", onCreate skips the form and redirects straight away. Otherwise the button validates the
 * email and password, checks the network and calls DriverLogin or CustomerLogin. Both post the
 * credentials, copy the returned profile fields into preferences, set loginStatus to "1", and
 * start BusListActivity or HomeCustomerActivity according to type. Every callback branch dismisses
 * the shared progress dialog before it shows a message.
 */
package com.prisarel.emsdriver.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prisarel.emsdriver.R;
import com.prisarel.emsdriver.http.NetworkAvailablity;
import com.prisarel.emsdriver.utils.AppPreferences;
import com.prisarel.emsdriver.utils.Utils;
import com.crashlytics.android.Crashlytics;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity1 extends AppCompatActivity {

    private EditText etEmail;
    private EditText etPassword;
    private Button btnLogin;
    private String email,password;
    private ProgressDialog dialog;
    /**
     * Read once in onCreate and used both to pick the login call and to pick the screen opened
     * after success.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Crash reporting is initialised before the preference checks below, so a crash during
        // them can still be reported.
        Fabric.with(this, new Crashlytics());
        try {
            String st=AppPreferences.loadPreferences(this,"loginStatus");
            type= AppPreferences.loadPreferences(this,"type");
            // Both conditions are needed: a saved login with no known role, or with another value,
            // falls through to the form.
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

        // finish() does not end onCreate, so the views and listener are still set up even when a
        // redirect has just started.
        etEmail=findViewById(R.id.et_email);
        etPassword=findViewById(R.id.et_password);
        btnLogin=findViewById(R.id.btn_login);
        dialog=new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Please wait...");


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed before the empty check, so input of only spaces counts
                // as empty.
                email=etEmail.getText().toString().trim();
                password=etPassword.getText().toString().trim();
                // Only the first empty field gets an error; the password is checked only once the
                // email is filled in.
                if (email.equals("")){
                    etEmail.setError("please enter email id");
                }else if (password.equals("")){
                    etPassword.setError("please enter password");
                }else {
                    if (NetworkAvailablity.chkStatus(LoginActivity1.this)){
                        // If type is neither "Driver" nor "Customer", the click does nothing: no
                        // request and no message.
                        if (type.equals("Driver")){
                            DriverLogin();
                        }else if (type.equals("Customer")){
                            CustomerLogin();
                        }
                    }else {
                        Utils.setCustomDesign(LoginActivity1.this,"Check Internet Connection !").show();
                    }
                }
            }
        });
    }

    /**
     * Posts email and password to the driver login endpoint, with the same null, status and parse
     * handling as CustomerLogin.
     */
    private void DriverLogin() {
        dialog.show();
        String url="https://bus-service.example/webservicesdriver/driverlogin/";
        Ion.with(this)
                .load(url)
                .setBodyParameter("email",email)
                .setBodyParameter("password",password)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // A null result stands for any failure, since the exception argument is
                        // not inspected.
                        if (result==null){
                            dialog.dismiss();
                            Utils.setCustomDesign(LoginActivity1.this,"Server not responding !").show();
                        }else{
                            try {
                                JSONObject rootObj=new JSONObject(result);
                                if (rootObj.optString("Status").equals("1")){
                                    // Unlike CustomerLogin, getJSONArray throws when Msg is not an
                                    // array, so that case reaches the catch block.
                                    JSONArray jsonArray=rootObj.getJSONArray("Msg");
                                    // Each entry writes to the same keys, so with two entries the
                                    // stored profile is the second one's.
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject obj=jsonArray.optJSONObject(i);
                                        String driverId=obj.optString("driver_id");
                                        String driverProfile=obj.optString("driver_profile");
                                        String driverName=obj.optString("driver_name");
                                        String driverEmail=obj.optString("driver_email");
                                        String driverMobile=obj.optString("driver_mobile");
                                        String joiningDate=obj.optString("joining_date");
                                        String qualification=obj.optString("qualification");
                                        String address=obj.optString("address");
                                        String cityName=obj.optString("cityname");
                                        String gender=obj.optString("gender");
                                        AppPreferences.savePreferences(LoginActivity1.this,"userId",driverId);
                                        AppPreferences.savePreferences(LoginActivity1.this,"profile",driverProfile);
                                        AppPreferences.savePreferences(LoginActivity1.this,"name",driverName);
                                        AppPreferences.savePreferences(LoginActivity1.this,"email",driverEmail);
                                        AppPreferences.savePreferences(LoginActivity1.this,"mobile",driverMobile);
                                        AppPreferences.savePreferences(LoginActivity1.this,"joinDate",joiningDate);
                                        AppPreferences.savePreferences(LoginActivity1.this,"qualification",qualification);
                                        AppPreferences.savePreferences(LoginActivity1.this,"address",address);
                                        AppPreferences.savePreferences(LoginActivity1.this,"city",cityName);
                                        AppPreferences.savePreferences(LoginActivity1.this,"gender",gender);

                                        // This flag, together with the saved type, is what lets
                                        // the next launch skip both the chooser and this form.
                                        AppPreferences.savePreferences(LoginActivity1.this,"loginStatus","1");
                                    }
                                    dialog.dismiss();
                                    // type is checked again even though this path is reached only
                                    // when it was "Driver", so in practice the first branch runs.
                                    if (type.equals("Driver")){
                                        startActivity(new Intent(LoginActivity1.this,BusListActivity.class));
                                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                        finish();
                                    }else if (type.equals("Customer")){
                                        startActivity(new Intent(LoginActivity1.this,HomeCustomerActivity.class));
                                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                        finish();
                                    }
                                }else{
                                    dialog.dismiss();
                                    String msg=rootObj.optString("Msg");
                                    Utils.setCustomDesign(LoginActivity1.this,msg).show();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                dialog.dismiss();
                                Utils.setCustomDesign(LoginActivity1.this,"Something happens wrong!").show();
                            }
                        }
                    }
                });
    }

    /**
     * Posts the same credentials to the customer endpoint; a success reply must carry an array in
     * Msg, or the user sees a generic error.
     */
    private void CustomerLogin(){
        dialog.show();
        String url="https://bus-service.example/webservicesdriver/studentlogin";
        Ion.with(this)
                .load(url)
                .setBodyParameter("email",email)
                .setBodyParameter("password",password)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (result==null){
                            dialog.dismiss();
                            Utils.setCustomDesign(LoginActivity1.this,"Server not responding !").show();
                        }else{
                            try {
                                JSONObject rootObj=new JSONObject(result);
                                if (rootObj.optString("Status").equals("1")){
                                    // optJSONArray gives null rather than throwing when Msg is a
                                    // string or is missing, which the null check below turns into
                                    // a message.
                                    JSONArray jsonArray=rootObj.optJSONArray("Msg");
                                    if (jsonArray!=null){
                                        for (int i=0;i<jsonArray.length();i++){
                                            JSONObject obj=jsonArray.optJSONObject(i);
                                            String dsrId=obj.optString("dsr_id");
                                            String dsId=obj.optString("ds_id");
                                            String studentProfile=obj.optString("student_profile");
                                            String studentName=obj.optString("student_name");
                                            String studentEmail=obj.optString("student_email");
                                            String studentMobile=obj.optString("student_mobile");
                                            String busJoiningDate=obj.optString("bus_joining_date");
                                            String className=obj.optString("class");
                                            String address=obj.optString("address");
                                            String cityName=obj.optString("cityname");
                                            String gender=obj.optString("gender");
                                            String status=obj.optString("status");
                                            // The customer's dsr_id is stored under the same
                                            // userId key the driver flow uses, so screens reading
                                            // userId receive whichever role logged in last.
                                            AppPreferences.savePreferences(LoginActivity1.this,"userId",dsrId);
                                            AppPreferences.savePreferences(LoginActivity1.this,"dsId",dsId);
                                            AppPreferences.savePreferences(LoginActivity1.this,"profile",studentProfile);
                                            AppPreferences.savePreferences(LoginActivity1.this,"name",studentName);
                                            AppPreferences.savePreferences(LoginActivity1.this,"email",studentEmail);
                                            AppPreferences.savePreferences(LoginActivity1.this,"mobile",studentMobile);
                                            AppPreferences.savePreferences(LoginActivity1.this,"joinDate",busJoiningDate);
                                            // The class value is stored under the "qualification"
                                            // key, reusing the slot the driver flow fills with a
                                            // qualification.
                                            AppPreferences.savePreferences(LoginActivity1.this,"qualification",className);
                                            AppPreferences.savePreferences(LoginActivity1.this,"address",address);
                                            AppPreferences.savePreferences(LoginActivity1.this,"city",cityName);
                                            AppPreferences.savePreferences(LoginActivity1.this,"gender",gender);
                                            // Only the customer flow saves dsId and status; after
                                            // a driver login those keys keep any earlier values.
                                            AppPreferences.savePreferences(LoginActivity1.this,"status",status);

                                            AppPreferences.savePreferences(LoginActivity1.this,"loginStatus","1");
                                        }
                                        dialog.dismiss();
                                        if (type.equals("Driver")){
                                            startActivity(new Intent(LoginActivity1.this,BusListActivity.class));
                                            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                            finish();
                                        }else if (type.equals("Customer")){
                                            startActivity(new Intent(LoginActivity1.this,HomeCustomerActivity.class));
                                            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                            finish();
                                        }
                                    }else {
                                        // Reached when Status is "1" but Msg is not an array, so
                                        // nothing is saved and the user stays on the form.
                                        dialog.dismiss();
                                        Utils.setCustomDesign(LoginActivity1.this,"Something happens wrong!").show();
                                    }
                                }else{
                                    dialog.dismiss();
                                    String msg=rootObj.optString("Msg");
                                    // The server's Msg text is shown for a non-success status,
                                    // with "" if it is absent.
                                    Utils.setCustomDesign(LoginActivity1.this,msg).show();
                                }
                            } catch (JSONException e1) {
                                // Malformed JSON ends here; the dialog is dismissed before the
                                // toast so the form becomes usable again.
                                e1.printStackTrace();
                                dialog.dismiss();
                                Utils.setCustomDesign(LoginActivity1.this,"Something happens wrong!").show();
                            }
                        }
                    }
                });
    }
}

package com.prisarel.emsdriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.AsyncHttpRequestFactory;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceStub;

/**
 * The host side of every test: the web service stand-in runs on 127.0.0.1 with the shipped data,
 * and Ion's default instance sends the app's requests there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    /** The address of the app's latest request, as the app gave it. */
    protected static Uri lastRequest;
    private WebServiceStub webService;

    @Before
    public void startWebService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Ion's instances are static and outlive a test in Robolectric's sandbox.
        Field instances = Ion.class.getDeclaredField("instances");
        instances.setAccessible(true);
        Map<String, Ion> ions = (Map<String, Ion>) instances.get(null);
        for (Ion ion : ions.values()) {
            ion.cancelAll();
        }
        ions.clear();
        webService = new WebServiceStub(0, Paths.get("stubs/server/webservice.tsv"));
        pointIonAt(app, webService.port());
    }

    @After
    public void stopWebService() {
        webService.stop();
    }

    /**
     * The app keeps its URLs: this setting on Ion's default instance sends every request to the
     * stand-in on this machine, over http.
     */
    public static void pointIonAt(Context context, final int port) {
        Ion.Config config = Ion.getDefault(context).configure();
        final AsyncHttpRequestFactory original = config.getAsyncHttpRequestFactory();
        config.setAsyncHttpRequestFactory(new AsyncHttpRequestFactory() {
            @Override
            public AsyncHttpRequest createAsyncHttpRequest(Uri uri, String method, Headers headers) {
                lastRequest = uri;
                Uri local = uri.buildUpon().scheme("http").encodedAuthority("127.0.0.1:" + port).build();
                return original.createAsyncHttpRequest(local, method, headers);
            }
        });
    }

    /** Runs the main looper, where Ion answers, until done holds; fails after 10 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected void goOffline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** The text of the latest custom toast, or null before any. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }
}

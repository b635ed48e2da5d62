/*
 * Shows the splash screen while it downloads two navigation menus, English first and then Telugu,
 * and then opens the main screen. onCreate starts NavMenuEnglishTask; its onPostExecute saves the
 * reply and starts NavMenuTeluguTask, whose onPostExecute saves its own reply and schedules the
 * move to MainActivity. Both tasks POST the same JSON body and read the whole reply as one string.
 * The requests therefore run strictly one after the other, and a failed request still moves the
 * chain forward, only skipping its save.
 */
package com.welteza.themangonews.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.welteza.themangonews.R;
import com.welteza.themangonews.interfaces.IConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements IConstants {
    /**
     * Delay in milliseconds between the second menu finishing and the main screen opening.
     */
    private static final long SCREEN_DURATION = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before inflating the layout, so the status bar stays hidden
        // during the splash.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        TextView mYearTxt = findViewById(R.id.txt_splash_year);
        mYearTxt.setTypeface(null, Typeface.BOLD_ITALIC);

        // Starts the chain; the Telugu task and the handler are started only from the
        // onPostExecute steps that follow.
        new NavMenuEnglishTask("http://news.example/routes/mn/categories/").execute();
    }

    private void startHandler() {
        // Created on the UI thread, since onPostExecute calls it there; after 2 s it opens the
        // main screen and finishes the splash so Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }
        }, SCREEN_DURATION);
    }

    // AsyncTask for nav group Telugu
    private class NavMenuTeluguTask extends AsyncTask<Void, Void, String> {

        String serviceURL;

        NavMenuTeluguTask(String serviceURL) {
            this.serviceURL = serviceURL;
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Stays empty if any step throws, which onPostExecute checks in order to skip the
            // save.
            String response = "";

            HttpURLConnection conn = null;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("token_email", "True");
                URL url = new URL(serviceURL);
                conn = (HttpURLConnection) url.openConnection();
                // Each connect and each read may wait up to 60 s, so a slow server can hold the
                // splash for well over a minute before the main screen opens.
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                // The body is the JSON object with token_email set; it is written once and the
                // stream is closed before the reply is read.
                conn.setRequestMethod("POST");

                conn.connect();
                OutputStreamWriter os = new OutputStreamWriter(
                        conn.getOutputStream());
                os.write(jsonObject.toString());
                os.flush();
                os.close();

                InputStream inStream = conn.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(
                        inStream));
                StringBuilder total = new StringBuilder();
                String line;

                // readLine strips line breaks, so a multi-line reply is joined into a single line.
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }

                response = total.toString();

            } catch (Exception e) {
                // onPostExecute moves on to the main screen on the UI thread
                e.printStackTrace();
            } finally {
                // disconnect runs whether or not the request succeeded.
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (NullPointerException e) {
                        e.getMessage();
                    }
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Only a non-empty reply is saved, so a failed fetch writes nothing; the handler
            // starts either way.
            if (!TextUtils.isEmpty(response)) mSharedPrefs.saveNavMenuTelugu(response);
            startHandler();

        }

    } //  AsyncTask for nav group Telugu

    // AsyncTask for nav group English
    private class NavMenuEnglishTask extends AsyncTask<Void, Void, String> {

        String serviceURL;

        NavMenuEnglishTask(String serviceURL) {
            this.serviceURL = serviceURL;
        }

        @Override
        protected String doInBackground(Void... voids) {

            String response = "";

            HttpURLConnection conn = null;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("token_email", "True");
                URL url = new URL(serviceURL);

                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestMethod("POST");

                conn.connect();
                OutputStreamWriter os = new OutputStreamWriter(
                        conn.getOutputStream());

                os.write(jsonObject.toString());
                os.flush();
                os.close();

                InputStream inStream = conn.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(
                        inStream));
                StringBuilder total = new StringBuilder();
                String line;

                while ((line = r.readLine()) != null) {
                    total.append(line);
                }

                response = total.toString();

            } catch (Exception e) {
                // onPostExecute goes on with the Telugu task on the UI thread
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (NullPointerException e) {
                        e.getMessage();
                    }
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The English menu is saved before the Telugu request starts, so the two requests
            // never overlap.
            if (!TextUtils.isEmpty(response)) mSharedPrefs.saveNavMenuEnglish(response);
            new NavMenuTeluguTask("http://news.example/routes/mn/telugu/categories/").execute();

        }
    } //  AsyncTask for nav group English

}

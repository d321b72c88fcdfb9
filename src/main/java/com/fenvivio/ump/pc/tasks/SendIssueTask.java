/*
 * Sends an issue report over HTTP in the background to a URL read from preferences, and reports
 * the result through a RequestCallback. doInBackground opens an HTTPS or plain HTTP connection
 * based on the URL's scheme and posts a UTF-8 body. On HTTP 200 it reads and logs the reply;
 * otherwise it keeps an error message. onPostExecute turns that message into onError before
 * calling onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SendIssueTask extends AsyncTask<ModelReportIssue, Void, ModelReportIssue> {

    private RequestCallback _callback;
    boolean isConnectionError = false;
    boolean isServerDown = false;
    private final Context mContext;
    private final AppPreferences preferences;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after
     * doInBackground has returned.
     */
    private String errorResponse;
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    /**
     * Arguments come callback first, then context, the reverse of SendImageFileDetailsTask. A null
     * callback is replaced by a no-op one.
     */
    public SendIssueTask(RequestCallback callback, Context mContext) {
        this._callback = callback;
        this.mContext = mContext;
        this.preferences = new AppPreferences(mContext);
        if (_callback == null) {
            _callback = new RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(Object object) {
                }

                @Override
                public void onError(int rsptranscode, String message) {
                }

                @Override
                public void onProgress(int requestID, int requestCode) {

                }
            };
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onStart of AsyncTask
        _callback.onStart();
    }

    @Override
    protected ModelReportIssue doInBackground(ModelReportIssue... arg) {
        ModelReportIssue issue = arg[0];

        // The request goes to the URL read from preferences. If that URL is malformed, urlObj
        // stays null and openConnection throws; the outer catch logs it and records the error.
        String strURL = getReportIssueURL();
        Logger.log(strURL);

        URL urlObj = null;
        try {
            urlObj = new URL(strURL);
        } catch (MalformedURLException e) {
            Logger.log(e);
        }

        HttpURLConnection httpURLConnection = null;

        try {
            // The scheme only decides which type the connection is opened as. HttpsURLConnection
            // extends HttpURLConnection, so both paths share the setup below.
            if ("https".equalsIgnoreCase(Utils.getScheme(strURL))) {
                HttpsURLConnection https = (HttpsURLConnection) urlObj.openConnection();
                httpURLConnection = https;
            } else {
                httpURLConnection = (HttpURLConnection) urlObj.openConnection();
            }

            BufferedInputStream bis;

            // Both timeouts use Constants.TIME_OUT milliseconds. A timeout while connecting or
            // while waiting for the status code goes to the outer catch and sets errorResponse.
            httpURLConnection.setConnectTimeout(Constants.TIME_OUT);
            httpURLConnection.setReadTimeout(Constants.TIME_OUT);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            // setDoOutput(true) must be called before getOutputStream, which is where the body is
            // written.
            httpURLConnection.setDoOutput(true);

            // Post data to server
            OutputStream outputStream = httpURLConnection.getOutputStream();

            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(getReportIssueURL());
            writer.flush();
            writer.close();
            outputStream.close();

            // getResponseCode sends the request if needed and blocks until the status line
            // arrives.
            int responseCode = httpURLConnection.getResponseCode();

            try {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try {
                        InputStream in = httpURLConnection.getInputStream();
                        bis = new BufferedInputStream(in);


                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bis));
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            // Each line is joined with a newline, so the logged text ends with
                            // one.
                            stringBuilder.append(line).append("\n");
                        }
                        bufferedReader.close();
                        //Output String
                        String responseData = stringBuilder.toString();

                        Logger.log(responseData);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(e);
                    }
                } else {
                    Logger.log(httpURLConnection.getResponseCode() + ":" + httpURLConnection.getResponseMessage());
                    // A non-200 reply sets errorResponse, as does a failure caught by the outer
                    // catch. Exceptions while reading the reply leave it null.
                    errorResponse = httpURLConnection.getResponseMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(e);
            }
        } catch (Exception e) {
            Logger.log(e);
            errorResponse = e.toString();
        }
        // Every exception above is caught, so this disconnect runs on each path where a connection
        // was opened.
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }

        return null;
    }

    @Override
    protected void onPostExecute(ModelReportIssue response) {
        // onError only fires when an error message was recorded. onComplete always
        // runs afterwards.
        if (!TextUtils.isEmpty(errorResponse)) {
            _callback.onError(0, errorResponse);
        }
        _callback.onComplete(response);
        super.onPostExecute(response);
    }

    /**
     * StringBuilder.append writes a null preference as the text null, which then fails URL parsing
     * in doInBackground.
     */
    private String getReportIssueURL() {
        StringBuilder builder = new StringBuilder();
        builder.append(preferences.getReportIssueUrl());

        return builder.toString();
    }
}

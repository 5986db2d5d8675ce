/*
 * Checks a login token against the server at verifyTokenUrl by form-POSTing uid and token on a
 * background thread, then delivers the outcome on the main thread. Only HTTP 200 counts as
 * success; any other status, or an I/O failure, reaches onRequestError with a text describing it.
 * The static verifyTokenUrl is read on every call, so changing it redirects all later checks. When
 * showDialog is true the dialog is created on the calling thread, so that thread needs a Looper,
 * normally the UI thread.
 */
package com.belvazo.msdk.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 与37服务器的请求
 */
public class MRequestManager {

    // token校验地址
    public static String verifyTokenUrl = "http://localhost:8037/verifyToken";

    private final Context context;

    public MRequestManager(Context context) {
        this.context = context;
    }

    public void verifyTokenRequst(final String uid, final String token, final MRequestCallBack callBack, boolean showDialog) {
        // Created before the thread starts so the worker never touches the UI; it stays null when
        // no dialog is wanted, which the main-thread step checks.
        final ProgressDialog dialog = showDialog ? ProgressDialog.show(context, null, "正在验证...") : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 if the connection fails before a status is read, so a failed connection
                // always ends as an error.
                int code = 0;
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(verifyTokenUrl).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Writing the body sends the request; both values are URL-encoded, so a token
                    // containing & or = cannot split into extra fields, and uid "7" with token "a
                    // b" gives uid=7&token=a+b.
                    conn.getOutputStream().write(("uid=" + URLEncoder.encode(uid, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
                    code = conn.getResponseCode();
                    // Non-200 replies carry their body on the error stream, which can be null when
                    // there is no body; the read loop allows for that.
                    InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    // Reads byte by byte until end of stream; a null stream leaves the buffer
                    // empty.
                    for (int b; in != null && (b = in.read()) >= 0; ) {
                        buf.write(b);
                    }
                    // Error texts are prefixed with the status: a 401 with body "empty token"
                    // becomes "HTTP 401 empty token".
                    text = (code == 200 ? "" : "HTTP " + code + " ") + buf.toString("UTF-8");
                } catch (IOException e) {
                    text = e.toString();
                }
                // Copied into final locals so the main-thread Runnable can capture them.
                final boolean ok = code == 200;
                final String result = text;
                // Posting to the main looper makes both the dismiss and the chosen callback run on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (ok) {
                            callBack.onRequestSuccess(result);
                        } else {
                            callBack.onRequestError(result);
                        }
                    }
                });
            }
        }).start();
    }
}

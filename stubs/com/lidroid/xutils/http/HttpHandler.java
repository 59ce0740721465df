// Stand-in for the xUtils fork's HttpHandler (com.lidroid.xutils): one file download. The transfer runs
// on a pool thread; each step reaches the RequestCallBack on the main looper, where the state moves
// too, so a cancel() on the main thread drops every step still queued.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.ExpiredException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.exception.NoSpaceException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.IOUtils;
import com.velrono.data.server.exception.TokenExpiredException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;

    public HttpHandler(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.url = url;
        this.target = new File(target);
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return state == State.CANCELLED;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    /** Stops a waiting or running download and tells the callback at once; a finished one stays. */
    public void cancel() {
        if (state != State.SUCCESS && state != State.FAILURE && state != State.CANCELLED) {
            state = State.CANCELLED;
            callBack.onCancelled();
        }
    }

    @Override
    public void run() {
        step(State.STARTED, () -> callBack.onStart());
        HttpURLConnection conn = null;
        try {
            long start = autoResume && target.exists() ? target.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code == 401) {
                throw new TokenExpiredException();
            } else if (code == 403) {
                throw new ExpiredException(conn.getResponseMessage());
            } else if (code >= 300) {
                throw new HttpException(code, code + " " + conn.getResponseMessage());
            }
            String disposition = conn.getHeaderField("Content-Disposition");
            if (autoRename && disposition != null && disposition.contains("filename=")) {
                target = new File(target.getParentFile(), disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", ""));
            }
            if (state == State.CANCELLED) {
                return;
            }
            start = code == 206 ? start : 0;
            long length = conn.getContentLengthLong();
            final long total = length < 0 ? -1 : start + length;
            target.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target, start > 0);
            long current = start;
            long lastStep = 0;
            try {
                byte[] buf = new byte[8192];
                for (int n; state != State.CANCELLED && (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    current += n;
                    if (System.currentTimeMillis() - lastStep > 200) {
                        lastStep = System.currentTimeMillis();
                        loading(total, current);
                    }
                }
            } finally {
                IOUtils.closeQuietly(out);
                IOUtils.closeQuietly(in);
            }
            loading(total, current);
            @SuppressWarnings("unchecked")
            final ResponseInfo<T> info = new ResponseInfo<>((T) target, total < 0 || target.length() == total);
            step(State.SUCCESS, () -> callBack.onSuccess(info));
        } catch (final Exception e) {
            final Exception error = e instanceof IOException
                    ? (String.valueOf(e.getMessage()).contains("ENOSPC") ? new NoSpaceException(e.getMessage()) : new HttpException(0, e.toString()))
                    : e;
            step(State.FAILURE, () -> callBack.onFailure(error, error.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void loading(final long total, final long current) {
        step(State.LOADING, () -> callBack.onLoading(total, current, false));
    }

    /** On the main looper: unless cancelled meanwhile, moves to the state and runs the callback. */
    private void step(final State next, final Runnable call) {
        mainHandler.post(() -> {
            if (state != State.CANCELLED && state != State.SUCCESS && state != State.FAILURE) {
                state = next;
                call.run();
            }
        });
    }
}

/*
 * Builds a POST from a map of strings and sends it at once through one shared OkHttp client, then
 * hands the outcome to an AsyncTaskCompleteListener. The constructor enqueues the call. OkHttp
 * runs it on its own thread, and both callbacks post back to the main looper before they touch the
 * progress dialog or the listener. getRequest is static, so NonBlockingRequester reuses the same
 * body rules and client. The task number passed in reaches onTaskCompleted unchanged, which lets
 * one listener tell its replies apart.
 */
package co.privatro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one POST as soon as it is made: the "url" entry is where it goes, every other entry a form
 * field, and a "filename" entry a local file sent as a file part. The reply, or a time-out, reaches
 * the listener on the main thread, after the dialog of GueUtils.showSimpleProgressDialog is closed.
 */
public class OkhttpRequester {
    /**
     * Shared by every request, including NonBlockingRequester's, so all of them use the same
     * connection pool and the 30-second connect and read limits. A call that exceeds either limit
     * fails with an IOException and ends in onFailure.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Building the object sends the request, and nothing needs to be called afterwards. The call
     * is not stored, so the caller gets no handle to cancel it.
     */
    public OkhttpRequester(Context context, HashMap<String, String> params, final int task, final AsyncTaskCompleteListener listener) {
        // Created before enqueueing so both callbacks can post to it, which keeps the dialog and
        // the listener on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(getRequest(params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        GueUtils.removeSimpleProgressDialog();
                        listener.onTimeOut();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp thread, because string() does network I/O
                // that must not run on the main thread; only the finished String crosses over.
                // Every HTTP status, error codes included, arrives here rather than in onFailure.
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        GueUtils.removeSimpleProgressDialog();
                        listener.onTaskCompleted(body, task);
                    }
                });
            }
        });
    }

    /**
     * A "filename" key switches the whole body to multipart, and otherwise it is url-encoded; the
     * "url" key is never sent as a field. Example: {url: U, id_user: 101} posts id_user=101 as a
     * form to U; adding filename=/x/a.jpg posts a multipart body with an id_user part and a file
     * part named a.jpg.
     */
    public static Request getRequest(HashMap<String, String> params) {
        RequestBody body;
        if (params.containsKey("filename")) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey().equals("filename")) {
                    File file = new File(param.getValue());
                    // The part name is always "filename" and the type is always image/jpeg,
                    // whatever the file's extension.
                    multipart.addFormDataPart("filename", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")));
                } else if (!param.getKey().equals("url")) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (!param.getKey().equals("url")) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            body = form.build();
        }
        // The map must hold a "url" entry, because the builder needs a URL to build the request.
        return new Request.Builder().url(params.get("url")).post(body).build();
    }
}

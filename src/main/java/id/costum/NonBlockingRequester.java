package id.costum;

import co.privatro.OkhttpRequester;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends the same POST as OkhttpRequester and forgets it: nobody waits for the reply.
 */
public class NonBlockingRequester {

    public NonBlockingRequester(HashMap<String, String> params) {
        // Same client and body rules as OkhttpRequester. A failure is dropped, and no progress
        // dialog is closed.
        OkhttpRequester.client.newCall(OkhttpRequester.getRequest(params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closed unread, so the connection goes back to the pool.
                response.close();
            }
        });
    }
}

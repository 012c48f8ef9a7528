// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): thin obfuscated names that hand on
// to okhttp3. This is the client (an okhttp3.OkHttpClient); its calls wrap okhttp3 calls.
package didihttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class o {
    private final OkHttpClient client = new OkHttpClient();
    private final Dispatcher dispatcher = new Dispatcher(client.dispatcher());

    public e a(aa request) {
        return new RealCall(request);
    }

    public Dispatcher t() {
        return dispatcher;
    }

    private final class RealCall implements e, Callback {
        private final aa request;
        private final Call call;
        private f callback;

        RealCall(aa request) {
            this.request = request;
            // The tag lets the dispatcher's okhttp calls be listed as these wrappers.
            this.call = client.newCall(request.request.newBuilder().tag(e.class, this).build());
        }

        @Override
        public aa a() {
            return request;
        }

        @Override
        public void a(f callback) {
            this.callback = callback;
            call.enqueue(this);
        }

        @Override
        public void onFailure(Call call, IOException ex) {
            callback.a(this, ex);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (Response closed = response) {
                callback.a(this, new ac(closed));
            }
        }

        @Override
        public void c() {
            call.cancel();
        }

        @Override
        public boolean d() {
            return call.isCanceled();
        }
    }
}

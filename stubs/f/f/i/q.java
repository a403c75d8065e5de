package f.f.i;

import com.google.gson.Gson;
import com.rxjava.rxlife.f_2;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for RxHttp's form request (see o): q adds a field, b reads the JSON answer into a class.
 */
public final class q {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    q(String url) {
        this.url = url;
    }

    public q q(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    public <T> f_2<T> b(Class<T> type) {
        return new f_2<>(() -> {
            Request request = new Request.Builder().url(url).post(form.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                // Any status is parsed in this stub, unlike RxHttp, which fails the call on a
                // non-success status.
                return new Gson().fromJson(response.body().string(), type);
            }
        });
    }
}

/*
 * Lazily builds a single Retrofit service for ApiServiceB, with Gson for JSON bodies and RxJava 2
 * Observables as call results.
 */
package ctrl.http.retrofitb;

import com.client.proj.dixun.R;

import common.GlobalContext;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The client of the company's server, whose address is the setting R.string.server_b. */
public class RetrofitClientB {
    private static ApiServiceB apiServiceB;

    /**
     * synchronized makes concurrent first calls build one instance; the base URL is read then, so
     * GlobalContext must already hold its context.
     */
    public static synchronized ApiServiceB getApiServiceB() {
        if (apiServiceB == null) {
            apiServiceB = new Retrofit.Builder()
                    .baseUrl(GlobalContext.getContext().getString(R.string.server_b))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiServiceB.class);
        }
        return apiServiceB;
    }
}

package app.network;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public static Retrofit retrofit;

    /**
     * Only the Retrofit instance is cached; each call builds a new proxy over it.
     */
    public static final CouponApi getService() {
        if (retrofit == null) {
            // Retrofit instance with a lenient Gson converter. The system property coupon.api.url,
            // when set, replaces the default base URL.
            // A base URL ending in "/" parses with an empty last path segment. Without the slash,
            // relative endpoint paths would replace the last segment, so Retrofit rejects the URL.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("coupon.api.url", "https://api.example/"))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build();
        }
        // Creates the service proxy after validating the interface
        return retrofit.create(CouponApi.class);
    }
}

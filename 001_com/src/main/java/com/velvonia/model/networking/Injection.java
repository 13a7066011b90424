package com.velvonia.model.networking;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit instance each service creates its interface from: the given client, the
 * server address set in NetworkConfigurator, and the scalars converter, because the services send
 * the encrypted body as a plain String and read the answer as a String (AbstractCallback parses
 * it) or as a raw ResponseBody.
 */
public class Injection {

    private Injection() {
    }

    public static Retrofit getRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(NetworkConfigurator.getInstance().getServerUrl())
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    /**
     * The name one service uses for getRetrofit.
     */
    public static Retrofit provideRetrofit(OkHttpClient client) {
        return getRetrofit(client);
    }
}

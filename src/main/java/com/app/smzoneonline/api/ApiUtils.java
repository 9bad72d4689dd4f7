package com.app.smzoneonline.api;

/**
 * Creates the Retrofit API interfaces bound to the backend base URL.
 */

public class ApiUtils {


    public static LoginAndSignup getLoginAndSignup() {
        return Retrofitbuilder.getClient(BASE_URL).create(LoginAndSignup.class);
    }

    public static AllGameRelatedApi callGamerelatedApi() {
        return Retrofitbuilder.getClient(BASE_URL).create(AllGameRelatedApi.class);
    }


    /**
     * Retrofit requires a base URL that ends in "/". Without it, building the client throws.
     */
    public static final String BASE_URL = "https://backend.example/";
}

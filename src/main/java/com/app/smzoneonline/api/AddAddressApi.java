/*
 * Declares three form-encoded POST calls to an index.php route. Each call passes api_token as a
 * URL query parameter and sends everything else as form fields. Retrofit appends api_token after
 * the route already in the path, so the request carries both. Every call sends app_id and user_id,
 * and each result arrives as an untyped JsonObject for the caller to read.
 */
package com.app.smzoneonline.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddAddressApi {

    @POST("index.php?route=api/ecyber/addressadd")
    @FormUrlEncoded
    Call<JsonObject> calladdaddressapi(@Query("api_token") String api_token,
                                       @Field("app_id") String app_id,
                                       @Field("user_id") String user_id,
                                       @Field("firstname") String firstname,
                                       @Field("lastname") String lastname,
                                       @Field("company") String company,
                                       @Field("address_1") String address_1,
                                       @Field("address_2") String address_2,
                                       @Field("city") String city,
                                       @Field("postcode") String postcode,
                                       @Field("zone_id") String zone_id,
                                       @Field("default") String default2);

    @POST("index.php?route=api/ecyber/getindiazone")
    @FormUrlEncoded
    Call<JsonObject> getStateApi(@Query("api_token") String api_token,
                                 @Field("app_id") String app_id,
                                 @Field("user_id") String user_id);

    @POST("index.php?route=api/ecyber/getaaddress")
    @FormUrlEncoded
    Call<JsonObject> callgetAllAddressApi(@Query("api_token") String api_token,
                                          @Field("app_id") String app_id,
                                          @Field("user_id") String user_id);

}

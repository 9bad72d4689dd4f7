/*
 * Declares the account, lookup and wallet calls. The three newsupdates GETs have fixed paths and
 * take no arguments. Login, registration, verification and recovery post form fields that each
 * begin with auth_key. getAddPointApi instead sends one JSON object as its body, and
 * getNetBalanceApi takes its whole address from the caller.
 */
package com.app.smzoneonline.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LoginAndSignup {
    /**
     * A fixed relative path, resolved against the base URL the client was built with; it sends no
     * parameters.
     */
    @GET("api/newsupdates/whatsapp")
    Call<JsonObject> getNumber();

    @GET("api/newsupdates/upi")
    Call<JsonObject> callUpiIdApi();

    @GET("api/newsupdates/payment_process_apply")
    Call<JsonObject> call_payment_process_apply_Api();


    @POST("api/login")
    @FormUrlEncoded
    Call<JsonObject> callLoginApi(@Field("auth_key") String auth_key, @Field("username") String username, @Field("password") String password);


    @POST("api/register")
    @FormUrlEncoded
    Call<JsonObject> callRegisterApi(@Field("auth_key") String auth_key, @Field("username") String username
            , @Field("password") String password, @Field("password_repeat") String password_repeat, @Field("mobile_no") String mobile_no, @Field("vcode") String vcode);


    /**
     * Annotation order does not matter to Retrofit. Unlike most calls here, the reply must be a
     * JSON array.
     */
    @FormUrlEncoded
    @POST("api/bazar")
    Call<JsonArray> getBazarMarket(@Field("auth_key") String authkey);


    @POST("api/updateprofile")
    @FormUrlEncoded
    Call<JsonObject> callUpdateProfileApi(@Field("auth_key") String auth_key, @Field("username") String username,
                                          @Field("mobile_no") String mobile_no, @Field("account_type") String account_type, @Field("ac_no") String ac_no,
                                          @Field("bank_name") String bank_name, @Field("bank_ifsc") String bank_ifsc, @Field("ac_holder_name") String ac_holder_name, @Field("user_id") String user_id, @Field("password") String password
            , @Field("password_repeat") String password_repeat);

    @POST("api/depositpoints")
    Call<JsonObject> getAddPointApi(@Body JsonObject jsonObjectRequest);


    /**
     * The caller supplies the full or relative address, including any query string.
     */
    @GET()
    Call<JsonObject> getNetBalanceApi(@Url String url);


    @POST("api/forgotuserid")
    @FormUrlEncoded
    Call<JsonObject> forgotuserid(@Field("auth_key") String auth_key, @Field("mobileno") String mobileno);

    @POST("api/forgotpassword")
    @FormUrlEncoded
    Call<JsonObject> forgotpassword(@Field("auth_key") String auth_key, @Field("mobileno") String mobileno);


    @POST("api/varifymobileno")
    @FormUrlEncoded
    Call<JsonObject> varifymobilenoRegisster(@Field("auth_key") String auth_key, @Field("mobileno") String mobileno, @Field("vcode") String vcode);

    @POST("api/varifyopt")
    @FormUrlEncoded
    Call<JsonObject> varifyopt(@Field("auth_key") String auth_key, @Field("username") String username, @Field("mobileno") String mobileno, @Field("vcode") String vcode);


    /**
     * device_id goes out under the form name devoice_id, because the annotation, not the parameter
     * name, decides the wire name.
     */
    @POST("api/update_fcm_key")
    @FormUrlEncoded
    Call<JsonObject> access_token(@Field("auth_key") String auth_key, @Field("devoice_id") String device_id, @Field("fcm_id") String fcm_id);

}

/*
 * Declares the game, wallet and listing calls. Each GET takes its full or relative address through
 * @Url, so the caller builds the path and query string, and Retrofit resolves a relative one
 * against the client's base URL. Each POST sends form fields, and every one of them carries
 * auth_key and user_id. Responses come back as raw JsonObject or JsonArray trees, and the declared
 * type must match the shape the server returns, because the body is parsed into that type.
 */
package com.app.smzoneonline.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AllGameRelatedApi {

    @GET()
    Call<JsonObject> getSingleData(@Url String url);


    /**
     * Three methods post to api/gameplay and differ only in their extra fields.
     */
    @POST("api/gameplay")
    @FormUrlEncoded
    Call<JsonObject> callFullGameApi(@Field("bazarid") String bazarid, @Field("user_id") String user_id, @Field("gamecodeid") String gamecodeid, @Field("auth_key") String auth_key,
                                     @Field("gameamount") String gameamount,
                                     @Field("PananumberClosePati") String Pananumberclosepati,
                                     @Field("PananumberOpenPati") String PananumberOpenPati);

    @POST("api/gameplay")
    @FormUrlEncoded
    Call<JsonObject> callHalfGameApi(@Field("bazarid") String bazarid, @Field("user_id") String user_id, @Field("gamecodeid") String gamecodeid, @Field("auth_key") String auth_key,
                                     @Field("gameamount") String gameamount,
                                     @Field("PananumberAnk") String Pananumberank,
                                     @Field("PananumberPati") String Pananumberpati,
                                     @Field("caop") String caop,
                                     @Field("cpoa") String cpoa);


    /**
     * The narration parameter goes out under the field name narretion. Renaming the Java parameter
     * is harmless, but changing the annotation changes what the server receives.
     */
    @POST("api/wdeposit")
    @FormUrlEncoded
    Call<JsonObject> calldepositAndWithdrawalApi(@Field("request_amt") String request_amt,
                                                 @Field("user_id") String user_id,
                                                 @Field("deposit_widthdro") String deposit_widthdro,
                                                 @Field("auth_key") String auth_key,
                                                 @Field("narretion") String narration);


    /**
     * Parsed as a JsonArray, so an object-shaped reply fails to convert and reaches the callback
     * as a failure rather than a response.
     */
    @GET()
    Call<JsonArray> callMarketNewsApi(@Url String url);


    @GET()
    Call<JsonArray> callAllUserDepositApi(@Url String url);


    @GET()
    Call<JsonObject> playedGameApi(@Url String url);


    @GET()
    Call<JsonObject> gameLedgerApiCall(@Url String url);


    @GET()
    Call<JsonArray> gameListApi(@Url String url);


    @GET()
    Call<JsonObject> callNoticeApi(@Url String url);


    /**
     * Besides the shared bazarid, user_id, gamecodeid, auth_key and gameamount fields, it sends
     * specialcon and submit_game.
     */
    @POST("api/gameplay")
    @FormUrlEncoded
    Call<JsonObject> callGamePlayApi(@Field("bazarid") String bazarid, @Field("user_id") String user_id, @Field("gamecodeid") String gamecodeid, @Field("auth_key") String auth_key,
                                     @Field("specialcon") String specialcon,
                                     @Field("gameamount") String gameamount,
                                     @Field("submit_game") String submit_game);


}

/*
 * Declares the Retrofit HTTP endpoints for login, sessions, the dashboard, and invoice and order
 * approval workflows. Each method returns a Call of the raw ResponseBody, so callers must read and
 * parse the body themselves. Paths are relative to the base URL the Retrofit instance is built
 * with. Nearly every call sends the session id in a "sid" header, and identifiers go into the
 * path.
 */
package com.garmerix.opsbuyer.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * Sends only a User-Agent header and no body.
     */
    @POST("login.php/")
    Call<ResponseBody> postUnifiedLogin(@Header("User-Agent") String userAgent);

    @POST("sessions")
    Call<ResponseBody> postUnifiedLoginSession(@Header("sid") String appsId, @Body RequestBody loginSession);

    @GET("dashboard")
    Call<ResponseBody> getDashBoard(@Header("sid") String appsId);

    /**
     * The query is fixed, so only page 1 with a page size of 150 is ever requested.
     */
    @GET("invoices/approvals?page_number=1&page_size=150")
    Call<ResponseBody> getInvoiceApprovals(@Header("sid") String appsId);

    @GET("orders/approvals?page_number=1&page_size=150")
    Call<ResponseBody> getOrderApprovals(@Header("sid") String appsId);

    /**
     * The id is URL-encoded into the path by Retrofit, so a value such as "A 1" is sent as
     * "invoices/A%201".
     */
    @GET("invoices/{id}")
    Call<ResponseBody> getInvoiceDetails(@Header("sid") String appsId, @Path("id") String id);

    @GET("orders/{id}")
    Call<ResponseBody> getOrderDetails(@Header("sid") String appsId, @Path("id") String id);

    //postInvoiceApproval
    @POST("invoices/{irn}/approval")
    Call<ResponseBody> postInvoiceApproval(@Header("sid") String appsId, @Path("irn") int transactionId);

    //postOrderApproval
    @POST("orders/{irn}/approval")
    Call<ResponseBody> postOrderApproval(@Header("sid") String appsId, @Path("irn") String transactionId);

    //postInvoiceVoid
    @POST("invoices/{irn}/cancelation")
    Call<ResponseBody> postInvoiceVoid(@Header("sid") String appsId, @Path("irn") int transactionId);

    //postInvoiceEndorsement
    @POST("invoices/{irn}/endorsement")
    Call<ResponseBody> postInvoiceEndorsement(@Header("sid") String appsId, @Path("irn") String transactionId);

    //postOrderEndorsement
    @POST("orders/{irn}/endorsement")
    Call<ResponseBody> postOrderEndorsement(@Header("sid") String appsId, @Path("irn") String transactionId);

    //postBudgetSnapshot
    @POST("budget/snapshot")
    Call<ResponseBody> postBudgetSnapshot(@Header("sid") String appsId, @Body RequestBody budgetSnapshot);

    //postInvoiceRejection
    @POST("invoices/{irn}/rejection")
    Call<ResponseBody> postInvoiceRejection(@Header("sid") String appsId, @Path("irn") int transactionId, @Body RequestBody approvalNotes);

    //postOrderRejection
    @POST("orders/{irn}/rejection")
    Call<ResponseBody> postOrderRejection(@Header("sid") String appsId, @Path("irn") String transactionId, @Body RequestBody approvalNotes);

    /**
     * Posts to the same "sessions" path as postUnifiedLoginSession but without a "sid" header.
     */
    @POST("sessions")
    Call<ResponseBody> postUserLogin(@Body RequestBody loginSession);

}

/*
 * Retrofit declarations for garrison operations, each returning a Call that the caller executes or
 * enqueues. It reads one garrison with its supporters by dispatch id, or lists garrison cards for
 * a leader or from the general list. It also posts a garrison submission, a finalization, a
 * has-mobile flag, a panic alert and a mileage check. Ids travel in the URL path, and larger
 * payloads go as JSON bodies.
 */
package br.com.welvitor.dispatch.retrofit.service;

import br.com.welvitor.dispatch.dto.GarrisonDto;
import br.com.welvitor.dispatch.model.garrison.GarrisonCardModel;
import br.com.welvitor.dispatch.model.garrison.GarrisonWithSupportersModel;
import br.com.welvitor.dispatch.model.panic.NotifyPanicObject;
import br.com.welvitor.dispatch.ui.activity.finalizegarrison.FinalizeGarrisonObject;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Serviço de viaturas
 *
 */
public interface GarrisonService {

    @GET("garrison/getByDispatchId/{dispatchId}")
    Call<GarrisonWithSupportersModel> getGarrisonByDispatchId(@Path("dispatchId") long dispatchId);

    @GET("garrison/listGarrisonsByLeaderId/{leaderId}")
    Call<List<GarrisonCardModel>> getGarrisonsByLeaderId(@Path("leaderId") long leaderId);

    @GET("garrison/listGarrisons")
    Call<List<GarrisonCardModel>> getGarrisonsByFinalizedFalse();

    @POST("garrison/submit")
    Call<Void> submitGarrison(@Body GarrisonDto garrisonDto);

    @POST("garrison/finalize")
    Call<Void> finalizeGarrison(@Body FinalizeGarrisonObject finalizeGarrisonObject);

    /**
     * Takes only the garrison id in the path and sends no body.
     */
    @POST("garrison/updateHasMobile/{garrisonId}")
    Call<Void> updateHasMobile(@Path("garrisonId") long garrisonId);

    /**
     * The garrison id goes in the path, while the panic details are serialized into the JSON body.
     */
    @POST("garrison/panic/{garrisonId}")
    Call<Void> notifyPanic(@Path("garrisonId") long garrisonId, @Body NotifyPanicObject notificationObject);

    /**
     * Unlike the other posts, this returns an untyped Gson object instead of Void, so the caller
     * must read the result's fields by name.
     */
    @POST("garrison/verifyMileageBeforeUpsert")
    Call<JsonObject> verifyMileageBeforeUpsert(@Body GarrisonDto garrisonDto);

}

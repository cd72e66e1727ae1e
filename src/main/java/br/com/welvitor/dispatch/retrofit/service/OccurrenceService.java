/*
 * Retrofit queries that return occurrence list items, filtered by leader, by user or by not-sent
 * state for a user. Other queries return the occurrences related to an individual's CPF or to a
 * vehicle plate. Filters travel as query parameters, and each related-occurrence query has an
 * overload that also sends ignoreId.
 */
package br.com.welvitor.dispatch.retrofit.service;

import br.com.welvitor.dispatch.ui.activity.occurrence.list.OccurrenceListItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Serviço de ocorrências
 *
 */
public interface OccurrenceService {

    @GET("occurrence/list")
    Call<List<OccurrenceListItem>> getList();

    /**
     * Same path as getList; only the added garrisonLeaderId query parameter differs.
     */
    @GET("occurrence/list")
    Call<List<OccurrenceListItem>> getListByLeaderId(@Query("garrisonLeaderId") long id);

    @GET("occurrence/listByUserId")
    Call<List<OccurrenceListItem>> getListByUserId(@Query("userId") long id);

    @GET("occurrence/notSent")
    Call<List<OccurrenceListItem>> getNotSentOccurrenceList(@Query("userId") long userId);

    @GET("occurrence/get_individual_related_occurrences")
    Call<List<OccurrenceListItem>> getIndividualRelatedOccurrences(@Query("cpf") String cpf);

    /**
     * Overload on the same path that adds ignoreId as an extra query parameter; Retrofit omits a
     * query parameter whose value is null.
     */
    @GET("occurrence/get_individual_related_occurrences")
    Call<List<OccurrenceListItem>> getIndividualRelatedOccurrences(@Query("cpf") String cpf, @Query("ignoreId") String ignoreId);

    @GET("occurrence/get_vehicle_related_occurrences")
    Call<List<OccurrenceListItem>> getVehicleRelatedOccurrences(@Query("plate") String plate);

    @GET("occurrence/get_vehicle_related_occurrences")
    Call<List<OccurrenceListItem>> getVehicleRelatedOccurrences(@Query("plate") String plate, @Query("ignoreId") String ignoreId);
}

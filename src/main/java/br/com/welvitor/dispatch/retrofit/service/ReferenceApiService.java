/*
 * Retrofit lookups that fetch a single individual by CPF or a single vehicle by plate, with the
 * key placed in the URL path.
 */
package br.com.welvitor.dispatch.retrofit.service;

import br.com.welvitor.dispatch.model.occurrence.Individual;
import br.com.welvitor.dispatch.model.occurrence.Vehicle;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ReferenceApiService {

    @GET("reference/individual/{cpf}")
    Call<Individual> getIndividualByCpf(@Path("cpf") String cpf);

    @GET("reference/vehicle/{plate}")
    Call<Vehicle> getVehicleByPlate(@Path("plate") String plate);
}

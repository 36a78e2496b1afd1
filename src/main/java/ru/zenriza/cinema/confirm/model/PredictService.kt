package ru.zenriza.cinema.confirm.model

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zenriza.cinema.confirm.model.entity.request.HallSalePredictRequest
import ru.zenriza.cinema.confirm.model.entity.request.SalePredictRequest
import ru.zenriza.cinema.confirm.model.entity.request.SubsalePredictRequest
import ru.zenriza.cinema.confirm.model.entity.response.PredictResponse
import rx.Observable

/**
 * Price prediction of an order before it is paid: a new sale, an extra purchase for a sale, or an
 * in-hall purchase for a sale. Paths follow the payment calls (v2/sale/...).
 */
interface PredictService {
    @POST("v2/sale/predict")
    fun salePredict(@Body request: SalePredictRequest): Observable<PredictResponse>

    @POST("v2/sale/{sale_id}/subsale/predict")
    fun subsalePredict(
        @Path("sale_id") saleId: String,
        @Query("token") token: String,
        @Body request: SubsalePredictRequest
    ): Observable<PredictResponse>

    @POST("v2/sale/{sale_id}/subsale/hall/predict")
    fun hallSalePredict(
        @Path("sale_id") saleId: String,
        @Query("token") token: String,
        @Body request: HallSalePredictRequest
    ): Observable<PredictResponse>
}

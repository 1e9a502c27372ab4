/*
 * Declares the fence-unlock POST, which sends a FenceBody as JSON and answers in the ApiResponse
 * envelope.
 */
package ctrl.http.retrofitb;

import ctrl.http.retrofit.ApiResponse;
import io.reactivex.Observable;
import model.FenceBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiServiceB {
    @POST("fence/unlock")
    Observable<ApiResponse> unLockFence(@Body FenceBody body);
}

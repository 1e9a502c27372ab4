/*
 * Turns an RxJava stream of ApiResponse into two callbacks: onNext passes data on for code 200 and
 * msg to the error callback otherwise, and any stream error sends a fixed network-error message to
 * that same callback.
 */
package ctrl.http.retrofit;

import java.util.function.Consumer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Hands a successful answer's data on, and a refusal's or a failed request's message. */
public class ApiResponseObserver implements Observer<ApiResponse> {
    private final Consumer<Object> onSuccess;
    private final Consumer<String> onError;

    public ApiResponseObserver(Consumer<Object> onSuccess, Consumer<String> onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse response) {
        if (response.code == ApiResponse.OK) {
            // A null data on success is passed on unchanged.
            onSuccess.accept(response.data);
        } else {
            onError.accept(response.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        onError.accept("网络异常，请稍后重试");
    }

    @Override
    public void onComplete() {
    }
}

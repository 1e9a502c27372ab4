package ctrl.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class RxJavaUtils {
    private static final Scheduler MAIN = Schedulers.from(r -> new Handler(Looper.getMainLooper()).post(r));

    /** Runs the request off the main thread and delivers its answer on it. */
    public static <T> Observable<T> applyIoMainScheduler(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(MAIN);
    }
}

/*
 * Drives the ActivityNianJian form through FormTest's helpers against the mock server, where
 * 粤A12345 has id 7 and 粤B54321 has id 9. The tests cover the car and date pickers, the client-side
 * checks that stop a submit before any request, the exact JSON a valid submit posts, and how a
 * server refusal or an unreachable server is reported while the form stays open.
 */
package view.busservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.client.proj.dixun.R;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import model.ManagerCarList;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActivityNianJianTest extends FormTest {
    private static final String SUCCESS = "预约申请提交成功，请等待管理员审核\n审核通过后，请在指定时间前往服务网点！";

    @Test
    public void backClosesTheScreen() {
        start(ActivityNianJian.class);
        clickBack(R.id.title_nianjian);
    }

    @Test
    public void pickingACarShowsItsName() {
        start(ActivityNianJian.class);
        pickCar("粤B54321");
    }

    @Test
    public void noCarsToasts() {
        // Emptying the shared list before start leaves the form no car to offer.
        ManagerCarList.getInstance().setCarList(Collections.emptyMap());
        start(ActivityNianJian.class);
        click(R.id.vehicleSelectText);
        assertEquals("当前没有车辆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingATimeShowsIt() {
        start(ActivityNianJian.class);
        String shown = pickDate(at(3, 9, 30));
        // The form must show the picked time in the same yyyy-MM-dd HH:mm text that pickDate
        // returns.
        assertEquals(shown, text(R.id.dateSelectText));
    }

    @Test
    public void submitSendsTheAppointmentAndConfirmCloses() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\"}"));
        start(ActivityNianJian.class);
        pickCar("粤B54321");
        // A time one day ahead passes the future-time check.
        String time = pickDate(at(1, 9, 30));
        activity.<android.widget.EditText>findViewById(R.id.noteEditText).setText("年检");
        click(R.id.submitBtn);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/fence/unlock", request.getPath());
        // carId 9 is 粤B54321's id from FormTest, the time gains ":00" seconds, applType 4 and
        // mntType 3 are what this form sends, and region is absent because Gson leaves out fields
        // that were never set.
        assertEquals("{\"carId\":9,\"unlockEndTime\":\"" + time + ":00\",\"reason\":\"年检\",\"applType\":4,\"mntType\":3}",
                request.getBody().readUtf8());
        confirmSuccess(SUCCESS);
    }

    @Test
    public void checksStopTheSubmitInOrder() {
        start(ActivityNianJian.class);
        assertSubmitToasts("请选择预约车辆");
        pickCar("粤A12345");
        assertSubmitToasts("请选择预约日期");
        // Today at 00:00 has already passed, so the last check fires.
        pickDate(at(0, 0, 0));
        assertSubmitToasts("请注意选择当前时间之后的预约时段");
    }

    @Test
    public void aRefusalOrNoServerToastsAndKeepsTheForm() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":400,\"msg\":\"结束时间须晚于当前时间\"}"));
        start(ActivityNianJian.class);
        pickCar("粤A12345");
        pickDate(at(2, 9, 30));
        click(R.id.submitBtn);
        await(() -> "结束时间须晚于当前时间".equals(ShadowToast.getTextOfLatestToast()));
        // With the server shut down the second submit fails at the connection, which yields the
        // observer's fixed network message.
        server.shutdown();
        click(R.id.submitBtn);
        await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The chosen car survives both failures.
        assertEquals("粤A12345", text(R.id.vehicleSelectText));
    }
}

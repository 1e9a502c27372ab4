/*
 * Shared Robolectric base for the two form tests: before each test it starts a MockWebServer at
 * the port of the server_b setting and fills the car list with 粤A12345 as 7 and 粤B54321 as 9, and
 * after each test it shuts the server down. Helpers click views and then idle the main looper so
 * posted work runs, operate the car popup and date picker, check toasts, and poll for answers that
 * come from the background thread. Subclasses call start first, since every helper reads the
 * activity field.
 */
package view.busservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;

import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import model.ManagerCarList;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import view.view4me.set.ClipTitleMeSet;

/** What a user does on either form, against a server on the address of the setting server_b. */
@RunWith(RobolectricTestRunner.class)
public abstract class FormTest {
    /**
     * JUnit makes one instance per test method, so each test gets a fresh server.
     */
    protected final MockWebServer server = new MockWebServer();
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_b)).getPort();
        // Only the port comes from the setting; requests reach this server only if the setting's
        // host resolves to 127.0.0.1.
        server.start(InetAddress.getByName("127.0.0.1"), port);
        Map<String, Long> cars = new LinkedHashMap<>();
        cars.put("粤A12345", 7L);
        cars.put("粤B54321", 9L);
        ManagerCarList.getInstance().setCarList(cars);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void start(Class<? extends Activity> screen) {
        // setup runs the activity through create, start, resume and visible, so its views exist
        // when the helpers look them up.
        activity = Robolectric.buildActivity(screen).setup().get();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper before the test checks
        // anything.
        shadowOf(getMainLooper()).idle();
    }

    protected void clickBack(int titleId) {
        ((ClipTitleMeSet) activity.findViewById(titleId)).img_left.performClick();
        // isFinishing turns true once finish is called, before the activity is destroyed.
        assertTrue(activity.isFinishing());
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the vehicle list, checks that it lists the user's cars, and picks the one named. */
    protected void pickCar(String name) {
        click(R.id.vehicleSelectText);
        // The application's shadow records the newest PopupWindow shown, which is the car list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
        // Measuring and laying out the list by hand makes RecyclerView create its rows; the
        // unspecified height lets every row be made, so all names are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        // The rows must match the car list, in the same order.
        assertEquals(List.of(ManagerCarList.getInstance().getCarNameList()), shown);
        list.getChildAt(shown.indexOf(name)).performClick();
        assertEquals(name, text(R.id.vehicleSelectText));
        // Picking a row must close the popup.
        assertTrue(!popup.isShowing());
    }

    /** Opens the date picker, turns its wheels to the time and confirms; returns the time as shown. */
    protected String pickDate(Calendar time) {
        click(R.id.dateSelectText);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected depth-first in view order, which for TimePickerView is year, month,
        // day, hour and minute, matching values.
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        int[] values = {time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)};
        for (int i = 0; i < values.length; i++) {
            // setValue does not notify value-change listeners, so fitDays does not rerun for these
            // changes.
            wheels.get(i).setValue(values[i]);
        }
        // Confirming runs the picker's listener, which hands the time to the form.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Fields are zero-padded, e.g. hour 9 and minute 5 show as 09:05, matching the form's own
        // text.
        return String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM", time);
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** The given time of day, on the day that is the given number of days from today. */
    protected static Calendar at(int days, int hour, int minute) {
        // The calendar starts at now, so seconds and milliseconds keep current values; only the
        // fields the wheels use are set.
        Calendar time = Calendar.getInstance();
        // add carries over month and year ends, e.g. one day from a month's last day gives the
        // next month's first.
        time.add(Calendar.DAY_OF_MONTH, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return time;
    }

    /** Presses submit and checks the toast, and that nothing was sent. */
    protected void assertSubmitToasts(String toast) {
        click(R.id.submitBtn);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The count covers every request since the server started, so 0 means no submit in this
        // test reached it.
        assertEquals(0, server.getRequestCount());
    }

    /** Lets the request's answer arrive on the main thread until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 tries 20 ms apart, about 5 seconds: each sleep lets the background thread
        // answer, then idling runs the answer posted to the main looper.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last try.
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the success dialog, checks its text and confirms it, which closes the screen. */
    protected void confirmSuccess(String info) throws InterruptedException {
        // The message is checked as well because the date picker, also an AlertDialog, can be the
        // latest dialog until the answer arrives.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && info.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming the success dialog must finish the activity.
        assertTrue(activity.isFinishing());
    }
}

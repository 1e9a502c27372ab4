package view.busservice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host builds the screen named by -Dscreen through the manifest's application, and
 * this prints each view that it shows, with its id and text. Run only by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen", ActivityNianJian.class.getName()))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        System.out.println(screen.getName() + " shows:");
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView
                ? " \"" + ((TextView) view).getText() + "\"" + (((TextView) view).getHint() == null ? "" : " hint \"" + ((TextView) view).getHint() + "\"")
                : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

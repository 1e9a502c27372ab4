/*
 * Builds a horizontal bar in code: a back label with white text on a blue fill, then a centred
 * black title read from the layout's android:text attribute. The title takes all the width the
 * back label leaves.
 */
package view.view4me.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Title bar: a back control on the left and the screen's title, given as android:text. */
public class ClipTitleMeSet extends LinearLayout {
    /**
     * Public so that the screen can attach its back action; the bar itself sets no click handler.
     */
    public final TextView img_left;

    public ClipTitleMeSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        img_left = new TextView(context);
        img_left.setText("返回");
        img_left.setTextColor(Color.WHITE);
        img_left.setBackgroundColor(Color.parseColor("#1a73e8"));
        img_left.setPadding(24, 12, 24, 12);
        addView(img_left);
        TextView title = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // a.getText returns null when the layout sets no android:text, leaving the title empty.
        title.setText(a.getText(0));
        a.recycle();
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}

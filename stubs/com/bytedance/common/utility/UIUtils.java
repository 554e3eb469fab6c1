// Stand-in for the maker's utility SDK UIUtils: dp conversion, view visibility and an icon toast.
package com.bytedance.common.utility;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

public class UIUtils {
    public static float dip2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Shows the text with the icon on its left in a short toast. */
    public static void displayToastWithIcon(Context context, int iconRes, int textRes) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
        android.widget.TextView text = new android.widget.TextView(context);
        text.setText(textRes);
        text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        text.setCompoundDrawablePadding((int) dip2Px(context, 8));
        toast.setView(text);
        toast.show();
    }
}

// Stand-in for the open source licences screen (com.google.android.gms.oss.licenses), written for
// this project from its calls; it is not the library's code. It is a plain screen with the title
// the app set, and lists no licences.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {

    private static String sActivityTitle;

    public static void setActivityTitle(String title) {
        sActivityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sActivityTitle != null) {
            setTitle(sActivityTitle);
        }
        TextView titleView = new TextView(this);
        titleView.setText(getTitle());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        titleView.setPadding(padding, padding, padding, padding);
        setContentView(titleView);
    }
}

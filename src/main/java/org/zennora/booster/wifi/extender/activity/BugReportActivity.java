/*
 * Shows a crash stack trace passed in the "demo.stacktrace" extra, in a text view that scrolls and
 * ignores taps. The activity closes itself at once when there is nothing to show.
 */
package org.zennora.booster.wifi.extender.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import org.zennora.booster.wifi.extender.R;

public class BugReportActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bug_report_view);

        String stacktrace = getIntent().getStringExtra("demo.stacktrace");
        TextView contentView = findViewById(R.id.report_text);
        // ScrollingMovementMethod lets the text view scroll long traces by itself. Click and
        // long-click are turned off so taps do nothing.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setClickable(false);
        contentView.setLongClickable(false);
        // Null, the empty string and the literal text "null" all count as no report. Any of them
        // finishes the activity before anything is shown.
        if (stacktrace != null && !stacktrace.equals("") && !stacktrace.equals("null")) {
            contentView.append(stacktrace);
        } else {
            finish();
        }
    }
}

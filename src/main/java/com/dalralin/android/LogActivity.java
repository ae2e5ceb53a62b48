/*
 * Shows one of three log sources as newline-joined text in a TextView and can upload the displayed
 * text. The sources are the app's MyLog, ApdMetrica and FenlavikTracker. The starting source comes
 * from an int extra set by getStartIntent. After that, the radio group decides it, and each change
 * reloads the view. mType is the state shared by the radio listener and updateLogView. The push
 * button sends whatever text is currently shown rather than re-reading the source.
 */
package com.dalralin.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelretec.apdmetrica.ApdMetrica;
import com.fenlavik.tracker.FenlavikTracker;
import com.dalralin.android.lib.MyLog;

import java.util.List;

public class LogActivity extends MyActivity {
    public static final int TYPE_APP = 0;
    public static final int TYPE_APD_METRICA = 1;
    public static final int TYPE_FENLAVIK_TRACKER = 2;

    private static final String EXTRA_TYPE = "type";

    private static final String TAG = "TC-" + LogActivity.class.getSimpleName();

    private TextView mTvLog;
    private int mType;

    public static Intent getStartIntent(Context context, int type) {
        Intent intent = new Intent(context, LogActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log);
        // A missing extra yields TYPE_APP. An unknown value falls through to the default branches
        // below.
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_APP);

        mTvLog = findViewById(R.id.tvLog);
        final RadioGroup rgType = findViewById(R.id.rg_type);
        // The listener is attached before rgType.check so that the initial check fires it and
        // loads the log. This holds only if that button was not already checked, because
        // RadioGroup.check does not notify when the checked id is unchanged.
        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_apdMetrica) {
                mType = TYPE_APD_METRICA;
            } else if (checkedId == R.id.rb_fenlavikTracker) {
                mType = TYPE_FENLAVIK_TRACKER;
            } else {
                mType = TYPE_APP;
            }

            updateLogView();
        });

        // Any value other than the three constants checks rb_app, and the listener then resets
        // mType to TYPE_APP.
        switch (mType) {
            case TYPE_APP:
            default:
                rgType.check(R.id.rb_app);
                break;

            case TYPE_APD_METRICA:
                rgType.check(R.id.rb_apdMetrica);
                break;

            case TYPE_FENLAVIK_TRACKER:
                rgType.check(R.id.rb_fenlavikTracker);
                break;
        }

        // Refresh re-reads the current source, since the view is otherwise filled only when the
        // selection changes.
        findViewById(R.id.btn_refresh).setOnClickListener(v -> updateLogView());
        findViewById(R.id.btn_push).setOnClickListener(v -> pushToServer());
    }

    private void updateLogView() {
        List<String> list;
        switch (mType) {
            case TYPE_APP:
            default:
                list = MyLog.getLogItems();
                break;

            case TYPE_APD_METRICA:
                list = ApdMetrica.getLogItems();
                break;

            case TYPE_FENLAVIK_TRACKER:
                list = FenlavikTracker.getInstance().getLogItems();
                break;
        }

        final StringBuilder builder = new StringBuilder();
        // Each item is followed by a newline, so items "a" and "b" give "a\nb\n" and an empty list
        // gives empty text.
        for (String item : list) {
            builder.append(item);
            builder.append('\n');
        }

        mTvLog.setText(builder);
    }

    private void pushToServer() {
        // Uploads the text as displayed, so nothing is re-read here. Both callbacks post their
        // toasts through runOnUiThread, so they show on the UI thread whichever thread reports the
        // result.
        UserAuth.get().pushLogsToServerAsync(mTvLog.getText().toString(), new ActionListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    Toast.makeText(LogActivity.this, "Success!", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onError(String errorText) {
                runOnUiThread(() -> {
                    Toast.makeText(LogActivity.this, "Error", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }
}

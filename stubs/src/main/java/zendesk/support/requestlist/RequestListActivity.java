/*
 * Lists the requests that Support holds in memory for the current identity, and rebuilds the list
 * on each resume so that a request sent from RequestActivity shows on return; the Zendesk SDK
 * loads requests from its server instead.
 */
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import zendesk.commonui.UiConfig;
import zendesk.support.Support;
import zendesk.support.request.RequestActivity;

/**
 * Stand-in for the Zendesk Support request list (not served, no support desk here): the user's requests
 * kept by {@link Support}, and a button that opens {@link RequestActivity} with the request configuration
 * given to show().
 */
public class RequestListActivity extends Activity {
    private static final String EXTRA_CONFIGS = "zendesk.support.requestlist.configs";

    private LinearLayout list;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My requests");
        UiConfig requestConfig = null;
        Object[] configs = (Object[]) getIntent().getSerializableExtra(EXTRA_CONFIGS);
        for (Object config : configs != null ? configs : new Object[0]) {
            if (config instanceof RequestActivity.Builder) requestConfig = (UiConfig) config;
        }
        Intent newRequest = new Intent(this, RequestActivity.class).putExtra(RequestActivity.EXTRA_CONFIG, requestConfig);

        Button create = new Button(this);
        create.setText("New request");
        create.setOnClickListener(v -> startActivity(newRequest));
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(create);
        layout.addView(scroll);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        list.removeAllViews();
        for (String request : Support.INSTANCE.requests()) {
            TextView item = new TextView(this);
            item.setText(request);
            item.setPadding(0, 16, 0, 16);
            list.addView(item);
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText("No requests yet");
            list.addView(empty);
        }
    }

    public static class Builder {
        public void show(Context context, UiConfig... configs) {
            context.startActivity(new Intent(context, RequestListActivity.class).putExtra(EXTRA_CONFIGS, configs));
        }
    }
}

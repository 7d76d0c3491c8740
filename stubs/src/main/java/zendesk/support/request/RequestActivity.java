package zendesk.support.request;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import zendesk.commonui.UiConfig;
import zendesk.support.Support;

/**
 * Stand-in for the Zendesk Support new-request screen (not served, no support desk here): a text field
 * and a send button; the request, with the configured subject and tags, is kept by {@link Support}.
 */
public class RequestActivity extends Activity {
    public static final String EXTRA_CONFIG = "zendesk.support.request.config";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Builder config = (Builder) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) config = new Builder();
        setTitle(config.subject);
        String subject = config.subject + (config.tags.length > 0 ? " (" + TextUtils.join(", ", config.tags) + ")" : "");

        EditText text = new EditText(this);
        text.setId(android.R.id.input);
        text.setHint("How can we help?");
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            if (text.length() == 0) return;
            Support.INSTANCE.addRequest(subject + "\n" + text.getText());
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(send);
        setContentView(layout);
    }

    /** Builds the screen's configuration, which is the builder itself. */
    public static class Builder implements UiConfig {
        private String subject = "";
        private String[] tags = {};

        public Builder withRequestSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withTags(String... tags) {
            this.tags = tags;
            return this;
        }

        public UiConfig config() {
            return this;
        }
    }
}

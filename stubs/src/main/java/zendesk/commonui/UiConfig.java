package zendesk.commonui;

import java.io.Serializable;

/** Stand-in for the Zendesk SDK's screen configuration, handed from screen to screen in an Intent. */
public interface UiConfig extends Serializable {
}

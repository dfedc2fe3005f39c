/*
 * Builds a navigation destination that launches an activity. The constructors take an r5 navigator
 * and keep its context from n(). The setters record an action, activity class, MIME type, data URI
 * and data pattern. c() gets the base destination from the superclass and copies each recorded
 * value onto it, turning the activity class into a ComponentName with the stored context. Values
 * set after c() has run do not reach a destination it already returned.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import app.core.bo1;
import app.core.ec3;
import app.core.eh1;
import app.core.ei0;
import app.core.ff2;
import app.core.he2;
import app.core.r5;
import app.core.ua2;
import app.core.uo1;
import app.core.va2;

@va2
public final class ActivityNavigatorDestinationBuilder extends ua2<r5.b> {
    @he2
    private Context context;
    @ff2
    private String action;
    @ff2
    private uo1<? extends Activity> activityClass;
    @ff2
    private String mimeType;
    @ff2
    private Uri data;
    @ff2
    private String dataPattern;

    @ei0(
            message = "Use routes to create your ActivityNavigatorDestinationBuilder instead",
            replaceWith = @ec3(
                    expression = "ActivityNavigatorDestinationBuilder(navigator, route = id.toString())",
                    imports = {}
            )
    )
    public ActivityNavigatorDestinationBuilder(@he2 r5 navigator, @eh1 int id) {
        super(navigator, id);
        // The context is read once here because c() needs it later to build the ComponentName.
        this.context = navigator.n();
    }

    @Override
    @he2
    public r5.b c() {
        // Action, MIME type, data and data pattern are passed on even when null; only the
        // component is guarded.
        r5.b destination = super.c();
        destination.W(this.action);

        // With no activity class the component is left unset rather than given a null class.
        if (activityClass != null) {
            destination.S(new ComponentName(this.context, bo1.e(activityClass)));
        }

        destination.R(this.mimeType);
        destination.T(this.data);
        destination.U(this.dataPattern);

        return destination;
    }

    @ff2
    public final String getMimeType() {
        return this.mimeType;
    }

    public final void setMimeType(@ff2 String mimeType) {
        this.mimeType = mimeType;
    }

    @ff2
    public final uo1<? extends Activity> getActivityClass() {
        return this.activityClass;
    }

    public final void setActivityClass(@ff2 uo1<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    @ff2
    public final Uri getData() {
        return this.data;
    }

    public final void setData(@ff2 Uri data) {
        this.data = data;
    }

    @ff2
    public final String getDataPattern() {
        return this.dataPattern;
    }

    public final void setDataPattern(@ff2 String dataPattern) {
        this.dataPattern = dataPattern;
    }

    @ff2
    public final String getAction() {
        return this.action;
    }

    public final void setAction(@ff2 String action) {
        this.action = action;
    }

    public ActivityNavigatorDestinationBuilder(@he2 r5 navigator, @he2 String route) {
        super(navigator, route);
        this.context = navigator.n();
    }
}

/*
 * Wraps a ContentCaptureSession and its host view so callers can report virtual child views
 * without checking the platform version themselves. Each public method checks SDK_INT first. Below
 * Q they return null or do nothing; from Q they forward through nested helper classes that each
 * make one session call. On API 34 and later, appearance is reported in one batch call, and
 * disappearance is reported in one call without markers. On Q through 33, those reports are framed
 * by two host-view structures whose extras carry the appearing and appeared flags.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

import java.util.List;

import app.core.el0;
import app.core.gf2;
import app.core.qm4;
import app.core.rk4;
import app.core.td3;
import app.core.wd2;

public class ContentCaptureBridge {
    private static final String APPEARING_KEY = "TREAT_AS_VIEW_TREE_APPEARING";
    private static final String APPEARED_KEY = "TREAT_AS_VIEW_TREE_APPEARED";

    /**
     * Held as Object and cast back to ContentCaptureSession inside each branch that runs only on Q
     * or later.
     */
    private final Object session;
    private final View view;

    @td3(Build.VERSION_CODES.Q)
    private ContentCaptureBridge(@wd2 ContentCaptureSession session, @wd2 View view) {
        this.session = session;
        this.view = view;
    }

    @td3(Build.VERSION_CODES.Q)
    @wd2
    public static ContentCaptureBridge create(@wd2 ContentCaptureSession session, @wd2 View view) {
        return new ContentCaptureBridge(session, view);
    }

    @gf2
    public AutofillId newAutofillId(long virtualId) {
        // rk4.M(view).a() supplies the parentId for the new id; below Q callers get null and must
        // handle it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return ContentCaptureHelper.newAutofillId((ContentCaptureSession) session, rk4.M(view).a(), virtualId);
        else
            return null;
    }

    /**
     * @param autofillId non null
     */
    @gf2
    public qm4 createVirtualViewStructure(@wd2 final AutofillId autofillId, long virtualId) {
        // The platform ViewStructure is passed to qm4.f and that result returned; below Q the
        // method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewStructure viewStructure = ContentCaptureHelper.newVirtualViewStructure((ContentCaptureSession) session, autofillId, virtualId);
            return qm4.f(viewStructure);
        } else
            return null;
    }

    /**
     * @param id non null
     */
    public void notifyViewTextChanged(@wd2 final AutofillId id, @gf2 CharSequence text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentCaptureHelper.notifyViewTextChanged((ContentCaptureSession) session, id, text);
        }
    }

    public void notifyViewsAppeared(@wd2 List<ViewStructure> structures) {
        // On API 34 and later the whole list goes to the session in one call, with no marker
        // structures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ContentCaptureApi34Helper.notifyViewsAppeared((ContentCaptureSession) session, structures);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Without the batch API, the changes are framed by marker structures of the host view.
            ViewStructure node = ContentCaptureHelper.newViewStructure((ContentCaptureSession) session, view);
            // The marker carrying APPEARING_KEY is sent first and the one carrying APPEARED_KEY
            // last, with the children reported between them. An empty list still sends both
            // markers.
            ViewStructureHelper.getExtras(node).putBoolean(APPEARING_KEY, true);
            ContentCaptureHelper.notifyViewAppeared((ContentCaptureSession) session, node);

            // Children are reported one at a time in list order, so a list of three gives five
            // notifyViewAppeared calls in all.
            for (int i = 0; i < structures.size(); i++) {
                node = structures.get(i);
                ContentCaptureHelper.notifyViewAppeared((ContentCaptureSession) session, node);
            }

            node = ContentCaptureHelper.newViewStructure((ContentCaptureSession) session, view);
            ViewStructureHelper.getExtras(node).putBoolean(APPEARED_KEY, true);
            ContentCaptureHelper.notifyViewAppeared((ContentCaptureSession) session, node);
        }
    }

    /**
     * @param virtualIds non null
     */
    public void notifyViewsDisappeared(@wd2 long[] virtualIds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On API 34 and later the ids go out in a single call, with the host's autofill id as
            // their parent and no markers.
            ContentCaptureHelper.notifyViewsDisappeared((ContentCaptureSession) session, rk4.M(view).a(), virtualIds);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q through 33 the single disappeared call is framed by the same appearing and
            // appeared markers as notifyViewsAppeared. An empty id array still sends both markers.
            ViewStructure node = ContentCaptureHelper.newViewStructure((ContentCaptureSession) session, view);
            ViewStructureHelper.getExtras(node).putBoolean(APPEARING_KEY, true);
            ContentCaptureHelper.notifyViewAppeared((ContentCaptureSession) session, node);

            ContentCaptureHelper.notifyViewsDisappeared((ContentCaptureSession) session, rk4.M(view).a(), virtualIds);

            node = ContentCaptureHelper.newViewStructure((ContentCaptureSession) session, view);
            ViewStructureHelper.getExtras(node).putBoolean(APPEARED_KEY, true);
            ContentCaptureHelper.notifyViewAppeared((ContentCaptureSession) session, node);
        }
    }

    @td3(Build.VERSION_CODES.Q)
    @wd2
    public ContentCaptureSession getSession() {
        return (ContentCaptureSession) session;
    }

    /**
     * The outer class reaches these one-line forwards only inside branches whose SDK_INT check
     * matches this annotation.
     */
    @td3(Build.VERSION_CODES.Q)
    private static class ContentCaptureHelper {
        @el0
        static AutofillId newAutofillId(ContentCaptureSession session, AutofillId parentId, long virtualId) {
            return session.newAutofillId(parentId, virtualId);
        }

        @el0
        static ViewStructure newViewStructure(ContentCaptureSession session, View view) {
            return session.newViewStructure(view);
        }

        @el0
        static ViewStructure newVirtualViewStructure(ContentCaptureSession session, AutofillId parent, long virtualId) {
            return session.newVirtualViewStructure(parent, virtualId);
        }

        @el0
        static void notifyViewAppeared(ContentCaptureSession session, ViewStructure node) {
            session.notifyViewAppeared(node);
        }

        @el0
        public static void notifyViewTextChanged(ContentCaptureSession session, AutofillId id, CharSequence text) {
            session.notifyViewTextChanged(id, text);
        }

        @el0
        static void notifyViewsDisappeared(ContentCaptureSession session, AutofillId parent, long[] ids) {
            session.notifyViewsDisappeared(parent, ids);
        }
    }

    /**
     * Called only from the API 34 branch of notifyViewsAppeared.
     */
    @td3(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private static class ContentCaptureApi34Helper {
        @el0
        static void notifyViewsAppeared(ContentCaptureSession session, List<ViewStructure> structures) {
            session.notifyViewsAppeared(structures);
        }
    }

    /**
     * The extras Bundle returned here is where the marker structures carry their boolean flags.
     */
    @td3(Build.VERSION_CODES.M)
    private static class ViewStructureHelper {
        @el0
        static Bundle getExtras(ViewStructure structure) {
            return structure.getExtras();
        }
    }
}

/*
 * Exposes the R.id.remote_view resource id as one constant, Id.VALUE.
 */
package r8;

import raltetix.androidViewer.cn.R;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Id {
        public static final int VALUE = R.id.remote_view;

        private Id() {
        }
    }
}

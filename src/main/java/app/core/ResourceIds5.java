/*
 * Exposes one R.id view id as a constant. Private constructors prevent instantiating either class.
 */
package app.core;

import raltetix.androidViewer.cn.R;

public final class ResourceIds5 {
    private ResourceIds5() {
    }

    public static final class ViewIds {
        public static final int resourceId = R.id.rpa_call_step_nodescroll_view;

        private ViewIds() {
        }
    }
}

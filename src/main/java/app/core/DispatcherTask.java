/*
 * Passes its rc1 argument and r41.b() on to the fe0 constructor.
 */
package app.core;

import app.core.fe0;
import app.core.r41;
import app.core.rc1;

public class DispatcherTask extends fe0 {
    public DispatcherTask(rc1 cs) {
        super(cs, r41.b());
    }
}

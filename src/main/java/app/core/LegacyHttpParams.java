/*
 * Passes ud1 to gb1 and adds a setter that stores a count under a fixed key.
 */
package app.core;

@Deprecated
public class LegacyHttpParams extends gb1 {

	public LegacyHttpParams(ud1 ud) {
		super(ud);
	}

	@Deprecated
	public void setMaxStatusLineGarbage(int count) {
		a.c("http.connection.max-status-line-garbage", count);
	}

}

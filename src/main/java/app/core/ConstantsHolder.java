/*
 * Empty class whose private constructor blocks creating any instance.
 */
package app.core;

public final class ConstantsHolder {

	private ConstantsHolder() {
		
	}	

}

/*
 * Declares a documented, runtime-retained marker annotation that carries TypeQualifierMarker and
 * lists fields, methods and parameters as allowed targets.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@TypeQualifierMarker
@AllowedTargets({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface AnnotationMarker {
}

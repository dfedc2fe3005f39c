package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Recorded in class files but not kept at runtime; methods only.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
@KotlinRetention(AnnotationRetention.BINARY)
@KotlinTarget(allowedTargets={AnnotationTarget.FUNCTION})
public @interface BinaryMethodMarker {
}

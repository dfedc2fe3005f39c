package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies only to constructors; it is kept in class files but is not visible through reflection.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR})
@KotlinRetention(KotlinRetentionType.BINARY)
@KotlinTarget(allowedTargets = KotlinTargetType.CONSTRUCTOR)
public @interface ConstructorAnnotation {
}

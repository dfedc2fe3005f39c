/*
 * Declares a runtime-retained meta-annotation that may be placed only on annotation types. It
 * marks itself with ANNOTATION_CLASS as its allowed target.
 */
package app.core;

import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@Documented
@MustBeDocumented
@TargetRestriction(
        allowedTargets = {AnnotationTarget.ANNOTATION_CLASS}
)
public @interface TargetRestriction {
    // Lists the Kotlin targets that the annotated annotation may be applied to.
    AnnotationTarget[] allowedTargets();
}

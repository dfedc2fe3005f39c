package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies only to annotation types, and is kept in class files but not visible through runtime
 * reflection.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@BinaryMarker(MarkerKind.BINARY)
@KotlinDeprecated(message = "This annotation has been replaced by `@RequiresOptIn`", replaceWith = @ReplaceWith(expression = "RequiresOptIn", imports = "androidx.annotation.RequiresOptIn"))
@KotlinTarget(allowedTargets = KotlinAnnotationTarget.ANNOTATION_CLASS)
public @interface OptInLegacy {

    enum Severity {
        WARNING,
        ERROR
    }

    /**
     * Defaults to ERROR when level is omitted.
     */
    Severity level() default Severity.ERROR;
}

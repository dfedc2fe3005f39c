package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With SOURCE retention the marker is dropped at compile time and cannot be read by reflection.
 * The Kotlin annotations give Kotlin the same targets.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE,  ElementType.METHOD, ElementType.CONSTRUCTOR})
@KotlinRetention(KotlinRetentionPolicy.SOURCE)
@KotlinDocumented
@KotlinTarget(allowedTargets = {KotlinTargetKind.FUNCTION, KotlinTargetKind.CONSTRUCTOR, KotlinTargetKind.PROPERTY_GETTER, KotlinTargetKind.PROPERTY_SETTER, KotlinTargetKind.CLASS})
public @interface CallableTargetAnnotation {
}

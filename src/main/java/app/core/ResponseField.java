/*
 * Kept at runtime so reflection can read it from fields and methods; value is the only attribute,
 * so it is written as @ResponseField("key").
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Response key of a field, or of a collector method, that ParserDataModel fills. A value written
 * "/regex/" matches every key the pattern matches.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ResponseField {
    String value();
}

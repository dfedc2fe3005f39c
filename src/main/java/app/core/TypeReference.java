/*
 * Annotation for types only, holding one required Class. Default CLASS retention keeps it from
 * runtime reflection.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface TypeReference {
  Class<?> value();
}

/*
 * Runtime annotation for String values, checked by RegexValidator against the pattern in value()
 * compiled with flags().
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Pattern;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@QualifierSpec(applicableTo = String.class)
public @interface Regex {

  @RegexPattern
  String value();

  class RegexValidator implements QualifierValidator<Regex> {

    @Override
    public Outcome check(final Regex annotation, final Object value) {
      // matches() requires the whole string to match, so pattern "a+" rejects "baa"; the pattern
      // is compiled anew on each check, and a non-String value fails the cast.
      return Pattern.compile(annotation.value(), annotation.flags()).matcher((String) value).matches() ? Outcome.ALWAYS : Outcome.NEVER;
    }
  }

  int flags() default 0;
}

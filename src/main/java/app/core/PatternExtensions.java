/*
 * Wraps a java.util.regex.Pattern in a JavaPatternRegex after rejecting a null pattern.
 */
package app.core;

import java.util.regex.Pattern;

class PatternExtensions extends PatternExtensionsBase {
   public PatternExtensions() {
   }

   @InlineOnly
   private static final JavaPatternRegex asRegex(Pattern pattern) {
      Intrinsics.checkNotNullParameter(pattern, "<this>");
      return new JavaPatternRegex(pattern);
   }
}

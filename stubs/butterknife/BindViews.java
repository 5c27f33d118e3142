// Stand-in for ButterKnife 8.x (com.jakewharton:butterknife-annotations): the @BindViews annotation.
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/** Marks a List or array field bound to the views with the given ids by the generated binder. */
@Retention(CLASS) @Target(FIELD)
public @interface BindViews {
  int[] value();
}

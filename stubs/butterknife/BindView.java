// Stand-in for ButterKnife (com.jakewharton:butterknife 7.x/8.x): the @BindView annotation.
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/** Marks a field bound to the view with the given id by the generated binder. */
@Retention(CLASS) @Target(FIELD)
public @interface BindView {
  int value();
}

// Stand-in for ButterKnife 8.x (com.jakewharton:butterknife-annotations): the @OnClick annotation.
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/** Marks a method the generated binder calls when one of the views with the given ids is clicked. */
@Retention(CLASS) @Target(METHOD)
public @interface OnClick {
  int[] value() default { -1 };
}

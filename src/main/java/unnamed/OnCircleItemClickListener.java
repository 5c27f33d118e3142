/*
 * Single-method interface, so callers can supply it as an anonymous class.
 */
package unnamed;

/**
 * Told which item of a ShareCircleView was tapped (its position on the circle).
 */
public interface OnCircleItemClickListener {
    void onCircleItemClicked(int index);
}

/*
 * A plain view holder with public fields, one set for each cell index 1 to 4 of a row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The four cells of one row of WriteSelectImageAdapter's gallery grid: each a checkbox cell, the
 * photo and the selection overlay.
 */
public class GalleryItemHolder {
    /**
     * Fields ending in the same digit belong to the same cell; for example, checkboxView2,
     * photoItem2 and overView2 make up the second cell.
     */
    public RelativeLayout checkboxView1;
    public ImageView photoItem1;
    public RelativeLayout overView1;
    public RelativeLayout checkboxView2;
    public ImageView photoItem2;
    public RelativeLayout overView2;
    public RelativeLayout checkboxView3;
    public ImageView photoItem3;
    public RelativeLayout overView3;
    public RelativeLayout checkboxView4;
    public ImageView photoItem4;
    public RelativeLayout overView4;
}

/*
 * Pairs one date with a selection flag that starts false, keeping a reference to the adapter
 * passed in.
 */
package com.weldedex.minihompy.write.upload;

import java.util.Date;

public class WriteRecommandDateAdapter$recommandDate {
        final WriteRecommandDateAdapter adapter;
        public Date mDate;
        public boolean mbSelected;

        public WriteRecommandDateAdapter$recommandDate(WriteRecommandDateAdapter adapter, Date date) {
            this.adapter = adapter;
            mbSelected = false;
            mDate = date;
        }
    }

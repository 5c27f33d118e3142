/*
 * Wires the three views of VideoDetailLikeListActivity to its fields, on top of the base toolbar
 * binding, and clears them again on unbind.
 */
package com.allerio.apps.popcorn.ui.detailview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class VideoDetailLikeListActivity_ViewBinding<T extends VideoDetailLikeListActivity> extends BaseToolBarActivity_ViewBinding<T>
{
	public VideoDetailLikeListActivity_ViewBinding(T target, View source)
	{
		super(target, source);

		// Each lookup throws an exception naming the field if the view is missing or has another
		// type.
		target.totalCntTxtView = Utils.findRequiredViewAsType(source, R.id.totalCntTxtView, "field 'totalCntTxtView'", TextView.class);
		target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
		target.nickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);
	}

	@Override
	public void unbind()
	{
		// The target is kept in a local so the fields can still be cleared after the base unbind()
		// has run.
		T target = this.target;

		super.unbind();

		target.totalCntTxtView = null;
		target.profileImageView = null;
		target.nickNameTxtView = null;
	}
}

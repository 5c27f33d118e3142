/*
 * Command that sends a user number to the hompy copy-URL endpoint and parses the reply into
 * HompyCopyUrlContents. The number is fixed at construction and sent as the only request
 * parameter.
 */
package com.allerio.apps.popcorn.command.hompy;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.hompy.HompyCopyUrlContents;

import java.util.HashMap;
import java.util.Map;

/**
 * Hompy Hompy URL 
 *
 */
public class CopyhompyURLCommand extends AbstractPostCommand<HompyCopyUrlContents> {
	//파라미터
	private String userNo;
	public CopyhompyURLCommand(ResultListener<HompyCopyUrlContents> result, 
										Context context,  
										Class<HompyCopyUrlContents> responseClass,  
										boolean responseUiThread,
										String userNo) {
			super(result, context, responseClass, responseUiThread);
			// Stored without any check; a null userNo is later placed in the map as a null value.
			this.userNo = userNo;
  }
  @Override
  public String getUrl() {
  	return ConstApi.Hompy.COPY_HOMPY_URL;
  }

  @Override
  public Map<String, String> getParameters() {
	  // Built fresh on each call, holding the single key "userNo".
	  Map<String, String> map = new HashMap<String,String>();
	  map.put("userNo", userNo);
  	  return map;
  }
}

/*
 * Command for the find-people list endpoint that parses its reply into a FindPeopleListModel; it
 * supplies only the URL and a null parameter map to AbstractPostCommand.
 */
package com.allerio.apps.popcorn.command.findpeople;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.findpeople.FindPeopleListModel;

import java.util.Map;

/**
 * 사람찾기 리스트 command
 *
 */

public class FindPeopleListCommand extends AbstractPostCommand<FindPeopleListModel> {	
	
	 /**
	  * The listener and response class must both be bound to FindPeopleListModel, the type the
	  * superclass is parameterised with; all four arguments are forwarded unchanged.
	  */
	 public FindPeopleListCommand( ResultListener<FindPeopleListModel> listener,
    								 Context context,  
    								 Class<FindPeopleListModel> clazz,  
    								 boolean callback ) {		               
		    	super(listener, context, clazz, callback);		    		    	
		}
		
		@Override
		public String getUrl() {
			return ConstApi.FindPeople.API_FIND_PEOPLE;
		}
		@Override
		public Map<String, String> getParameters() {
			return null;
		}
}

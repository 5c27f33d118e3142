/*
 * Specializes BaseHistoryResult to ChargeHistoryModel items, adding no members of its own.
 */
package com.allerio.apps.popcorn.model.billing.response;

import com.allerio.apps.popcorn.model.billing.ChargeHistoryModel;

public class ChargeHistoryResult extends BaseHistoryResult<ChargeHistoryModel> {
}

/*
 * Specializes BaseHistoryResult to PurchaseHistoryModel items, adding no members of its own.
 */
package com.allerio.apps.popcorn.model.billing.response;

import com.allerio.apps.popcorn.model.billing.PurchaseHistoryModel;

public class PurchaseHistoryResult extends BaseHistoryResult<PurchaseHistoryModel> {
}

/*
 * Plain data holder for one purchasable product. It pairs an id and title with an int amount and
 * three price-related Strings, and setters store values as given.
 */
package com.allerio.apps.popcorn.model.billing;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 충전 상품(도토리 묶음) 하나: 상품 id, 이름, 충전량, 통화와 가격. 가격은 구글 플레이 상품 정보로 채운다.
 */
public class CashInfoModel extends BaseVo {

    private static final long serialVersionUID = 1465222037757098484L;

    private String productId;
    private String title;
    /**
     * The amount is an int and defaults to 0 when unset.
     */
    private int amount;
    private String currency;
    /**
     * currencyPrice and displayPrice are separate Strings; nothing here formats one from the other
     * or from currency.
     */
    private String currencyPrice;
    private String displayPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyPrice() {
        return currencyPrice;
    }

    public void setCurrencyPrice(String currencyPrice) {
        this.currencyPrice = currencyPrice;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }
}

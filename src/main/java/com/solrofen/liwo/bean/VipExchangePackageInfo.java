/*
 * VIP package exchanged for coins: an id, a title, a coin price and a sell-out flag.
 */
package com.solrofen.liwo.bean;

public class VipExchangePackageInfo {
    /**
     * Has a getter but no setter, so it changes only through direct field access such as
     * reflection-based parsing; otherwise it stays 0.
     */
    private long id;
    private String title;
    private long coin;
    private boolean sellOut;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public boolean isSellOut() {
        return sellOut;
    }

    public void setSellOut(boolean sellOut) {
        this.sellOut = sellOut;
    }
}

/*
 * Membership package response: config holds a price list, and each PriceBean has an id, a display
 * name and an int amount.
 */
package com.solrofen.liwo.bean;

import java.util.List;

/** 会员套餐 */
public class PackageBean {
    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public static class ConfigBean {
        /**
         * Stays null if the response carries no price list.
         */
        private List<PriceBean> price;

        public List<PriceBean> getPrice() {
            return price;
        }

        public void setPrice(List<PriceBean> price) {
            this.price = price;
        }

        public static class PriceBean {
            private int id;
            private String name;
            /** 价格，单位分 */
            private int amount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns fen as stored; for example, 1990 means 19.90 yuan, so divide by 100 for
             * display.
             */
            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }
        }
    }
}

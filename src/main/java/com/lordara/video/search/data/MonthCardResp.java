/*
 * Plain model of a month card response with public name, price and qrcode fields. price is kept as
 * a string, not a number.
 */
package com.lordara.video.search.data;

public class MonthCardResp {
    public String name;
    public String price;
    public String qrcode;

    @Override
    public String toString() {
        return "MonthCardResp{" + "name='" + name + '\''
                + ", price='" + price + '\''
                + ", qrcode='" + qrcode + '\''
                + '}';
    }
}

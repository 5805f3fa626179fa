/*
 * Holds one cart row as the four strings read from the server's cart array; price stays text, so
 * any sum over rows must parse it.
 */
package salon.isdo.work.glossycity.Model;

public class CartModel {
    String sid, name, price, desc;

    public CartModel(String sid, String name, String price, String desc) {
        this.sid = sid;
        this.name = name;
        this.price = price;
        this.desc = desc;
    }

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }
}

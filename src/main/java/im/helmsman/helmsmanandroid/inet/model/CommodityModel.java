package im.helmsman.helmsmanandroid.inet.model;

/**
 * One shop item as listed on the shop page: its image resource ids, product link, name and price.
 * It is built locally, not parsed from a reply.
 */
public class CommodityModel {
    private int[] imgRes;
    private String link;
    private String name;
    private int price;

    public CommodityModel(int[] imgRes, String link, String name, int price) {
        this.imgRes = imgRes;
        this.link = link;
        this.name = name;
        this.price = price;
    }

    public int[] getImgRes() {
        return imgRes;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}

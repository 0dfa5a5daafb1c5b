/*
 * Holds one product's catalog, price, stock and display data, with nested lists for similar
 * products, introductions and dictionary entries. Lombok's @Data supplies the accessors, but the
 * two price getters are written by hand so callers get formatted text instead of the stored
 * Double.
 */
package cn.belreren.ezg.models.buy;

import java.util.List;

import lombok.Data;

/**
 * 产品model
 */
@Data
public class BuyProduct {
	private String seqid;
	private String style;
	private String productName;
	private Double productPrice;
	private String brandCode;
	private Double dealerPurchasePrice;
	private String specLength;
	private String specWidth;
	private String specHeight;
	private String productNum;
	private int productStock;
	private String productSeries;
	private int virtualQty;
	private int stock;
	private String path;
	private String brandName;
	private String logoPath;
	private String styleLabel;
	private String illuminantNum;
	private String productType;
	private String bodyColorLabel;
	private String applicableRegion;
	private String madeLabel;
	private String description;
	private String marketingLabel;
	private String favoriteId;
	private String imgPath;
	private Integer ezgStatus;
	private int temperature;
	private List<BuyProduct> similarProduct;
	private List<BuyProductIntroduce> gintroduce;
	private List<BuyType> lgmDictContents;

	/**
	 * A null price becomes an empty string, otherwise two decimals, e.g. 12.5 gives "12.50";
	 * because this method exists, Lombok generates no Double getter of the same name.
	 */
	public String getProductPrice() {
		return productPrice == null ? "" : String.format("%.2f", productPrice);
	}

	/**
	 * Same rule as the retail price: null gives "", 8 gives "8.00".
	 */
	public String getDealerPurchasePrice() {
		return dealerPurchasePrice == null ? "" : String.format("%.2f", dealerPurchasePrice);
	}
}

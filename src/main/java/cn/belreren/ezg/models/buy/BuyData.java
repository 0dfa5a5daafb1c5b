/*
 * Lombok @Data bean grouping the buy page's banner, ad, brand, style, product and classify
 * sections, plus a helper keying AD4 by slot.
 */
package cn.belreren.ezg.models.buy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class BuyData {
    private List<BuySubData> banners;
    private List<BuySubData> AD1;
    private List<BuySubData> hotBrands;
    private List<BuySubData> hotStyles;
    private BuySubData AD4;
    private List<BuySubData> newArrivals;
    private BuySubData newArrivalBanner;
    private List<BuyHotProduct> hotSells;
    private List<BuySubData> hots;
    private BuySubData hotBrandBanner;
    private BuyDict classifies;

    // Maps ad slot positions to their ad data
    public Map<Integer,BuySubData> dealAdData(){
        Map<Integer,BuySubData> map= new HashMap<>();
        // Each call builds a new one-entry map; if AD4 is null, HashMap still stores the null
        // value under key 6.
        map.put(6,AD4);
        return map;
    }
}

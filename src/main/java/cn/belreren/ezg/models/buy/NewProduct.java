/*
 * Lombok @Data model: a list of brand groups, each carrying its brand fields and a BuyProduct
 * list, plus one BuySubData value.
 */
package cn.belreren.ezg.models.buy;

import java.util.List;

import lombok.Data;

/**
 * 新品: 按品牌分组的新上架商品, 以及顶部横幅
 **/
@Data
public class NewProduct {
    private List<DataBean> data;
    private BuySubData ezgParam;

    @Data
    public static class DataBean {
        private String brandId;
        private String brandName;
        private String logoPath;
        private String favoriteId;
        private List<BuyProduct> products;
    }
}

/*
 * Groups a list of brand entries with a parameter holder and a ClassifyNode, using plain
 * hand-written getters and setters. The nested DataBean carries the fields of one entry, including
 * a list of BuyProduct, again through plain accessors. Neither class overrides equals or hashCode,
 * so unlike the sibling model classes they compare by identity, and two instances with the same
 * contents are not equal. Getters return the stored references and setters keep the references
 * they are given, so a caller holding the list can change what this object sees.
 */
package cn.belreren.ezg.models.buy;

import cn.belreren.ezg.models.filter.ClassifyNode;

import java.util.List;

public class HotAllBrand {

    /**
     * This is null until setData is called, so a caller must handle null before iterating.
     */
    private List<DataBean> data;
    private BuySubData ezgParam;
    private ClassifyNode node;

    /**
     * Returns the stored BuySubData reference, or null if it was never set.
     */
    public BuySubData getEzgParam() {
        return ezgParam;
    }

    public void setEzgParam(BuySubData ezgParam) {
        this.ezgParam = ezgParam;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * object.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public ClassifyNode getNode() {
        return node;
    }

    public void setNode(ClassifyNode node) {
        this.node = node;
    }

    /**
     * The class is static, so an instance can be created on its own without an enclosing
     * HotAllBrand.
     */
    public static class DataBean {

        private String seqId;
        private String brandName;
        private String brandCompany;
        private String brandAddress;
        private String brandFax;
        private String brandTel;
        private String brandTelForSales;
        private String brandFaxForSales;
        private String brandQQForSales;
        private String addInDate;
        private String belong;
        /**
         * The four primitive fields default to 0 when never set, while every String and the list
         * default to null. So a 0 here cannot be told apart from a value that was never set.
         */
        private int status;
        /**
         * A long, so values beyond the int range fit without overflow.
         */
        private long modifyTime;
        private String brandUrl;
        private String logoPath;
        private int isOperManage;
        private String merId;
        private String pinYin;
        private int forEDS;
        private String forETao;
        private String favoriteId;
        /**
         * This field and goodsCount are kept as text, so any arithmetic needs parsing first.
         * Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        private String count;
        private String goodsCount;
        private String edsMer;
        /**
         * The list is held as given and is null when never set.
         */
        private List<BuyProduct> productArr;

        public String getSeqId() {
            return seqId;
        }

        public void setSeqId(String seqId) {
            this.seqId = seqId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandCompany() {
            return brandCompany;
        }

        public void setBrandCompany(String brandCompany) {
            this.brandCompany = brandCompany;
        }

        public String getBrandAddress() {
            return brandAddress;
        }

        public void setBrandAddress(String brandAddress) {
            this.brandAddress = brandAddress;
        }

        public String getBrandFax() {
            return brandFax;
        }

        public void setBrandFax(String brandFax) {
            this.brandFax = brandFax;
        }

        public String getBrandTel() {
            return brandTel;
        }

        public void setBrandTel(String brandTel) {
            this.brandTel = brandTel;
        }

        public String getBrandTelForSales() {
            return brandTelForSales;
        }

        public void setBrandTelForSales(String brandTelForSales) {
            this.brandTelForSales = brandTelForSales;
        }

        public String getBrandFaxForSales() {
            return brandFaxForSales;
        }

        public void setBrandFaxForSales(String brandFaxForSales) {
            this.brandFaxForSales = brandFaxForSales;
        }

        public String getBrandQQForSales() {
            return brandQQForSales;
        }

        public void setBrandQQForSales(String brandQQForSales) {
            this.brandQQForSales = brandQQForSales;
        }

        public String getAddInDate() {
            return addInDate;
        }

        public void setAddInDate(String addInDate) {
            this.addInDate = addInDate;
        }

        public String getBelong() {
            return belong;
        }

        public void setBelong(String belong) {
            this.belong = belong;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getBrandUrl() {
            return brandUrl;
        }

        public void setBrandUrl(String brandUrl) {
            this.brandUrl = brandUrl;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public void setLogoPath(String logoPath) {
            this.logoPath = logoPath;
        }

        public int getIsOperManage() {
            return isOperManage;
        }

        public void setIsOperManage(int isOperManage) {
            this.isOperManage = isOperManage;
        }

        public String getMerId() {
            return merId;
        }

        public void setMerId(String merId) {
            this.merId = merId;
        }

        public String getPinYin() {
            return pinYin;
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }

        public int getForEDS() {
            return forEDS;
        }

        public void setForEDS(int forEDS) {
            this.forEDS = forEDS;
        }

        public String getForETao() {
            return forETao;
        }

        public void setForETao(String forETao) {
            this.forETao = forETao;
        }

        public String getFavoriteId() {
            return favoriteId;
        }

        public void setFavoriteId(String favoriteId) {
            this.favoriteId = favoriteId;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }

        public String getEdsMer() {
            return edsMer;
        }

        public void setEdsMer(String edsMer) {
            this.edsMer = edsMer;
        }

        /**
         * Returns the held list reference, so changes made through it alter this entry.
         */
        public List<BuyProduct> getProductArr() {
            return productArr;
        }

        /**
         * Stores the reference as passed, and passing null makes the list unset again.
         */
        public void setProductArr(List<BuyProduct> productArr) {
            this.productArr = productArr;
        }

    }
}

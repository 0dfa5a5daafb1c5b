/*
 * Mutable value holder for a brand record made of string, int and long fields, one nested
 * EdsMerBean and a list of BuyProduct entries. EdsMerBean in turn holds its own fields and a list
 * of EzgCserversBean, so one BrandProduct can carry a three-level tree. Every accessor reads or
 * writes one field directly, with no checks, copies or derived values. Nothing is set at
 * construction, so references start as null and numbers start at zero.
 */
package cn.belreren.ezg.models.buy;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists and instances are filled
 * one setter at a time; any subset of fields may be left unset.
 */
public class BrandProduct {

    private String seqId;
    private String brandName;
    private String brandCompany;
    private String brandAddress;
    private String brandFax;
    private String brandTel;
    private String brandTelForSales;
    private String brandFaxForSales;
    private String brandQQForSales;
    /**
     * Stored as text, while modifyTime is a long; the class never converts one into the other.
     */
    private String addInDate;
    private String belong;
    /**
     * As a primitive int, an unset status reads as 0, the same as an explicit 0, so the two cases
     * cannot be told apart.
     */
    private int status;
    /**
     * A long holds values past int's limit of 2,147,483,647 without overflow; it reads 0 until
     * setModifyTime is called.
     */
    private long modifyTime;
    private String brandUrl;
    private String logoPath;
    /**
     * Despite the is- prefix this is an int, not a boolean, so its accessors are getIsOperManage
     * and setIsOperManage and an unset value reads as 0.
     */
    private int isOperManage;
    /**
     * Independent of edsMer's own merId; neither setter updates the other, so keeping them equal
     * is up to whoever fills the object.
     */
    private String merId;
    /**
     * Typed as Object, so any value can be stored; readers must check the runtime type before
     * casting, and it is null until set.
     */
    private Object pinYin;
    private int forEDS;
    /**
     * A String, unlike the int forEDS beside it, so it is compared with equals and starts as null
     * rather than 0.
     */
    private String forETao;
    /**
     * Object-typed like pinYin: it accepts any value, defaults to null and needs a type check
     * before use.
     */
    private Object favoriteId;
    /**
     * Not derived from productArr; setting the list leaves count unchanged, so count and
     * productArr.size() can differ.
     */
    private int count;
    /**
     * Null until setEdsMer runs, so code walking down to the EzgCserversBean list must null-check
     * this first.
     */
    private EdsMerBean edsMer;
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

    /**
     * Accepts any int with no range check.
     */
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

    /**
     * Returns whatever object was last stored, unconverted; the caller decides its type.
     */
    public Object getPinYin() {
        return pinYin;
    }

    public void setPinYin(Object pinYin) {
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

    public Object getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(Object favoriteId) {
        this.favoriteId = favoriteId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public EdsMerBean getEdsMer() {
        return edsMer;
    }

    public void setEdsMer(EdsMerBean edsMer) {
        this.edsMer = edsMer;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing through the result
     * changes this object.
     */
    public List<BuyProduct> getProductArr() {
        return productArr;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show through
     * getProductArr; passing null stores null, not an empty list.
     */
    public void setProductArr(List<BuyProduct> productArr) {
        this.productArr = productArr;
    }

    /**
     * Static nested, so it can be built as new BrandProduct.EdsMerBean() with no enclosing
     * BrandProduct; like the outer class it has only the implicit constructor and direct field
     * accessors.
     */
    public static class EdsMerBean {

        private String merId;
        private String merCode;
        private String merUserPwd;
        /**
         * Primitive int defaulting to 0, while merParentId and merTrueName below are Object and
         * default to null.
         */
        private int merType;
        private Object merParentId;
        private Object merTrueName;
        private String merEmail;
        private String merCompany;
        private Object merHeadImg;
        /**
         * Both dates here are longs, whereas BrandProduct.addInDate is a String, so values from
         * the two levels need converting before comparison.
         */
        private long merAddDate;
        private long merUpdateDate;
        private String merAddBy;
        private String merUrl;
        private String merAddress;
        private String merMobile1;
        /**
         * The second mobile, tel and fax slots are Object while the first ones are String, so only
         * the first set can be read without a cast.
         */
        private Object merMobile2;
        private String merTel1;
        private Object merTel2;
        private String merFax1;
        private Object merFax2;
        private String merQQ;
        /**
         * Primitive int like BrandProduct.status, so an unset value reads as 0.
         */
        private int merStatus;
        private String merRemark;
        /**
         * A separate counter from BrandProduct.count and not computed from ezgCservers, so it may
         * disagree with that list's size.
         */
        private int count;
        /**
         * Null until setEzgCservers is called; nothing here replaces a missing list with an empty
         * one.
         */
        private List<EzgCserversBean> ezgCservers;

        public String getMerId() {
            return merId;
        }

        public void setMerId(String merId) {
            this.merId = merId;
        }

        public String getMerCode() {
            return merCode;
        }

        public void setMerCode(String merCode) {
            this.merCode = merCode;
        }

        public String getMerUserPwd() {
            return merUserPwd;
        }

        public void setMerUserPwd(String merUserPwd) {
            this.merUserPwd = merUserPwd;
        }

        public int getMerType() {
            return merType;
        }

        public void setMerType(int merType) {
            this.merType = merType;
        }

        public Object getMerParentId() {
            return merParentId;
        }

        public void setMerParentId(Object merParentId) {
            this.merParentId = merParentId;
        }

        public Object getMerTrueName() {
            return merTrueName;
        }

        public void setMerTrueName(Object merTrueName) {
            this.merTrueName = merTrueName;
        }

        public String getMerEmail() {
            return merEmail;
        }

        public void setMerEmail(String merEmail) {
            this.merEmail = merEmail;
        }

        public String getMerCompany() {
            return merCompany;
        }

        public void setMerCompany(String merCompany) {
            this.merCompany = merCompany;
        }

        public Object getMerHeadImg() {
            return merHeadImg;
        }

        public void setMerHeadImg(Object merHeadImg) {
            this.merHeadImg = merHeadImg;
        }

        public long getMerAddDate() {
            return merAddDate;
        }

        public void setMerAddDate(long merAddDate) {
            this.merAddDate = merAddDate;
        }

        public long getMerUpdateDate() {
            return merUpdateDate;
        }

        public void setMerUpdateDate(long merUpdateDate) {
            this.merUpdateDate = merUpdateDate;
        }

        public String getMerAddBy() {
            return merAddBy;
        }

        public void setMerAddBy(String merAddBy) {
            this.merAddBy = merAddBy;
        }

        public String getMerUrl() {
            return merUrl;
        }

        public void setMerUrl(String merUrl) {
            this.merUrl = merUrl;
        }

        public String getMerAddress() {
            return merAddress;
        }

        public void setMerAddress(String merAddress) {
            this.merAddress = merAddress;
        }

        public String getMerMobile1() {
            return merMobile1;
        }

        public void setMerMobile1(String merMobile1) {
            this.merMobile1 = merMobile1;
        }

        public Object getMerMobile2() {
            return merMobile2;
        }

        public void setMerMobile2(Object merMobile2) {
            this.merMobile2 = merMobile2;
        }

        public String getMerTel1() {
            return merTel1;
        }

        public void setMerTel1(String merTel1) {
            this.merTel1 = merTel1;
        }

        public Object getMerTel2() {
            return merTel2;
        }

        public void setMerTel2(Object merTel2) {
            this.merTel2 = merTel2;
        }

        public String getMerFax1() {
            return merFax1;
        }

        public void setMerFax1(String merFax1) {
            this.merFax1 = merFax1;
        }

        public Object getMerFax2() {
            return merFax2;
        }

        public void setMerFax2(Object merFax2) {
            this.merFax2 = merFax2;
        }

        public String getMerQQ() {
            return merQQ;
        }

        public void setMerQQ(String merQQ) {
            this.merQQ = merQQ;
        }

        public int getMerStatus() {
            return merStatus;
        }

        public void setMerStatus(int merStatus) {
            this.merStatus = merStatus;
        }

        public String getMerRemark() {
            return merRemark;
        }

        public void setMerRemark(String merRemark) {
            this.merRemark = merRemark;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Hands back the stored list itself, so callers share it with this object.
         */
        public List<EzgCserversBean> getEzgCservers() {
            return ezgCservers;
        }

        /**
         * Stores the reference without copying; later changes to the passed list are visible here.
         */
        public void setEzgCservers(List<EzgCserversBean> ezgCservers) {
            this.ezgCservers = ezgCservers;
        }

        /**
         * Nested two levels deep and static, so it is named
         * BrandProduct.EdsMerBean.EzgCserversBean and can be created on its own.
         */
        public static class EzgCserversBean {

            private String cserversId;
            /**
             * Carries its own merId and is not filled from the enclosing EdsMerBean, so callers
             * must set both if they should match.
             */
            private String merId;
            private String cserversCode;
            private String cserversName;
            private String cserversHeadPic;
            private String cserversMPhone;
            private String cserversTel;
            private String cserversWeiXin;
            private String cserversWeiXinQRCode;
            private String cserversICQ;
            private String cserversEmail;
            /**
             * A String, unlike the int merStatus and status above, so it is compared with equals
             * and reads null, not 0, when unset.
             */
            private String cserversStatus;
            /**
             * Object-typed, so any value fits and a cast is needed to use it as anything more
             * specific.
             */
            private Object cserversRemark;

            public String getCserversId() {
                return cserversId;
            }

            public void setCserversId(String cserversId) {
                this.cserversId = cserversId;
            }

            public String getMerId() {
                return merId;
            }

            public void setMerId(String merId) {
                this.merId = merId;
            }

            public String getCserversCode() {
                return cserversCode;
            }

            public void setCserversCode(String cserversCode) {
                this.cserversCode = cserversCode;
            }

            public String getCserversName() {
                return cserversName;
            }

            public void setCserversName(String cserversName) {
                this.cserversName = cserversName;
            }

            public String getCserversHeadPic() {
                return cserversHeadPic;
            }

            public void setCserversHeadPic(String cserversHeadPic) {
                this.cserversHeadPic = cserversHeadPic;
            }

            public String getCserversMPhone() {
                return cserversMPhone;
            }

            public void setCserversMPhone(String cserversMPhone) {
                this.cserversMPhone = cserversMPhone;
            }

            public String getCserversTel() {
                return cserversTel;
            }

            public void setCserversTel(String cserversTel) {
                this.cserversTel = cserversTel;
            }

            public String getCserversWeiXin() {
                return cserversWeiXin;
            }

            public void setCserversWeiXin(String cserversWeiXin) {
                this.cserversWeiXin = cserversWeiXin;
            }

            public String getCserversWeiXinQRCode() {
                return cserversWeiXinQRCode;
            }

            public void setCserversWeiXinQRCode(String cserversWeiXinQRCode) {
                this.cserversWeiXinQRCode = cserversWeiXinQRCode;
            }

            public String getCserversICQ() {
                return cserversICQ;
            }

            public void setCserversICQ(String cserversICQ) {
                this.cserversICQ = cserversICQ;
            }

            public String getCserversEmail() {
                return cserversEmail;
            }

            public void setCserversEmail(String cserversEmail) {
                this.cserversEmail = cserversEmail;
            }

            public String getCserversStatus() {
                return cserversStatus;
            }

            public void setCserversStatus(String cserversStatus) {
                this.cserversStatus = cserversStatus;
            }

            public Object getCserversRemark() {
                return cserversRemark;
            }

            public void setCserversRemark(Object cserversRemark) {
                this.cserversRemark = cserversRemark;
            }
        }
    }
}

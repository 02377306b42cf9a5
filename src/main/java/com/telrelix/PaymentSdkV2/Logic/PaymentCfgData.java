/*
 * Holds a payment configuration as a tree of plain string fields: app identity fields at the top,
 * a map of PaymentType entries, and a PaymentCharges object whose map holds PaymentOneCgPt
 * entries, each with its own map of PaymentOneCgPtUseable entries. Every value, counts and prices
 * included, is a String, and no code here parses, validates or cross-checks them. The nested
 * classes are inner (non-static), so each instance must be created through an enclosing
 * PaymentCfgData, for example cfg.new PaymentType(). Getters return the live maps and setters
 * store the reference given, so callers share and can change the same map objects.
 */
package com.telrelix.PaymentSdkV2.Logic;

import java.util.HashMap;

public class PaymentCfgData {
    public String mAppName;
    public String mAppId;
    public String mAppDscrpt;
    
    /**
     * Count kept as a String beside mChargeTypes; nothing in this class keeps it equal to the
     * map's size, so a map with 3 entries may carry any value here.
     */
    public String mChargeTypesNum;
    /**
     * Starts empty rather than null, so callers can put entries at once; it is keyed by a String
     * the filler chooses, and a second put with the same key replaces the earlier PaymentType.
     */
    public HashMap<String,PaymentType> mChargeTypes = new HashMap<String, PaymentType>();
    
    /**
     * One entry of mChargeTypes; as an inner class it holds a hidden reference to the
     * PaymentCfgData that created it.
     */
    public class PaymentType{
        public String mTypeId; //重要
        public String mTypeAppKey;
        public String mTypeAppID;
        /**
         * Unlike its neighbours, mTypeIndex has no getter or setter and is reached only as a
         * public field.
         */
        public String mTypeIndex;
        public String mTypeName;
        public String mTypeDescripton;
        /**
         * The four Reverse fields, here and in the other classes, are extra string slots with
         * plain accessors; no logic in this file reads them.
         */
        public String mTypeReverse1;
        public String mTypeReverse2;
        public String mTypeReverse3;
        public String mTypeReverse4;
        public String getmTypeId() {
            return mTypeId;
        }
        public String getmTypeAppKey() {
            return mTypeAppKey;
        }
        public String getmTypeAppID() {
            return mTypeAppID;
        }
        public String getmTypeName() {
            return mTypeName;
        }
        public String getmTypeDescripton() {
            return mTypeDescripton;
        }
        public void setmTypeId(String mTypeId) {
            this.mTypeId = mTypeId;
        }
        public void setmTypeAppKey(String mTypeAppKey) {
            this.mTypeAppKey = mTypeAppKey;
        }
        public void setmTypeAppID(String mTypeAppID) {
            this.mTypeAppID = mTypeAppID;
        }
        public void setmTypeName(String mTypeName) {
            this.mTypeName = mTypeName;
        }
        public void setmTypeDescripton(String mTypeDescripton) {
            this.mTypeDescripton = mTypeDescripton;
        }
        public String getmTypeReverse1() {
            return mTypeReverse1;
        }
        public String getmTypeReverse2() {
            return mTypeReverse2;
        }
        public String getmTypeReverse3() {
            return mTypeReverse3;
        }
        public String getmTypeReverse4() {
            return mTypeReverse4;
        }
        public void setmTypeReverse1(String mTypeReverse1) {
            this.mTypeReverse1 = mTypeReverse1;
        }
        public void setmTypeReverse2(String mTypeReverse2) {
            this.mTypeReverse2 = mTypeReverse2;
        }
        public void setmTypeReverse3(String mTypeReverse3) {
            this.mTypeReverse3 = mTypeReverse3;
        }
        public void setmTypeReverse4(String mTypeReverse4) {
            this.mTypeReverse4 = mTypeReverse4;
        }
        
    }
    
    /**
     * Container for the second-level map; it has no accessors, so mChargesNum and mChargeCharge
     * are used as public fields, and mChargesNum is not tied to the map's size.
     */
    public class PaymentCharges{
        public String mChargesNum;
        public HashMap<String,PaymentOneCgPt> mChargeCharge = new HashMap<String, PaymentOneCgPt>();
    }
    
    /**
     * One value of PaymentCharges.mChargeCharge, carrying its own map of PaymentOneCgPtUseable
     * entries.
     */
    public class PaymentOneCgPt{
        public String mRealChgPoint;    
        public String mOneCgPtDescript;
        public String mOneCgPtReverse1;
        public String mOneCgPtReverse2;
        public String mOneCgPtReverse3;
        public String mOneCgPtReverse4;
        
        public String mOneCgPtUseableTypeNum;
        /**
         * Unlike the other fields this map is package-private, so code outside the package reaches
         * it only through the getter and setter below; it starts empty, not null.
         */
        HashMap<String,PaymentOneCgPtUseable> mmOneCgPtUseables = new HashMap<String, PaymentOneCgPtUseable>();
        
        
        /**
         * Returns the stored map itself, so changes made by the caller show up in this object.
         */
        public HashMap<String, PaymentOneCgPtUseable> getMmOneCgPtUseables() {
            return mmOneCgPtUseables;
        }
        /**
         * Stores the given reference as-is; passing null makes later getMmOneCgPtUseables calls
         * return null.
         */
        public void setMmOneCgPtUseables(
                HashMap<String, PaymentOneCgPtUseable> mmOneCgPtUseables) {
            this.mmOneCgPtUseables = mmOneCgPtUseables;
        }
        public String getmOneCgPtDescript() {
            return mOneCgPtDescript;
        }
        public void setmOneCgPtDescript(String mOneCgPtDescript) {
            this.mOneCgPtDescript = mOneCgPtDescript;
        }
        public String getmOneCgPtReverse1() {
            return mOneCgPtReverse1;
        }
        public String getmOneCgPtReverse2() {
            return mOneCgPtReverse2;
        }
        public String getmOneCgPtReverse3() {
            return mOneCgPtReverse3;
        }
        public String getmOneCgPtReverse4() {
            return mOneCgPtReverse4;
        }
        public void setmOneCgPtReverse1(String mOneCgPtReverse1) {
            this.mOneCgPtReverse1 = mOneCgPtReverse1;
        }
        public void setmOneCgPtReverse2(String mOneCgPtReverse2) {
            this.mOneCgPtReverse2 = mOneCgPtReverse2;
        }
        public void setmOneCgPtReverse3(String mOneCgPtReverse3) {
            this.mOneCgPtReverse3 = mOneCgPtReverse3;
        }
        public void setmOneCgPtReverse4(String mOneCgPtReverse4) {
            this.mOneCgPtReverse4 = mOneCgPtReverse4;
        }
        public String getmOneCgPtUseableTypeNum() {
            return mOneCgPtUseableTypeNum;
        }
        public void setmOneCgPtUseableTypeNum(String mOneCgPtUseableTypeNum) {
            this.mOneCgPtUseableTypeNum = mOneCgPtUseableTypeNum;
        }    
        
        
        public String getmRealChgPoint() {
            return mRealChgPoint;
        }
        public void setmRealChgPoint(String mRealChgPoint) {
            this.mRealChgPoint = mRealChgPoint;
        }
        
    }

    /**
     * One value of mmOneCgPtUseables, pairing mOneCgPtUseableType with mOneCgPtUseablePrice.
     */
    public class PaymentOneCgPtUseable{
        public String mOneCgPtUseableType;
        /**
         * Kept as text; any numeric use needs the caller to parse it and handle a null or
         * non-numeric value.
         */
        public String mOneCgPtUseablePrice;
        public String mOneCgPtUseableReverse1;
        public String mOneCgPtUseableReverse2;
        public String mOneCgPtUseableReverse3;
        public String mOneCgPtUseableReverse4;
        
        public String getmOneCgPtUseableType() {
            return mOneCgPtUseableType;
        }
        public String getmOneCgPtUseablePrice() {
            return mOneCgPtUseablePrice;
        }
        public String getmOneCgPtUseableReverse1() {
            return mOneCgPtUseableReverse1;
        }
        public String getmOneCgPtUseableReverse2() {
            return mOneCgPtUseableReverse2;
        }
        public String getmOneCgPtUseableReverse3() {
            return mOneCgPtUseableReverse3;
        }
        public String getmOneCgPtUseableReverse4() {
            return mOneCgPtUseableReverse4;
        }
        public void setmOneCgPtUseableType(String mOneCgPtUseableType) {
            this.mOneCgPtUseableType = mOneCgPtUseableType;
        }
        public void setmOneCgPtUseablePrice(String mOneCgPtUseablePrice) {
            this.mOneCgPtUseablePrice = mOneCgPtUseablePrice;
        }
        public void setmOneCgPtUseableReverse1(String mOneCgPtUseableReverse1) {
            this.mOneCgPtUseableReverse1 = mOneCgPtUseableReverse1;
        }
        public void setmOneCgPtUseableReverse2(String mOneCgPtUseableReverse2) {
            this.mOneCgPtUseableReverse2 = mOneCgPtUseableReverse2;
        }
        public void setmOneCgPtUseableReverse3(String mOneCgPtUseableReverse3) {
            this.mOneCgPtUseableReverse3 = mOneCgPtUseableReverse3;
        }
        public void setmOneCgPtUseableReverse4(String mOneCgPtUseableReverse4) {
            this.mOneCgPtUseableReverse4 = mOneCgPtUseableReverse4;
        }
        
    }
    
    
    /**
     * Unlike the two maps, mCharges has no initializer, so it stays null until setmCharges or a
     * direct assignment supplies a PaymentCharges built from this object.
     */
    public PaymentCharges mCharges;
    
    public String mCfgDataReverse1;    
    public String mCfgDataReverse2;
    public String mCfgDataReverse3;
    public String mCfgDataReverse4;
    public String getmAppName() {
        return mAppName;
    }
    public String getmAppId() {
        return mAppId;
    }
    public String getmAppDscrpt() {
        return mAppDscrpt;
    }
    public String getmCfgDataReverse1() {
        return mCfgDataReverse1;
    }
    public String getmCfgDataReverse2() {
        return mCfgDataReverse2;
    }
    public String getmCfgDataReverse3() {
        return mCfgDataReverse3;
    }
    public String getmCfgDataReverse4() {
        return mCfgDataReverse4;
    }
    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }
    public void setmAppId(String mAppId) {
        this.mAppId = mAppId;
    }
    public void setmAppDscrpt(String mAppDscrpt) {
        this.mAppDscrpt = mAppDscrpt;
    }
    public void setmCfgDataReverse1(String mCfgDataReverse1) {
        this.mCfgDataReverse1 = mCfgDataReverse1;
    }
    public void setmCfgDataReverse2(String mCfgDataReverse2) {
        this.mCfgDataReverse2 = mCfgDataReverse2;
    }
    public void setmCfgDataReverse3(String mCfgDataReverse3) {
        this.mCfgDataReverse3 = mCfgDataReverse3;
    }
    public void setmCfgDataReverse4(String mCfgDataReverse4) {
        this.mCfgDataReverse4 = mCfgDataReverse4;
    }
    /**
     * Returns the live map, the same object setmChargeTypes last stored.
     */
    public HashMap<String, PaymentType> getmChargeTypes() {
        return mChargeTypes;
    }
    public String getmChargeTypesNum() {
        return mChargeTypesNum;
    }
    /**
     * Replaces the map reference; entries put into the old map earlier are not carried over.
     */
    public void setmChargeTypes(HashMap<String, PaymentType> mChargeTypes) {
        this.mChargeTypes = mChargeTypes;
    }
    public void setmChargeTypesNum(String mChargeTypesNum) {
        this.mChargeTypesNum = mChargeTypesNum;
    }
    public PaymentCharges getmCharges() {
        return mCharges;
    }
    public void setmCharges(PaymentCharges mCharges) {
        this.mCharges = mCharges;
    }
   
    
    
}

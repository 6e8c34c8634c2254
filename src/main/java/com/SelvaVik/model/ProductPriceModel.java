/*
 * Holds one priced plan as strings, exactly as received. The constructor takes seventeen values
 * but stores only twelve of them; productId, productType, details, pOrder and notes are not kept.
 */
package com.SelvaVik.model;

/**
 * One plan of the price list, as storeA_ProductPriceDetail answers it.
 */
public class ProductPriceModel {
    public String appId, price, graceDays;
    public String IGST, CGST, SGST;
    public String TotIGST, TotCGST, TotSGST;
    public String TotalIGST, TotalSCGST;
    public String ExpiryDate;

    /**
     * Nothing is parsed here, so every amount or date stays text, and callers parse it themselves.
     */
    public ProductPriceModel(String appId, String productId, String productType, String details, String price,
                             String graceDays, String pOrder, String notes, String IGST, String CGST, String SGST,
                             String TotIGST, String TotCGST, String TotSGST, String TotalIGST, String TotalSCGST,
                             String ExpiryDate) {
        this.appId = appId;
        this.price = price;
        this.graceDays = graceDays;
        this.IGST = IGST;
        this.CGST = CGST;
        this.SGST = SGST;
        this.TotIGST = TotIGST;
        this.TotCGST = TotCGST;
        this.TotSGST = TotSGST;
        this.TotalIGST = TotalIGST;
        this.TotalSCGST = TotalSCGST;
        this.ExpiryDate = ExpiryDate;
    }
}

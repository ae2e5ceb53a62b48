/*
 * Immutable record of one purchase, compared field by field: equals and hashCode read the same
 * five fields, so equal instances always hash alike and the type can serve as a HashMap or HashSet
 * key. Quantity is not stored; hashCode and toString both use the constant 1 in its place.
 */
package app.purchase;

/**
 * Holds the fields of one purchase. Every String field must be non-null, because equals and
 * hashCode dereference them directly.
 */
public final class PurchaseInfoTenjin {
    public final String productId;
    public final String priceCurrencyCode;
    /**
     * A double, so toString prints it with a decimal point, for example 990000.0.
     */
    public final double priceAmountMicros;
    public final String originalJson;
    public final String signature;

    public PurchaseInfoTenjin(String productId, String priceCurrencyCode, double priceAmountMicros, String originalJson, String signature) {
        this.productId = productId;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false before any field is read;
        // the class is final, so no subclass can break symmetry.
        if (!(o instanceof PurchaseInfoTenjin)) return false;

        PurchaseInfoTenjin other = (PurchaseInfoTenjin) o;

        if (!productId.equals(other.productId)) return false;
        if (!priceCurrencyCode.equals(other.priceCurrencyCode)) return false;
        // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, which matches the
        // doubleToLongBits hash below.
        if (Double.compare(priceAmountMicros, other.priceAmountMicros) != 0) return false;
        if (!originalJson.equals(other.originalJson)) return false;
        if (!signature.equals(other.signature)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = productId.hashCode();
        result = 31 * result + priceCurrencyCode.hashCode();
        result = 31 * result + 1; // Quantity is always 1
        // Example: 0.0 has all-zero bits and folds to 0, while -0.0 has only the sign bit set and
        // folds to Integer.MIN_VALUE. Every NaN yields the same canonical bits and so the same
        // hash.
        long temp = Double.doubleToLongBits(priceAmountMicros);
        // Folds the 64 price bits into an int, so prices that are equal under Double.compare hash
        // the same.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + originalJson.hashCode();
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Output includes originalJson and signature verbatim, under the label PurchaseInfoTenjin
        // with a fixed quantity=1.
        return "PurchaseInfoTenjin(" +
                "productId=" + productId +
                ", priceCurrencyCode=" + priceCurrencyCode +
                ", quantity=1" +
                ", priceAmountMicros=" + priceAmountMicros +
                ", originalJson=" + originalJson +
                ", signature=" + signature +
                ')';
    }
}

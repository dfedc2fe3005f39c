/*
 * An immutable pair of a product name and a code, both set once in the constructor.
 */
package app.core;

/**
 * The product the app's error logs are filed under: its name and product code.
 */
public final class ProductInfo {
    public final String name;
    public final String code;

    public ProductInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }
}

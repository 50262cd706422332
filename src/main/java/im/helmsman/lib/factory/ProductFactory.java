/*
 * Maps a product type code to a concrete product and initializes its components before returning
 * it.
 */
package im.helmsman.lib.factory;

import android.util.Log;

import im.helmsman.lib.ABaseProduct;
import im.helmsman.lib.product.HMMotor50736;
import im.helmsman.lib.product.HMMotorH1;

public class ProductFactory {

    public static final int TYPE50736 = 110;
    public static final int TYPE_H1 = 11;

    /**
     * Type 110 builds HMMotor50736 and type 11 builds HMMotorH1; any other type returns null. The
     * type and version are logged in every case.
     */
    public static ABaseProduct createProduct(int productType, int version) {
        ABaseProduct product = null;
        switch (productType) {
            case TYPE50736:
                product = new HMMotor50736(productType,version);
                product.initComponent();
                break;
            case TYPE_H1:
                product = new HMMotorH1(productType,version);
                product.initComponent();
                break;
        }
        Log.d("creeateProduct", "type:" + productType + " firwareVersion:" + version);
        return product;
    }
}

/*
 * Two payment kinds: extending a period or adding a device.
 */
package app.core;

public enum PaymentType2 {
    PAYMENT_TYPE_EXTEND_PERIOD,
    PAYMENT_TYPE_ADD_DEVICE
}

package app.core;

/**
 * Declares no members of its own; everything comes from BaseContract.
 */
public interface PricingContract extends BaseContract {
}

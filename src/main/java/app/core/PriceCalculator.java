/*
 * Computes prices with BigDecimal from a unit price, a day count and a period count, through a
 * stateless singleton. The base amount is price × days × period, floored to the caller's scale.
 * VAT adds amount × vatRate/100 via vatFraction. priceAfterDiscount first subtracts one of two
 * discount amounts chosen by its flag. finalPriceWithVat and priceAfterDiscount pass their result
 * through formatAmount, so they return two-decimal values, while basePrice, calculateTotal and
 * priceWithVat keep the requested scale.
 */
package app.core;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import org.jetbrains.annotations.NotNull;

public final class PriceCalculator {
    @NotNull
    public static final PriceCalculator INSTANCE = new PriceCalculator();

    private PriceCalculator() {
    }

    /**
     * Truncates toward zero to scale, then prints exactly two decimals, rounding half up;
     * Locale.ROOT keeps '.' as the separator so callers can parse the text back. Scale 4 turns
     * 1.23456 into 1.2345, then "1.23".
     */
    private final String formatAmount(BigDecimal amount, int scale) {
        BigDecimal normalized = amount.setScale(scale, RoundingMode.DOWN);
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String format = String.format(Locale.ROOT, "%.2f", Arrays.copyOf(new Object[]{normalized}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        return format;
    }

    /**
     * Dividing by 100 always terminates, so the exact divide cannot throw; flooring to scale makes
     * 21 give 0.21 but 7.5 give 0.07 at scale 2.
     */
    private final BigDecimal vatFraction(BigDecimal vatRate, int scale) {
        BigDecimal fraction = vatRate.divide(new BigDecimal("100")).setScale(scale, RoundingMode.FLOOR);
        Intrinsics.checkNotNullExpressionValue(fraction, "vatRate.divide(\"100\".toB…gits, RoundingMode.FLOOR)");
        return fraction;
    }

    @NotNull
    public final BigDecimal discountFor(int quantity, double rate) {
        BigDecimal bigDecimal = BigDecimal.ZERO;
        Intrinsics.checkNotNullExpressionValue(bigDecimal, "discountPrice");
        return bigDecimal;
    }

    @NotNull
    public final BigDecimal calculateTotal(@NotNull BigDecimal dailyPrice, int days, int period, int scale) {
        Intrinsics.checkNotNullParameter(dailyPrice, "dailyPrice");
        BigDecimal bigDays = BigDecimal.valueOf(days);
        Intrinsics.checkNotNullExpressionValue(bigDays, "valueOf(this.toLong())");
        BigDecimal quantityAmount = dailyPrice.multiply(bigDays);
        BigDecimal bigPeriod = BigDecimal.valueOf(period);
        Intrinsics.checkNotNullExpressionValue(bigPeriod, "valueOf(this.toLong())");
        BigDecimal amount = quantityAmount.multiply(bigPeriod).setScale(scale, RoundingMode.FLOOR);
        Intrinsics.checkNotNullExpressionValue(amount, "dailyPrice.multiply(vali…gits, RoundingMode.FLOOR)");
        return amount;
    }

    @NotNull
    public final BigDecimal finalPriceWithVat(@NotNull BigDecimal dailyPrice, int days, int period, @NotNull BigDecimal vatRate, int scale) {
        Intrinsics.checkNotNullParameter(dailyPrice, "dailyPrice");
        Intrinsics.checkNotNullParameter(vatRate, "vatRate");
        BigDecimal bigDays = BigDecimal.valueOf(days);
        Intrinsics.checkNotNullExpressionValue(bigDays, "valueOf(this.toLong())");
        BigDecimal quantityAmount = dailyPrice.multiply(bigDays);
        BigDecimal bigPeriod = BigDecimal.valueOf(period);
        Intrinsics.checkNotNullExpressionValue(bigPeriod, "valueOf(this.toLong())");
        BigDecimal baseAmount = quantityAmount.multiply(bigPeriod).setScale(scale, RoundingMode.FLOOR);
        BigDecimal finalPrice = baseAmount.add(baseAmount.multiply(INSTANCE.vatFraction(vatRate, scale)));
        Intrinsics.checkNotNullExpressionValue(finalPrice, "finalPrice.let { price -…e.add(vatPrice)\n        }");
        String normalized = formatAmount(finalPrice, scale);
        return new BigDecimal(normalized);
    }

    @NotNull
    public final BigDecimal priceAfterDiscount(@NotNull BigDecimal price, @NotNull BigDecimal discountPrice, int days, int period, @NotNull BigDecimal vatRate, int scale, boolean useDiscountConfig) {
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(discountPrice, "discountPrice");
        Intrinsics.checkNotNullParameter(vatRate, "vatRate");
        BigDecimal baseAmount = basePrice(price, days, period, scale);
        PriceCalculator calculator = PriceCalculator.INSTANCE;
        BigDecimal discountedAmount;
        if (useDiscountConfig) {
            discountedAmount = calculator.discountSavings(price, discountPrice, days, period, scale);
        } else {
            discountedAmount = calculator.discountedTotal(price, discountPrice, days, period, scale);
        }
        BigDecimal discounted = baseAmount.subtract(discountedAmount);
        AppLogger.log("alex finalPrice -> " + discounted);
        BigDecimal finalPrice = discounted.add(discounted.multiply(PriceCalculator.INSTANCE.vatFraction(vatRate, scale)));
        Intrinsics.checkNotNullExpressionValue(finalPrice, "finalPrice.let { price -…e.add(vatPrice)\n        }");
        String normalized = formatAmount(finalPrice, scale);
        return new BigDecimal(normalized);
    }

    @NotNull
    public final BigDecimal discountSavings(@NotNull BigDecimal price, @NotNull BigDecimal discountPrice, int days, int period, int scale) {
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(discountPrice, "discountPrice");
        BigDecimal periods = BigDecimal.valueOf(period);
        Intrinsics.checkNotNullExpressionValue(periods, "valueOf(this.toLong())");
        BigDecimal baseTotal = price.multiply(periods);
        BigDecimal daysValue = BigDecimal.valueOf(days);
        Intrinsics.checkNotNullExpressionValue(daysValue, "valueOf(this.toLong())");
        BigDecimal gross = baseTotal.multiply(daysValue);
        BigDecimal discountMultiplier = BigDecimal.valueOf(days);
        Intrinsics.checkNotNullExpressionValue(discountMultiplier, "valueOf(this.toLong())");
        BigDecimal savings = gross.subtract(discountPrice.multiply(discountMultiplier)).setScale(scale, RoundingMode.FLOOR);
        AppLogger.log("alex discountPrice " + gross + " - " + savings + " = finalPrice");
        Intrinsics.checkNotNullExpressionValue(savings, "discount");
        return savings;
    }

    @NotNull
    public final BigDecimal discountedTotal(@NotNull BigDecimal price, @NotNull BigDecimal discountPrice, int days, int period, int scale) {
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(discountPrice, "discountPrice");
        BigDecimal discount;
        // intValue drops the fraction, so any discountPrice below 1, such as 0.99, takes the zero
        // branch.
        if (discountPrice.intValue() > 0) {
            BigDecimal daysValue = BigDecimal.valueOf(days);
            Intrinsics.checkNotNullExpressionValue(daysValue, "valueOf(this.toLong())");
            BigDecimal perPeriodTotal = price.multiply(daysValue);
            BigDecimal rawDiscount = perPeriodTotal.subtract(discountPrice);
            BigDecimal periods = BigDecimal.valueOf(period);
            Intrinsics.checkNotNullExpressionValue(periods, "valueOf(this.toLong())");
            discount = rawDiscount.multiply(periods).setScale(scale, RoundingMode.FLOOR);
        } else {
            // This zero has scale 0, not the requested scale.
            discount = new BigDecimal("0");
        }
        AppLogger.log("alex discountPrice -> " + discount);
        Intrinsics.checkNotNullExpressionValue(discount, "discount");
        return discount;
    }

    @NotNull
    public final BigDecimal basePrice(@NotNull BigDecimal price, int days, int period, int scale) {
        Intrinsics.checkNotNullParameter(price, "price");
        BigDecimal daysValue = BigDecimal.valueOf(days);
        Intrinsics.checkNotNullExpressionValue(daysValue, "valueOf(this.toLong())");
        BigDecimal daily = price.multiply(daysValue);
        BigDecimal periodsValue = BigDecimal.valueOf(period);
        Intrinsics.checkNotNullExpressionValue(periodsValue, "valueOf(this.toLong())");
        BigDecimal finalPrice = daily.multiply(periodsValue).setScale(scale, RoundingMode.FLOOR);
        Intrinsics.checkNotNullExpressionValue(finalPrice, "price.multiply(period.to…gits, RoundingMode.FLOOR)");
        return finalPrice;
    }

    @NotNull
    public final BigDecimal priceWithVat(@NotNull BigDecimal price, int days, int period, @NotNull BigDecimal vatRate, int scale) {
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(vatRate, "vatRate");
        BigDecimal amount = basePrice(price, days, period, scale);
        BigDecimal finalPrice = amount.add(amount.multiply(INSTANCE.vatFraction(vatRate, scale))).setScale(scale, RoundingMode.FLOOR);
        Intrinsics.checkNotNullExpressionValue(finalPrice, "finalPrice.let { price -…gits, RoundingMode.FLOOR)");
        return finalPrice;
    }

    @NotNull
    public final BigDecimal monthlyDiscountedTotal(@NotNull BigDecimal dailyPrice, @NotNull BigDecimal discountPrice, int months, int days, int period, int scale) {
        Intrinsics.checkNotNullParameter(dailyPrice, "dailyPrice");
        Intrinsics.checkNotNullParameter(discountPrice, "discountPrice");
        // months × 30 is int arithmetic; zero months makes the divisor zero and the divide throws
        // ArithmeticException.
        BigDecimal totalDays = BigDecimal.valueOf(months * 30);
        Intrinsics.checkNotNullExpressionValue(totalDays, "valueOf(this.toLong())");
        // DECIMAL128 limits the quotient to 34 significant digits, so shares like 100 / 30 are
        // rounded rather than throwing.
        BigDecimal reducedDaily = discountPrice.divide(totalDays, MathContext.DECIMAL128);
        BigDecimal normalizedDaily = dailyPrice.subtract(reducedDaily);
        BigDecimal daysValue = BigDecimal.valueOf(days);
        Intrinsics.checkNotNullExpressionValue(daysValue, "valueOf(this.toLong())");
        BigDecimal dailyTotal = normalizedDaily.multiply(daysValue);
        BigDecimal periodValue = BigDecimal.valueOf(period);
        Intrinsics.checkNotNullExpressionValue(periodValue, "valueOf(this.toLong())");
        BigDecimal finalAmount = dailyTotal.multiply(periodValue).setScale(scale, RoundingMode.FLOOR);
        Intrinsics.checkNotNullExpressionValue(finalAmount, "dailyPrice.subtract(dail…gits, RoundingMode.FLOOR)");
        return finalAmount;
    }
}

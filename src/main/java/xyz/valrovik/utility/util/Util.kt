/*
 * Turns raw numbers into display strings (distances, prices with a currency suffix, plain decimals
 * and dp-to-pixel sizes) and checks whether an activity is gone. Each function builds its own
 * formatter per call, so nothing is shared between them.
 */
package xyz.valrovik.utility.util

import android.app.Activity
import android.content.Context
import android.os.Build
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object Util {

    fun convertDistanceToKilometer(distance: Long, unit: String): String {
        val decimalFormat = DecimalFormat("#.#")
        // Only a METERS unit is divided by 1000, so 1500 gives 1.5 with the default locale's
        // separator; any other unit, KILOMETERS included, is formatted unchanged.
        return if (DistanceUnit.METERS.name.equals(unit, ignoreCase = true)) {
            decimalFormat.format(distance / 1000.0)
        } else {
            decimalFormat.format(distance)
        }
    }

    fun convertLongToDecimalNumber(price: Long, currency: String?): String {
        // German grouping puts dots between thousands and uses a comma for decimals, e.g. 1234567
        // becomes 1.234.567.
        val decimalFormat = NumberFormat.getNumberInstance(Locale.GERMAN) as DecimalFormat
        val currencyInstance = Currency.getInstance("VND")
        val symbol = currencyInstance.symbol
        var cur = currency
        if (cur == null) {
            cur = "VND"
        }
        return String.format(
            "%s %s",
            decimalFormat.format(price),
            if (cur.equals("VND", ignoreCase = true)) symbol else cur
        )
    }

    fun convertDoubleToDecimalNumber(price: Double, currency: String?): String {
        val decimalFormat = NumberFormat.getNumberInstance(Locale.GERMAN) as DecimalFormat
        var cur = currency
        if (cur == null) {
            // This default is not VND, so it is printed as given rather than swapped for the
            // symbol.
            cur = "\u0111"
        }
        val currencyInstance = Currency.getInstance("VND")
        val symbol = currencyInstance.symbol
        return String.format(
            "%s %s",
            decimalFormat.format(price),
            if (cur.equals("VND", ignoreCase = true)) symbol else cur
        )
    }

    fun convertDoubleToDecimalNumberNoCurrentcy(price: Double): String {
        val decimalFormat = NumberFormat.getNumberInstance(Locale.GERMAN) as DecimalFormat
        return String.format("%s", decimalFormat.format(price))
    }

    fun convertDoubleToDecimalNumber(valueDouble: Double): String {
        // Keeps up to four fraction digits without grouping, e.g. 2.123456 gives 2.1235.
        val decimalFormat = DecimalFormat("#.####")
        return String.format("%s", decimalFormat.format(valueDouble))
    }

    fun convertDoubleToDecimalNumberInWallet(price: Double, currency: String): String {
        val decimalFormat = NumberFormat.getNumberInstance(Locale.GERMAN) as DecimalFormat
        val currencyInstance = Currency.getInstance("VND")
        val symbol = currencyInstance.symbol
        // Only positive amounts get a plus sign; negatives already carry a minus and zero gets
        // none.
        if (price > 0) {
            return String.format(
                "+%s %s",
                decimalFormat.format(price),
                if (currency.equals("VND", ignoreCase = true)) symbol else currency
            )
        }
        return String.format(
            "%s %s",
            decimalFormat.format(price),
            if (currency.equals("VND", ignoreCase = true)) symbol else currency
        )
    }

    fun isDestroyedOrFinishing(pActivity: Activity?): Boolean {
        // A null activity counts as gone; from API 17 the destroyed flag is checked, before that
        // only finishing.
        return (pActivity == null
            || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && pActivity.isDestroyed
            || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && pActivity.isFinishing)
    }

    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to nearest for non-negative values, e.g. 10dp at
        // density 2.75 gives 28.
        return (dp * density + 0.5).toInt()
    }

    enum class DistanceUnit {
        METERS,
        KILOMETERS
    }
}

/*
 * Checks chart label rounding: 3.04 prints as 3, 3.06 as 3.1, -2.5 keeps its decimal, and -0.04
 * gives 0 with no minus sign.
 */
package com.melvatra.moderngui.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Chart value labels and grid spacing. */
class ChartRulesTest {

    @Test
    void valuesNearAWholeNumberPrintWholeOthersWithOneDecimal() {
        Locale locale = Locale.getDefault();
        // The root locale fixes the decimal point, and the finally block restores the default for
        // other tests.
        Locale.setDefault(Locale.ROOT);
        try {
            assertEquals("3", ChartRenderHelper.formatValue(3.04));
            assertEquals("3.1", ChartRenderHelper.formatValue(3.06));
            assertEquals("-2.5", ChartRenderHelper.formatValue(-2.5));
            assertEquals("0", ChartRenderHelper.formatValue(-0.04));
            assertEquals("64", ChartRenderHelper.formatValue(64));
        } finally {
            Locale.setDefault(locale);
        }
    }
}

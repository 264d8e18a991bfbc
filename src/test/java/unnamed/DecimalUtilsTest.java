package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The red-packet dialog shows an amount as roundTo2DecimalPlaces().completeDecimal(). */
public class DecimalUtilsTest {
    private static String shown(double money) {
        return DecimalUtilsKtKt.completeDecimal(DecimalUtilsKtKt.roundTo2DecimalPlaces(money, 2));
    }

    @Test
    public void amountsShowTwoDecimalsRoundedHalfUp() {
        assertEquals("1.50", shown(1.5));
        assertEquals("2.68", shown(2.675));
        assertEquals("0.01", shown(0.005));
        assertEquals("3.00", shown(2.999));
    }

    @Test
    public void locationIsRoundedToSixPlaces() {
        assertEquals(30.123457, DecimalUtilsKtKt.roundTo2DecimalPlaces(30.1234567, 6), 0.0);
    }
}

package jp.telrabex.londobell.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class ViewStringHelperTest {

    private final ViewStringHelper helper = new ViewStringHelper();

    @Test
    void formatsTemporalsOfEachFamily() {
        LocalDateTime dateTime = LocalDateTime.of(2018, 3, 25, 7, 25, 0);

        assertEquals("2018-03-25 07:25:00", helper.formatDateFull(dateTime));
        assertEquals("2018/03/25", helper.formatSlashYMD(dateTime));
        assertEquals("2018.03.25 07:25", helper.formatDotYMDHM(dateTime));
        assertEquals("20180325072500", helper.formatPlainDateFull(dateTime));
        assertEquals("2018年03月25日 07時25分00秒", helper.formatJpDateFull(dateTime));
        assertEquals("", helper.formatYMD(null));
        assertEquals("未設定", helper.formatJpYMD(null, "未設定"));
    }

    @Test
    void formatsNumbersAndYen() {
        BigDecimal amount = new BigDecimal("1234567");

        assertEquals("1,234,567", helper.formatNumber(amount));
        assertEquals("\u00A5 1,234,567", helper.formatCurrencyByPrefix(amount));
        assertEquals("1,234,567円", helper.formatCurrencyBySuffix(amount));
    }

    @Test
    void formatsJapanesePhoneNumbers() {
        assertEquals("090-1234-5678", helper.formatPhoneNumber("09012345678"));
        assertEquals("03-1234-5678", helper.formatPhoneNumber("0312345678"));
        assertEquals("", helper.formatPhoneNumber(" "));
        assertEquals("abc", helper.formatPhoneNumber("abc"));
    }
}

/*
 * Turns values into display strings for view templates. Date-time values go through Thymeleaf's
 * Temporals using patterns from ViewStringHelperConstant; BigDecimals go through DecimalFormat;
 * phone strings are parsed by libphonenumber with region JP and printed in national style. Each
 * named temporal method comes in a one-argument form that supplies "" as the default and a
 * two-argument form that returns the default on null and otherwise calls format(Temporal, String,
 * String). All temporal paths end in that one method and all number paths in format(BigDecimal,
 * String, String). Both fields are set once at construction and only read afterwards.
 */
package jp.telrabex.londobell.provider;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.temporal.Temporal;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.thymeleaf.extras.java8time.expression.Temporals;

/**
 * Plain instance class with no static state, so each instance carries its own locale and phone
 * utility references.
 */
public class ViewStringHelper {

    /**
     * The JVM default locale is read once, when the helper is constructed, and handed to Temporals
     * for every temporal format call on this instance.
     */
    Temporals temporals = new Temporals(Locale.getDefault());
    /**
     * PhoneNumberUtil.getInstance returns libphonenumber's shared instance, so each helper holds a
     * reference to the same parser and formatter.
     */
    PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

    // Temporal
    public String format(Temporal target, String format, String nullString) {
        // Null is answered with the caller's placeholder before Temporals is touched, so no
        // formatter runs for a missing value.
        if (target == null) {
            return nullString;
        }

        // The pattern letters are java.time ones; uuuu is the proleptic year. Example:
        // LocalDateTime 2018-03-25T07:25:00 with "uuuu-MM-dd HH:mm" gives "2018-03-25 07:25". A
        // pattern asking for a field the temporal lacks, such as HH on a LocalDate, makes the
        // java.time formatter throw.
        return this.temporals.format(target, format);
    }

    public String format(Temporal target, String format) {
        // Null maps to the empty string here, which is the default every one-argument wrapper
        // below relies on.
        return this.format(target, format, "");
    }

    public String formatDateFull(Temporal target) {
        // Same delegation shape as every one-argument method in this class: the default is fixed
        // to "".
        return this.formatDateFull(target, "");
    }

    public String formatDateFull(Temporal target, String defaultValue) {
        if (target == null) {
            // The early return means the default is produced without looking up any pattern; the
            // same value is also passed on as nullString.
            return defaultValue;
        }

        // With FORMAT_DATE_FULL, 2018-03-25T07:25:00 becomes "2018-03-25 07:25:00"; the target
        // must carry both date and time fields.
        return this.format(target, ViewStringHelperConstant.FORMAT_DATE_FULL, defaultValue);
    }

    public String formatYM(Temporal target) {
        return this.formatYM(target, "");
    }

    public String formatYM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // Year and month only, so a LocalDate, LocalDateTime or YearMonth works; 2018-03-25 gives
        // "2018-03".
        return this.format(target, ViewStringHelperConstant.FORMAT_YM, defaultValue);
    }

    public String formatYMD(Temporal target) {
        return this.formatYMD(target, "");
    }

    public String formatYMD(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25 gives "2018-03-25"; a LocalTime alone lacks the date fields and cannot be
        // formatted this way.
        return this.format(target, ViewStringHelperConstant.FORMAT_YMD, defaultValue);
    }

    public String formatYMDHM(Temporal target) {
        return this.formatYMDHM(target, "");
    }

    public String formatYMDHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // Needs date and time fields; 2018-03-25T07:25:00 gives "2018-03-25 07:25", dropping the
        // seconds rather than rounding them.
        return this.format(target, ViewStringHelperConstant.FORMAT_YMDHM, defaultValue);
    }

    public String formatMD(Temporal target) {
        return this.formatMD(target, "");
    }

    public String formatMD(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // Year is omitted; 2018-03-25 gives "03-25", with zero-padded month and day.
        return this.format(target, ViewStringHelperConstant.FORMAT_MD, defaultValue);
    }

    public String formatMDHM(Temporal target) {
        return this.formatMDHM(target, "");
    }

    public String formatMDHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25T07:25:00 gives "03-25 07:25".
        return this.format(target, ViewStringHelperConstant.FORMAT_MDHM, defaultValue);
    }

    public String formatMDHMS(Temporal target) {
        return this.formatMDHMS(target, "");
    }

    public String formatMDHMS(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25T07:25:09 gives "03-25 07:25:09".
        return this.format(target, ViewStringHelperConstant.FORMAT_MDHMS, defaultValue);
    }

    public String formatHM(Temporal target) {
        return this.formatHM(target, "");
    }

    public String formatHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // Hour and minute only, so a LocalTime also works; 07:25:00 gives "07:25" on a 24-hour
        // clock.
        return this.format(target, ViewStringHelperConstant.FORMAT_HM, defaultValue);
    }

    public String formatHMS(Temporal target) {
        return this.formatHMS(target, "");
    }

    public String formatHMS(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 07:25:09 gives "07:25:09"; HH keeps afternoon hours as 13 to 23.
        return this.format(target, ViewStringHelperConstant.FORMAT_HMS, defaultValue);
    }

    // Slash
    public String formatSlashDateFull(Temporal target) {
        return this.formatSlashDateFull(target, "");
    }

    public String formatSlashDateFull(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // The slash patterns are the hyphen patterns with each hyphen replaced by a slash, so
        // 2018-03-25T07:25:00 gives "2018/03/25 07:25:00".
        return this.format(target, ViewStringHelperConstant.FORMAT_SLASH_DATE_FULL, defaultValue);
    }

    public String formatSlashYM(Temporal target) {
        return this.formatSlashYM(target, "");
    }

    public String formatSlashYM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25 gives "2018/03".
        return this.format(target, ViewStringHelperConstant.FORMAT_SLASH_YM, defaultValue);
    }

    public String formatSlashYMD(Temporal target) {
        return this.formatSlashYMD(target, "");
    }

    public String formatSlashYMD(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25 gives "2018/03/25".
        return this.format(target, ViewStringHelperConstant.FORMAT_SLASH_YMD, defaultValue);
    }

    public String formatSlashYMDHM(Temporal target) {
        return this.formatSlashYMDHM(target, "");
    }

    public String formatSlashYMDHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25T07:25:00 gives "2018/03/25 07:25"; colons in the time part are unchanged.
        return this.format(target, ViewStringHelperConstant.FORMAT_SLASH_YMDHM, defaultValue);
    }

    public String formatSlashMD(Temporal target) {
        return this.formatSlashMD(target, "");
    }

    public String formatSlashMD(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25 gives "03/25".
        return this.format(target, ViewStringHelperConstant.FORMAT_SLASH_MD, defaultValue);
    }

    public String formatSlashMDHM(Temporal target) {
        return this.formatSlashMDHM(target, "");
    }

    public String formatSlashMDHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        return this.format(target, ViewStringHelperConstant.FORMAT_SLASH_MDHM, defaultValue);
    }

    public String formatSlashMDHMS(Temporal target) {
        return this.formatSlashMDHMS(target, "");
    }

    public String formatSlashMDHMS(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25T07:25:09 gives "03/25 07:25:09".
        return this.format(target, ViewStringHelperConstant.FORMAT_SLASH_MDHMS, defaultValue);
    }

    // Dot
    public String formatDotDateFull(Temporal target) {
        return this.formatDotDateFull(target, "");
    }

    public String formatDotDateFull(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // The dot patterns replace each hyphen with a dot, so 2018-03-25T07:25:00 gives
        // "2018.03.25 07:25:00".
        return this.format(target, ViewStringHelperConstant.FORMAT_DOT_DATE_FULL, defaultValue);
    }

    public String formatDotYM(Temporal target) {
        return this.formatDotYM(target, "");
    }

    public String formatDotYM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        return this.format(target, ViewStringHelperConstant.FORMAT_DOT_YM, defaultValue);
    }

    public String formatDotYMD(Temporal target) {
        return this.formatDotYMD(target, "");
    }

    public String formatDotYMD(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25 gives "2018.03.25".
        return this.format(target, ViewStringHelperConstant.FORMAT_DOT_YMD, defaultValue);
    }

    public String formatDotYMDHM(Temporal target) {
        return this.formatDotYMDHM(target, "");
    }

    public String formatDotYMDHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25T07:25:00 gives "2018.03.25 07:25".
        return this.format(target, ViewStringHelperConstant.FORMAT_DOT_YMDHM, defaultValue);
    }

    public String formatDotMD(Temporal target) {
        return this.formatDotMD(target, "");
    }

    public String formatDotMD(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        return this.format(target, ViewStringHelperConstant.FORMAT_DOT_MD, defaultValue);
    }

    public String formatDotMDHM(Temporal target) {
        return this.formatDotMDHM(target, "");
    }

    public String formatDotMDHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25T07:25:00 gives "03.25 07:25".
        return this.format(target, ViewStringHelperConstant.FORMAT_DOT_MDHM, defaultValue);
    }

    public String formatDotMDHMS(Temporal target) {
        return this.formatDotMDHMS(target, "");
    }

    public String formatDotMDHMS(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        return this.format(target, ViewStringHelperConstant.FORMAT_DOT_MDHMS, defaultValue);
    }

    // Plain
    public String formatPlainDateFull(Temporal target) {
        return this.formatPlainDateFull(target, "");
    }

    public String formatPlainDateFull(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // The plain patterns strip hyphens, colons and spaces, giving "uuuuMMddHHmmss", so
        // 2018-03-25T07:25:00 becomes "20180325072500".
        return this.format(target, ViewStringHelperConstant.FORMAT_PLAIN_DATE_FULL, defaultValue);
    }

    public String formatPlainYM(Temporal target) {
        return this.formatPlainYM(target, "");
    }

    public String formatPlainYM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25 gives "201803".
        return this.format(target, ViewStringHelperConstant.FORMAT_PLAIN_YM, defaultValue);
    }

    public String formatPlainYMD(Temporal target) {
        return this.formatPlainYMD(target, "");
    }

    public String formatPlainYMD(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25 gives "20180325", eight digits with zero padding.
        return this.format(target, ViewStringHelperConstant.FORMAT_PLAIN_YMD, defaultValue);
    }

    public String formatPlainYMDHM(Temporal target) {
        return this.formatPlainYMDHM(target, "");
    }

    public String formatPlainYMDHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25T07:25:00 gives "201803250725".
        return this.format(target, ViewStringHelperConstant.FORMAT_PLAIN_YMDHM, defaultValue);
    }

    public String formatPlainMD(Temporal target) {
        return this.formatPlainMD(target, "");
    }

    public String formatPlainMD(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        return this.format(target, ViewStringHelperConstant.FORMAT_PLAIN_MD, defaultValue);
    }

    public String formatPlainMDHM(Temporal target) {
        return this.formatPlainMDHM(target, "");
    }

    public String formatPlainMDHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25T07:25:00 gives "03250725".
        return this.format(target, ViewStringHelperConstant.FORMAT_PLAIN_MDHM, defaultValue);
    }

    public String formatPlainMDHMS(Temporal target) {
        return this.formatPlainMDHMS(target, "");
    }

    public String formatPlainMDHMS(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25T07:25:09 gives "0325072509".
        return this.format(target, ViewStringHelperConstant.FORMAT_PLAIN_MDHMS, defaultValue);
    }

    // Japanese
    public String formatJpDateFull(Temporal target) {
        return this.formatJpDateFull(target, "");
    }

    public String formatJpDateFull(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // The Japanese patterns put 年, 月, 日, 時, 分 and 秒 after the numbers; 2018-03-25T07:25:00
        // gives "2018年03月25日 07時25分00秒".
        return this.format(target, ViewStringHelperConstant.FORMAT_JP_DATE_FULL, defaultValue);
    }

    public String formatJpYM(Temporal target) {
        return this.formatJpYM(target, "");
    }

    public String formatJpYM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        return this.format(target, ViewStringHelperConstant.FORMAT_JP_YM, defaultValue);
    }

    public String formatJpYMD(Temporal target) {
        return this.formatJpYMD(target, "");
    }

    public String formatJpYMD(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25 gives "2018年03月25日"; month and day stay zero-padded.
        return this.format(target, ViewStringHelperConstant.FORMAT_JP_YMD, defaultValue);
    }

    public String formatJpYMDHM(Temporal target) {
        return this.formatJpYMDHM(target, "");
    }

    public String formatJpYMDHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        return this.format(target, ViewStringHelperConstant.FORMAT_JP_YMDHM, defaultValue);
    }

    public String formatJpMD(Temporal target) {
        return this.formatJpMD(target, "");
    }

    public String formatJpMD(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25 gives "03月25日".
        return this.format(target, ViewStringHelperConstant.FORMAT_JP_MD, defaultValue);
    }

    public String formatJpMDHM(Temporal target) {
        return this.formatJpMDHM(target, "");
    }

    public String formatJpMDHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        return this.format(target, ViewStringHelperConstant.FORMAT_JP_MDHM, defaultValue);
    }

    public String formatJpMDHMS(Temporal target) {
        return this.formatJpMDHMS(target, "");
    }

    public String formatJpMDHMS(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 2018-03-25T07:25:09 gives "03月25日 07時25分09秒".
        return this.format(target, ViewStringHelperConstant.FORMAT_JP_MDHMS, defaultValue);
    }

    public String formatJpHM(Temporal target) {
        return this.formatJpHM(target, "");
    }

    public String formatJpHM(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        return this.format(target, ViewStringHelperConstant.FORMAT_JP_HM, defaultValue);
    }

    public String formatJpHMS(Temporal target) {
        return this.formatJpHMS(target, "");
    }

    public String formatJpHMS(Temporal target, String defaultValue) {
        if (target == null) {
            return defaultValue;
        }

        // 07:25:09 gives "07時25分09秒"; a LocalTime is enough since no date field is asked for.
        return this.format(target, ViewStringHelperConstant.FORMAT_JP_HMS, defaultValue);
    }

    // BigDecimal
    public String format(BigDecimal target, String format, String nullString) {
        // Null takes the placeholder path before any DecimalFormat is built.
        if (target == null) {
            return nullString;
        }

        // A new DecimalFormat is built per call from the pattern, using the default locale's
        // symbols and its default HALF_EVEN rounding. Example with "#,##0": 1234567.5 gives
        // "1,234,568" and 2.5 gives "2"; an invalid pattern makes the DecimalFormat constructor
        // throw.
        return new DecimalFormat(format).format(target);
    }

    public String format(BigDecimal target, String format) {
        // Null becomes "" for every fixed-pattern number method below, since they all route
        // through here.
        return this.format(target, format, "");
    }

    public String formatNumber(BigDecimal target) {
        // Whole number with grouping; 1234567 gives "1,234,567" and 0 gives "0".
        return this.format(target, ViewStringHelperConstant.FORMAT_DECIMAL_DEFAULT);
    }

    public String formatCurrencyByPrefix(BigDecimal target) {
        // The yen mark, a space, then the grouped number: 1000 gives "¥ 1,000"; a negative value
        // gets its minus sign from the pattern's default negative form.
        return this.format(target, ViewStringHelperConstant.FORMAT_DECIMAL_MARK_PREFIX);
    }

    public String formatCurrencyBySuffix(BigDecimal target) {
        // The grouped number followed by 円: 1000 gives "1,000円".
        return this.format(target, ViewStringHelperConstant.FORMAT_DECIMAL_MARK_SUFFIX);
    }

    public String formatPhoneNumber(String target) {
        // Null, empty and whitespace-only input all return "" without calling the parser.
        if (StringUtils.isBlank(target)) {
            return "";
        }

        try {
            // JP is the region assumed when the input has no leading + country code; input written
            // with + and a code is parsed by that code instead.
            final Phonenumber.PhoneNumber phoneNumber = this.phoneNumberUtil.parse(target, "JP");
            // NATIONAL style writes the number as dialled within its own country, without the
            // international prefix.
            return this.phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (NumberParseException e) {
            // Input the parser cannot read as a number at all is shown unchanged; parse does not
            // check validity, so a readable but unassigned number still reaches the format call.
            return target;
        }
    }
}

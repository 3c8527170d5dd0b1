package jp.telrabex.londobell.provider;

/**
 * The Slash, Dot and Plain patterns are built from the base patterns by string replacement. So
 * they are not compile-time constants and cannot be used in annotations or switch cases. Any "-",
 * ":" or space added to a base pattern is also rewritten in every pattern derived from it.
 */
public final class ViewStringHelperConstant {
    /*
     Temporal
     */
    /*
       Master format of Temporal yyyy-MM-dd HH:mm:ss
     */
    // Full date format
    public static final String FORMAT_DATE_FULL = "uuuu-MM-dd HH:mm:ss";
    // Date format by yyyy-MM
    public static final String FORMAT_YM = "uuuu-MM";
    // Date format by yyyy-MM-dd
    public static final String FORMAT_YMD = "uuuu-MM-dd";
    // Date format by yyyy-MM-dd HH:mm
    public static final String FORMAT_YMDHM = "uuuu-MM-dd HH:mm";
    // Date format by MM-dd
    public static final String FORMAT_MD = "MM-dd";
    // Date format by MM-dd HH:mm
    public static final String FORMAT_MDHM = "MM-dd HH:mm";
    // Date format by MM-dd HH:mm:ss
    public static final String FORMAT_MDHMS = "MM-dd HH:mm:ss";
    // Date format by HH:mm
    public static final String FORMAT_HM = "HH:mm";
    // Date format by HH:mm:ss
    public static final String FORMAT_HMS = "HH:mm:ss";

    /*
     Slash format of Temporal yyyy/MM/dd HH:mm:ss
     */
    // Full date format (Slash only)
    public static final String FORMAT_SLASH_DATE_FULL = FORMAT_DATE_FULL.replace("-", "/");
    // Date format by yyyy/MM (Slash only)
    public static final String FORMAT_SLASH_YM = FORMAT_YM.replace("-", "/");
    // Date format by yyyy/MM/dd (Slash only)
    public static final String FORMAT_SLASH_YMD = FORMAT_YMD.replace("-", "/");
    // Date format by yyyy/MM/dd HH:mm (Slash only)
    public static final String FORMAT_SLASH_YMDHM = FORMAT_YMDHM.replace("-", "/");
    // Date format by MM/dd (Slash only)
    public static final String FORMAT_SLASH_MD = FORMAT_MD.replace("-", "/");
    // Date format by MM/dd HH:mm (Slash only)
    public static final String FORMAT_SLASH_MDHM = FORMAT_MDHM.replace("-", "/");
    // Date format by MM/dd HH:mm:ss (Slash only)
    public static final String FORMAT_SLASH_MDHMS = FORMAT_MDHMS.replace("-", "/");

    /*
     Dot format of Temporal yyyy.MM.dd HH:mm:ss
     */
    // Full date format (Dot only)
    public static final String FORMAT_DOT_DATE_FULL = FORMAT_DATE_FULL.replace("-", ".");
    // Date format by yyyy.MM (Dot only)
    public static final String FORMAT_DOT_YM = FORMAT_YM.replace("-", ".");
    // Date format by yyyy.MM.dd (Dot only)
    public static final String FORMAT_DOT_YMD = FORMAT_YMD.replace("-", ".");
    // Date format by yyyy.MM.dd HH:mm (Dot only)
    public static final String FORMAT_DOT_YMDHM = FORMAT_YMDHM.replace("-", ".");
    // Date format by MM.dd (Dot only)
    public static final String FORMAT_DOT_MD = FORMAT_MD.replace("-", ".");
    // Date format by MM.dd HH:mm (Dot only)
    public static final String FORMAT_DOT_MDHM = FORMAT_MDHM.replace("-", ".");
    // Date format by MM.dd HH:mm:ss (Dot only)
    public static final String FORMAT_DOT_MDHMS = FORMAT_MDHMS.replace("-", ".");

    /*
     Plain format of Temporal yyyyMMddHHmmss
     */
    // Full date format (Plain only)
    public static final String FORMAT_PLAIN_DATE_FULL = FORMAT_DATE_FULL.replace("-", "")
            .replace(":", "").replace(" ", "");
    // Date format by yyyyMM (Plain only)
    public static final String FORMAT_PLAIN_YM = FORMAT_YM.replace("-", "")
            .replace(":", "").replace(" ", "");
    // Date format by yyyyMMdd (Plain only)
    public static final String FORMAT_PLAIN_YMD = FORMAT_YMD.replace("-", "")
            .replace(":", "").replace(" ", "");
    // Date format by yyyyMMddHHmm (Plain only)
    public static final String FORMAT_PLAIN_YMDHM = FORMAT_YMDHM.replace("-", "")
            .replace(":", "").replace(" ", "");
    // Date format by MMdd (Plain only)
    public static final String FORMAT_PLAIN_MD = FORMAT_MD.replace("-", "")
            .replace(":", "").replace(" ", "");
    // Date format by MMddHHmm (Plain only)
    public static final String FORMAT_PLAIN_MDHM = FORMAT_MDHM.replace("-", "")
            .replace(":", "").replace(" ", "");
    // Date format by MMddHHmmss (Plain only)
    public static final String FORMAT_PLAIN_MDHMS = FORMAT_MDHMS.replace("-", "")
            .replace(":", "").replace(" ", "");

    /*
     Japanese format of Temporal 2018年03月25日 07時25分00秒
     */
    // Full date format of Japanese
    public static final String FORMAT_JP_DATE_FULL = "uuuu年MM月dd日 HH時mm分ss秒";
    // Date format of Japanese by yyyy年MM月
    public static final String FORMAT_JP_YM = "uuuu年MM月";
    // Date format of Japanese by yyyy年MM月dd日
    public static final String FORMAT_JP_YMD = "uuuu年MM月dd日";
    // Date format of Japanese by yyyy年MM月dd日 HH時mm分
    public static final String FORMAT_JP_YMDHM = "uuuu年MM月dd日 HH時mm分";
    // Date format of Japanese by MM月dd日
    public static final String FORMAT_JP_MD = "MM月dd日";
    // Date format of Japanese by MM月dd日 HH時mm分
    public static final String FORMAT_JP_MDHM = "MM月dd日 HH時mm分";
    // Date format of Japanese by MM月dd日 HH時mm分ss秒
    public static final String FORMAT_JP_MDHMS = "MM月dd日 HH時mm分ss秒";
    // Date format of Japanese by  HH時mm分
    public static final String FORMAT_JP_HM = "HH時mm分";
    // Date format of Japanese by HH時mm分ss秒
    public static final String FORMAT_JP_HMS = "HH時mm分ss秒";

    /*
     BigDecimal
     */
    // Default
    public static final String FORMAT_DECIMAL_DEFAULT = "#,##0";
    // Currency mark of Japanese yen by prefix
    public static final String FORMAT_DECIMAL_MARK_PREFIX = "\u00A5 #,##0";
    // Currency mark of Japanese yen by suffix
    public static final String FORMAT_DECIMAL_MARK_SUFFIX = "#,##0円";
}
